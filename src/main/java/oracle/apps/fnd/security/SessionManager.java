package oracle.apps.fnd.security;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.AOLCloneable;
import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.AppsEnvironmentStore;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.EnvironmentStore;
import oracle.apps.fnd.common.ErrorStack;
import oracle.apps.fnd.common.PoolException;
import oracle.apps.fnd.common.RespInfo;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Hands out the database connections of a context from DBConnObjPool, and
 * knows the signed-on user's responsibilities.  The connection is
 * jdbc:oracle:thin:@DB_HOST:DB_PORT:TWO_TASK (or APPS_JDBC_URL) as FNDNAM
 * with APPS_PASSWORD, all from the context's DBC file; the guest connection
 * uses GWYUID (user/password).
 */
public class SessionManager implements AOLCloneable
{
  public static final String RCS_ID =
    "$Header: SessionManager.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.security");

  // The context's settings that a borrowed connection is set up with
  private static final String[] SETTINGS = { "USER_ID", "RESP_ID", "RESP_APPL_ID",
    "SECURITY_GROUP_ID", "NLS_LANGUAGE", "NLS_DATE_FORMAT", "NLS_DATE_LANGUAGE",
    "NLS_NUMERIC_CHARACTERS", "NLS_SORT", "NLS_TERRITORY" };

  private AppsContext mCtx;

  public SessionManager(AppsContext pCtx)
  {
    mCtx = pCtx;
  }

  // Returns the JDBC URL of the context's database, or null
  private String getURL()
  {
    EnvironmentStore lEnv = mCtx.getEnvStore();
    if (lEnv == null)
      return null;
    String lUrl = lEnv.getEnv("APPS_JDBC_URL");
    if (lUrl != null)
      return lUrl;
    String lTwoTask = lEnv.getEnv("TWO_TASK");
    if (lTwoTask == null)
      return null;
    if (lEnv.getEnv("DB_HOST") == null)
      return "jdbc:oracle:thin:@" + lTwoTask;
    return "jdbc:oracle:thin:@" + lEnv.getEnv("DB_HOST") + ":" +
           lEnv.getEnv("DB_PORT") + ":" + lTwoTask;
  }

  /**
   * Borrows a connection of the context's database from the pool.
   *
   * @return the connection object, or null when there is none
   */
  public DBConnectionObj borrowConnection(Object pRequester, String pClientCode,
                                          boolean pIsImpTrx)
  {
    String lUrl = getURL();
    String lUser = mCtx.getEnvStore().getEnv("FNDNAM");
    if (lUrl == null || lUser == null)
      return null;
    Hashtable lAttributes = new Hashtable();
    lAttributes.put("URL", lUrl);
    lAttributes.put("USER", lUser);
    // The password stays in the DBC file's properties, out of the environment
    Hashtable lDbc = (mCtx.getEnvStore() instanceof AppsEnvironmentStore)
      ? ((AppsEnvironmentStore)mCtx.getEnvStore()).getDBCProperties() : null;
    String lPassword = (lDbc == null) ? null : (String)lDbc.get("APPS_PASSWORD");
    lAttributes.put("PASSWORD", lPassword == null ? "" : lPassword);
    if (pClientCode != null)
      lAttributes.put("CLIENT", pClientCode);
    StringBuffer lSettings = new StringBuffer();
    for (int i = 0; i < SETTINGS.length; i++)
      lSettings.append(mCtx.getEnvStore().getEnv(SETTINGS[i])).append(';');
    lAttributes.put("SETTINGS", lSettings.toString());
    try
    {
      return (DBConnectionObj)DBConnObjPool.getInstance().borrowObject(lAttributes);
    }
    catch (PoolException e)
    {
      ErrorStack lStack = mCtx.getErrorStack();
      lStack.addMessage("FND", "AOLJ_JAVA_EXCEPTION");
      lStack.addToken("MESSAGE", e.getMessage() + (e.getWrappedException() == null ? ""
        : ": " + e.getWrappedException().getMessage()));
      return null;
    }
  }

  public DBConnectionObj borrowConnection(Object pRequester, String pClientCode)
  {
    return borrowConnection(pRequester, pClientCode, false);
  }

  /** Returns a borrowed connection; a connection not from the pool is left alone. */
  public void returnConnection(Connection pConn, String pClientCode)
  {
    DBConnObjPool.getInstance().returnConnection(pConn);
  }

  /** Opens an unpooled connection as the guest schema (GWYUID), or returns null. */
  public Connection makeGuestConnection()
  {
    String lUrl = getURL();
    String lGuest = mCtx.getEnvStore().getEnv("GWYUID");
    if (lUrl == null || lGuest == null)
      return null;
    int lSlash = lGuest.indexOf('/');
    try
    {
      return DriverManager.getConnection(lUrl,
        lSlash < 0 ? lGuest : lGuest.substring(0, lSlash),
        lSlash < 0 ? "" : lGuest.substring(lSlash + 1));
    }
    catch (SQLException e)
    {
      return null;
    }
  }

  /** Identifies the database: its DB_ID, else its URL. */
  public String getDBIdentifier()
  {
    String lId = mCtx.getEnvStore().getEnv("DB_ID");
    return (lId != null) ? lId : getURL();
  }

  /** Makes a responsibility and security group the context's current ones. */
  public void setResp(int pAppId, int pRespId, int pSecGrpId)
  {
    EnvironmentStore lEnv = mCtx.getEnvStore();
    lEnv.setEnv("RESP_APPL_ID", String.valueOf(pAppId));
    lEnv.setEnv("RESP_ID", String.valueOf(pRespId));
    lEnv.setEnv("SECURITY_GROUP_ID", String.valueOf(pSecGrpId));
    if (mCtx.getProfileStore() != null)
      mCtx.getProfileStore().clear();
  }

  /**
   * Returns the current responsibilities of the context's user, by name,
   * or null on an error.
   */
  public RespInfo[] getResponsibilities()
  {
    String lUserId = mCtx.getEnvStore().getEnv("USER_ID");
    Connection lConn = mCtx.getJDBCConnection();
    if (lUserId == null || lConn == null)
      return null;
    PreparedStatement lStmt = null;
    try
    {
      lStmt = lConn.prepareStatement(
        "select r.APPLICATION_ID, r.RESPONSIBILITY_ID, r.RESPONSIBILITY_KEY, " +
        "r.RESPONSIBILITY_NAME, g.SECURITY_GROUP_ID, s.SECURITY_GROUP_KEY " +
        "from FND_USER_RESP_GROUPS g, FND_RESPONSIBILITY_VL r, FND_SECURITY_GROUPS s " +
        "where g.USER_ID = :1 and r.APPLICATION_ID = g.RESPONSIBILITY_APPLICATION_ID " +
        "and r.RESPONSIBILITY_ID = g.RESPONSIBILITY_ID " +
        "and s.SECURITY_GROUP_ID = g.SECURITY_GROUP_ID " +
        "and (g.END_DATE is null or g.END_DATE > sysdate) " +
        "and (r.END_DATE is null or r.END_DATE > sysdate) " +
        "order by r.RESPONSIBILITY_NAME");
      lStmt.setInt(1, Integer.parseInt(lUserId));
      ResultSet lRs = lStmt.executeQuery();
      Vector lResps = new Vector();
      while (lRs.next())
      {
        lResps.addElement(new RespInfo(lRs.getInt(1), lRs.getInt(2), lRs.getString(3),
                                       lRs.getString(4), lRs.getInt(5), lRs.getString(6)));
      }
      lRs.close();
      RespInfo[] lResult = new RespInfo[lResps.size()];
      lResps.copyInto(lResult);
      return lResult;
    }
    catch (SQLException e)
    {
      ErrorStack lStack = mCtx.getErrorStack();
      lStack.addMessage("FND", "SQL_PLSQL_ERROR");
      lStack.addToken("ERRNO", e.getErrorCode());
      lStack.addToken("REASON", e.toString());
      lStack.addToken("ROUTINE", "SessionManager.getResponsibilities");
      return null;
    }
    finally
    {
      try { if (lStmt != null) lStmt.close(); } catch (SQLException e) { }
    }
  }

  public Object clone(Context pCtx)
  {
    if (pCtx == null || pCtx == mCtx || !(pCtx instanceof AppsContext))
      return null;
    return new SessionManager((AppsContext)pCtx);
  }
}
