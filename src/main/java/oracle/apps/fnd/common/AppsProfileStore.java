/*
 * Reads and saves profile values by calling the FND_PROFILE PL/SQL package over JDBC. When the
 * caller gives no user or responsibility ids, it takes them from the context's environment store.
 * getProfile borrows a connection from the context for one lookup and then gives it back;
 * saveSpecificProfile borrows its own, and the other database methods use the connection they are
 * given. Any SQLException is recorded on the context's error stack and becomes a null or false
 * result.
 */
package oracle.apps.fnd.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

/**
 * Base of the profile stores of an AppsContext: reads and writes profile
 * values through the FND_PROFILE package of the database.
 */
public abstract class AppsProfileStore implements ProfileStore
{
  public static final String RCS_ID =
    "$Header: AppsProfileStore.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /**
   * The context that lends connections and supplies the environment store and error stack;
   * subclasses use it directly.
   */
  protected AppsContext mCtx;

  protected AppsProfileStore(AppsContext pCtx)
  {
    mCtx = pCtx;
  }

  protected AppsProfileStore(AppsContext pCtx, AppsProfileStore pOld)
  {
    mCtx = pCtx;
  }

  /** Returns the value of a profile for the context's user and responsibility. */
  public String getProfile(String pName)
  {
    Connection lConn = mCtx.getLocalJDBCConnection(this);
    // With no connection available this returns null at once, and the release below is still
    // called.
    String lValue = getSpecificProfileFromDB(pName, null, null, null, lConn);
    mCtx.releaseLocalJDBCConnection(lConn);
    return lValue;
  }

  /**
   * Returns the value of a profile for the given ids (FND_PROFILE.VALUE_SPECIFIC);
   * a null id stands for the context's own.
   */
  public String getSpecificProfileFromDB(String pName, String pUserId,
    String pRespApplId, String pRespId, Connection pConn)
  {
    if (pName == null || pConn == null)
      return null;
    EnvironmentStore lEnv = mCtx.getEnvStore();
    // The ids are ordered to match binds :3, :4 and :5 (user, responsibility, responsibility's
    // application), not the parameter order. An id missing here and in the environment is bound as
    // "-1". For example, with pUserId null and USER_ID "1001" in the store, :3 gets "1001".
    String[] lIds = { pUserId == null ? lEnv.getEnv("USER_ID") : pUserId,
                      pRespId == null ? lEnv.getEnv("RESP_ID") : pRespId,
                      pRespApplId == null ? lEnv.getEnv("RESP_APPL_ID") : pRespApplId };
    CallableStatement lStmt = null;
    try
    {
      lStmt = pConn.prepareCall(
        "BEGIN :1:=FND_PROFILE.VALUE_SPECIFIC(:2,:3,:4,:5); END;");
      lStmt.registerOutParameter(1, Types.VARCHAR);
      // The name is sent in upper case, so "fnd_x" and "FND_X" look up the same profile.
      lStmt.setString(2, pName.toUpperCase());
      for (int i = 0; i < lIds.length; i++)
        lStmt.setString(i + 3, lIds[i] == null ? "-1" : lIds[i]);
      lStmt.execute();
      return lStmt.getString(1);
    }
    catch (SQLException e)
    {
      addSQLError(e, "FND_PROFILE.VALUE_SPECIFIC");
      return null;
    }
    finally
    {
      close(lStmt);
    }
  }

  /**
   * Returns the values of the first pNum ';'-separated names, each
   * followed by ';'.
   */
  public String getMultiSpecificProfileFromDB(int pNum, String pNames,
    String pUserId, String pRespApplId, String pRespId, Connection pConn)
  {
    StringBuffer lResult = new StringBuffer();
    StringTokenizer lNames = new StringTokenizer(pNames, ";");
    // StringTokenizer skips empty tokens, so "A;;B" yields A then B. With pNum 2 and names "A;B;C"
    // where B has no value, the result is "valueA;;".
    for (int i = 0; i < pNum && lNames.hasMoreTokens(); i++)
    {
      String lValue = getSpecificProfileFromDB(lNames.nextToken(), pUserId,
        pRespApplId, pRespId, pConn);
      lResult.append(lValue == null ? "" : lValue).append(';');
    }
    return lResult.toString();
  }

