/*
 * Answers profile lookups from a table private to each store, backed by two caches that all stores
 * for the same database share, and writes changes through to the superclass or to the FND_PROFILE
 * PL/SQL package. The constructor picks a database key and gets or creates the ProfileCache and
 * ProfileValueCache stored under that key. Lookups check m_localProfiles first. On a miss, the
 * ProfileObject for the name comes from the profile cache, and the value for a user and
 * responsibility comes from the value cache. Most public methods hand the call to AppsProfileStore
 * when isEnabled() is false.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;

/**
 * Each overriding public method except loadMatchingProfiles first checks isEnabled(); when it is
 * false, the call goes to the AppsProfileStore version or returns a fixed null or false.
 */
public class NativeProfileStore extends AppsProfileStore implements AOLCloneable
{
  public static final String RCS_ID="$Header: NativeProfileStore.java 115.53 2002/09/11 21:17:47 jdoe ship $";
  public static final boolean RCS_ID_RECORDED=
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.common");

  /**
   * Guards only the creation of entries in the two static tables; lookups read the tables without
   * it first, then read again under the lock before creating anything.
   */
  private final static Object NATIVE_PROFILE_STORE_LOCK=new Object();

  private final static String FND_PROFILE_VALIDATION_ENABLED=
    "FND_PROFILE_VALIDATION_ENABLED";

  /**
   * When false, the disabled paths apply: getServerProfile returns null, and setServerProfile and
   * loadAllServerProfiles return false.
   */
  private static boolean s_enabled=true;

  // Caches shared by all stores, keyed by database name.
  private static Hashtable s_profileCacheTable=new Hashtable();
  private static Hashtable s_profileValueCacheTable=new Hashtable();

  /**
   * Shared with every store built under the same database key, so changes made through it are seen
   * by those stores too.
   */
  private ProfileCache m_profileCache;
  private ProfileValueCache m_profileValueCache;
  private AppsContext m_context;
  /**
   * Belongs to this store only; keys are upper-cased profile names. Filled by getProfile,
   * setProfile, getServerProfile and loadAllServerProfiles, and emptied by clear().
   */
  private Hashtable m_localProfiles;

  /**
   * The default for the overloads that take no validate flag.
   */
  private boolean m_profileValidationEnabled;

  protected NativeProfileStore(AppsContext context)
  {
    super(context);

    // Validation is off unless FND_PROFILE_VALIDATION_ENABLED is "true".
    if (context.getEnvStore()!=null)
    {
      m_profileValidationEnabled=
    "true".equalsIgnoreCase(context.getEnvStore().getEnv(FND_PROFILE_VALIDATION_ENABLED));
    }

    m_context=context;
    m_localProfiles=new Hashtable();

    EnvironmentStore es = m_context.getEnvStore();
    // Key order is TWO_TASK, then DB_NAME, then the instance name read from v$instance, then an
    // empty string, so stores that can find none of these share one pair of caches.
    String key = (es==null) ? null : es.getEnv("TWO_TASK");
    if (key==null)
    {
      key = (es==null) ? null : es.getEnv("DB_NAME");
      if (key==null)
      {
        // m_context must already be assigned here, because getInstanceName takes its connection
        // from it.
        key=getInstanceName();
        if (key==null)
        {
          key="";
        }
      }
    }

    // Get the profile cache from the cache table.
    ProfileCache prc = (ProfileCache)s_profileCacheTable.get(key);
    // The first read is unsynchronized so the usual case avoids the lock; Hashtable makes the
    // single get itself thread-safe.
    if (prc==null)
    {
      // Create a new one if one has not yet been created for
      // this database.
      synchronized (NATIVE_PROFILE_STORE_LOCK)
      {
        // Be sure someone else didn't create one for us while we
        // waited for the lock.
        prc = (ProfileCache)s_profileCacheTable.get(key);
        if (prc==null)
        {
          log("new ProfileCache",Log.STATEMENT);
          prc = new ProfileCache(m_context);
          s_profileCacheTable.put(key, prc);
        }
      }
    }
    m_profileCache=prc;

    // Get the profile value cache from the cache table.
    ProfileValueCache pvc = (ProfileValueCache)s_profileValueCacheTable.get(key);
    if (pvc==null)
    {
      // Create a new one if one has not yet been created for
      // this database.
      synchronized (NATIVE_PROFILE_STORE_LOCK)
      {
        // Be sure someone else didn't create one for us while we
        // waited for the lock.
        pvc = (ProfileValueCache)s_profileValueCacheTable.get(key);
        if (pvc==null)
        {
          log("new ProfileValueCache",Log.STATEMENT);
          pvc = new ProfileValueCache(m_context);

          // Set up the cleanup thread.
          int cleanupGap = 1800;
          // A value that does not parse as an int is ignored, and the frequency stays 1800.
          String s = (es==null) ? null : es.getEnv("NATIVE_PROFILE_STORE_CLEANUP_FREQUENCY");
          if (s!=null)
          {
            try { cleanupGap = Integer.parseInt(s); } catch (Exception e) {}
          }
          pvc.setFreq(cleanupGap);

          pvc.setExpiration(86400);

          pvc.setAverageSize(500);

          pvc.setMaxSize(5000000);

          pvc.setTrackMemUsage(true);

          // The cache is fully configured and its cleanup thread started before it is put in the
          // table, so other stores that take it from the table get a configured cache.
          pvc.setupCleanupThread();
          s_profileValueCacheTable.put(key, pvc);
        }
      }
    }
    m_profileValueCache=pvc;

  }

