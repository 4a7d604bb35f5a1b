package oracle.apps.fnd.wf.bes;

import java.util.Hashtable;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Entry point of the Business Event System for AOL/J contexts.  Its
 * connection manager records, per database, the context whose connection
 * is the control connection of the events of that database.
 */
public class BusinessEventSystem
{
  public static final String RCS_ID =
    "$Header: BusinessEventSystem.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf.bes");

  private static final ConnectionManager s_manager = new ConnectionManager();

  private BusinessEventSystem()
  {
  }

  public static ConnectionManager getConnectionManager()
  {
    return s_manager;
  }

  /**
   * Keeps one control context per database.
   */
  public static class ConnectionManager
  {
    // DB_ID -> AppsContext
    private Hashtable mControls = new Hashtable();

    /** Makes the context the control of its database, unless there is one. */
    public synchronized void establishControlConnection(AppsContext pCtx)
    {
      String lDb = pCtx.getDatabaseId();
      if (lDb != null && !mControls.containsKey(lDb))
        mControls.put(lDb, pCtx);
    }
  }
}
