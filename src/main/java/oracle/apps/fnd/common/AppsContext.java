package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.pool.event.PoolHarvestListener;
import oracle.apps.fnd.common.pool.event.PoolHarvestNotifier;
import oracle.apps.fnd.common.pool.event.PoolListener;
import oracle.apps.fnd.security.DBConnObjPool;
import oracle.apps.fnd.security.DBConnectionObj;
import oracle.apps.fnd.security.ServerEnvironmentStore;
import oracle.apps.fnd.security.SessionManager;
import oracle.apps.fnd.wf.bes.BusinessEventSystem;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;

/**
 * <B>AppsContext</B> represents an applications user session. The class is a subclass of <B>Context</B>
 * and contains the functionality required by the applications in addition to <B>Context</B> functionality.
 * This Class is not thread-safe, mutator methods may leave the Context with an inconsistent state.
 */
public class  AppsContext extends Context
{
  public static final String RCS_ID = "$Header: AppsContext.java 115.122 2002/10/22 21:16:44 devuser ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  protected Hashtable mAppIdInfoList;
  protected Hashtable mAppShtNameInfoList;

  // Valid security group IDs, cached per NLS language
  private static Hashtable mSecGpIDCache = new Hashtable(10);

  protected Hashtable mLangCodeInfoList;
  protected Hashtable mNLSLangInfoList;
  protected GenericFileManager  m_genericFileManager;
  protected URLUtils  m_urlUtils;
  protected boolean mIsDedicated = false;
  public static final String USER_ID = "USER_ID";
  public static final String RESP_ID = "RESP_ID";
  public static final String RESP_APPL_ID = "RESP_APPL_ID";
  public static final String SECURITY_GROUP_ID = "SECURITY_GROUP_ID";
  public static final String LOGIN_ID = "LOGIN_ID";

  // Looked up by name; stay null when the class is not available.
  private static Class s_classAppsContext;
  private static Class s_classBusinessEventSystem;
  private static Class s_classExtendedProfileStore;


  /**
   * Each lookup has its own try so that a missing class leaves only its own field null.
   * s_classAppsContext is assigned before ExtendedProfileStore is looked up, so it is set even if
   * that lookup fails.
   */
  static
  {
    try
    {
      s_classBusinessEventSystem = Class.forName("oracle.apps.fnd.wf.bes.BusinessEventSystem");
    }
    catch (Exception e)
    {
    }

    try
    {
      s_classAppsContext = Class.forName("oracle.apps.fnd.common.AppsContext");
      s_classExtendedProfileStore = Class.forName("oracle.apps.fnd.profiles.ExtendedProfileStore");
    }
    catch (Exception e)
    {
    }
  }


  //*** constructors ***//

  /**
   * Creates a new AppsContext instance from the given connection parameters.
   *
   * @param pGWYUID The GWYUID for the application
   * @param pTwoTask the TWO_TASK (connection ID) for the application
   * @param pFNDNAM the FNDNAM for the application
   * @param applServerId the node name for the application server
   */
  public AppsContext(
                      String pGWYUID,
                      String pTwoTask,
                      String pFNDNAM,
                      String applServerId)
  {
    mLog = new AppsLog();
    final String lMethod = "AppsContext(String, String, String, String)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    mEnvStore = createEnvironmentStore();

    mEnvStore.setEnv("GWYUID", pGWYUID);
    mEnvStore.setEnv("TWO_TASK", pTwoTask);
    mEnvStore.setEnv("FNDNAM", pFNDNAM);
    mEnvStore.setEnv("APPL_SERVER_ID", applServerId);

    mSessionManager = new SessionManager(this);
    init();
    setDBID();
    initLog();

    writeToLog(lMethod, "END", Log.PROCEDURE);
  }

  /**
   * This constructor creates an AppsContext object and initializes it from a DBC file.
   *
   * @param pFileName the file to be loaded.  The search rules for this method are in the <code>loadDbcFile</code> method.
   *
   * @see      AppsEnvironmentStore#loadDbcFile
   */
  public AppsContext(String pFileName)
  {
    mLog = new AppsLog();

    final String lMethod = "AppsContext(String)";
    writeToLog(lMethod, "BEGIN: pFileName = " + pFileName,
      Log.PROCEDURE);

    mEnvStore = createEnvironmentStore();

    // If the DBC file cannot be loaded, the session manager stays null and initLog leaves the log
    // uninitialized.
    if (((AppsEnvironmentStore)mEnvStore).loadDbcFile(pFileName) == true)
    {
      mSessionManager = new SessionManager(this);
    }
    else
    {
      mSessionManager = null;
    }

    init();
    setDBID();
    initLog();

    writeToLog(lMethod, "END: pFileName = " + pFileName,
      Log.PROCEDURE);
  }


  /**
   * Creates a new AppsContext instance using the connection provided.
   *
   * @param conn Connection to use for Application Context 
   */
  public AppsContext(Connection conn)
  {
    mLog = new AppsLog();

    final String lMethod = "AppsContext(Connection)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);
    OracleCallableStatement stmt = null;
    try
    {
      // mConn is set before init so that setDBID and the control connection use the given
      // connection instead of borrowing one.
      mConn = conn;

      mEnvStore = createEnvironmentStore();

      init();
      mSessionManager = new SessionManager(this);

      setDBID();

      initLog();

      String cmd = "BEGIN :1:=FND_GLOBAL.USER_ID; " +
                   ":2:=FND_GLOBAL.RESP_ID;" +
                   ":3:=FND_GLOBAL.RESP_APPL_ID; " +
                   ":4:=FND_GLOBAL.LOGIN_ID;" +
                   "END;";

      // With a null connection the context is built without session IDs or NLS settings.
      if (conn != null)
      {
        stmt = (OracleCallableStatement)conn.prepareCall(cmd);

        stmt.registerOutParameter(1, java.sql.Types.INTEGER);
        stmt.registerOutParameter(2, java.sql.Types.INTEGER);
        stmt.registerOutParameter(3, java.sql.Types.INTEGER);
        stmt.registerOutParameter(4, java.sql.Types.INTEGER);

        ((OraclePreparedStatement)stmt).execute();
        // The FND_GLOBAL session values of the given connection become this context's IDs. The
        // database NLS settings are then applied to this context.
        mEnvStore.setEnv(USER_ID,        String.valueOf(stmt.getInt(1)));
        mEnvStore.setEnv(RESP_ID,        String.valueOf(stmt.getInt(2)));
        mEnvStore.setEnv(RESP_APPL_ID,   String.valueOf(stmt.getInt(3)));
        mEnvStore.setEnv(LOGIN_ID,       String.valueOf(stmt.getInt(4)));
        setNLSInDB(conn);
      }
    }
    catch(SQLException e)
    {
      mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", e.getErrorCode());
      mErrorStack.addToken("REASON", e.toString());
      mErrorStack.addToken("ROUTINE", "AppsContext");
      mErrorStack.addStackTrace(e);
    }
    catch(Throwable x)
    {
      mErrorStack.addMessage("FND", "AOLJ_JAVA_EXCEPTION");
      mErrorStack.addToken("MESSAGE", x.getMessage());
    }
    finally
    {
      closeStatement(stmt);
    }
    writeToLog(lMethod, "END", Log.PROCEDURE);
  }


  /**
   * Creates a new instance with default member values.
   */
  public AppsContext()
  {
    setDBID();
    mLog = new AppsLog();
    writeToLog("AppsContext()", "BEGIN/END", Log.PROCEDURE);
  }

  /**
   * Special constructor used to create copies of a Context object covered by an AppsContext object.
   *
   * @param pContext The Context object to copy.
   */
  protected AppsContext(AppsContext pContext)
  {
    super(pContext);
    setDBID();

    final String lMethod = "AppsContext(Context)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    // Hashtable.clone copies the tables but not their entries, so the copy has its own caches that
    // share the AppInfo and LangInfo objects.
    mAppIdInfoList = (Hashtable)pContext.mAppIdInfoList.clone();
    mAppShtNameInfoList = (Hashtable)pContext.mAppShtNameInfoList.clone();
    mLangCodeInfoList = (Hashtable)pContext.mLangCodeInfoList.clone();
    mNLSLangInfoList = (Hashtable)pContext.mNLSLangInfoList.clone();
    m_genericFileManager = (GenericFileManager)AOLCloneableUtils.clone(this, pContext.m_genericFileManager);
    m_urlUtils = (URLUtils)AOLCloneableUtils.clone(this, pContext.m_urlUtils);

    writeToLog(lMethod, "END", Log.PROCEDURE);
  }


  //*** public methods ***//

  public Context setContextProperty(String name, String value)
  {
    super.setContextProperty(name, value);

    if ("dedicated".equalsIgnoreCase(name) == true)
    {
      boolean old = mIsDedicated;

      mIsDedicated = "true".equalsIgnoreCase(value);

      // The pool is updated only when the flag actually changes and a connection is bound. Turning
      // dedicated on detaches the connection from the thread; turning it off ties it to the
      // current thread.
      if ( mConn != null && old != mIsDedicated)
      {
        if (mIsDedicated)
          DBConnObjPool.getInstance().setBorrowingThread(mConn, null);
        else
          DBConnObjPool.getInstance().setBorrowingThread(mConn, Thread.currentThread());
      }
    }
    return this;
  }


  /**
   * Creates an environment store for a session.
   *
   * @return the environment store created.
   */
  protected AppsEnvironmentStore createEnvironmentStore()
  {
    return new AppsEnvironmentStore(this);
  }