  //Used by clone
  protected NativeProfileStore(AppsContext context,NativeProfileStore old)
  {
    super(context,old);
    m_context=context;
    m_profileCache = (ProfileCache)
      AOLCloneableUtils.clone(context,old.m_profileCache);
    m_profileValueCache = (ProfileValueCache)
      AOLCloneableUtils.clone(context,old.m_profileValueCache);
    m_localProfiles = (Hashtable)old.m_localProfiles.clone();
    m_profileValidationEnabled = old.m_profileValidationEnabled;
  }

  public static boolean isEnabled()
  {
    return s_enabled;
  }

  /**
   * Example: getProfile("org_id") checks the key "ORG_ID" in the local table, then asks
   * getSpecificProfileFromDB with no ids, so the user and responsibility come from the
   * environment. Null results are not cached, so a missing profile goes back to the caches on
   * every call.
   */
  public String getProfile(String profileName)
  {
    if (!isEnabled())
    {
      return super.getProfile(profileName);
    }

    if (profileName==null)
    {
      return null;
    }

    profileName=profileName.toUpperCase();

    // First look in local cache.
    ProfileValueObject pvo = (ProfileValueObject)m_localProfiles.get(profileName);
    if (pvo!=null)
    {
      return pvo.getValue();
    }

    // If missing, just do a specific get.
    String value = getSpecificProfileFromDB(profileName, null, null, null, null);

    if (value!=null)
    {
      m_localProfiles.put(profileName,new ProfileValueObject(value));
    }

    return value;
  }

  /**
   * Borrows a local connection for a single lookup and releases it right after the call.
   */
  public String getSpecificProfile
    (String profileName, String UserId, String RespApplId, String RespId)
  {
    Connection dbc = m_context.getLocalJDBCConnection(this);

    String value = getSpecificProfileFromDB
      (profileName, UserId, RespApplId, RespId, dbc);
    
    m_context.releaseLocalJDBCConnection(dbc);

    return value;
  }

  /**
   * Returns null when the name is null, the profile cache has no ProfileObject for it, or the
   * context has no environment store. Each missing id is taken from the environment, and falls
   * back to "-1" if it is not set there. Example: respId null and RESP_ID unset gives respId "-1".
   */
  public String getSpecificProfileFromDB
    (String profileName, String userId, String respApplId, String respId, Connection dbc)
  {
    if (!isEnabled())
    {
      return super.getSpecificProfileFromDB
        (profileName, userId, respApplId, respId, dbc);
    }

    log("getSpecificProfileFromDB()",Log.PROCEDURE);

    if (profileName==null)
    {
      return null;
    }

    profileName=profileName.toUpperCase();

    ProfileObject po =
      m_profileCache.getProfileObject(profileName,dbc,m_context);
    if (po==null)
    {
      return null;
    }
    EnvironmentStore es = m_context.getEnvStore();
    if (es==null)
    {
      return null;
    }
    if (respApplId==null)
    {
      respApplId = es.getEnv("RESP_APPL_ID");
      if (respApplId==null)
      {
        respApplId = "-1";
      }
    }
    if (respId==null)
    {
      respId = es.getEnv("RESP_ID");
      if (respId==null)
      {
        respId = "-1";
      }
    }
    if (userId==null)
    {
      userId = es.getEnv("USER_ID");
      if (userId==null)
      {
        userId = "-1";
      }
    }
    return m_profileValueCache.getProfileValue
      (po,userId,respApplId,respId,dbc,m_context);

  }

