package oracle.apps.fnd.common;

import java.util.Enumeration;

/*
**  The Environment store is the an array state holder for the Environment
**  variables. It allows inpu and output. Input comes from the EC and
**  output is used to set the environment variables. This is the
**  same store for both BE and FE.
*/
public interface EnvironmentStore
{

   /*
   **  Field to hold the RCS ID of the file.
   */
   public static final String RCS_ID=
    "$Header: EnvironmentStore.java 115.4 2000/09/14 15:20:41 rcsuser ship  $";

   /*
   ** Field recording the version of the file when it is loaded.
   */
   public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


   /** Set an environment setting given a name and a value. If there is an
    * existing setting, the current setting will be replaced.
   */
   public void setEnv(String i_name,String i_value);

   /** Get an environment setting, given the name. If it is not there, it
    * returns a zero length string.
   */
   public String getEnv(String i_name);

   /** Get the enumeration of the setting names. Returns a empty enumeration
    * if no settings.
   */
   public Enumeration getEnvNames();

  /** Don't use this unless you really know!!!!
   */
   public void clear();

   /**
    * Declared with no modifier, but interface methods are implicitly public, so implementations
    * must declare both of these public.
    */
   void clearNLSSetting();
   void reset(String envVarName);
}
