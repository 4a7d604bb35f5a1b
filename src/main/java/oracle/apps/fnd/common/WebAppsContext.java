/*
 * Manages ICX web sessions for an Apps context by calling PL/SQL in the database. It validates,
 * creates, disables, decrypts and queries sessions over a local JDBC connection borrowed from the
 * parent context. Most database methods follow one pattern: borrow a connection with
 * getLocalJDBCConnection, run one statement, record any SQLException on mErrorStack instead of
 * throwing it, then close the statement and release the connection in finally. Session state that
 * is found or created goes into the environment store: session and transaction ids, user,
 * responsibility, security group, encrypted cookie values and NLS settings. getCurrentSessionId,
 * getSessionAttribute, getID and setNLSContext later read ICX_SESSION_ID back from there, so
 * validateSession or createSession normally runs first. Constructors load a DBC file, build the
 * stores in init and attach static lookup tables that every instance shares once mLoaded is set.
 */
package oracle.apps.fnd.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import oracle.apps.fnd.security.SessionManager;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleStatement;

public class WebAppsContext extends AppsContext
{
  public static final String RCS_ID = "$Header: WebAppsContext.java 115.106 2002/09/12 19:56:22 devuser ship $";
  /**
   * Evaluated once when the class initializes; it hands RCS_ID and the package name to
   * VersionInfo.recordClassVersion and keeps the boolean it returns.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  // Variables for use across all applications.
  private static Hashtable mStAppIdInfoList;
  /**
   * The static tables are created by the first init call and then assigned by reference to each
   * instance's lookup fields. Entries added through one context are therefore visible through
   * every other context.
   */
  private static Hashtable mStAppShtNameInfoList;
  private static Hashtable mStLangCodeInfoList; // hashtable mapping language codes to LangInfo objects
  private static Hashtable mStNLSLangInfoList; // hashtable mapping NLS languages to LangInfo objects

  /**
   * Encrypted session cookie given to the four-argument constructor. getCurrentSessionId decrypts
   * it only when the environment holds no ICX_SESSION_ID. The copy constructor carries it over.
   */
  private String          m_encryptedSessionId;

  /**
   * Static flag set by the first init call; once it is true, later instances reuse the existing
   * static tables instead of creating new ones.
   */
  static boolean          mLoaded = false;

  // Public constructors
  public WebAppsContext(String db)
  {
    // The order matters. load creates the environment store from the DBC file, and init then
    // builds the stores that depend on it and opens the control connection. Only after that are
    // the DB id and the log set up.
    String methodName = "WebAppsContext(String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    load(db);
    init();
    setDBID();
    initLog();

    writeToLog(methodName, "END", Log.PROCEDURE);
  }

  /**
   * Builds the DBC file path from host, port and SID through the environment store, then runs the
   * same init, setDBID and initLog sequence as the DBC-file constructor.
   */
  public WebAppsContext(String hostname, String port, String sid)
  {
    String methodName = "WebAppsContext(String, String, String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    load(hostname, port, sid);
    init();
    setDBID();
    initLog();

    writeToLog(methodName, "END", Log.PROCEDURE);
  }
  
  public WebAppsContext(String hostname, String port, String sid, String session)
  {
    String methodName = "WebAppsContext(String, String, String, String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // When both hostname and port are null, sid is taken as a DBC file path; otherwise the three
    // values build the path. The cookie is stored only after setup and is decrypted lazily by
    // getCurrentSessionId.
    if(hostname==null && port==null)
      load(sid);
    else 
      load(hostname, port, sid);
    init();
    setDBID();
    initLog();
    this.m_encryptedSessionId = session;

    writeToLog(methodName, "END", Log.PROCEDURE);
  }
  
  private WebAppsContext()
  {
    // Sets only the DB id. No DBC file is loaded and init never runs, so the stores and static
    // tables are not attached by this constructor.
    setDBID();

    writeToLog("WebAppsContext()", "BEGIN/END", Log.PROCEDURE);
  }

  public WebAppsContext(Connection conn)
  {
    // Wraps an existing connection through the parent constructor. Neither load nor init runs
    // here.
    super(conn);
    setDBID();

    writeToLog("WebAppsContext(Connection)", "BEGIN/END", Log.PROCEDURE);
  }

  // Protected Copy Constructor
  // Callers should use the copy() method
  protected WebAppsContext(WebAppsContext ctx)
  {
    super(ctx);
    setDBID();

    String methodName = "WebAppsContext(WebAppsContext)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // Shares the cookie string with the source context; all other state comes from the parent copy
    // constructor called first.
    m_encryptedSessionId = ctx.m_encryptedSessionId;
    mLoaded                   = ctx.mLoaded;

    writeToLog(methodName, "END", Log.PROCEDURE);
  }

  public String checkSession()
  {
    // -1 is only a placeholder, because both paths below either return early or overwrite it.
    int sessionId = -1;
    try
    {
      // A missing or non-numeric ICX_SESSION_ID makes parseInt throw, and the catch returns null
      // without touching the database.
      sessionId = Integer.parseInt(getEnvStore().getEnv("ICX_SESSION_ID"));
    }
    catch(Exception parseException)
    {
      return null;
    }

    return checkSession(sessionId);
  }

  public String checkSession(String encryptedSessionId)
  {
    // The cookie is decrypted to a numeric id first. A failed decrypt gives -1, which is still
    // passed on to the database check.
    return checkSession(decryptSessionCookie(encryptedSessionId));
  }

  public String checkSession(int sessionId)
  {
    // Returns the string from ICX_SEC.CHECK_SESSION, read as VARCHAR of up to 20 characters. It
    // returns null when no connection is available or the call fails, and failures are recorded on
    // mErrorStack rather than thrown.
    Connection conn = getLocalJDBCConnection();
    if(conn == null)
    {
      return null;
    }

    OracleCallableStatement stmt = null;
    String result = null;

    try
    {
      String sql = "begin :1 := ICX_SEC.CHECK_SESSION(:2); end;";
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      stmt.setInt(2, sessionId);
      stmt.registerOutParameter(1, Types.VARCHAR, 0, 20);
      stmt.execute();
      result = stmt.getString(1);
    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "ICX_SEC.CHECK_SESSION");
      mErrorStack.addStackTrace(sqlException);
    }
    finally
    {
      try
      {
        if(stmt != null)
          stmt.close();

        // Releasing in finally means every path returns the borrowed connection, including a SQL
        // error.
        releaseLocalJDBCConnection(conn);
      }
      catch(Exception ignore) {}
    }