  public boolean saveSpecificProfile(String name, String value, 
    String level, String levelValue, String levelValueAppId)
  {
    return saveSpecificProfile(name, value, level, levelValue, levelValueAppId,
                               m_profileValidationEnabled);
  }

  /**
   * Steps run in order: optional validation on a borrowed connection, the superclass save, removal
   * from the local table, then an update of the shared value cache. If either of the first two
   * fails, it returns false and neither cache is changed.
   */
  public boolean saveSpecificProfile(String name, String value, 
    String level, String levelValue, String levelValueAppId, boolean validate)
  {
    if (!isEnabled())
    {
      return super.saveSpecificProfile(name, value, level, levelValue, levelValueAppId);
    }

    log("saveSpecificProfile()",Log.PROCEDURE);
    
    if (name==null)
    {
      return false;
    }

    if (level==null)
    {
      return false;
    }

    name=name.toUpperCase();

    if (validate)
    {
      Connection dbc = m_context.getLocalJDBCConnection(this);
      boolean valid = validateProfileValue(name, value, dbc);
      m_context.releaseLocalJDBCConnection(dbc);
      if (!valid)
      {
        return false;
      }
    }

    if (!super.saveSpecificProfile(name, value, level, levelValue, levelValueAppId))
    {
      return false;
    }

    // Drop the stale locally cached value.
    m_localProfiles.remove(name);

    // A null level value becomes "0" and a null application id becomes "-1", and only in the copy
    // handed to the value cache; the superclass has already received the original nulls.
    if (levelValue==null)
    {
      levelValue="0";
    }

    if (levelValueAppId==null)
    {
      levelValueAppId="-1";
    }

    // Just make sure it is set appropriately in our cache.
    m_profileValueCache.setProfileValue
      (name, value, level, levelValue, levelValueAppId, m_context);

    return true;
  }

  /**
   * Empties only this store's table; the shared caches keep their entries.
   */
  public void clear()
  {
    if (!isEnabled())
    {
      super.clear();
      return;
    }

    log("clear()",Log.PROCEDURE);

    m_localProfiles.clear();
  }

  // Returns the values of the first num ';'-separated names, each followed by ';'.
  public String getMultiSpecificProfileFromDB(int num, String names, String userId,
    String respApplId, String respId, Connection dbc)
  {

    // Example: num 2 with names "A;B;C" gives "valueA;;" if B has no value. If there are fewer
    // tokens than num, fewer entries come back. StringTokenizer skips empty tokens, so "A;;B" is
    // read as A then B.
    if (!isEnabled())
    {
      return super.getMultiSpecificProfileFromDB
        (num, names, userId, respApplId, respId, dbc);
    }

    log("getMultiSpecificProfileFromDB",Log.PROCEDURE);

    String result="";
    StringTokenizer tokens=new StringTokenizer(names,";");

    for (int i=0;i<num;i++)
    {
      if (tokens.hasMoreTokens())
      {
        String value = getSpecificProfileFromDB
          (tokens.nextToken(),userId,respApplId,respId,dbc); 
        if (value==null)
        {
          value="";
        }
        result=result+value+";";
      }
    }

    return result;
  }

