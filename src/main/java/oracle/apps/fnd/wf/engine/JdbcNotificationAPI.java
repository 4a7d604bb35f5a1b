/*
 * An empty public class with only a version header string and a no-argument constructor.
 */
package oracle.apps.fnd.wf.engine;

public class JdbcNotificationAPI 
{	
  public static final String RCS_ID = "$Header: JdbcNotificationAPI.java 26.3 2003/05/03 00:33:04 rroe ship $";
  public JdbcNotificationAPI()
  {
  }
}