    return result;
  }

  /**
   * Shared worker for every validateSession overload; it calls FND_AOLJ_UTIL.is_Valid_ICX. On 'T'
   * it copies the returned session, transaction, user, responsibility, security group, login and
   * NLS values into the environment, clears cached profiles, and sets the org id after the
   * connection is released. pIsEncrypted only chooses the last literal argument of the call, TRUE
   * or FALSE; sessionId is bound unchanged either way.
   */
  private boolean doValidateSession(String sessionId, boolean pCheckExpiry,
                                    String pTranxId, boolean pIsEncrypted)
  {
    String methodName = "WebAppsContext.doValidateSession()";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // With no connection, two messages are queued on mErrorStack and false is returned before any
    // SQL is built.
    Connection conn = getLocalJDBCConnection(methodName);
    if(conn == null)
    {
      writeToLog(methodName, "END: returning false, no LocalJDBC", Log.PROCEDURE);
      mErrorStack.addMessage("FND", "NO CONNECTION");
      mErrorStack.addToken("ROUTINE", methodName);
      mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
      return false;
    }

    boolean valid = false;
    // The call mixes literals and binds. :1 is the return flag and :2 to :4 are inputs: session,
    // expiry flag and transaction id. :5 to :18 are outputs, read back only when the flag is 'T'.
    String sql = "BEGIN  :1 := FND_AOLJ_UTIL.is_Valid_ICX( :2 , NULL, 'Y', " +
        "TRUE, TRUE, NULL, NULL, NULL, NULL, :3 , :4 , :5 , :6 , :7 , :8 , :9 , " +
        ":10 , :11 , :12 , :13 , :14 , :15 , :16 , :17 , :18 ,";

    if(pIsEncrypted == true)
    {
      sql += " TRUE ); END;";
    }
    else
    {
      sql += " FALSE ); END;";
    }
    String result = "";
    OracleCallableStatement stmt = null;
    int i = 0;
  try {

    stmt = (OracleCallableStatement) conn.prepareCall(sql);

    // The return flag is sized to a single character.
    stmt.registerOutParameter(1, Types.VARCHAR, 0, 1);

    stmt.setString(2, sessionId);
    // The Java boolean is passed as the string 'Y' or 'N'.
    if(pCheckExpiry == true)
      stmt.setString(3, "Y");
    else
      stmt.setString(3, "N");

    // A null transaction id is bound as SQL NULL rather than as an empty string.
    if(pTranxId == null)
      stmt.setNull(4, Types.VARCHAR);
    else
      stmt.setString(4, pTranxId);

    // Outputs are registered in the procedure's position order: six integers, then seven strings,
    // then the login id as an integer. The getters below read the same positions, so any change
    // here must be mirrored there.
    stmt.registerOutParameter(5, Types.INTEGER);
    stmt.registerOutParameter(6, Types.INTEGER);
    stmt.registerOutParameter(7, Types.INTEGER);
    stmt.registerOutParameter(8, Types.INTEGER);
    stmt.registerOutParameter(9, Types.INTEGER);
    stmt.registerOutParameter(10, Types.INTEGER);
    stmt.registerOutParameter(11, Types.VARCHAR, 0, 30);
    stmt.registerOutParameter(12, Types.VARCHAR, 0, 30);
    stmt.registerOutParameter(13, Types.VARCHAR, 0, 100);
    stmt.registerOutParameter(14, Types.VARCHAR, 0, 30);
    stmt.registerOutParameter(15, Types.VARCHAR, 0, 30);
    stmt.registerOutParameter(16, Types.VARCHAR, 0, 30);
    stmt.registerOutParameter(17, Types.VARCHAR, 0, 30);
    stmt.registerOutParameter(18, Types.INTEGER);

    stmt.execute();
    result = stmt.getString(1);

    writeToLog(methodName, "result from PL/SQL FND_AOLJ_UTIL.is_Valid_ICX: " + result, Log.STATEMENT);

    // Only the exact string "T" counts as valid. Any other value records ICX_SESSION_FAILED, with
    // all four inputs in the message text, and returns false.
    if(result.equals("T"))
    {
      valid = true;
      // The local names follow the output positions: 5 is the session, 6 the transaction, 7 the
      // user, 8 the responsibility, 9 its application and 10 the security group.
      int userSessionId = stmt.getInt(5);

      int transactionId = stmt.getInt(6);
      int userId = stmt.getInt(7);
      int respId = stmt.getInt(8);
      int respAppId = stmt.getInt(9);
      int securityGroupId = stmt.getInt(10);

      String displayLang = stmt.getString(11);
      String nlsLang = stmt.getString(12);
      String dateFormat = stmt.getString(13);
      String dateLang = stmt.getString(14);
      String numChars = stmt.getString(15);
      String sort = stmt.getString(16);
      String territory = stmt.getString(17);

      int loginId = stmt.getInt(18);

      ((AppsEnvironmentStore)mEnvStore).clearScDependencies();
      // NLS values go in through setNLSContext rather than setEnv, after clearScDependencies has
      // run on the store.
      setNLSContext(nlsLang, dateFormat, dateLang, numChars, sort, territory);
      // String.valueOf turns a null display language into the four-character text "null", which is
      // what gets stored in that case.
      mEnvStore.setEnv("DISPLAY_LANGUAGE", String.valueOf(displayLang));

      // The ids are stored as decimal strings; for example, a user id of 1318 becomes "1318".
      mEnvStore.setEnv("USER_ID", String.valueOf(userId));
      mEnvStore.setEnv("RESP_APPL_ID", String.valueOf(respAppId));
      mEnvStore.setEnv("RESP_ID", String.valueOf(respId));
      mEnvStore.setEnv("LOGIN_ID", String.valueOf(loginId));
      mEnvStore.setEnv("SECURITY_GROUP_ID", String.valueOf(securityGroupId));
      mEnvStore.setEnv("ICX_SESSION_ID", String.valueOf(userSessionId));
      mEnvStore.setEnv("ICX_TRANSACTION_ID", String.valueOf(transactionId));
      // The cookie and the encrypted transaction id are stored only for encrypted input. For
      // numeric input those keys keep whatever they already held.
      if(pIsEncrypted)
      {
        mEnvStore.setEnv("ICX_SESSION_COOKIE_VALUE", sessionId);
        mEnvStore.setEnv("ICX_ENC_TRANSACTION_ID", pTranxId);
      }

      // Clear profiles.
      mProfsStore.clear();
    }
    else
    {
      mErrorStack.addMessage("ICX", "ICX_SESSION_FAILED, SessionId=" + sessionId +
                             ", pCheckExpiry=" + pCheckExpiry +
                             ", pTranxId=" + pTranxId + ", pIsEncrypted=" + pIsEncrypted);
      // Returning here still runs the finally block, so the statement is closed and the connection
      // released; setOrgID is skipped.
      return false;
    }
    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "FND_AOLJ_UTIL.is_Valid_ICX");
      mErrorStack.addStackTrace(sqlException);
      // A SQL error leaves valid false even if some environment values were already written before
      // the failure.
      valid = false;
    }
    finally
    {
      try
      {
        if(stmt != null)
          stmt.close();

        releaseLocalJDBCConnection(conn);
      }
      catch(Exception e) {}
    }

    // setOrgID runs only for a valid session, and only after the connection has gone back and the
    // new ids are in the environment.
    if(valid)
      setOrgID();

    writeToLog(methodName, "END: returning " + valid, Log.PROCEDURE);
    return valid;
  }

  public boolean validateSession(String encryptedSessionId, boolean pCheckExpiry)
  {
    // Encrypted cookie, caller-chosen expiry check and no transaction id, which is bound as NULL.
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession(String, boolean)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    bool = doValidateSession(encryptedSessionId, pCheckExpiry, null, true);

    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }

  public boolean validateSession(String encryptedSessionId, boolean pCheckExpiry, String pTranxId)
  {
    // Encrypted cookie plus encrypted transaction id; on success that id is also stored as
    // ICX_ENC_TRANSACTION_ID.
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession(String, boolean, String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    bool = doValidateSession(encryptedSessionId, pCheckExpiry, pTranxId, true);

    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }

  public boolean validateSession(String encryptedSessionId)
  {
    // Encrypted cookie with the expiry check always on.
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession(String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    bool = doValidateSession(encryptedSessionId, true, null, true);

    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }

  public boolean validateSession(String encryptedSessionId, String pTranxId)
  {
    // Encrypted cookie and transaction id, with the expiry check always on.
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession(String, String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    bool = doValidateSession(encryptedSessionId, true, pTranxId, true);

    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }

  public boolean validateSession(int sessionId, boolean pCheckExpiry)
  {
    // The numeric id is sent as its decimal string, so 1234 becomes "1234", together with the
    // unencrypted flag.
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession(int, boolean)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    bool = doValidateSession(String.valueOf(sessionId), pCheckExpiry, null, false);

    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }
  public boolean validateSession(int sessionId, boolean pCheckExpiry, int pTranxId)
  {
    // Both ids are sent as decimal strings. A transaction id of 0 is therefore sent as "0", not
    // NULL, because only a null string is bound as SQL NULL.
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession(int, boolean, int)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    bool = doValidateSession(String.valueOf(sessionId),  pCheckExpiry,  String.valueOf(pTranxId), false);

    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }

  public boolean validateSession()
  {
    boolean bool = false;
    String methodName = "WebAppsContext.validateSession()";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // Uses the id this context already knows. -1 skips the database call entirely and returns
    // false.
    int sessionId = getCurrentSessionId();
    if(sessionId != -1)
    {
      bool = doValidateSession(String.valueOf(sessionId), true, null, false);
    }
    else
    {
      writeToLog(methodName, "END: returning NO valid session ID", Log.PROCEDURE);
      return false;
    }
    writeToLog(methodName, "END: returning " + bool, Log.PROCEDURE);
    return bool;
  }

  /**
   * Looks in the environment first, then decrypts the constructor-supplied cookie and caches the
   * result under ICX_SESSION_ID so later calls skip the decrypt. If decryption fails, -1 is stored
   * and returned, and later calls read that -1 back from the environment without retrying. A
   * non-numeric stored value makes the Integer constructor throw NumberFormatException to the
   * caller.
   */
  public int getCurrentSessionId()
  {
    String methodName = "getCurrentSessionId()";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);
    String sessionId = mEnvStore.getEnv("ICX_SESSION_ID");
    if(sessionId != null)
    {
      writeToLog(methodName, "END", Log.PROCEDURE);
      return new Integer(sessionId).intValue();
    }
    else if(m_encryptedSessionId != null)
    {
      int nSessionId = decryptSessionCookie(m_encryptedSessionId);
      mEnvStore.setEnv("ICX_SESSION_ID", String.valueOf(nSessionId));
      writeToLog(methodName, "END", Log.PROCEDURE);
      return nSessionId;
    }
    else
    {
      // With neither source available, an error is recorded and -1 is returned, the value that
      // callers such as validateSession() test for.
      mErrorStack.addMessage("FND", "getCurrentSessionId failed.");
      writeToLog(methodName, "END: returning -1", Log.PROCEDURE);
      return -1; // Default failure value

    }
  }

  public boolean isLoaded()
  {
    // Reflects the static flag, so it is true for every instance once any instance has run init.
    return mLoaded;
  }

  public WebAppsContext copy()
  {
    String methodName = "copy()";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    WebAppsContext ctx = null;
    // Uses the protected copy constructor, and clone delegates here, so both produce a
    // WebAppsContext.
    ctx = new WebAppsContext(this);

    writeToLog(methodName, "END", Log.PROCEDURE);
    return ctx;
  }
  
    public Object clone()
    {
        return copy();
    }


  public String generateDBCPath(String hostname, String port, String sid)
  {
    writeToLog("generateDBCPath()", "BEGIN/END", Log.PROCEDURE);
    // Path building is left to the environment store; the host, port and SID load calls this
    // before the DBC file is read.
    return ((AppsEnvironmentStore)mEnvStore).generateDBCPath(hostname, port, sid);
  }

  public String getSessionAttribute(String key)
  {
    // Without a session id in the environment, the key itself is returned as the value. The
    // two-argument form uses the same fallback when the lookup finds nothing.
    String sessionIdStr = mEnvStore.getEnv("ICX_SESSION_ID");
    if (null != sessionIdStr)
      return getSessionAttribute(key, new Integer(sessionIdStr).intValue());
    else
      return key;
  }

  /**
   * Starts with value set to key and replaces it only when GETSESSIONATTRIBUTEVALUE returns
   * non-null. An unset attribute, a missing connection and a SQL error therefore all return the
   * key, so "THEME" with nothing stored returns "THEME".
   */
  public String getSessionAttribute(String key,int sessionId)
  {
    String methodName = "getSessionAttribute()";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);
    String value = key;
    String icxSessionAttrValueQuery = "declare val varchar2(256); begin :1 := icx_sec.GETSESSIONATTRIBUTEVALUE(:2,:3);end;";

    Connection conn = getLocalJDBCConnection("WebAppsContext.getSessionAttribute");
    if (conn != null)
    {
      OracleCallableStatement stmt = null;
      try
      {
        stmt = (OracleCallableStatement)conn.prepareCall(icxSessionAttrValueQuery);
        stmt.setString(2, key);
        stmt.setInt(3, sessionId);
        // The out buffer allows up to 4000 characters.
        stmt.registerOutParameter(1, Types.VARCHAR, 0, 4000);
        stmt.execute();
        if (stmt.getString(1) != null)
          value = stmt.getString(1);
      }
      catch(SQLException sqlException)
      {
        mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
        mErrorStack.addToken("REASON", sqlException.toString());
        mErrorStack.addToken("ROUTINE", "WebAppsContext.getSessionAttribute");
        mErrorStack.addStackTrace(sqlException);
      }
      finally
      {
        try
        {
          if(stmt != null)
            stmt.close();

          releaseLocalJDBCConnection(conn);
        }
        catch(Exception ignore) {}
      }
    } // if

    writeToLog(methodName, "END", Log.PROCEDURE);
    return value;
  }

  public void setSessionAttribute(String key, String value)
  {
    String methodName = "setSessionAttribute(String, String)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // Does nothing when the environment holds no ICX_SESSION_ID, and the caller gets no sign that
    // nothing was written.
    String sessionIdStr = mEnvStore.getEnv("ICX_SESSION_ID");
    if (null != sessionIdStr)
    {
      setSessionAttribute(key, value, new Integer(sessionIdStr).intValue());
    }

    writeToLog(methodName, "END", Log.PROCEDURE);
  }

  public void setSessionAttribute(String key,String value,int sessionId)
  {

    String methodName = "setSessionAttribute(String, String, int)";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // Runs as a plain prepared statement because the call returns nothing. Failures are only
    // recorded on mErrorStack, and the method gives no result.
    String icxSessionAttrValueQuery = "begin icx_sec.PUTSESSIONATTRIBUTEVALUE(:1,:2,:3); end;";
    Connection conn = getLocalJDBCConnection("WebAppsContext.setSessionAttribute");
    if (conn != null)
    {
      PreparedStatement stmt = null;
      try
      {
        stmt = conn.prepareStatement(icxSessionAttrValueQuery);
        stmt.setString(1, key);
        stmt.setString(2, value);
        stmt.setInt(3, sessionId);
        stmt.execute();
      }
      catch(SQLException sqlException)
      {
        mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
        mErrorStack.addToken("REASON", sqlException.toString());
        mErrorStack.addToken("ROUTINE", "WebAppsContext.setSessionAttribute");
        mErrorStack.addStackTrace(sqlException);
      }
      finally
      {
        try
        {
          if(stmt != null)
            stmt.close();

          releaseLocalJDBCConnection(conn);
        }
        catch(Exception ignore) {}
      }
    } // if conn != null

    writeToLog(methodName, "END", Log.PROCEDURE);
  }


public boolean disableUserSession(String encryptedSessionId)
  {
    int sessionId ;

    // Decrypts first; -1 means the cookie gave no id and no disable is attempted. Otherwise the
    // cookie is stored in the environment before the private int overload runs.
    sessionId = decryptSessionCookie(encryptedSessionId);
    if(sessionId == -1)
      return false;
    else
     {
        mEnvStore.setEnv("ICX_SESSION_COOKIE_VALUE", encryptedSessionId);
        return disableUserSession(sessionId);
     }
  }


  public boolean disableUserSession()
  {
    try
    {
      // A missing or non-numeric ICX_SESSION_ID makes parseInt throw NumberFormatException, which
      // becomes false.
      int sessionId = Integer.parseInt(mEnvStore.getEnv("ICX_SESSION_ID"));
      return disableUserSession(sessionId);
    }
    catch(NumberFormatException exc)
    {
      return false;
    }
  }
  public String getID(int paramValueType,int sessionId)
  {
    String paramValue = null;
    // Calls icx_sec.GETID with the value type, a NULL second argument and the session id. It
    // returns up to 110 characters, or null when there is no connection or a SQL error.
    String icxID = "begin :1 := icx_sec.GETID(:2,:3,:4);end;";
    Connection conn = getLocalJDBCConnection("WebAppsContext.getID");
    if (conn != null)
    {
      OracleCallableStatement stmt = null;
      try
      {
        stmt = (OracleCallableStatement)conn.prepareCall(icxID);
        stmt.setInt(2, paramValueType);
        stmt.setNull(3, Types.VARCHAR);
        stmt.setInt(4, sessionId);
        stmt.registerOutParameter(1, Types.VARCHAR, 0, 110);
        stmt.execute();
        paramValue = stmt.getString(1);
      }
      catch(SQLException sqlException)
      {
        mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
        mErrorStack.addToken("REASON", sqlException.toString());
        mErrorStack.addToken("ROUTINE", "WebAppsContext.getID");
        mErrorStack.addStackTrace(sqlException);
        paramValue = null;
      }
      finally
      {
        try
        {
          if(stmt != null)
            stmt.close();

          releaseLocalJDBCConnection(conn);
        }
        catch(Exception ignore) {}
      }
    } // if conn!= null

    releaseLocalJDBCConnection(conn);
    return paramValue;
  }
   public String getID(int paramValueType)
  {
    // Without a session id, the type number itself comes back as text, so type 10 returns "10".
    String sessionIdStr = mEnvStore.getEnv("ICX_SESSION_ID");
    if (null != sessionIdStr)
      return getID(paramValueType, new Integer(sessionIdStr).intValue());
    else
      return String.valueOf(paramValueType);
  }

  /**
   * Runs three database steps on one connection: check that the user is active, call
   * CREATESESSION, then encrypt the new id into ICX_SESSION_COOKIE_VALUE. It returns true only
   * when all three succeed. The outer catch turns any other exception into false, and the outer
   * finally releases the connection on every path.
   */
  public boolean createSession(int userId)
  {
     int sessionId = -1;
     String mode = "";
     OracleCallableStatement stmt = null;
     int created = 0;
     String sql = "";
     OraclePreparedStatement stmt2 = null;
     ResultSet rs = null;
    Connection conn = getLocalJDBCConnection("WebAppsContext.createSession");
    try
    {
    if(conn == null)
    {
      mErrorStack.addMessage("FND", "NO CONNECTION");
      mErrorStack.addToken("ROUTINE", "WebAppsContext.createSession");
      mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
      return false;
    }
    // first check that the user exists in FND_USER and is not end-dated
    else
    {

      try
      {
          // A user qualifies only if END_DATE is null or still in the future. No row means an
          // invalid or end-dated user and an early false.
          sql = "select USER_ID from FND_USER where USER_ID = :1 "+
                "and (END_DATE is NULL or END_DATE > sysdate)";
          stmt2 = (OraclePreparedStatement)conn.prepareCall(sql);
          ((OracleStatement)stmt2).defineColumnType(1,Types.NUMERIC);
          stmt2.setInt(1,userId);
          rs  = stmt2.executeQuery();
          if(!rs.next())
          {          
            mErrorStack.addMessage("FND", "SECURITY_APPL_USERID_INVALID");
            return false;
          } 
      }       
      catch (SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "WebAppsContext.createSession");
      mErrorStack.addMessage("ICX", "ICX_SESSION_FAILED");
      mErrorStack.addStackTrace(sqlException);
      return false;
    }
    finally
      {
        // Only the query objects are closed here. The connection stays open for the session calls
        // and is released by the outermost finally.
        try
        {
          if(stmt2 != null)
            stmt2.close();
          if(rs != null)
            rs.close();
        }
        catch(Exception e) { }
      } 
    }
      

     //get the session mode if available
     mode = mEnvStore.getEnv("ICX_PV_SESSION_MODE");
     //if it is not avaialable set it to 115P
     if (mode == null)
     {
     // Default mode string used when ICX_PV_SESSION_MODE is not set in the environment.
     mode = "115P";
     }
    try
    {
      String sql_s = "begin :1 := icx_sec.CREATESESSION(:2,:3);end;";
      stmt = (OracleCallableStatement)conn.prepareCall(sql_s);
      stmt.setInt(2, userId);
      stmt.setString(3,mode);
      stmt.registerOutParameter(1, Types.INTEGER);
      stmt.execute();
      sessionId = stmt.getInt(1);
      // The plain session id is stored as soon as CREATESESSION returns, before encryption.
      // created lets the encryption step run.
      mEnvStore.setEnv("ICX_SESSION_ID", String.valueOf(sessionId));
      created = 1;
    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "WebAppsContext.createSession");
      mErrorStack.addMessage("ICX", "ICX_SESSION_FAILED");
      mErrorStack.addStackTrace(sqlException);
    }
    finally
    {
      try
      {
        if(stmt != null)
          stmt.close();
      }
      catch(Exception e) { }
    }

    if(created != 0)
    {

      try
      {
        // stmt is reused for the encryption call. The encrypted id, up to 2048 characters, becomes
        // the cookie value, and USER_ID is set only on this success path.
        stmt = (OracleCallableStatement)conn.prepareCall("begin :1 := icx_call.ENCRYPT3(:2);end;");

        stmt.setInt(2, sessionId);
        stmt.registerOutParameter(1, Types.VARCHAR, 0, 2048);
        stmt.execute();
        String value = stmt.getString(1);
        mEnvStore.setEnv("ICX_SESSION_COOKIE_VALUE", value);
        mEnvStore.setEnv("USER_ID", String.valueOf(userId));
	return true;
      }
      catch (SQLException sqlException)
      {
      	      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      	      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      	      mErrorStack.addToken("REASON", sqlException.toString());
      	      mErrorStack.addToken("ROUTINE", "WebAppsContext.createSession");
      	      mErrorStack.addMessage("ICX", "ICX_SESSION_FAILED");
      mErrorStack.addStackTrace(sqlException);
      }
      finally
      {
        try
        {
          if(stmt != null)
            stmt.close();
        }
        catch(Exception e)
        {
        }
      }

     // Reached when encryption failed; the plain ICX_SESSION_ID set above stays in the
     // environment.
     return false;
    }
    else
    {
      return false;
    }
    }
    catch(Exception e)
    {
      return false;
    }
    finally
    {
      try
      {
        if(conn != null)
          releaseLocalJDBCConnection(conn);
      }
      catch(Exception e) { }
    }

  }

  public boolean createSession(String userName)
  {
    // Resolves the name to an active user's id. -1 covers an unknown user, an end-dated user, a
    // missing connection or a SQL error, and it stops before any session is created.
    int userId = getUserIdFromName(userName);
    if (userId != -1)
    {
     return createSession(userId);
    }
    else
    {
        mErrorStack.addMessage("FND", "No such user exists");
        mErrorStack.addToken("ROUTINE", "WebAppsContext.createSession");
        return false;
    }
  }

  /**
   * Returns the new transaction id, or -1 on failure. One connection serves two calls:
   * CREATETRANSACTION stores ICX_TRANSACTION_ID, then ENCRYPT3 stores ICX_ENC_TRANSACTION_ID.
   */
  public int createTransaction(int userId)
  {
    int created = 0;
    OracleCallableStatement stmt = null;
    int transactionId = -1;
    int result = 0;

    Connection conn = getLocalJDBCConnection("WebAppsContext.createTransaction");

    if(conn == null)
    {
      mErrorStack.addMessage("FND", "NO CONNECTION");
      mErrorStack.addToken("ROUTINE", "WebAppsContext.createTransaction");
      mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
      return -1;
    }

    try
    {
      String sql_t = "begin :1 := icx_sec.CREATETRANSACTION(:2);end;";
      stmt = (OracleCallableStatement)conn.prepareCall(sql_t);

      stmt.setInt(2, userId);
      stmt.registerOutParameter(1, Types.INTEGER);
      stmt.execute();
      transactionId = stmt.getInt(1);
      // The raw id is kept in the environment even if the encryption step below fails.
      mEnvStore.setEnv("ICX_TRANSACTION_ID" , String.valueOf(transactionId));
      created = 1;
    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "WebAppsContext.createTransaction");
      mErrorStack.addMessage("ICX", "ICX_CREATE_TRANSACTION_FAILED");
      mErrorStack.addStackTrace(sqlException);
      result = -1;
      releaseLocalJDBCConnection(conn);
    }
    finally
    {
      try
      {
        if(stmt != null)
          stmt.close();
      }
      catch(Exception e) { }
    }

    // Encryption runs only after a successful create, and result becomes the id only once both
    // steps have succeeded.
    if(created != 0)
    {
      try
      {
        String sql = "begin :1 := icx_call.ENCRYPT3(:2);end;";
        stmt = (OracleCallableStatement)conn.prepareCall(sql);
        stmt.setInt(2, transactionId);
        stmt.registerOutParameter(1, Types.VARCHAR, 0, 2048);
        stmt.execute();
        String encryptedTransactionId = stmt.getString(1);
        mEnvStore.setEnv("ICX_ENC_TRANSACTION_ID", encryptedTransactionId);

        result = transactionId;
      }
      catch(SQLException sqlException)
      {
        mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
        mErrorStack.addToken("REASON", sqlException.toString());
        mErrorStack.addToken("ROUTINE", "WebAppsContext.createTransaction");
        mErrorStack.addMessage("ICX", "ICX_TRANSACTION_FAILED");
        mErrorStack.addStackTrace(sqlException);
        result = -1;
      }

      finally
      {
        try
        {
          if(stmt != null)
            stmt.close();

          releaseLocalJDBCConnection(conn);
        }
        catch(Exception e) {}
      }
    }

    return result;
  }

  /**
   * Looks up an active user by name and returns the id, or -1 when the user is absent, end-dated,
   * or the query fails.
   */
  private int getUserIdFromName(String userName)
  {
    String sql_u = "";
    OraclePreparedStatement stmt = null;
    int userId = 0;
    ResultSet rs = null;

    Connection conn = getLocalJDBCConnection("WebAppsContext.createSession");
    if(conn == null)
    {
      mErrorStack.addMessage("FND", "NO CONNECTION");
      mErrorStack.addToken("ROUTINE", "WebAppsContext.createSession");
      mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
      return -1;
    }

    try
    {
      /*
       * user account must valid and not closed.
       */
      sql_u = "select USER_ID from FND_USER where USER_NAME = :1 "+
                "and (END_DATE is NULL or END_DATE > sysdate)";
      stmt = (OraclePreparedStatement)conn.prepareCall(sql_u);
      ((OracleStatement)stmt).defineColumnType(1,Types.NUMERIC);
      stmt.setString(1,userName);
      rs  = stmt.executeQuery();
      if(rs.next())
      {
        userId = rs.getInt(1);
      }
      else
      {
        mErrorStack.addMessage("FND", "SECURITY_APPL_USERID_INVALID");
        userId = -1;
      }

    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "WebAppsContext.getUserIdFromName");
      userId = -1;
    }
    finally
    {
      try
      {
        if(stmt != null)
          stmt.close();
        if(rs != null)
          rs.close();
        releaseLocalJDBCConnection(conn);
      }
      catch(Exception e) { }
    }

    return userId;
 }

  /**
   * Checks the cached DBC properties first. On a miss it asks ICX_SEC.getsessioncookiename, and
   * when both the table and the name are non-null it stores the name there so later calls skip the
   * database.
   */
  public String getSessionCookieName()
  {
    String icxcookiename = null;

    Hashtable cachedDBC = ((AppsEnvironmentStore)mEnvStore).getDBCProperties();
    if (cachedDBC != null)
    {
      icxcookiename = (String)cachedDBC.get("ICX_COOKIE_NAME");
      if (icxcookiename != null)
      {
          return icxcookiename;
      }
    }

    if (icxcookiename == null)
    {
        Connection conn = getLocalJDBCConnection("WebAppsContext.getSessionCookieName");
        if(conn != null)
        {
            OracleCallableStatement stmt = null;
            try
            {
                stmt = (OracleCallableStatement)conn.prepareCall("begin :1 := ICX_SEC.getsessioncookiename; end;");
                // The cookie name is limited to 81 characters.
                stmt.registerOutParameter(1, Types.VARCHAR, 0, 81);
                stmt.execute();
                icxcookiename = stmt.getString(1);
            }
        catch(SQLException sqlException)
        {
            mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
            mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
            mErrorStack.addToken("REASON", sqlException.toString());
            mErrorStack.addToken("ROUTINE", "WebAppsContext.getSessionCookieName");
            mErrorStack.addStackTrace(sqlException);
        }
        finally
        {
            try
            {
              if(stmt != null)
                stmt.close();

              releaseLocalJDBCConnection(conn);
            }
            catch(Exception e) { }
      }
    }
    if (null != cachedDBC && null != icxcookiename)
    {
      cachedDBC.put("ICX_COOKIE_NAME", icxcookiename);
    }
  }
  return icxcookiename;
}


  /**
   * Queries ICX_PARAMETERS on every call with no caching, and reads only the first row. It returns
   * null when the table is empty, the connection is missing or the query fails.
   */
  public String getSessionCookieDomain()
  {
    String icxcookiedomain = null;

    Connection conn = getLocalJDBCConnection("WebAppsContext.getSessionCookieDomain");
    if(conn == null)
    {
      mErrorStack.addMessage("FND", "NO CONNECTION");
      mErrorStack.addToken("ROUTINE", "WebAppsContext.getSessionCookieDomain");
      mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
      return icxcookiedomain;
    }

    OraclePreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = (OraclePreparedStatement)conn.prepareCall("select SESSION_COOKIE_DOMAIN from   ICX_PARAMETERS");
      ((OracleStatement)stmt).defineColumnType(1, Types.VARCHAR, 30);
      rs = stmt.executeQuery();
      if(rs.next())
        icxcookiedomain = rs.getString(1);
    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      mErrorStack.addToken("ROUTINE", "WebAppsContext.getSessionCookieDomain");
      mErrorStack.addStackTrace(sqlException);
    }
    finally
    {
      try
      {
        if(stmt != null)
          stmt.close();
        if(rs != null)
          rs.close();

        releaseLocalJDBCConnection(conn);
      }
      catch(Exception e) { }
    }

    return icxcookiedomain;
  }

  public String getSessionCookieValue()
  {
    // Within this class the value is written by validateSession with an encrypted cookie, by
    // createSession and by disableUserSession(String); it is null until one of them runs.
    return mEnvStore.getEnv("ICX_SESSION_COOKIE_VALUE");
  }


  public void freeWebAppsContext()
  {
    // Releases the context's main JDBC connection through the parent; every method here releases
    // its own local connections.
    releaseJDBCConnection();
  }

  public String getSessionId(){
    // Returns the current session ID from the environment store.
    // If the session id does not exist, it returns this
    // context's string form.
    mSessionId = mEnvStore.getEnv("ICX_SESSION_ID");
    if(mSessionId == null)
    {

      // The toString fallback gives a non-numeric id, which getSessionIdAsInt turns into -1.
      mSessionId = this.toString();
    }
    return mSessionId;
  }



  /**
   * Parses getSessionId. Any non-numeric id, including the toString fallback, yields -1, the value
   * setNLSContext checks before doing anything.
   */
  public int getSessionIdAsInt()
  {
    int id = -1;
    String sessionid = getSessionId();
    if (sessionid != null)
    {
     try
      {
       id = Integer.parseInt(sessionid);
     }
     catch(NumberFormatException nfe){}
    }
    return id;
  
  }

   /**
    * Sends the new application, responsibility and security group to icx_sec.updateSessionContext
    * for the current session. SessionManager.setResp runs only after the database call succeeds,
    * so a failure leaves the manager unchanged.
    */
   public boolean updateSessionContext(int app_id,int resp_id,int grp_id){
     String method_name = "WebAppsContext.updateSessionContext";
        Connection conn = getLocalJDBCConnection(method_name);
        if(conn == null)
        {
          mErrorStack.addMessage("FND", "NO CONNECTION");
          mErrorStack.addToken("ROUTINE", method_name);
          mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
          return false;
        }
     // The id comes from getCurrentSessionId and can be -1, which is bound as is.
     int session_id = getCurrentSessionId();
     String sql  = "Begin icx_sec.updateSessionContext(p_application_id=>:1,"+
                "p_responsibility_id=>:2,p_security_group_id=>:3,p_session_id=>:4 );end;";
     CallableStatement stmt=null;
     boolean bool = false;
     try{
       stmt = conn.prepareCall(sql);
       stmt.setInt(1,app_id);
       stmt.setInt(2,resp_id);
       stmt.setInt(3,grp_id);
       stmt.setInt(4,session_id);
       stmt.execute();
       mSessionManager.setResp(app_id, resp_id, grp_id);
       bool = true;
     }catch(SQLException sqle){
       mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
       mErrorStack.addToken("ERRNO", sqle.getErrorCode());
       mErrorStack.addToken("REASON", sqle.toString());
       mErrorStack.addToken("ROUTINE", "ICX_SEC.UPDATESESSIONCONTEXT");
       mErrorStack.addStackTrace(sqle);
       bool = false;
     }finally{
       try
       {
         if(stmt != null)
           stmt.close();
         releaseLocalJDBCConnection(conn);
       }
       catch(Exception e)
       {}
     }
     return bool;
   }

    /**
     * Asks icx_sec.createRFURL for a function URL in the current session, up to 2000 characters.
     * It returns null when there is no connection or a SQL error.
     */
    public String getURL(int function_id,int app_id,int resp_id,int ug_id)
    {
      String method_name = "WebAppsContext.getURL";
      Connection conn = getLocalJDBCConnection(method_name);
      if(conn == null)
      {
        mErrorStack.addMessage("FND", "NO CONNECTION");
        // The ROUTINE token here names updateSessionContext, not getURL.
        mErrorStack.addToken("ROUTINE", "WebAppsContext.updateSessionContext");
        mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
        return null;
      }
     int session_id = getCurrentSessionId();
     String url = "";
     String sql  = "Begin :1 := icx_sec.createRFURL(p_function_id=>:2,"+
                      "p_application_id=>:3,p_responsibility_id=>:4,"+
                      "p_security_group_id=>:5,p_session_id=>:6 );end;";
     OracleCallableStatement stmt= null;
     try{
       stmt = (OracleCallableStatement)conn.prepareCall(sql);
       stmt.setInt(2,function_id);
       stmt.setInt(3,app_id);
       stmt.setInt(4,resp_id);
       stmt.setInt(5,ug_id);
       stmt.setInt(6,session_id);
       stmt.registerOutParameter(1,Types.VARCHAR,0,2000);
       stmt.execute();
       url = stmt.getString(1);
     }catch(SQLException sqle){
       mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
       mErrorStack.addToken("ERRNO", sqle.getErrorCode());
       mErrorStack.addToken("REASON", sqle.toString());
       mErrorStack.addToken("ROUTINE", "ICX_SEC.createRFURL");
       mErrorStack.addStackTrace(sqle);
       url = null;
     }finally{
       try
       {
         if(stmt != null)
           stmt.close();
         releaseLocalJDBCConnection(conn);
       }
       catch(Exception e)
       {}
     }
     return url;
    }

    /**
     * Failures come back as text starting with "ERROR - " instead of null, so callers must check
     * that prefix. The anonymous block looks up the user name for the decrypted session and passes
     * both the session and the name to icx_sec.recreateURL.
     */
    public String getRecreateURL(String encValue)
    {
        String url;
        int sessionId;
        Connection conn = getLocalJDBCConnection("WebAppsContext.getRecreateURL");
        if(conn != null)
        {
            OracleCallableStatement stmt = null;
            // Decryption borrows its own local connection while this method already holds one.
            sessionId = decryptSessionCookie(encValue);
            try
            {
                String sql = "DECLARE username varchar2(100); session_id number; BEGIN  session_id := :1; "
                        + "username := icx_sec.getid(icx_sec.PV_USERNAME, null, session_id); :2 := icx_sec.recreateURL(session_id, username);"
                        + "END; ";
                stmt = (OracleCallableStatement)conn.prepareCall(sql);
                stmt.setInt(1, sessionId);
                stmt.registerOutParameter(2, Types.VARCHAR, 0, 600);
                stmt.execute();
                url = stmt.getString(2);
            }
            catch(SQLException sqlException)
            {
                mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
                mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
                mErrorStack.addToken("REASON", sqlException.toString());
                mErrorStack.addToken("ROUTINE", "ICX_SEC.RECREATEURL");
                mErrorStack.addStackTrace(sqlException);
                url = "ERROR - " + sqlException;
            }
            finally
            {
                try
                {
                    if(stmt != null)
                        stmt.close();
                }
                catch(SQLException ignore) {}
                releaseLocalJDBCConnection(conn);
            }
        } else {
        return "ERROR - Unable to get JDBC connection!";
        }
        return url;
    }

    public String getLoginURL()
  {
     // With APPS_PORTAL set, that value is returned as is. Otherwise the home page is appended to
     // APPS_WEB_AGENT, adding a slash only when one is missing: "/pls/db" becomes
     // "/pls/db/oraclemypage.home", and "/pls/db/" gets no second slash. A null agent returns
     // null.
     if(isPortalEnabled())
  {
        return getProfileStore().getProfile("APPS_PORTAL");
     }
     else
     {
        String profileVal = getProfileStore().getProfile("APPS_WEB_AGENT");
        if( profileVal != null )
           if(profileVal.endsWith("/"))
              profileVal += "oraclemypage.home";
           else
              profileVal += "/oraclemypage.home";

        return profileVal;
   }
  }

    public String getClientEncoding()
    {
        // Read straight from the profile store; null when the profile is unset.
        return getProfileStore().getProfile("ICX_CLIENT_IANA_ENCODING");
    }

    public boolean isPortalEnabled()
    {
      // Portal counts as enabled whenever the APPS_PORTAL profile is non-null, and getLoginURL
      // branches on this.
      if(getProfileStore().getProfile("APPS_PORTAL") == null)
      {
         return false;
      }
      else
      {
         return true;
      }
   }

  /**
   * Reads mode_code for the session from icx_sessions and returns true only when a row exists and
   * the mode equals "115X". No row, a missing connection or a SQL error all give false; the last
   * two are also printed to standard output.
   */
  public boolean isSSOSession(int session_id)
  {
    Connection conn = getLocalJDBCConnection("WebAppsContext.isSSOSession");
    if(conn == null)
    {
      System.out.println("Unable to get JDBC connection!");
      return false;
    }
    else
    {
      OraclePreparedStatement stmt = null;
      ResultSet rs = null;
      String mode = null;
      try
      {
        stmt = (OraclePreparedStatement)conn.prepareStatement("select mode_code from icx_sessions where session_id = :1");
        stmt.defineColumnType(1,Types.VARCHAR,30);
        stmt.setInt(1,session_id);
        rs = stmt.executeQuery();

        if(rs.next())
        {
          mode = rs.getString(1);
        }

        if(mode!=null && mode.equals("115X"))
        {
          return true;
        }
        else
        {
          return false;
        }
      }
      catch (SQLException sqlException)
      {
        mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
        mErrorStack.addToken("REASON", sqlException.toString());
        mErrorStack.addToken("ROUTINE", "WebAppsContext.isSSOSession");
        mErrorStack.addStackTrace(sqlException);
        System.out.println("SQLException " + sqlException + " occurred");
        sqlException.printStackTrace();
      }
      finally
      {
        // rs closed inside statement
        try
        {
            if(stmt != null)
                stmt.close();
        }
        catch(SQLException ignore) {}
        // Returning from inside the try still reaches this finally, so the connection is released
        // on every path.
        releaseLocalJDBCConnection(conn);
      }
    }
     return false;
  }

    public boolean isSSOSession(String encSessionCookie)
    {
        // A failed decrypt passes -1, which is queried like any other id.
        return isSSOSession(decryptSessionCookie(encSessionCookie));
    }

    /**
     * Sets the NLS context of the current session, in the environment, the
     * database and the ICX session. Null language parameters are looked up
     * from the other one.
     *
     * @param langCode String The language code.
     * @param nlsLanguage The NLS language.
     * @param dateFormat The NLS date format.
     * @param dateLanguage The NLS date language.
     * @param numericChars The NLS numeric characters.
     * @param sort The NLS sort.
     * @param territory The NLS territory.
     * @return false if there is no session or connection, a language is invalid or an update failed.
     */
    public boolean setNLSContext(String langCode, String nlsLanguage, String dateFormat, String dateLanguage,
        String numericChars, String sort, String territory)
    {
      String methodName = "setNLSContext()";
      writeToLog("setNLSContext(" + langCode + ", " + nlsLanguage + ", " + dateFormat + ", " + dateLanguage
                 + ", " + numericChars + ", " + sort + ", " + territory + ")", "BEGIN", Log.PROCEDURE);

      // ===================================================
      // Check for valid session ID.
      // ===================================================

		int sessionId = getSessionIdAsInt();
		// getSessionIdAsInt yields -1 both when no ICX_SESSION_ID is set and when it is not
		// numeric, so either case returns before a connection is taken.
		if (sessionId == -1) 
		{
			// No valid session id
  	  	writeToLog(methodName, "Session ID is null.", Log.ERROR);
			return false;
		}

      // ===================================================
      // Validate language code and NLS language parameters.
      // ===================================================

      Connection conn = null;
      LangInfo info = null;
      boolean success = false;

      conn = getLocalJDBCConnection();

      if (conn == null)
      {
        writeToLog(methodName, "Connection is null.", Log.ERROR);
        success = false;
      }
      else
      {
        success = true;
        // nlsLanguage wins when both values are given: langCode is overwritten with the code that
        // matches it, so a mismatched pair ends with the code derived from nlsLanguage.
        if (nlsLanguage != null)
        {
          info = getLangInfo(null, nlsLanguage, conn);
          if (info == null)
          {
            writeToLog(methodName, "pNlsLanguage might be invalid.", Log.ERROR);
            success = false;
          }
          else
          {
            langCode = info.getLangCode();
          }
        }
        else if ((nlsLanguage == null) && (langCode != null))
        {
          // Only langCode given: the NLS language is filled in from it. With both null, neither
          // lookup runs and success stays true; the null check in updateIcxNlsContext then settles
          // the outcome from the environment values.
          info = getLangInfo(langCode, null, conn);
          if (info == null)
          {
            writeToLog(methodName, "pLanguageCode might be invalid.", Log.ERROR);
            success = false;
          }
          else
          {
            nlsLanguage = info.getNLSLanguage();
          }
        }

        // ===================================================
        // Update the applications environment context and
        // the database if NLS specified are valid.
        // ===================================================
        if (success)
        {
          // The order matters. The environment is updated first, then the current language, then
          // setNLSInDB runs on this connection. Only if that returns true is
          // icx_sec.set_session_nls called, and it reads its values back from the environment.
          setNLSContext(nlsLanguage, dateFormat, dateLanguage, numericChars, sort, territory);
          setCurrLang(langCode);

          success = setNLSInDB(conn);
          if (success)
          {
            // ===================================================
            // Update the ICX_NLS_CONTEXT table whenever user
            // changes NLS parameters on a page.
            // ===================================================
            success = updateIcxNlsContext(conn, sessionId);
          }
        }
      }

      // Single release point for every path after the session check, including failed lookups.
      releaseLocalJDBCConnection(conn);
      writeToLog(methodName, "END: returning " + success, Log.PROCEDURE);
      return success; 
  }
    
    /**
     * Updates the NLS columns in the icx_nls_context table with
     * the corresponding database parameters 
     *
     * @param conn Connection JDBC connection
     * @param sessionId int The ICX session id.
     */
     
    // Returns false if conn is null.
    // Uses getEnv methods to get all NLS parameters.
    private boolean updateIcxNlsContext(Connection conn, int sessionId)
    {
      try
      {
        // Any null among the seven environment values, or a null conn, makes the worker throw
        // IllegalArgumentException. That is turned into false here, so setNLSContext reports
        // failure.
        return updateIcxNlsContext(conn, sessionId,
            mEnvStore.getEnv("LANG_CODE"), mEnvStore.getEnv("NLS_LANGUAGE"),
            mEnvStore.getEnv("NLS_DATE_FORMAT"), mEnvStore.getEnv("NLS_DATE_LANGUAGE"),
            mEnvStore.getEnv("NLS_NUMERIC_CHARACTERS"),mEnvStore.getEnv("NLS_SORT"), mEnvStore.getEnv("NLS_TERRITORY"));
      }
      catch (IllegalArgumentException e)
      {
        return false;
      }        
    }

    /**
     * Updates the NLS columns in the icx_nls_context table with
     * the corresponding database parameters.
     *
     * @param conn Connection
     * @param sessionId int
     * @param language The language code.
     * @param nlsLanguage The NLS language.
     * @param dateFormat The NLS date format.
     * @param dateLanguage The NLS date language.
     * @param numericCharacters The NLS numeric characters.
     * @param sort The NLS sort.
     * @param territory The NLS territory.
     * @throws IllegalArgumentException When conn or any of the NLS values is null.
     */
    private boolean updateIcxNlsContext(Connection conn, int sessionId, String language, String nlsLanguage,
      String dateFormat, String dateLanguage, String numericCharacters, String sort, String territory) throws IllegalArgumentException
      {          
        writeToLog("updateIcxNlsContext(" + conn + ", " + sessionId + ", " + language + ", " + nlsLanguage + ", " + dateFormat + ", " +
                dateLanguage + ", " + numericCharacters + ", " + sort + ", " + territory + ")", "BEGIN", Log.EVENT);
        
        // The connection and all seven NLS strings must be non-null before any SQL is built;
        // sessionId is not checked here.
        if ( conn == null || language == null || nlsLanguage == null || dateFormat == null || dateLanguage == null || numericCharacters == null || sort == null || territory == null )
          throw new IllegalArgumentException();

        String method_name = "updateIcxNlsContext";        
        writeToLog(method_name, "calling icx_sec.set_session_nls(" + sessionId + ", " + nlsLanguage + ", " + dateFormat + ", " + language +
          ", " + dateLanguage + ", " + numericCharacters + ", " + sort + ", " + territory + ")", Log.EVENT);

        // Binds follow the SQL positions, not the Java argument order: the language code goes to
        // :4, after the NLS language and the date format.
        String sql = "begin icx_sec.set_session_nls(:1, :2, :3, :4, :5, :6, :7, :8); end;";
        OracleCallableStatement stmt = null;

        try
        {
          stmt = (OracleCallableStatement)conn.prepareCall(sql);
          stmt.setInt(1, sessionId);
          stmt.setString(2, nlsLanguage);
          stmt.setString(3, dateFormat);
          stmt.setString(4, language);
          stmt.setString(5, dateLanguage);
          stmt.setString(6, numericCharacters);
          stmt.setString(7, sort);
          stmt.setString(8, territory);
          stmt.execute();
        }
        catch (SQLException sqlException)
        {
          mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
          mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
          mErrorStack.addToken("REASON", sqlException.toString());
          mErrorStack.addToken("ROUTINE", "WebAppsContext.updateIcxNlsContext");
          mErrorStack.addStackTrace(sqlException);
          return false;
        }
        finally
        {
          // Only the statement is closed. The connection belongs to setNLSContext, which releases
          // it.
          if (stmt != null)
          {
            try
            {
              stmt.close();
            }
            catch (SQLException ignore)
            {}
          }
        }

        return true;
      }    

    /**
     * Calls icx_call.DECRYPT3 to turn an encrypted cookie into the numeric session id. It returns
     * -1 on a missing connection or a SQL error, and callers such as disableUserSession(String)
     * test for that. If the procedure returns SQL NULL, getInt yields 0 rather than -1.
     */
    private int decryptSessionCookie(String encValue)
    {
        int sessionId = -1;
        OracleCallableStatement stmt = null;

        Connection conn = getLocalJDBCConnection("WebAppsContext.decryptSessionCookie");
        if(conn != null)
        {
            try
            {
                stmt = (OracleCallableStatement)conn.prepareCall("begin :1 := icx_call.DECRYPT3(:2);end;");
                stmt.setString(2, encValue);
                stmt.registerOutParameter(1, Types.INTEGER);
                stmt.execute();
                sessionId = stmt.getInt(1);
            }
            catch(SQLException sqlException)
            {
                mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
                mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
                mErrorStack.addToken("REASON", sqlException.toString());
                mErrorStack.addToken("ROUTINE", "WebAppsContext.decryptSessionCookie");
                mErrorStack.addStackTrace(sqlException);
                sessionId = -1;
            }
            finally
            {
                try
                {
                    if(stmt != null)
                        stmt.close();

                    releaseLocalJDBCConnection(conn);
                }
                catch(Exception e) { }
            }
        } else
        {
            mErrorStack.addMessage("FND", "NO CONNECTION");
            mErrorStack.addToken("ROUTINE", "WebAppsContext.decryptSessionCookie");
            mErrorStack.addMessage("FND", "GETLOCALJDBCCONNECTION FAILED");
            return -1;
        }
        return sessionId;
    }


  /**
   * Loads the context based on individual data base parameters.
   *
   * @param hostname The database host.
   * @param port The database port.
   * @param sid The database SID.
   */
  private void load(String hostname, String port, String sid)
  {
    // This store is used only to build the path. The one-argument load then replaces it with a
    // fresh store that reads the DBC file.
    mEnvStore = new AppsEnvironmentStore(this);
    String dbc = generateDBCPath(hostname, port, sid);
    load(dbc);
  }


  /**
   * Loads the context based on a DBC file.
   *
   * @param dbc The DBC file path.
   */
  private void load(String dbc)
  {
    // Each load starts from a new environment store, dropping any earlier one along with its
    // values.
    mEnvStore = new AppsEnvironmentStore(this);
    ((AppsEnvironmentStore)mEnvStore).loadDbcFile(dbc);
  }


  /**
   * Initial loading in the context's data structures.
   */
  private void init()
  {
    String methodName = "init()";
    writeToLog(methodName, "BEGIN", Log.PROCEDURE);

    // Perform all variable assignments
    mResStore = new DBResourceStore(this);
    mSessionManager = new SessionManager(this);

    // Stores that take this context are built before the static tables are attached and before the
    // control connection opens.
    mProfsStore = instantiateProfileStore();

    mPrefsStore = new DBPreferenceStore(this);

    m_genericFileManager = new GenericFileManager(this);
    m_urlUtils = new URLUtils(this);

    // Lazy loading
    if(mLoaded == false)
    {
      // The first init for the class creates the shared tables; later instances skip this block
      // and point at the same objects.
      mStAppIdInfoList = new Hashtable();
      mStAppShtNameInfoList = new Hashtable();

      mStLangCodeInfoList = new Hashtable();
      mStNLSLangInfoList = new Hashtable();

      mLoaded = true;
    } // if

    // The instance fields alias the static tables rather than copying them, so additions through
    // any context are seen by all.
    mAppIdInfoList = mStAppIdInfoList;
    mAppShtNameInfoList = mStAppShtNameInfoList;

    mLangCodeInfoList = mStLangCodeInfoList;
    mNLSLangInfoList = mStNLSLangInfoList;

    // Opened last, after every store and table is in place.
    establishControlConnection();

    writeToLog(methodName, "END", Log.PROCEDURE);
  }

  private boolean disableUserSession(int sessionId)
  {
    boolean isDisabled = false;
    // The BOOLEAN from DISABLEUSERSESSION is mapped to 'Y' or 'N' inside the block and read as a
    // one-character string, and only 'Y' counts as disabled. A missing connection or a SQL error
    // gives false.
    String icxDisable = "declare retbol BOOLEAN; retstr VARCHAR2(1); begin retbol:=icx_sec.DISABLEUSERSESSION(:1); IF (retbol=TRUE) THEN retstr:='Y'; else retstr:='N'; END IF; :2:=retstr; end;";
    Connection conn = getLocalJDBCConnection("WebAppsContext.disableUserSession");
    if (conn != null)
    {
      OracleCallableStatement stmt = null;
      try
      {
        stmt = (OracleCallableStatement)conn.prepareCall(icxDisable);
        stmt.setInt(1, sessionId);
        stmt.registerOutParameter(2, Types.VARCHAR, 0, 1);
        stmt.execute();

        if (stmt.getString(2).equals("Y"))
          isDisabled = true;
      }
      catch (SQLException sqlException)
      {
        mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
        mErrorStack.addToken("REASON", sqlException.toString());
        mErrorStack.addToken("ROUTINE", "WebAppsContext.disableUserSession");
        mErrorStack.addStackTrace(sqlException);
        isDisabled = false;
      }
      finally
      {
        try
        {
          if (stmt != null)
            stmt.close();

          releaseLocalJDBCConnection(conn);
        }
        catch (Exception ignore)
        {}
      }
    }
    return isDisabled;
  }


  /**
   * Returns early only when the log is an AppsLog that is disabled; any other Log gets the
   * message. The prefix combines the class and method name, so writeToLog("copy()", "BEGIN", ...)
   * writes "WebAppsContext.copy(): BEGIN".
   */
  private void writeToLog(String methodName, String message, int debugLevel)
  {
    Log log = getLog();
    if( (log != null) && (log instanceof AppsLog) && ( ! ((AppsLog)log).isEnabled()) )
    {
      return;
    }
    log.write(this, "WebAppsContext." + methodName + ": " + message, debugLevel);
  }

  /**
   * Looks up the employee id and user name for a user id on a connection the caller supplies and
   * keeps ownership of, since it is not released here. Both values go into the environment and the
   * id is returned, or null when no row is found or the query fails. A null EMPLOYEE_ID reads as 0
   * through getInt, so "0" is stored.
   */
  private Integer getEmployeeID(int userId, Connection conn)
  {
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
        stmt = (OraclePreparedStatement)conn.prepareCall("select EMPLOYEE_ID, USER_NAME from FND_USER where USER_ID = :1 ");
        ((OracleStatement)stmt).defineColumnType(1,Types.NUMERIC);
        ((OracleStatement)stmt).defineColumnType(2,Types.VARCHAR,100);
        stmt.setInt(1,userId);
        rs  = stmt.executeQuery();
        if(rs.next())
        {
            int employeeId = rs.getInt(1);
            String userName = rs.getString(2);
            mEnvStore.setEnv("EMPLOYEE_ID", String.valueOf(employeeId));
            mEnvStore.setEnv("USER_NAME",userName);
            return new Integer(employeeId);
        }
        else
        {
            mErrorStack.addMessage("FND", "SECURITY_APPL_USERID_INVALID");
            return null;
        }
    }
    catch(SQLException sqlException)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", sqlException.getErrorCode());
      mErrorStack.addToken("REASON", sqlException.toString());
      // The ROUTINE token names validateSession, not this method.
      mErrorStack.addToken("ROUTINE", "WebAppsContext.validateSession");
      mErrorStack.addMessage("ICX", "ICX_SESSION_FAILED");
      mErrorStack.addStackTrace(sqlException);
    }
    finally
    {
      try
      {
    	  if(stmt != null)
	          stmt.close();
        if(rs != null)
	          rs.close();
	    }
	    catch(Exception e) { }
    }
    return null;
  }
}
