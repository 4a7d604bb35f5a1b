/*
 * An empty public class with only a version header string and a no-argument constructor.
 */
package oracle.apps.fnd.wf.engine;

public class JdbcEngineAPI 
{
  public static final String RCS_ID = "$Header: JdbcEngineAPI.java 26.6 2003/05/03 00:35:43 rroe ship $";
  
  public JdbcEngineAPI()
  {
  }
}