  public String getServerProfile(String name)
  {
    if (!isEnabled()) 
    {
      return null;
    }

    if (name==null)
    {
      return null;
    }

    name=name.toUpperCase();

    String result = null;
    // The out parameter is registered as VARCHAR with a maximum length of 255.
    String stmt = "BEGIN :1:=FND_PROFILE.GET_TABLE_VALUE(:2); END;";
    OracleCallableStatement cs = null;
    Connection dbc = m_context.getLocalJDBCConnection(this);
    
    if (dbc == null)
    {
			return null;
    } 

    try
    {
      cs = (OracleCallableStatement) dbc.prepareCall(stmt);
      cs.setString(2,name);
      cs.registerOutParameter(1,Types.VARCHAR,0,255);
      cs.execute();
      result = cs.getString(1);

      // Keep the server value in the local cache.
      if (result!=null)
      {
	m_localProfiles.put(name,new ProfileValueObject(result));
      }
    }
    catch (SQLException e)
    {
      // On failure the error goes on the context's error stack and the method returns null.
      catchSQLException(e, "NativeProfileStore.getServerProfile");
    }
    finally
    {
      try
      {
        closeSQL(null, cs);
				if (dbc != null)
				{
					m_context.releaseLocalJDBCConnection(dbc);
				}
      }
      catch (Exception e) 
      {
        // do nothing
      }
    }

    return result;
  }

  public boolean setServerProfile(String name, String value)
  {
    return setServerProfile(name, value, m_profileValidationEnabled);
  }

  /**
   * Validation uses the same connection as the PUT. A null value is bound as SQL NULL. The local
   * table is not updated, so getProfile may still return an earlier local value.
   */
  public boolean setServerProfile(String name, String value, boolean validate)
  {
    if (!isEnabled() ) 
    {
      return false;
    }

    if (name==null)
    {
      return false;
    }

    name=name.toUpperCase();

    Connection dbc = m_context.getLocalJDBCConnection(this);

    if (validate)
    {
      boolean valid = validateProfileValue(name, value, dbc);
      if (!valid)
      {
        m_context.releaseLocalJDBCConnection(dbc);
        return false;
      }
    }

    boolean result = false;

    String stmt = "BEGIN FND_PROFILE.PUT(:1,:2); END;";
    PreparedStatement cs = null;

    if (dbc == null)
    {
			return false;
    }

    try
    {
      cs = dbc.prepareCall(stmt);
      cs.setString(1,name);
      if (value==null)
      {
	cs.setNull(2,Types.VARCHAR);
      }
      else
      {
	cs.setString(2,value);
      }
      cs.execute();
      
      result = true;
    }
    catch (SQLException e)
    {
      catchSQLException(e, "NativeProfileStore.setServerProfile");
    }
    finally
    {
      try
      {
        closeSQL(null, cs);
				if (dbc != null)
				{
        	m_context.releaseLocalJDBCConnection(dbc);
				}
      }
      catch (Exception e) 
      {
        // do nothing
      }
    }

    return result;
  }

  public boolean loadAllServerProfiles()
  {
    if (!isEnabled() ) 
    {
      return false;
    }

    boolean result = false;
    String delim = ";FND_DELIM;";
    String stmt = "BEGIN :1:=FND_PROFILE.GET_ALL_TABLE_VALUES(:2); END;";
    OracleCallableStatement cs = null;
    Connection dbc = m_context.getLocalJDBCConnection(this);
    
    if (dbc == null)
    {
			return false;
    } 

    try
    {
      cs = (OracleCallableStatement) dbc.prepareCall(stmt);
      cs.setString(2,delim);
      // The whole list comes back as a single VARCHAR, limited to Short.MAX_VALUE characters.
      cs.registerOutParameter(1,Types.VARCHAR,0,Short.MAX_VALUE);
      cs.execute();
      String input = cs.getString(1);

      // The result alternates name and value, each followed by the delimiter.
      String profileName = null;
      String profileValue = null;
      while ((profileName = nextToken(input, delim)) != null)
      {
        // Moves past the name and its delimiter so the next nextToken reads the value.
        input = input.substring(input.indexOf(delim) + delim.length());
        profileValue = nextToken(input, delim);
        m_localProfiles.put(profileName,
                            new ProfileValueObject(profileValue));
        input = input.substring(input.indexOf(delim) + delim.length());
      }
      result = true;
    }
    catch (SQLException e)
    {
      catchSQLException(e, "NativeProfileStore.loadAllServerProfiles");
    }
    catch (Exception e)
    {
      // ignored
    }
    finally
    {
      try
      {
        closeSQL(null, cs);
				if (dbc != null)
				{
        	m_context.releaseLocalJDBCConnection(dbc);
				}
      }
      catch (Exception e) 
      {
        // do nothing
      }
    }

    return result;
  }

