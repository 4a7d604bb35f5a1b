/*
 * Keeps one process-wide pool of DBConnectionObj entries and lets callers act on a borrowed entry
 * through its raw Connection. find scans the locked (borrowed) objects for the entry that wraps
 * that exact connection. The return, thread, release-level and listener methods then forward to
 * that entry, and connections not borrowed from this pool are ignored.
 */
package oracle.apps.fnd.security;

import java.sql.Connection;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Pool;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.common.pool.event.PoolListener;

/**
 * The pool of JDBC connections (DBConnectionObj) of the process.  A
 * connection is handed only to a borrower of the same database and schema.
 */
public class DBConnObjPool extends Pool
{
  public static final String RCS_ID =
    "$Header: DBConnObjPool.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.security");

  private static DBConnObjPool s_instance;

  private DBConnObjPool()
  {
    super();
    setSelectionPolicy(Pool.BINARY);
  }

  /**
   * The instance is created on the first call; the class lock makes concurrent first callers share
   * one instance.
   */
  public static synchronized DBConnObjPool getInstance()
  {
    if (s_instance == null)
      s_instance = new DBConnObjPool();
    return s_instance;
  }

  public Class getPoolableClass()
  {
    return DBConnectionObj.class;
  }

  /** Returns the borrowed DBConnectionObj of a connection, or null. */
  DBConnectionObj find(Connection pConn)
  {
    if (pConn == null)
      return null;
    Vector lLocked = getLockedObjects();
    synchronized (this)
    {
      for (int i = 0; i < lLocked.size(); i++)
      {
        DBConnectionObj lObj = (DBConnectionObj)lLocked.elementAt(i);
        // Connections are compared by identity, so only the very Connection handed out by an entry
        // matches it.
        if (lObj.getConnection() == pConn)
          return lObj;
      }
    }
    return null;
  }

  /** Returns a borrowed connection to the pool; others are left alone. */
  public void returnConnection(Connection pConn)
  {
    DBConnectionObj lObj = find(pConn);
    // A connection not found among the borrowed entries, null included, is left alone without any
    // error.
    if (lObj != null)
      returnObject(lObj);
  }

  public void setBorrowingThread(Connection pConn, Thread pThread)
  {
    DBConnectionObj lObj = find(pConn);
    if (lObj != null)
      lObj.setBorrowingThread(pThread);
  }

  public void setReleaseLevel(Connection pConn, int pLevel)
  {
    DBConnectionObj lObj = find(pConn);
    if (lObj != null)
      lObj.setReleaseLevel(pLevel);
  }

  public static PoolListener addListener(PoolListener pListener, AppsContext pCtx,
                                         Connection pConn)
  {
    DBConnectionObj lObj = getInstance().find(pConn);
    // Returns null when the connection is not borrowed from this pool or no listener is given;
    // otherwise returns whatever the entry returns.
    return (lObj == null || pListener == null) ? null : lObj.addListener(pCtx, pListener);
  }

  public static PoolListener removeListener(PoolListener pListener, Connection pConn)
  {
    DBConnectionObj lObj = getInstance().find(pConn);
    return (lObj == null) ? null : lObj.removeListener(pListener);
  }
}
