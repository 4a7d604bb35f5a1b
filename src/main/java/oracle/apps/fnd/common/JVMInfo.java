package oracle.apps.fnd.common;

import oracle.apps.fnd.common.ias.JservAdmin;
import oracle.apps.fnd.common.ias.JservDescriptor;

/**
 * The <code>JVMInfo</code> class provides information on the JVM id and the JSERV id.
 */
public class JVMInfo
{
  // ---------------------------------------------------------------------
  // VERSION INFORMATION
  // ---------------------------------------------------------------------
  /** Id for the source control system */
  public static final String RCS_ID = "$Header: JVMInfo.java 115.3 2002/02/26 10:39:47 dev2 ship       $";

  // Attributes
  private static String mJservID;
  private static String     mJVMID;

  // Static initializer
  static
  {
    // Get the JSERV identifer for this Apache/JSERV instance.
    initJservID ();

    // Get the JVM identifer for this JVM instance.
    initJVMID();
  }

  /** Private constructor */
  private JVMInfo()
  {
  }

  /**
   * Return a JSERV's identifier.
   *
   * @return a Jserv's identifier, or "-1" if it cannot be determined.
   */
  public static String getJservID()
  {
    return mJservID;
  }

  /**
   * Return the JVMID.
   * @return a JVMID string formatted as
   * &lt;Apache port&gt;:&lt;Jserv port&gt;:&lt;Jserv ID&gt;
   */
  public static String getJVMID()
  {
    return mJVMID;
  }


  /**
   * Initializes the JSERV identifier from the CLIENT_PROCESSID system
   * property, falling back to the Jserv descriptor.
   */
  private static void initJservID()
  {
    // An unset property gives null, and Integer.parseInt(null) throws NumberFormatException, so
    // unset and non-numeric values both fall back to the descriptor.
    try
    {
      // Extract the Jserv id from the system property.
      mJservID = System.getProperty("CLIENT_PROCESSID");
      // Check if mJservID is an integer value (general case)
      Integer.parseInt(mJservID);
    }
    catch (NumberFormatException exception)
    {
      mJservID = null;
    }

    // if we can't get the JservID from the system property, check the
    // JservDescriptor
    if ( mJservID == null )
    {
      // Any exception here, checked or not, leaves the id as "-1".
      try
      {
        // Extract the Jserv id from the Jserv descriptor
        // obtained from the JservAdmin class.
        mJservID = JservAdmin.getMyJservNoSessionId().getJservID();
      }
      catch(Exception ex)
      { // Can't do much here. This condition is not
        // abnormal as we can be in the middle nowhere.
        mJservID = "-1";
      }
    }
  }

  /**
   * Initializes the JVMID from the Apache and Jserv ports and the
   * JSERV identifier.
   */
  private static void initJVMID()
  {
    JservDescriptor jsd = null;
    try
    {
      jsd = JservAdmin.getMyJservNoSessionId();
    }
    catch(Exception ex)
    { // Can't do much here. This condition is not
      // abnormal as we can be in the middle nowhere.
      jsd = null;
    }

    // For example, Apache port 8000 and Jserv port 8007 give "8000:8007:".
    if(jsd != null)
        mJVMID = jsd.getApachePort()
                 + ":"
                 + jsd.getJservPort()
                 + ":";

    if( jsd == null || mJVMID==null || "".equals(mJVMID))
        mJVMID="-1:-1:";

    // Relies on the JSERV id already being set, which is why the static initializer calls
    // initJservID first; this gives "8000:8007:1", or "-1:-1:-1" when nothing is found.
    mJVMID = mJVMID.concat(getJservID());
  }


  private static void errMsg(String s)
  {
    System.err.println(new StringBuffer("JSERVINFO ERROR: ").append(s).toString());
  }
}