  /**
   * Warms the shared caches for every profile of the given application whose name matches the LIKE
   * pattern; a null pattern becomes "%". Returns false if the application short name is unknown.
   * Unlike the other public methods, it does not check isEnabled().
   */
  public boolean loadMatchingProfiles
    (String appShortName, String profileNamePattern)
  {
    boolean result = false;
    String stmt = "select profile_option_name from fnd_profile_options where application_id = :1 and profile_option_name like :2";
    OraclePreparedStatement cs = null;
    ResultSet rs = null;
    Connection dbc = m_context.getLocalJDBCConnection(this);
    
    if (dbc == null)
    {
			return false;
    } 

    AppInfo ai = m_context.getAppInfo(appShortName);
    if (ai==null)
    {
      m_context.releaseLocalJDBCConnection(dbc);
      return false;
    }

    if (profileNamePattern==null)
    {
      profileNamePattern="%";
    }

    int appId = ai.getId();
    String appIdString = String.valueOf(appId);

    try
    {
      cs = (OraclePreparedStatement) dbc.prepareStatement(stmt);
      // This Oracle extension declares the column as VARCHAR of up to 80 characters before
      // execution.
      cs.defineColumnType(1,Types.VARCHAR,80);
      cs.setInt(1,appId);
      cs.setString(2,profileNamePattern);
      rs = cs.executeQuery();
      String profileName = null;
      int count = 0;
      String nullIdString = "-2";
      while (rs.next())
      {
        count++;

        profileName=rs.getString(1);

        ProfileObject profObj =
          m_profileCache.getProfileObject(profileName,dbc,m_context);

        // Preload the values into the value cache.

        m_profileValueCache.getProfileValue
          (profObj,nullIdString,nullIdString,nullIdString,dbc,m_context);

        m_profileValueCache.getProfileValue
          (profObj,nullIdString,appIdString,nullIdString,dbc,m_context);

        m_profileValueCache.getProfileValue
          (profObj,nullIdString,
           m_context.getEnvStore().getEnv("RESP_APPL_ID"),
           m_context.getEnvStore().getEnv("RESP_ID"),
           dbc,m_context);

        m_profileValueCache.getProfileValue
          (profObj,
           m_context.getEnvStore().getEnv("USER_ID"),
           m_context.getEnvStore().getEnv("RESP_APPL_ID"),
           m_context.getEnvStore().getEnv("RESP_ID"),
           dbc,m_context);

      }
      result = true;
    }
    catch (SQLException e)
    {
      catchSQLException(e, "NativeProfileStore.loadMatchingProfiles");
    }
    catch (Exception e)
    {
      // ignored
    }
    finally
    {
      try
      {
        closeSQL(rs, cs);
				if (dbc != null)
				{
        	m_context.releaseLocalJDBCConnection(dbc);
				}
      }
      catch (Exception e) 
      {
        // do nothing
      }
    }

    return result;
  }

  public boolean setProfile(String name, String value)
  {
    return setProfile(name, value, m_profileValidationEnabled);
  }

  public boolean setProfile(String name, String value, boolean validate)
  {
		// Borrows a connection under a fixed label, runs the validating setProfile, then releases
		// it.
		Connection dbc = mCtx.getLocalJDBCConnection(
      "NativeProfileStore.setProfile");
    boolean result = setProfile
      (name, value, dbc, validate);
		mCtx.releaseLocalJDBCConnection(dbc);
    return result;
  }

  boolean setProfile(String name, String value, Connection dbc)
  {
    return setProfile(name, value, dbc,  m_profileValidationEnabled);
  }

  /**
   * Sets the value only in this store's local table, with no database write. Unlike
   * saveSpecificProfile, it rejects a null value by returning false. When the store is disabled,
   * the superclass version is called without the validate flag.
   */
  boolean setProfile(String name, String value, Connection dbc,
                     boolean validate)
  {
    if (!isEnabled()) 
    {
      return super.setProfile(name, value, dbc);
    }

    if (name==null)
    {
      return false;
    }

    if (value==null)
    {
      return false;
    }

    name=name.toUpperCase();

    if (validate)
    {
      boolean valid = validateProfileValue(name, value, dbc);
      if (!valid)
      {
        return false;
      }
    }

    m_localProfiles.put(name,new ProfileValueObject(value));

    return true;
  }