  /**
   * This method re-initializes the AppsLog with any current context information that would be
   * appropriate for logging.
   */
  protected void initLog()
  {
    final String lMethod = "initLog()";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    if (mSessionManager != null)
    {
      if (mLog instanceof AppsLog)
      {
        ((AppsLog)mLog).reInitialize(this);
      }
    }

    writeToLog(lMethod, "END", Log.PROCEDURE);
  }

  /**
   * This method is a common method used during construction to create support objects and establish necessary connections.
   */
  private void init()
  {
    final String lMethod = "init()";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    mResStore = new DBResourceStore(this);
    mPrefsStore = new DBPreferenceStore(this);
    mProfsStore = instantiateProfileStore();
    mAppIdInfoList = new Hashtable();
    mAppShtNameInfoList = new Hashtable();

    mLangCodeInfoList = new Hashtable();
    mNLSLangInfoList = new Hashtable();

    m_genericFileManager = new GenericFileManager(this);
    m_urlUtils = new URLUtils(this);
    
    establishControlConnection();
    writeToLog(lMethod, "END", Log.PROCEDURE);
  }


  /**
   * Returns the value of the specified FND_GLOBAL variable.
   *
   * The value is taken from the environment store; if it is not there it is fetched
   * from the database and cached in the environment store.
   *
   * @return The value of the specified FND_GLOBAL variable.
   */
  public String getFNDGlobal(String pAttribute)  {
    String value = mEnvStore.getEnv(pAttribute);

    // The attribute name is placed into the PL/SQL text, so only plain identifiers are accepted
    if ( value == null && pAttribute != null && pAttribute.matches("[A-Za-z0-9_$#]+") ) {
        String cmd = "BEGIN :1:=FND_GLOBAL."+ pAttribute + "; " +"END;";

        Connection conn = getLocalJDBCConnection("AppsContext.getFNDGlobal");
        if (conn != null) {
            OracleCallableStatement stmt = null;
            try {
                stmt = (OracleCallableStatement)conn.prepareCall(cmd);
                stmt.registerOutParameter(1, java.sql.Types.VARCHAR, 0, 255);
                ((OraclePreparedStatement)stmt).execute();
                value = stmt.getString(1);
                // The five session IDs are stored with the plain setter. Every other attribute
                // goes through the AppsEnvironmentStore setter with the extra true argument.
                if (pAttribute.equals(USER_ID) ||
                    pAttribute.equals(RESP_ID) ||
                    pAttribute.equals(RESP_APPL_ID) ||
                    pAttribute.equals(SECURITY_GROUP_ID) ||
                    pAttribute.equals(LOGIN_ID)) {
                    mEnvStore.setEnv(pAttribute,value);
                } else {
                    ((AppsEnvironmentStore)mEnvStore).setEnv(pAttribute, value, true);
                }
            } catch(SQLException e) {
                mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
                mErrorStack.addToken("ERRNO", e.getErrorCode());
                mErrorStack.addToken("REASON", e.toString());
                mErrorStack.addToken("ROUTINE", "AppsContext.getFNDGlobal");
                mErrorStack.addStackTrace(e);
            } finally {
                closeStatement(stmt);
                releaseLocalJDBCConnection(conn);
            }
        }
     }
    return value;
  }



  public int[] getValidSecurityGroupIDs()
    {
      String lNLSLang = null;
      // The security group IDs are cached per NLS language

      lNLSLang = mEnvStore.getEnv("NLS_LANGUAGE");
      // Contexts without a language share the "AMERICAN" cache entry.
      if (lNLSLang == null)
        lNLSLang = "AMERICAN";

      int[] lValidatedGrpIDs = (int [])mSecGpIDCache.get(lNLSLang);

      // The cached array is returned itself and is shared by every context of that language, so
      // callers must not modify it.
      if (lValidatedGrpIDs != null)
        return lValidatedGrpIDs;

      String cmd = "select security_group_id from fnd_security_groups_vl where security_group_id >= 0" + " order by security_group_id";
      int[] lGroupIDs = null;
      Connection lConn = getJDBCConnection("AppsContext.getValidSecurityGroupIDs");

      if (lConn != null)
        {
          OraclePreparedStatement stmt = null;
          ResultSet rset = null;

          try
            {
              stmt = (OraclePreparedStatement) lConn.prepareStatement(cmd);
              stmt.defineColumnType(1, java.sql.Types.NUMERIC);
              rset = stmt.executeQuery();

              Vector v = new Vector(20, 20);

              while (rset.next() == true)
                {
                  v.addElement(new Integer(rset.getInt(1)));
                }

              closeResultSet(rset);

              // An empty result is not cached, so the method returns null and queries again on the
              // next call.
              if (v.size() > 0)
                {
                  lGroupIDs = new int[v.size()];

                  int i = 0;

                  for (Enumeration e = v.elements(); e.hasMoreElements(); ) 
                    {                      
                      lGroupIDs[i++] = ((Integer)e.nextElement()).intValue();
                    }

                  mSecGpIDCache.put(lNLSLang, lGroupIDs);
                }
            }
          catch(SQLException e)
            {
              mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
              mErrorStack.addToken("ERRNO", e.getErrorCode());
              mErrorStack.addToken("REASON", e.toString());
              mErrorStack.addToken("ROUTINE",
                "AppsContext.getValidSecurityGroupIDs");
              mErrorStack.addStackTrace(e);
            }
          finally
            {
              closeStatement(stmt);
              releaseJDBCConnection(lConn, getSessionId());
            }
        }
      return lGroupIDs;
    }



  /**
   * Looks up the security group with the given key and sets its ID.
   *
   * @return false if there is no connection or the key is not found
   */
  public boolean setSecurityGroup (String pSecurityGroupKey)
  {
    if (pSecurityGroupKey == null)
      return false;

    Connection lConn = getJDBCConnection("AppsContext.setSecurityGroup");

    if (lConn != null)
    {
      String cmd = "select security_group_id from fnd_security_groups_vl where security_group_key = :1";
      OraclePreparedStatement stmt = null;
      ResultSet rset = null;
      try
      {
        stmt = (OraclePreparedStatement) lConn.prepareStatement(cmd);
        stmt.defineColumnType(1, java.sql.Types.NUMERIC);
        // Keys are matched in upper case. Only the first matching row is used.
        stmt.setString(1, pSecurityGroupKey.toUpperCase());
        rset = stmt.executeQuery();

        if (rset.next() == true)
        {
          int lGroupId = rset.getInt(1);
          closeResultSet(rset);
          return setSecurityGroupID(lGroupId);
        }
        else
        {
          closeResultSet(rset);
          return false;
        }
      }
      catch(SQLException e)
      {
        mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", e.getErrorCode());
        mErrorStack.addToken("REASON", e.toString());
        mErrorStack.addToken("ROUTINE", "AppsContext.setSecurityGroup");
        mErrorStack.addStackTrace(e);
        return false;
      }
      finally
      {
        closeStatement(stmt);
        releaseJDBCConnection(lConn, getSessionId());
      }
    }
    else
      return false;
  }


  /**
   * This method sets the security group ID for the applications.
   * <p>
   * The security group ID is stored in the <B>mEnvStore</B> and the JDBC connection of the
   * context is released.
   *
   * @param pSecurityGroupID the new security group ID.
   *
   * @return true if the security group ID was set, false if it is negative.
   */
  public boolean setSecurityGroupID(int pSecurityGroupID)
  {
    if (pSecurityGroupID < 0)
      return false;
    mEnvStore.setEnv("SECURITY_GROUP_ID", String.valueOf(pSecurityGroupID));
    releaseJDBCConnection();
    return true;
  }

  /**
   * Set the DB security group ID via the given connection
   *
   * @param conn the JDBC conection use to set the DB
   *
   * @return true if successful
   */
  private boolean setSecurityGroupID(Connection conn)
  {
    String lSecureGrpId = mEnvStore.getEnv("SECURITY_GROUP_ID");

    int lSecureID = -1;

    try
    {
      // A missing or non-numeric SECURITY_GROUP_ID becomes -1, which the next call rejects with
      // false.
      lSecureID = Integer.parseInt(lSecureGrpId);
    }
    catch (Exception e)
    {
      ;
    }

    return setSecurityGroupID(lSecureID, conn);
  }

  /**
   * Set the DB security groupID via the given connection
   *
   * @param pSecurityGroupID the group ID
   * @param conn the JDBC conection use to set the DB
   *
   * @return true if successful
   */
  private boolean setSecurityGroupID(int pSecurityGroupID, Connection conn)
  {
    if (pSecurityGroupID < 0)
    {
      return false;
    }

    if (conn != null)
    {
      // Only the security group is set in the database session. The user, responsibility and
      // application arguments are passed as -1.
      String cmd = "begin fnd_global.apps_initialize(-1,-1,-1,:1); end;";
      OraclePreparedStatement stmt = null;

      try
      {
        stmt = (OracleCallableStatement)conn.prepareCall(cmd);

        stmt.setInt(1, pSecurityGroupID);
        stmt.execute();
        // On success the ID is also stored in the environment store through the public setter.
        return setSecurityGroupID(pSecurityGroupID);
      }
      catch(SQLException e)
      {
        mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", e.getErrorCode());
        mErrorStack.addToken("REASON", e.toString());
        mErrorStack.addToken("ROUTINE", "AppsContext.setSecurityGroupID");
        mErrorStack.addStackTrace(e);
        return false;
      }
      finally
      {
        closeStatement(stmt);
      }
    }
    else
    {
      return false;
    }
  }

