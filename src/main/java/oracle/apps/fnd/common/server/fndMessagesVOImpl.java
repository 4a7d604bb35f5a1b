package oracle.apps.fnd.common.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class fndMessagesVOImpl extends OAViewObjectImpl {
    // String Id used for version control by the CM
    public static final String RCS_ID = "$Header: fndMessagesVOImpl.java 115.2 2001/12/28 03:23:05 pkm ship   $";

  /**
   * This is the default constructor
  */
  public fndMessagesVOImpl() {
  }

    /**
     * Binds the application name and message name and runs the query.
     */
    public void initQuery(String appName, String msgName) {
        // Bind order matters. Index 0 takes the application name and index 1 takes the message
        // name, matching the query's first and second placeholders.
        setWhereClauseParam(0, appName);
        setWhereClauseParam(1, msgName);
        executeQuery();
    }

  /**
   * Exportable sample method; does nothing.
   */
  public void samplefndMessagesVOImplExportable() {
  }
  /**
   * Exportable sample method; does nothing.
   */
  public void samplefndMessagesVOImplExportable2(String testdata1) {
  }
}