  ProfileCache getProfileCache()
  {
    return m_profileCache;
  }

  ProfileValueCache getProfileValueCache()
  {
    return m_profileValueCache;
  }


  /**
   * Returns the first instance_name row from v$instance, or null when there is no context, no
   * connection, no row or an SQL error.
   */
  private String getInstanceName()
  {
    if (m_context==null)
    {
      return null;
    }
    Connection dbc = m_context.getLocalJDBCConnection(this);
    if (dbc==null)
    {
      return null;
    }

    String instanceName = null;

    String select = "select instance_name from v$instance";
    OraclePreparedStatement ops = null;
    ResultSet rs = null;
    try
    {
      ops = (OraclePreparedStatement) dbc.prepareStatement(select);
      ops.defineColumnType(1,Types.VARCHAR,16);
      rs = ops.executeQuery();
      if (rs.next())
      {
        instanceName = rs.getString(1);
      }
    }
    catch (SQLException e)
    {
      catchSQLException(e, "NativeProfileStore.getInstanceName");
    }
    finally
    {
      try
      {
        closeSQL(rs, ops);
        if (dbc != null)
        {
          m_context.releaseLocalJDBCConnection(dbc);
        }
      }
      catch (Exception e)
      {
        // do nothing
      }
    }

    return instanceName;
  }

   /**
    * Returns false when the profile cannot be found in the profile cache, and true when the
    * profile has no validation object; otherwise that object decides.
    */
   private boolean validateProfileValue
     (String name, String value, Connection dbc)
   {

     ProfileObject po =
       m_profileCache.getProfileObject(name,dbc,m_context);
     if (po==null)
     {
       // The profile could not be read; its error is on the stack.
       return false;
     }

     ProfileValidationObject pvo = po.getProfileValidationObject();
     if (pvo==null)
     {
       // No validation information. Assume ok.
       return true;
     }

     return pvo.validate(value,dbc,m_context);
   }

  /**
   * Adds the FND SQL_PLSQL_ERROR message with the error code, text and routine tokens plus the
   * stack trace; the callers then return their default result.
   */
  private void catchSQLException(SQLException e, String routine)
  {
    getES().addMessage("FND","SQL_PLSQL_ERROR");
    getES().addToken("ERRNO",e.getErrorCode());
    getES().addToken("REASON",e.toString());
    // make sure to follow convention of class/method when calling this
    getES().addToken("ROUTINE",routine);
    getES().addStackTrace(e);
  }

  /**
   * Closes the result set before its statement; any SQLException thrown on close is ignored.
   */
  private void closeSQL(ResultSet rs, Statement cs)
  {
    try
    {
      if (rs!=null)
      {
        rs.close();
      }

      if (cs==null)
      {
        return;
      }

      cs.close();
    }
    catch (SQLException e)
    {
      // do nothing
    }
  }

 	// returns null when finished with list
	private String nextToken(String input, String delimiter) 
   { 
     if (input == null || input.length() == 0 || 
       delimiter == null || delimiter.length() == 0) 
     { 
       return null; 
     } 

     int pos = input.indexOf(delimiter); 
     if (pos == -1 || pos == 0) 
     { 
       return null; 
     } 

     return input.substring(0,pos); 
   } 

  private ErrorStack getES()
  {
    return m_context.getErrorStack();
  }

  /**
   * Logging is silently skipped when there is no context or the context has no log.
   */
  private void log(String msg,int level)
  {
    if (m_context==null || m_context.getLog()==null)
    {
      return;
    }
		m_context.getLog().write(this,msg,level);
  }


  /** AOLCloneable interface. Returns a copy bound to the given context,
   *  or null if the context is null or already this store's context.
   */
  public Object clone(Context cx)
  {
    if (cx==null || cx==mCtx)
    {
      return null;
    }
    // The copy constructor clones the caches for cx instead of sharing this store's references.
    return new NativeProfileStore ((AppsContext)cx,this); 
  }

	/**
	 * Does nothing with the connection in this class.
	 */
	public void setDBEnvBegin(Connection dbc)
  {
  }

	public void setDBEnvEnd()
  {
  }

}