  /**
   * This method gets the security group ID stored in the environment store.
   *
   * @return the security group ID, or -1 if none is set.
   */
  public int getSecurityGroupID()
  {

    String s = mEnvStore.getEnv("SECURITY_GROUP_ID");

    // Only a missing value yields -1. A stored non-numeric value makes parseInt throw
    // NumberFormatException.
    if ( s != null )
      return (Integer.parseInt(s));
    else
      return (-1);
  }


  /**
   * Sets the session language NLS specific properties (NLS_NUMERIC_CHARACTERS,
   * NLS_DATE_FORMAT, NLS_DATE_LANGAUGE, NLS_SORT, NLS_TERRITORY) for the Context.
   *
   * @param pNLSLanguage
   * @param pNLSDateFormat
   * @param pNLSDateLanguage
   * @param pNLSNumericChars
   * @param pNLSSort
   * @param pNLSTerritory
   *
   * @see              Context#setOrgID
   * @see              Context#getNLSLang
   * @see              Context#getNLSLanguage
   * @see              Context#getNLSDateFormat
   */
  public void setNLSContext(String pNLSLanguage,
                            String pNLSDateFormat,
                            String pNLSDateLanguage,
                            String pNLSNumericChars,
                            String pNLSSort,
                            String pNLSTerritory)
  {
    // Only a non-null language or territory causes the dependent values to be reset. The date
    // language, sort, date format and numeric characters are then set from the arguments either
    // way.
    if (pNLSLanguage != null )
    {
      mEnvStore.setEnv("NLS_LANGUAGE", pNLSLanguage);
      mEnvStore.reset("NLS_DATE_LANGAUGE"); /* be sure to reset if language has changed */
      mEnvStore.reset("NLS_SORT"); /* be sure to reset if language has changed */

    }

    mEnvStore.setEnv("NLS_DATE_LANGUAGE", pNLSDateLanguage);
    mEnvStore.setEnv("NLS_SORT", pNLSSort);


    if (pNLSTerritory != null )
    {
      mEnvStore.setEnv("NLS_TERRITORY", pNLSTerritory);
      /* be sure to reset if territory has changed */
      mEnvStore.reset("NLS_DATE_FORMAT");
      mEnvStore.reset("NLS_NUMERIC_CHARACTERS");
    }

    mEnvStore.setEnv("NLS_DATE_FORMAT", pNLSDateFormat);
    mEnvStore.setEnv("NLS_NUMERIC_CHARACTERS", pNLSNumericChars);
  }


  /**
   * Sets the Display Language for the Context.
   *
   * @param pDisplayLanguage an Oracle Applications Language Code as understood by the AppsResourceStore*
   */
  public void setDisplayLanguage(String pDisplayLanguage)
  {
    if (pDisplayLanguage != null  )
      mEnvStore.setEnv("DISPLAY_LANGUAGE", pDisplayLanguage);
  }

  /**
   * Sets the Numeric characters for the Context.
   *
   * @param pNumericCharacters a numeric NLS format for use in the Context
   *
   * @see     Context#setOrgID
   * @see     Context#setDisplayLanguage
   * @see     Context#setUserProfilesInContext
   * @see     Context#getNLSLang
   * @see     Context#getNLSLanguage
   * @see     Context#setDateFormat
   * @see     Context#setNumericCharacters
   * @see     Context#setDateLanguage
   */
  public void setNumericCharacters(String pNumericCharacters)
  {
    if (pNumericCharacters != null  )
      mEnvStore.setEnv("NLS_NUMERIC_CHARACTERS", pNumericCharacters);
  }

  /**
   * Sets the Date format for the Context.
   *
   * @param pDateFormat a date format for use in the Context
   *
   * @see     Context#setOrgID
   * @see     Context#setDisplayLanguage
   * @see     Context#setUserProfilesInContext
   * @see     Context#getNLSLang
   * @see     Context#getNLSLanguage
   * @see     Context#setDateFormat
   * @see     Context#setNumericCharacters
   * @see     Context#setDateLanguage
   */
  public void setDateFormat(String pDateFormat)
  {
    if (pDateFormat != null )
      mEnvStore.setEnv("NLS_DATE_FORMAT", pDateFormat);
  }

  /**
   * Sets the NLS_DATE_LANGUAGE  for the Context.
   *
   * @param pDateLanguage a date language for use in the Context
   *
   * @see     Context#setOrgID
   * @see     Context#setDisplayLanguage
   * @see     Context#setUserProfilesInContext
   * @see     Context#getNLSLang
   * @see     Context#getNLSLanguage
   * @see     Context#setDateFormat
   * @see     Context#setNumericCharacters
   */
  public void setDateLanguage(String pDateLanguage)
  {
    if (pDateLanguage != null  )
      mEnvStore.setEnv("NLS_DATE_LANGUAGE", pDateLanguage);
  }

  /**
   *  Returns a NLS_LANG for the Context
   *
   *  @return an NLS_LANG String for the context.
   *
   *  @see       Context#setOrgID
   *  @see       Context#setNLSContext
   *  @see       Context#setDisplayLanguage
   *  @see       Context#setUserProfilesInContext
   *  @see       Context#getNLSLanguage
   *  @see       Context#getNLSDateFormat
   */
  public String getNLSLang()
  {
    String lNLSLang = null;

    lNLSLang = mEnvStore.getEnv("NLS_LANG");

    // A stored NLS_LANG is returned as is. It is built only when absent, from the language,
    // territory and character set.
    if (lNLSLang != null)
      return lNLSLang;
    else
    {
      String lLanuage = null;
      String lTerritory = null;
      String lCharSet = null;

      lLanuage = mEnvStore.getEnv("NLS_LANGUAGE");
      if (lLanuage == null) return null;
      lTerritory = mEnvStore.getEnv("NLS_TERRITORY");
      if (lTerritory == null) return null;
      lCharSet = mEnvStore.getEnv("NLS_CHARACTERSET");
      if (lCharSet == null) return null;

      // Example: "AMERICAN", "AMERICA" and "UTF8" give "AMERICAN_AMERICA.UTF8". If any part is
      // missing, null is returned and nothing is stored.
      lNLSLang = lLanuage + "_" +  lTerritory + "." + lCharSet;
      mEnvStore.setEnv("NLS_LANG", lNLSLang );
      return lNLSLang;
    }
  }

  /**
   *  Returns the NLS-specific Language for the Context.
   *
   *  @return an NLS_LANGUAGE String for the context.
   *
   *
   *  @see        Context#setOrgID
   *  @see        Context#setNLSContext
   *  @see        Context#setDisplayLanguage
   *  @see        Context#setUserProfilesInContext
   *  @see        Context#getNLSLang
   *  @see        Context#getNLSDateFormat
   */
  public String getNLSLanguage()
  {
    return mEnvStore.getEnv("NLS_LANGUAGE");
  }

  /**
   *  Returns the NLS-specific Date Format String for the Context.
   *
   *  @return an NLS_DATE_FORMAT String for the context.
   *
   *  @see       Context#setOrgID
   *  @see       Context#setNLSContext
   *  @see       Context#setDisplayLanguage
   *  @see       Context#setUserProfilesInContext
   *  @see       Context#getNLSLang
   *  @see       Context#getNLSLanguage
   */
  public String getNLSDateFormat()
  {
    return mEnvStore.getEnv("NLS_DATE_FORMAT");
  }

  /**
   *  Returns the Responsibility Application ID for the Context.
   *
   *  @return an application ID for the context.
   *
   *  @see        #getUserId
   *  @see        #getRespId
   */
  public int getRespApplId()
  {
    int lRespApplId = -1;

    try
    {
      // parseInt throws NumberFormatException for null as well, so a missing and a non-numeric
      // value both return -1. The same holds for the other ID getters below.
      lRespApplId = Integer.parseInt(mEnvStore.getEnv("RESP_APPL_ID"));
    }
    catch (NumberFormatException e)
    {
      return (-1);
    }

    return (lRespApplId);
  }

  /**
   *  Returns the Responsibility ID for the Context.
   *
   *  @return an Repsonsibility ID for the context.
   *
   *  @see        #getUserId
   *  @see        #getRespApplId
   */
  public int getRespId()
  {
    int lRespId = -1;

    try
    {
      lRespId = Integer.parseInt(mEnvStore.getEnv("RESP_ID"));
    }
    catch (NumberFormatException e)
    {
      return (-1);
    }

    return (lRespId);
  }

  /**
   *  Returns the User ID for the Context.
   *
   *  @return a user ID for the context.
   *
   *  @see        #getRespId
   *  @see        #getRespApplId
   */
  public int getUserId()
  {
    int lUserId = -1;

    try
    {
      lUserId = Integer.parseInt(mEnvStore.getEnv("USER_ID"));
    }
    catch (NumberFormatException e)
    {
      return (-1);
    }

    return (lUserId);
  }

  /**
   * This method gets a login ID for the applications.
   * <p>
   *
   * @return the login ID.  If the ID does not exist then -1 is returned.
   */
  public int getLoginId()
  {
    int lLoginId = -1;
    try
    {
      lLoginId = Integer.parseInt(mEnvStore.getEnv("LOGIN_ID"));
    }
    catch (NumberFormatException e)
    {
      return (-1);
    }

    return (lLoginId);
  }