  /**
   * Saves a profile value at a level (SITE, APPL, RESP or USER) through
   * FND_PROFILE.SAVE.
   */
  public boolean saveSpecificProfile(String pName, String pValue,
    String pLevel, String pLevelValue, String pLevelValueAppId)
  {
    Connection lConn = mCtx.getLocalJDBCConnection(this);
    if (lConn == null)
      return false;
    CallableStatement lStmt = null;
    try
    {
      // The block turns the BOOLEAN result into 'T' or 'F' so it can be read back through the
      // VARCHAR out parameter :6.
      lStmt = lConn.prepareCall("DECLARE r BOOLEAN; BEGIN " +
        "r := FND_PROFILE.SAVE(:1,:2,:3,:4,:5); " +
        "IF (r) THEN :6 := 'T'; ELSE :6 := 'F'; END IF; END;");
      String[] lArgs = { pName, pValue, pLevel, pLevelValue, pLevelValueAppId };
      // Argument i goes to bind i + 1, and a null argument is bound as a VARCHAR NULL.
      for (int i = 0; i < lArgs.length; i++)
      {
        if (lArgs[i] == null)
          lStmt.setNull(i + 1, Types.VARCHAR);
        else
          lStmt.setString(i + 1, lArgs[i]);
      }
      lStmt.registerOutParameter(6, Types.VARCHAR);
      lStmt.execute();
      return "T".equals(lStmt.getString(6));
    }
    catch (SQLException e)
    {
      addSQLError(e, "FND_PROFILE.SAVE");
      return false;
    }
    finally
    {
      // The statement is closed before the borrowed connection goes back to the context, on
      // success and failure alike.
      close(lStmt);
      mCtx.releaseLocalJDBCConnection(lConn);
    }
  }

  /** Puts a value for the database session only (FND_PROFILE.PUT). */
  boolean setProfile(String pName, String pValue, Connection pConn)
  {
    // Unlike saveSpecificProfile, nothing lasting is written; the value holds only for the
    // database session of pConn.
    if (pName == null || pConn == null)
      return false;
    CallableStatement lStmt = null;
    try
    {
      lStmt = pConn.prepareCall("BEGIN FND_PROFILE.PUT(:1,:2); END;");
      lStmt.setString(1, pName.toUpperCase());
      if (pValue == null)
        lStmt.setNull(2, Types.VARCHAR);
      else
        lStmt.setString(2, pValue);
      lStmt.execute();
      return true;
    }
    catch (SQLException e)
    {
      addSQLError(e, "FND_PROFILE.PUT");
      return false;
    }
    finally
    {
      close(lStmt);
    }
  }

  /** Nothing is held here: the values stay in the database. */
  public void clear()
  {
  }

  /**
   * Adds the FND message SQL_PLSQL_ERROR, then its ERRNO, REASON and ROUTINE tokens, taken from
   * the error code, the exception text and the routine called.
   */
  private void addSQLError(SQLException e, String pRoutine)
  {
    ErrorStack lStack = mCtx.getErrorStack();
    lStack.addMessage("FND", "SQL_PLSQL_ERROR");
    lStack.addToken("ERRNO", e.getErrorCode());
    lStack.addToken("REASON", e.toString());
    lStack.addToken("ROUTINE", pRoutine);
  }

  private static void close(CallableStatement pStmt)
  {
    // Errors from closing are dropped so they cannot replace the result or the error already
    // recorded.
    try { if (pStmt != null) pStmt.close(); } catch (SQLException e) { }
  }
}