  /**
   * Returns a JDBC Connection.
   *
   * If a Connection is not already bound to this AppsContext then one is borrowed from
   * the pool of available JDBC Connections and bound to this AppsContext.
   *
   * @param requester the requester of the Connection
   * @param session_id the unique session Id for loging purposes
   * @param forcePrivate whether the Connection is kept from being shared with other threads
   *
   * @return a Connection for use
   *
   * @see #stockJDBCConnectionPool(Object, String)
   * @see #getExtraJDBCConnection(Object, String)
   */
  public Connection getJDBCConnection(Object requester, String session_id, boolean forcePrivate)
  {
    writeToLog("getJDBCConnection(Object, String, boolean)", "BEGIN/END: returning getJDBCConnection(Object, String, boolean, false)", Log.PROCEDURE);

    return getJDBCConnection(requester, session_id, forcePrivate, false);
  }

  /**
   * Returns a JDBC Connection.
   *
   * This method is a wrapper for getJDBCConnection( requester, session_id, false ).
   *
   * @param requester the requester of the Connection
   * @param session_id the unique session Id for loging purposes
   *
   * @return a Connection for use
   *
   * @see #stockJDBCConnectionPool(Object, String)
   * @see #getExtraJDBCConnection(Object, String)
   */
  public Connection getJDBCConnection(Object requester, String session_id)
  {
    writeToLog("getJDBCConnection(Object, String)", "BEGIN/END: returning getJDBCConnection(Object, String, false)", Log.PROCEDURE);

    return getJDBCConnection(requester, session_id, false);
  }


  public PoolListener addPoolListener(PoolListener pl, Connection conn)
  {
    return DBConnObjPool.addListener(pl, this, conn);
  }

  public PoolListener removePoolListener(PoolListener pl, Connection conn)
  {
    return DBConnObjPool.removeListener(pl, conn);
  }

  public void setReleaseLevel(Connection conn, int release_level)
  {
    DBConnObjPool.getInstance().setReleaseLevel(conn, release_level);
  }


  // Get a Connection that belongs solely to this AppsContext object
  private Connection getJDBCConnection(Object requester, String session_id,
                                       boolean forcePrivate, boolean noAutoBorrowing)
  {
    writeToLog("getJDBCConnection(Object, String, boolean)", "BEGIN", Log.PROCEDURE);
    Connection conn = null;
    boolean borrowed = true;

    // Double-checked read of mConn. The unsynchronized check returns a live bound connection
    // cheaply. The check is repeated under the lock so two threads never both borrow and overwrite
    // mConn.
    conn = mConn;
    // check to see if previously created mConn is valid
    try
      {
        if (conn != null && conn.isClosed())
          {
            conn = null;  // reset and try again
          }
      }
    catch (SQLException e)
      {
        conn = null;  // force reset in synchronized mConn
      }

    if (conn == null)
      {
        synchronized(this)
          {
            conn = mConn; // check again

            try
              {
                if (conn != null && conn.isClosed())
                  {
                    conn = null;  // reset and try again
                  }
              }
            catch (SQLException e)
              {
                conn = null;  // make sure we get a new mConn
              }

            if (conn == null)
              {
                conn = getPrivateConnection(requester, session_id,
                                            borrowed, forcePrivate,
                                            noAutoBorrowing);

                // borrowed is always true here, so any non-null connection obtained is bound to
                // this context as mConn.
                if (borrowed && conn != null)
                  {
                    mConn = conn; /* keep this Connection reference in this AppsContext */
                  }

                if (requester instanceof PoolListener)
                  {
                    addPoolListener((PoolListener)requester, conn);
                  }

              }  // end of get new mConn block
          } // end of synchronized
      }

    return conn;
  }

  private Connection getPrivateConnection(Object requester, String session_id,
                                          boolean checkAltSession, boolean forcePrivate)
  {
    writeToLog("getPrivateConnection(Object, String, boolean, boolean)",
               "BEGIN", Log.PROCEDURE);
    return getPrivateConnection(requester, session_id, checkAltSession, forcePrivate, false);
  }

  private Connection getPrivateConnection(Object requester, String session_id,
                                          boolean checkAltSession, boolean forcePrivate,
                                          boolean privateBorrow)
  {
    final String lMethod = "getPrivateConnection(Object, String, boolean, boolean)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    Connection conn = mConn;
    // check to see if connection is valid
    try
    {
      if (conn != null && conn.isClosed())
      {
        conn = null;  // reset and try again
      }
    }
    catch (SQLException e)
    {
      conn = null;  // force reset in synchronized block
    }

    if ( conn == null ) {
       /** No mConn defined. */
       conn = getPrivateConnectionFinal(requester, session_id, checkAltSession, forcePrivate, privateBorrow);
    }

    writeToLog(lMethod, "END", Log.PROCEDURE);
    return conn;
  }


  private Connection getPrivateConnectionFinal(Object requester, String session_id,
                                               boolean checkAltSession, boolean forcePrivate,
                                               boolean privateBorrow)
  {
    final String lMethod = "getPrivateConnectionFinal(Object, String, boolean, boolean)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    Connection conn = null;

    // Shared borrow path for bound, local and extra connections. A pooled connection can carry
    // flags saying it still needs application or session initialization.
    DBConnectionObj dbconn = borrowConnection(requester, session_id, privateBorrow);

    if ( dbconn != null )
    {
      conn = dbconn.getConnection();

      // The flag is cleared only after the security group was set, so a failed or missing group ID
      // is retried on the next borrow.
      if (dbconn.needAppInit())
      {
        if (setSecurityGroupID(conn))
        {
          dbconn.setNeedAppInit(false);
        }
      }

      if ( dbconn instanceof Poolable )
      {
        // A null borrowing thread detaches the connection from the current thread. This keeps it
        // private for forcePrivate requests and dedicated contexts.
        if ( forcePrivate || mIsDedicated )
        {
          ((Poolable)dbconn).setBorrowingThread(null);
        }
      }


      if ( requester instanceof PoolHarvestListener &&
           dbconn instanceof PoolHarvestNotifier )
      {
        ((PoolHarvestNotifier)dbconn).addListener(this, (PoolListener)requester);
      }

      // A connection that needs an alternate session gets this context's NLS and profile settings
      // pushed by setDBEnv. The flag stays set if that fails, so the next borrow tries again.
      if (checkAltSession && dbconn.needAltSession() /* acquired a new mConn from the pool? */)
      {
        if (setDBEnv(conn)) { /* need to re-sync connection local properties */
          dbconn.setNeedAltSession(false);
        }
      }

      if (conn != null)
      {
        writeToLog(lMethod, "Class " + requester + " with session_id " + session_id +
                   " borrowed a Connection from the pool.", Log.STATEMENT);
      }
    } // dbconn


    writeToLog(lMethod, "END", Log.PROCEDURE);
    return conn;
  }



  /**
   * Get a Connection that can be used by multiple AppsContext objects
   *
   * @return the local connection
   */
  Connection getLocalJDBCConnection()
  {
    writeToLog("getLocalJDBCConnection()", "BEGIN", Log.PROCEDURE);
    return getLocalJDBCConnection(null, getSessionId());
  }

  /**
   * Get a Connection that can be used by multiple AppsContext objects
   *
   * @param pRequester the requester of the connection
   *
   * @return the local connection
   */
  Connection getLocalJDBCConnection(Object pRequester)
  {
    final String lMethod = "getLocalJDBCConnection(Object)";
     writeToLog(lMethod, "BEGIN", Log.PROCEDURE);
     return getLocalJDBCConnection(pRequester, getSessionId());
  }

  /**
   * Get a Connection that can be used by multiple AppsContext objects
   *
   * @param pRequester the requester of the connection
   * @param session_id the unique session Id for loging purposes
   *
   * @return the local connection
   */
  Connection getLocalJDBCConnection(Object pRequester, String session_id)
  {
     final String lMethod = "getLocalJDBCConnection(Object, String)";

     writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

     return getLocalJDBCConnection(pRequester, session_id, false);
  }

  Connection getLocalJDBCConnection(Object pRequester, String session_id, boolean pForcePrivate)
  {
    final String lMethod = "getLocalJDBCConnection(Object, String, boolean)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    Connection conn = null;
    // A connection is bound to this context only once both USER_ID and RESP_ID are known. Before
    // that, each call borrows a connection that the matching releaseLocalJDBCConnection hands
    // back.
    boolean checkAltSession = mEnvStore != null && mEnvStore.getEnv("USER_ID") != null
      && mEnvStore.getEnv("RESP_ID") != null;

    conn = mConn;
    // check to see if previously created mConn is valid
    try
    {
      if (conn != null && conn.isClosed())
      {
        conn  = null;     // reset and try again
      }
    }
    catch(SQLException e)
    {
      conn = null;          // force reset in synchronized block
    }

    if (conn == null)
    {
      synchronized(this)
      {
        conn = mConn; // check again

        // check to see if previously created mConn is valid
        try
        {
          if (conn != null && conn.isClosed())
          {
            conn = null;  // reset and try again
          }
        }
        catch (SQLException e)
        {
          conn = null;          // force reset in synchronized block
        }

        if (conn == null)
        {
          conn = getPrivateConnection(pRequester, session_id, checkAltSession, false, pForcePrivate);

          if (checkAltSession && conn != null ) {
            mConn = conn;
            writeToLog(lMethod, "Setting mConn.", Log.STATEMENT);
          }
        } //  get new mConn block
      } // synchronized
    } // get mConn

    writeToLog(lMethod, "END", Log.PROCEDURE);

    return conn;
  }


  /**
   * Return local connection back to pool
   *
   * @param pConn the connection to be returned
   */
  void releaseLocalJDBCConnection(Connection pConn)
  {
    final String lMethod = "releaseLocalJDBCConnection()";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE );

    // A bound mConn is kept for the context's lifetime, so only an unbound local connection goes
    // back to the pool.
    if ( mConn == null )
    {
      writeToLog(lMethod, "Returning the Connection " + pConn + " to the pool.", Log.STATEMENT);
      releaseJDBCConnection(pConn);
    }

    writeToLog(lMethod, "END", Log.PROCEDURE);
  }

  /**
   * Get an extra JDBC Connection that belongs solely to this AppsContext object.
   *
   * This Connection is never associated with the AppsContext and must be released
   * via releaseExtraJDBCConnection.
   *
   * @param pRequester the requester of the Connection
   * @param session_id the unique session Id for logging purposes
   *
   * @return a Connection for use
   *
   * @see #getJDBCConnection(Object, String)
   * @see #releaseExtraJDBCConnection(Connection)
   */
  public Connection getExtraJDBCConnection(Object pRequester, String session_id)
  {
    final String lMethod = "getExtraJDBCConnection(Object, String)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    boolean checkAltSession = true;
    boolean privateBorrow = true;

    return getExtraJDBCConnection(pRequester, session_id, checkAltSession, privateBorrow);
  }

  /**
   * Get an extra JDBC Connection that belongs solely to this AppsContext object and
   * registers the given listener for it.
   *
   * This Connection is never associated with the AppsContext and must be released
   * via releaseExtraJDBCConnection.
   *
   * @param listener the requester of the Connection
   * @param session_id the unique session Id for logging purposes
   *
   * @return a Connection for use
   *
   */
  public Connection getExtraJDBCConnection(PoolListener listener, String session_id)
  {
    final String lMethod = "getExtraJDBCConnection(Object, String)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    boolean checkAltSession = true;
    boolean privateBorrow = true;

    Connection conn = getExtraJDBCConnection(listener, session_id, checkAltSession, privateBorrow);
    addPoolListener(listener, conn);
    return conn;
  }


  /**
   * Get an extra JDBC Connection that belongs solely to this AppsContext object.
   *
   * This Connection is never associated with the AppsContext and must be released
   * via releaseExtraJDBCConnection.
   *
   * @param pRequester the requester of the Connection
   * @param session_id the unique session Id for loging purposes
   * @param checkAltSession switch to determine if all alternate session sql should be executed
   * @param privateBorrow passed on when borrowing the Connection from the pool
   *
   * @return a Connection for use
   *
   * @see #getJDBCConnection(Object, String)
   * @see #releaseExtraJDBCConnection(Connection)
   */
  private Connection getExtraJDBCConnection(Object pRequester, String session_id,
                                            boolean checkAltSession, boolean privateBorrow)
  {
    final String lMethod = "getExtraJDBCConnection(Object, String, boolean, boolean)";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    if (session_id == null) session_id = getSessionId();

    // Goes straight to the pool and never reads or sets mConn. Each call yields a separate
    // connection that must be returned with releaseExtraJDBCConnection.
    Connection conn = getPrivateConnectionFinal(pRequester, session_id, checkAltSession, false, privateBorrow);

    writeToLog(lMethod, "END", Log.PROCEDURE);

    return conn;
  }




  /**
   * Release a connection obtained with getExtraJDBCConnection back into the
   * connection pool.
   *
   * @param pConn the connection to be returned
   *
   * @see #getExtraJDBCConnection(Object, String)
   */
  public void releaseExtraJDBCConnection(Connection pConn)
  {
    releaseJDBCConnection(pConn);
  }

  private void releaseJDBCConnection(Connection pConn)
  {
    releaseJDBCConnection(pConn, getSessionId());
  }

  /**
   * Borrows up to the given number of connections from the pool and returns them again.
   *
   * @param pRequester the requester of the Connection
   * @param session_id the unique session Id for loging purposes
   * @param pNumMin the number of connections to try to stock the Connection pool with.
   *
   * @return the number of connections stocked
   */
  public int stockJDBCConnectionPool(Object pRequester, String session_id, int pNumMin)
  {
    final String lMethod = "stockJDBCConnectionPool()";

    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    int totalAvailable = 0;

    // A zero or negative pNumMin gives an empty array and a result of 0.
    Connection[] lConnections = new Connection[pNumMin > 0 ? pNumMin : 0];

    // All connections are held at once before any is released, so the pool must supply pNumMin at
    // the same time. The loop stops at the first failed borrow. Example: pNumMin 5 with the third
    // borrow failing holds 2, releases 2, and returns 2.
    for ( int i = 0; i < pNumMin; ++i )
    {
      Connection t = getExtraJDBCConnection(pRequester, session_id);

      if ( t != null )
      {
        lConnections[i] = t;
        ++totalAvailable;
      }
      else
      {
        break;
      }
    }

    for ( int i = 0; i < totalAvailable; ++i )
    {
      releaseExtraJDBCConnection(lConnections[i]);
    }

    writeToLog(lMethod, "END: returning " + totalAvailable, Log.PROCEDURE);

    return totalAvailable;
  }


  public int stockJDBCConnectionPool(Object requester, String session_id)
  {
    // getFndJdbcBufferMin returns -1 when FND_JDBC_BUFFER_MIN is unset or not a number, and then
    // nothing is stocked.
    return stockJDBCConnectionPool(requester, session_id, getFndJdbcBufferMin());
  }


  public GenericFileManager getGenericFileManager()
  {
    return this.m_genericFileManager;
  }

  public URLUtils getURLUtils()
  {
    return this.m_urlUtils;
  }

  /**
   * Adjust the database NLS to reflect those stored in the local envStore
   */
  protected boolean setNLSInDB(Connection pConn)
  {
    final String lMethod = "setNLSInDB()";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);
    OracleCallableStatement stmt = null;
    boolean blResult = true;
    int lNumOutParams = 0;

    String lNLSLanguage = mEnvStore.getEnv("NLS_LANGUAGE");
    String lNumChar = mEnvStore.getEnv("NLS_NUMERIC_CHARACTERS");
    String lDateFmt = mEnvStore.getEnv("NLS_DATE_FORMAT");
    String lDateLang = mEnvStore.getEnv("NLS_DATE_LANGUAGE");
    String lNLSTerr = mEnvStore.getEnv("NLS_TERRITORY");
    String lNLSSort = mEnvStore.getEnv("NLS_SORT");

    // Arguments 1-6 are inputs in the order language, date format, date language, numeric
    // characters, sort and territory. Arguments 7-12 return the same values in the same order as
    // applied by the database. Argument 13 returns the character set.
    String cmd = "BEGIN FND_AOLJ_UTIL.SET_NLS_CONTEXT(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13); END;";

    try
    {

      writeToLog(lMethod, "Executing fnd_aolj_util.set_nls_context", Log.STATEMENT);
      writeToLog(lMethod, "nlsLanguage = " + lNLSLanguage, Log.STATEMENT);
      writeToLog(lMethod, "nlsNumChar = " + lNumChar, Log.STATEMENT);
      writeToLog(lMethod, "nlsDateFormat = " + lDateFmt, Log.STATEMENT);
      writeToLog(lMethod, "nlsDateLang = " + lDateLang, Log.STATEMENT);
      writeToLog(lMethod, "nlsTerritory = " + lNLSTerr, Log.STATEMENT);
      writeToLog(lMethod, "nlsSort = " + lNLSSort, Log.STATEMENT);

      stmt = (OracleCallableStatement)pConn.prepareCall(cmd);

      // arg 1-6

      if (lNLSLanguage != null)
      {
        ((OraclePreparedStatement)stmt).setString(1,lNLSLanguage);
      }
      else
      {
        ((OraclePreparedStatement)stmt).setNull(1, java.sql.Types.VARCHAR);
      }

      // A missing date format defaults to "DD-MON-RR" and is also written back to the environment
      // store, so later reads see it.
      if (lDateFmt == null)
      {
        mEnvStore.setEnv("NLS_DATE_FORMAT","DD-MON-RR");
        ((OraclePreparedStatement)stmt).setString(2, "DD-MON-RR");
      }
      else
        ((OraclePreparedStatement)stmt).setString(2,lDateFmt);

      lDateLang = mEnvStore.getEnv("NLS_DATE_LANGUAGE");
      if (lDateLang != null)
      {
        ((OraclePreparedStatement)stmt).setString(3,lDateLang);
      }
      else
      {
        ((OraclePreparedStatement)stmt).setNull(3,java.sql.Types.VARCHAR);
      }

      lNumChar = mEnvStore.getEnv("NLS_NUMERIC_CHARACTERS");
      if (lNumChar != null)
        ((OraclePreparedStatement)stmt).setString(4,lNumChar);
      else
        ((OraclePreparedStatement)stmt).setNull(4,java.sql.Types.VARCHAR);

      lNLSSort = mEnvStore.getEnv("NLS_SORT");
      if (lNLSSort != null)
        ((OraclePreparedStatement)stmt).setString(5,lNLSSort);
      else
        ((OraclePreparedStatement)stmt).setNull(5,java.sql.Types.VARCHAR);

      lNLSTerr = mEnvStore.getEnv("NLS_TERRITORY");
      if (lNLSTerr != null) {
         ((OraclePreparedStatement)stmt).setString(6, lNLSTerr);
      } else {
         ((OraclePreparedStatement)stmt).setNull(6, java.sql.Types.VARCHAR);
      }


      // Arg 7-13

      lNumOutParams = 7;
      // Each output value is limited to 64 characters.
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);
      stmt.registerOutParameter(lNumOutParams++, java.sql.Types.VARCHAR, 0,64);

      ((OraclePreparedStatement)stmt).execute();
      writeToLog(lMethod, "Executed SET_NLS_CONTEXT succesfully.", Log.STATEMENT);
      // The database's effective NLS values replace the local ones, so the environment store
      // matches the session after the call.
      setNLSContext(stmt.getString(7), stmt.getString(8),
                    stmt.getString(9), stmt.getString(10),
                    stmt.getString(11), stmt.getString(12));

      mEnvStore.setEnv("NLS_CHARACTERSET", stmt.getString(13));
    }
    catch(SQLException e)
    {
      mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
      mErrorStack.addToken("ERRNO", e.getErrorCode());
      mErrorStack.addToken("REASON", e.toString());
      mErrorStack.addToken("ROUTINE", "AppsContext.setDBEnv");
      mErrorStack.addStackTrace(e);
      blResult = false;
      /** Sync local NLS settings with database NLS settings */
      syncNLSContext(pConn);
    }
    finally
    {
      closeStatement(stmt);
    }
    writeToLog(lMethod, "END: returning " + blResult, Log.PROCEDURE);

    return blResult;
  }

    /**
     * Sync the local NLS context with the database.
     *
     * @param pConn could be null
     *
     * @return true if successful
     */
    private boolean syncNLSContext(Connection pConn) {
        ServerEnvironmentStore lServerEnvStore=null;
        try
        {
            // The database session's own NLS values are read through pConn.
            lServerEnvStore = new ServerEnvironmentStore(pConn);
        }
        catch (SQLException e)
        {
            mErrorStack.addMessage("FND", "SQL_PLSQL_ERROR");
            mErrorStack.addToken("ERRNO", e.getErrorCode());
            mErrorStack.addToken("REASON", e.toString());
            mErrorStack.addToken("ROUTINE", "AppsContext.syncNLS");
            mErrorStack.addStackTrace(e);
            return false;
        }
        String lNLSLang = lServerEnvStore.getEnv("NLS_LANGUAGE");
        LangInfo lLangInfo = getLangInfo( null, lNLSLang, pConn);
        // Returns false without changing anything when the session language is not found in
        // FND_LANGUAGES_VL.
        if (lLangInfo == null) {
            return false;
        }
        // LANG_CODE is added so that setNLSContext(EnvironmentStore) can also set the current
        // language.
        lServerEnvStore.setEnv("LANG_CODE",lLangInfo.getLangCode());
        setNLSContext(lServerEnvStore);
        return true;
    }

  /**
   * Initialize the NLS settings for the session
   *
   * @param pEnvStore the data source to initialize from
   */
  private void setNLSContext(EnvironmentStore pEnvStore) {
    setNLSContext(pEnvStore.getEnv("NLS_LANGUAGE"),
                  pEnvStore.getEnv("NLS_DATE_FORMAT"),
                  pEnvStore.getEnv("NLS_DATE_LANGUAGE"),
                  pEnvStore.getEnv("NLS_NUMERIC_CHARACTERS"),
                  pEnvStore.getEnv("NLS_SORT"),
                  pEnvStore.getEnv("NLS_TERRITORY"));
    setCurrLang(pEnvStore.getEnv("LANG_CODE"));
  }

  /**
   * Takes the current environment variables in mEnvStore and
   *   propagates them to the database.
   *
   * @param pConn the Connection to propagate the mEnvStore to
   *
   * @return true if the environment was successfully synced to the database
   */
  public boolean setDBEnv(Connection pConn)
  {
    final String lMethod = "setDBEnv()"; /* constant method name for logging */
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);

    boolean lSetSuccessfully = false;
    String lProfileNames = "";
    int lNumProf = 0;
    String lUserID = mEnvStore.getEnv("USER_ID");
    String lRespID = mEnvStore.getEnv("RESP_ID");
    String lRespApplID = mEnvStore.getEnv("RESP_APPL_ID");
    NativeProfileStore lProfStore = (NativeProfileStore)mProfsStore;

    // With a null connection nothing is synced and the result is false.
    if ( pConn != null )
    {
      String lNLSLanguage = mEnvStore.getEnv("NLS_LANGUAGE");
      String lNumChar = mEnvStore.getEnv("NLS_NUMERIC_CHARACTERS");
      String lDateFmt = mEnvStore.getEnv("NLS_DATE_FORMAT");
      String lDateLang = mEnvStore.getEnv("NLS_DATE_LANGUAGE");
      String lNLSTerr = mEnvStore.getEnv("NLS_TERRITORY");
      String lNLSSort = mEnvStore.getEnv("NLS_SORT");

      LangInfo lLangInfo = getLangInfo(null, lNLSLanguage, pConn);

      // The display language follows the language code of NLS_LANGUAGE when one is found.
      if (lLangInfo != null)
      {
        String lLangCode = lLangInfo.getLangCode();
        mEnvStore.setEnv("DISPLAY_LANGUAGE", lLangCode);

      }


      // Only a WebAppsContext fills missing NLS values from profiles. A plain AppsContext passes
      // whatever the environment store holds to setNLSInDB.
      if (this instanceof WebAppsContext)
      {
        /* Missing NLS values are taken from the ICX profiles in the database */

        if (lNLSLanguage == null)
        {
          lProfileNames += "ICX_LANGUAGE;";
          lNumProf++;
        }

        if (lNumChar == null)
        {
          lProfileNames += "ICX_NUMERIC_CHARACTERS;";
          lNumProf++;
        }

        if (lDateFmt == null)
        {
          lProfileNames += "ICX_DATE_FORMAT_MASK;";
          lNumProf++;
        }

        if (lDateLang == null)
        {
          lProfileNames += "ICX_DATE_LANGUAGE;";
          lNumProf++;
        }

        if (lNLSTerr == null)
        {
          lProfileNames += "ICX_TERRITORY;";
          lNumProf++;
        }

        if (lNLSSort == null)
        {
          lProfileNames += "ICX_NLS_SORT;";
          lNumProf++;
        }

        lProfStore.setDBEnvBegin(pConn);
        String lProfilesString = lProfStore.getMultiSpecificProfileFromDB(lNumProf, lProfileNames, lUserID, lRespApplID, lRespID, pConn);
        lProfStore.setDBEnvEnd();
        StringTokenizer lStToken = new StringTokenizer(lProfileNames,";");

        try
        {
          String prof_val;
          String prof_name;

          String lWorkString = lProfilesString;

          // Names in lProfileNames and values in lProfilesString are read in the same order, one
          // pair per loop pass. A value that starts with ";" is empty, so its profile name is
          // consumed and nothing is stored. Example: names
          // "ICX_LANGUAGE;ICX_DATE_FORMAT_MASK;ICX_TERRITORY;" with values "AMERICAN;;AMERICA;"
          // sets NLS_LANGUAGE=AMERICAN, skips the date format, and sets NLS_TERRITORY=AMERICA.
          for (int j = 1; j <= lNumProf; j++)
          {
            if (lWorkString.startsWith(";"))
            {
              lWorkString = lWorkString.substring(1);
              prof_name = lStToken.nextToken();
            }
            else
            {

              int end = lWorkString.indexOf(";");
              prof_val = lWorkString.substring(0,end);

              // The remainder is not advanced after the last value because nothing follows it.
              if (j != lNumProf)
              {
                lWorkString = lWorkString.substring(end+1);
              }

              prof_name = lStToken.nextToken();

              /* save the value to be preserved outside of the setting */
              ((AppsProfileStore)mProfsStore).setProfile(prof_name,prof_val, pConn);

              // The generic mapping below would give "NLS_DATE_FORMAT_MASK" and "NLS_NLS_SORT" for
              // these two profiles, so their environment names are set explicitly.
              if (prof_name.equals("ICX_DATE_FORMAT_MASK"))
              {
                mEnvStore.setEnv("NLS_DATE_FORMAT", prof_val);
              }
              else if (prof_name.equals("ICX_NLS_SORT"))
              {
                mEnvStore.setEnv("NLS_SORT", prof_val);
              }
              else
              {
                // Replaces the "ICX" prefix with "NLS". For example, "ICX_TERRITORY" becomes
                // "NLS_TERRITORY" and "ICX_NUMERIC_CHARACTERS" becomes "NLS_NUMERIC_CHARACTERS".
                mEnvStore.setEnv("NLS" + prof_name.substring(3), prof_val);
              }
            }
          }
        }
        catch(Exception e)
        {
          mErrorStack.addMessage("FND", "AOLJ_JAVA_EXCEPTION");
          mErrorStack.addToken("MESSAGE", e.toString());
          mErrorStack.addStackTrace(e);
          // A parse failure returns false before setNLSInDB, so the connection's NLS is not pushed
          // and the caller keeps its need-alt-session flag.
          return lSetSuccessfully;
        }
      }

      lSetSuccessfully = setNLSInDB(pConn);
    }
    writeToLog(lMethod, "END: returning " + lSetSuccessfully, Log.PROCEDURE);
    return lSetSuccessfully;
  }

  /**
   * Get application information(id, short name, full name, and basepath) based on application id.
   * Check server cache first, if not in server cache, attempt to get from DB
   * then store retrieved information in server cache for future use.
   * If none of above succeed, return null
   *
   * @param pAppId application id to try to resolve
   *
   * @return application information object found or null
   */
  public AppInfo getAppInfo(int pAppId)
  {
    AppInfo lAppInfo = (AppInfo)mAppIdInfoList.get(new Integer(pAppId));

    /* If not found in cache, retrieve from database */
    if (lAppInfo == null)
    {
      Connection lConn = getLocalJDBCConnection("AppsContext.getAppInfo");
      lAppInfo = selectAppInfo(null, new Integer(pAppId), lConn);
      releaseLocalJDBCConnection(lConn);

      // Only found entries are cached, so an unknown ID or short name queries the database on
      // every call.
      if (lAppInfo != null)
      {
        mAppIdInfoList.put(new Integer(pAppId), lAppInfo);
      }
    }
    return lAppInfo;
  }


  /**
   * Get application information(id, short name, full name, and basepath) based on application short name
   * Check server cache first, if not in server cache, attempt to get from DB
   * then store retrieved information in server cache for future use.
   * If none of above succeed, return null
   *
   * @param appShtNam application short name to try to resolve
   *
   * @return application information object found or null
   */
  public AppInfo getAppInfo(String appShtNam)
  {
    AppInfo lAppInfo = (AppInfo)mAppShtNameInfoList.get(appShtNam);

    /* If not found in cache, retrieve from database */
    if (lAppInfo == null)
    {
      Connection lConn = getLocalJDBCConnection("AppsContext.getAppInfo");
      lAppInfo = selectAppInfo(appShtNam, null, lConn);
      releaseLocalJDBCConnection(lConn);

      if (lAppInfo != null)
      {
        mAppShtNameInfoList.put(appShtNam, lAppInfo);
      }
    }
    return lAppInfo;
  }


  /**
   * Get application's ID based on short name
   * uses getAppInfo(shtName) method
   * If application doesn't exist, return -1
   *
   * @param appShtNam application short name to try to resolve
   *
   * @return application's ID
   */
  public int getAppId(String appShtNam)
  {
    int lAppId = -1;
    // get appInfo object using short name
    AppInfo lAppInfo = getAppInfo(appShtNam);
    // if there is AppInfo information, get the application ID from object
    if (lAppInfo != null) lAppId = lAppInfo.getId();
    return lAppId;
  }


  /**
   * Get current language information using AppsContext's local store information
   * first find current language code from AppsContext's local store
   * then use that language code and try to find LangInfo information from the cache.
   * If found, return LangInfo.
   * NOTE: NOT trying to lookup information from database!!!!!
   * If none of above succeed, return null
   *
   * @return current language information found
   */
  public LangInfo getCurrLangInfo()
  {
    LangInfo lLangInfo = null;

    // Only the cache is consulted; a language never loaded through getLangInfo yields null.
    if (getCurrLangCode() != null)
    {
      lLangInfo = (LangInfo)mLangCodeInfoList.get(getCurrLangCode());

    }

    return lLangInfo;
  }


  /**
   * Find current language code from mEnvStore.
   *
   * @return current language code read from mEnvStore
   */
  public String getCurrLangCode()
  {
    return mEnvStore.getEnv("DISPLAY_LANGUAGE");
  }

  /**
   * Set current language information in the given store variable from the given
   * language code.
   *
   * @param lLangCode the language code to set current language from
   */
  public void setCurrLang(String lLangCode)
  {
    mEnvStore.setEnv("LANG_CODE", lLangCode);
    mEnvStore.setEnv("DISPLAY_LANGUAGE", lLangCode);
  }

  /**
   * Checks for language information.
   *
   * @param pLangCode the language code in O-L terms
   * @param pNLSLang the NLS_LANG in NLS terms
   * @param pConn a database connection
   *
   * @return the language info having other details
   */
  public LangInfo getLangInfo(String pLangCode, String pNLSLang,
                                   Connection pConn)
  {
    final String lMethod = "getLangInfo()";
    writeToLog( lMethod,
            "BEGIN: pLangCode = " + pLangCode +
            "; pNLSLang = " + pNLSLang +
            "; pConn = " + pConn,
            Log.PROCEDURE);

    LangInfo lLangInfo = null;
    // A language code takes precedence over an NLS language when both are given. With neither set,
    // null is returned without a database query.
    if (pLangCode != null )
      lLangInfo = (LangInfo)mLangCodeInfoList.get(pLangCode);
    else if (pNLSLang != null)
      lLangInfo = (LangInfo)mNLSLangInfoList.get(pNLSLang);

    if (lLangInfo == null
      /* not found in cache, retrieve from database */
       && (pLangCode != null ||
           pNLSLang != null))
    {
      lLangInfo = selectLangInfo(pLangCode, pNLSLang, pConn);

      if (lLangInfo != null)
      {
        // One database row fills both caches, so a later lookup by either key is a cache hit. The
        // caches belong to this context.
        mNLSLangInfoList.put(lLangInfo.getNLSLanguage(), lLangInfo);
        mLangCodeInfoList.put(lLangInfo.getLangCode(), lLangInfo);
      }
    }

    writeToLog(lMethod, "END: returning " + lLangInfo,
               Log.PROCEDURE);
    return lLangInfo;
  }

  /**
   * Get application language code in O-L terms based on NLSLanguage parameter as NLS-term
   * Check server cache first, if not in server cache, attempt to get from DB
   * then store retrieved information in server cache for future use.
   *
   * If none of above succeed, return null
   *
   *
   * @param pNLSLanguage - NLS-specific Language as char(30), e.g. "BRAZILIAN PORTUGUESE"
   * @return Language code
   */
  public String getLangCode(String pNLSLanguage)
  {
    String langCode = null;
    // A connection is taken even when the answer is already cached.
    Connection lConn = getLocalJDBCConnection("AppsContext.getLangCode");
    LangInfo lLangInfo = getLangInfo(null,pNLSLanguage,lConn);
    releaseLocalJDBCConnection(lConn);
    if (lLangInfo != null) langCode = lLangInfo.getLangCode();
    return langCode;
  }

  /**
   * Get Oracle NLSLanguage in NLS-terms based on application language code in O-L terms passed as parameter
   * Check server cache first, if not in server cache, attempt to get from DB
   * then store retrieved information in server cache for future use.
   *
   * If none of above succeed, return null
   *
   *
   * @param pLangCode - application language code in O-L terms, e.g. "PTB"
   * @return NLSLanguage
   */
  public String getNLSLanguage(String pLangCode)
  {
    String lNLSLanguage = null;
    Connection lConn = getLocalJDBCConnection("AppsContext.getNLSLanguage");
    LangInfo lLangInfo = getLangInfo(pLangCode,null,lConn);
    releaseLocalJDBCConnection(lConn);
    if (lLangInfo != null) lNLSLanguage = lLangInfo.getNLSLanguage();
    return lNLSLanguage;
  }

  /**
   *  Returns the preference for the FND JDBC bufer minimum
   *  @return the preference for the FND JDBC bufer minimum for the session;
   *  or -1 if it is not set or not a number
   */
  public int getFndJdbcBufferMin()
  {
    String lFndJdbcBufferMinString = mEnvStore.getEnv("FND_JDBC_BUFFER_MIN");
    int lFndJdbcBufferMin = -1;

    if ( lFndJdbcBufferMinString != null ) {
       try {
         lFndJdbcBufferMin = Integer.parseInt(lFndJdbcBufferMinString);
       } catch(NumberFormatException e) {
       }
    }

    return lFndJdbcBufferMin;
  }

  public void logOut()
  {
    mEnvStore.clear();
    mProfsStore.clear();
    mPrefsStore.clear();
    releaseJDBCConnection();
  }


  private LangInfo selectLangInfo(String lLangCode,String NLSLang,Connection pConn)
  {
    final String lMethod = "selectLangInfo()";

    writeToLog("selectLangInfo(" + lLangCode + ", " + NLSLang +
            ", " + pConn + ")", "BEGIN", Log.PROCEDURE);

    LangInfo lLangInfo = null;
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;
    String cmd1 = "SELECT LANGUAGE_CODE, NLS_LANGUAGE, NLS_TERRITORY, "
      + "NLS_CODESET, DESCRIPTION, INSTALLED_FLAG "
      + "FROM FND_LANGUAGES_VL WHERE LANGUAGE_CODE=:1";

    String cmd2 = "SELECT LANGUAGE_CODE, NLS_LANGUAGE, NLS_TERRITORY, "
      + "NLS_CODESET, DESCRIPTION, INSTALLED_FLAG "
      + "FROM FND_LANGUAGES_VL WHERE NLS_LANGUAGE=:1";

    if (pConn != null)
    {
      try
      {
        // Callers pass at least one key, and getLangInfo calls this only when one is set. The
        // language code wins when both are given, and only the first row is used.
        if (lLangCode != null)
        {
          stmt = (OraclePreparedStatement)pConn.prepareStatement(cmd1);
          stmt.defineColumnType(1, java.sql.Types.VARCHAR, 4);
          stmt.defineColumnType(2, java.sql.Types.VARCHAR, 30);
          stmt.defineColumnType(3, java.sql.Types.VARCHAR, 30);
          stmt.defineColumnType(4, java.sql.Types.VARCHAR, 30);
          stmt.defineColumnType(5, java.sql.Types.VARCHAR, 255);
          stmt.defineColumnType(6, java.sql.Types.VARCHAR, 1);
          stmt.setString(1, lLangCode);
        }
        else if ( NLSLang != null)
        {
          stmt = (OraclePreparedStatement)pConn.prepareStatement(cmd2);
          stmt.defineColumnType(1, java.sql.Types.VARCHAR, 4);
          stmt.defineColumnType(2, java.sql.Types.VARCHAR, 30);
          stmt.defineColumnType(3, java.sql.Types.VARCHAR, 30);
          stmt.defineColumnType(4, java.sql.Types.VARCHAR, 30);
          stmt.defineColumnType(5, java.sql.Types.VARCHAR, 255);
          stmt.defineColumnType(6, java.sql.Types.VARCHAR, 1);
          stmt.setString(1, NLSLang);

        }

        rs = stmt.executeQuery();

        if (rs.next() == true)
        {
          lLangInfo = new LangInfo( rs.getString(1),  /* language_code */
                                    rs.getString(2),  /* NLS_Language */
                                    rs.getString(3),  /* NLS_territory */
                                    rs.getString(4),  /* NLS_characterset */
                                    rs.getString(5),  /* Description */
                                    rs.getString(6) ); /* installed_flag */
        }
      }
      catch(SQLException e)
      {
        mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
        mErrorStack.addToken("ERRNO", e.getErrorCode());
        mErrorStack.addToken("REASON", e.toString());
        mErrorStack.addToken("ROUTINE", "AppsContext.selectLangInfo");
        mErrorStack.addStackTrace(e);
        lLangInfo = null;
      }
      finally
      {
        closeStatement(stmt);
        closeResultSet(rs);
      }
    }
    writeToLog(lMethod, "END", Log.PROCEDURE);
    return lLangInfo;
  }




// gets information about application based on which parameter is not null
  private AppInfo selectAppInfo(String appShtNam, Integer appId, Connection pConn)
  {
    final String lMethod = "selectAppInfo()";
    writeToLog(lMethod, "BEGIN", Log.PROCEDURE);
    AppInfo lAppInfo = null;
    String cmd1 = "SELECT APPLICATION_ID,APPLICATION_SHORT_NAME,APPLICATION_NAME,BASEPATH " +
                        "FROM FND_APPLICATION_VL " +
                       "WHERE APPLICATION_ID=:1" ;
    String cmd2 = "SELECT APPLICATION_ID,APPLICATION_SHORT_NAME,APPLICATION_NAME,BASEPATH " +
                        "FROM FND_APPLICATION_VL " +
                       "WHERE APPLICATION_SHORT_NAME=:1" ;
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;

    // if connection was sent in run queries, else return null
    if (pConn != null)
      {
        try
          {
            // bind by passed variable
            if (appId != null) // if id wasn't null bind by id
              {

                stmt = (OraclePreparedStatement)pConn.prepareStatement(cmd1);
                stmt.defineColumnType(1, java.sql.Types.NUMERIC);
                stmt.defineColumnType(2, java.sql.Types.VARCHAR, 50);
                stmt.defineColumnType(3, java.sql.Types.VARCHAR, 240);
                stmt.defineColumnType(4, java.sql.Types.VARCHAR, 20);
                stmt.setInt(1, appId.intValue());
              } // end if for id
            else
              {
                // bind by short name
                stmt = (OraclePreparedStatement)pConn.prepareStatement(cmd2);
                stmt.defineColumnType(1, java.sql.Types.NUMERIC);
                stmt.defineColumnType(2, java.sql.Types.VARCHAR, 50);
                stmt.defineColumnType(3, java.sql.Types.VARCHAR, 240);
                stmt.defineColumnType(4, java.sql.Types.VARCHAR, 20);
                stmt.setString(1, appShtNam);
              } // end else for short name

                rs = stmt.executeQuery();

            if (rs.next() == true)
              // extract information from the first row
              lAppInfo = new AppInfo( rs.getInt(1),          /* application_id */
                                      rs.getString(2),       /* application_short_name */
                                      rs.getString(3),       /* application_name */
                                      rs.getString(4) );     /* basepath */
          } // end try
        catch (SQLException e)
          {
            lAppInfo = null;
            mErrorStack.addMessage("FND","SQL_PLSQL_ERROR");
            mErrorStack.addToken("ERRNO", e.getErrorCode());
            mErrorStack.addToken("REASON", e.toString());
            mErrorStack.addToken("ROUTINE", "AppsContext.selectAppInfo");
            mErrorStack.addStackTrace(e);
          } // end catch
        finally
          {
            closeStatement(stmt);
            closeResultSet(rs);
          }
      } // end if
    writeToLog(lMethod, "END", Log.PROCEDURE);
    return lAppInfo;
  }




  /**
   * Close a given Statement.
   *
   * @param pStmt the Statement to close
   */
  private void closeStatement(Statement pStmt)
  {
    // Close errors are ignored so that finally blocks continue with the remaining cleanup.
    if ( pStmt != null )
    {
      try
      {
        pStmt.close();
      }
      catch(SQLException e)
      {
      }
    }
  }

  /**
   * Close a given ResultSet.
   *
   * @param pRset the ResultSet to close
   */
  private void closeResultSet(ResultSet pRset)
  {
    if ( pRset != null )
    {
      try
      {
        pRset.close();
      }
      catch(SQLException e)
      {
      }
    } // end if
  }


  public String getURL(String pComponent, String pPath)
  {
   return getURLUtils().getURL(pComponent, pPath);
  }

  public String getURL(String pComponent, String pPath,boolean pAllowExternalServer, String pHostName)
  {
   return getURLUtils().getURL(pComponent, pPath, pAllowExternalServer, pHostName);
  }


  private void writeToLog(String pMethod, String pMessage, int pLevel)
  {
    Log log = getLog();

    // Logging is skipped only for a disabled AppsLog. Any other log type always receives the
    // message.
    if ( log != null && log instanceof AppsLog && !((AppsLog)log).isEnabled() )
      return;

    log.write(this, "AppsContext." + pMethod + ": " + pMessage, pLevel);
  }

  public Object clone()
  {
    return new AppsContext(this);
  }

  // Copies the ORG_ID profile into the environment store
  public void setOrgID()
  {
    try
    {

      String lOrgID = mProfsStore.getProfile("ORG_ID");
      if (lOrgID == null) return;
      mEnvStore.setEnv("ORG_ID", lOrgID);
    }
    catch (Exception e)
    {
      return;
    }
  }

  protected void setDBID()
  {
    if (mEnvStore == null)
      return;

    String dbID = mEnvStore.getEnv("DB_ID");

    // DB_ID is queried only once per environment store. If the query yields nothing, DB_ID stays
    // unset and the next call tries again.
    if (dbID == null)
    {
      Connection con = getLocalJDBCConnection(this);

      if (con != null)
      {
        dbID = queryDBID(con);

        releaseLocalJDBCConnection(con);
      }

      if (dbID != null)
        mEnvStore.setEnv("DB_ID", dbID);
    }
  }

  protected NativeProfileStore instantiateProfileStore()
  {
    NativeProfileStore lProfileStore = null;
    try
    {
      writeToLog ("instantiateProfileStore()", "s_classExtendedProfileStore=" + s_classExtendedProfileStore, Log.STATEMENT);

      // The extended profile store is built by reflection only when its class is available. Any
      // failure falls back to NativeProfileStore and is recorded in mErrorStack.
      if ((s_classAppsContext != null) && (s_classExtendedProfileStore != null))
      {
        // Construct an ExtendedProfileStore(AppsContext)
        Class[] lParameterTypes = {s_classAppsContext};
        Object[] lInitargs = { this };
        lProfileStore = (NativeProfileStore)s_classExtendedProfileStore.getConstructor(lParameterTypes).newInstance(lInitargs);
      }
      else
        lProfileStore = new NativeProfileStore(this);
    }
    catch (Exception e)
    {
      lProfileStore = new NativeProfileStore(this);
      mErrorStack.addMessage("FND", "AOLJ_JAVA_EXCEPTION");
      mErrorStack.addToken("MESSAGE", e.toString());
      mErrorStack.addStackTrace(e);
    }

    return lProfileStore;
  }

  void establishControlConnection()
  {
    try
    {
      if (mEnvStore.getEnv("DB_ID") == null)
        setDBID();

      writeToLog ("establishControlConnection()", "s_classBusinessEventSystem=" + s_classBusinessEventSystem, Log.STATEMENT);

      // Without the business event system class no control connection is made.
      if (s_classBusinessEventSystem == null)
        return;

      BusinessEventSystem.getConnectionManager().establishControlConnection(this);
    }
    catch (Exception e)
    {
      mErrorStack.addMessage("FND", "AOLJ_JAVA_EXCEPTION");
      mErrorStack.addToken("MESSAGE", e.toString());
      mErrorStack.addStackTrace(e);
    }

  }


  private String queryDBID(Connection conn)
  {
    String dbID = null;
    String cmd = "select fnd_web_config.database_id from dual";
    OraclePreparedStatement stmt = null;
    ResultSet rset = null;

    try
      {
        stmt = (OraclePreparedStatement) conn.prepareStatement(cmd);
        stmt.defineColumnType(1, java.sql.Types.VARCHAR, 255);
        rset = stmt.executeQuery();

        if (rset.next())
          dbID = rset.getString(1);
      }
    catch (SQLException e)
      {
      }
    finally
      {
        try
          {
            if(rset != null)
              { rset.close(); }

            if (stmt != null)
              { stmt.close(); }
          }
        catch (Exception e)
          { }

      }

    return dbID;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("[");
    buf.append(RCS_ID).append(" @").append(Integer.toHexString(hashCode()));
    buf.append(" extends ").append(super.toString()).append(" {");
    try
    {
      buf.append(mSessionId).append(",").append(mIsDedicated);
    }
    catch (Exception e)
    {
    }
    buf.append("}]");
    return buf.toString();
  }
}
