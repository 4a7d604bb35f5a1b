/*
 * Resolves profile option values for the current user, responsibility, application and site, and
 * caches each level's result under a string key built from the security group, session and level
 * IDs. getProfileValue builds all four keys and then walks USER, RESP, APPL and SITE in that
 * order, visiting only the levels the ProfileObject enables. At each level it takes the cached
 * entry, or on a miss calls queryValue and stores what comes back. queryValue runs one of two SQL
 * statements on the caller's connection or on a borrowed local one, and records failures on the
 * context's error stack. setProfileValue writes a value under the same key layout for one chosen
 * level, through the same get/put storage inherited from Cache.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.driver.OraclePreparedStatement;

/**
 * Instances are built only through the protected constructors, so they come from this package or
 * from subclasses; clone is the path that binds a copy to another context.
 */
public class ProfileValueCache extends Cache implements AOLCloneable
{
  //RCS ID
  public static final String RCS_ID="$Header: ProfileValueCache.java 115.19 2002/05/23 15:52:20 devone ship $";
  /**
   * Evaluated during class initialization, so the header string is handed to VersionInfo once each
   * time the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
   VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  protected ProfileValueCache(AppsContext ctx)
  {
    super(ctx);
  }

  /**
   * Copy constructor used by clone; what is carried over from cloning is decided by the Cache
   * superclass constructor.
   */
  protected ProfileValueCache(AppsContext ctx, ProfileValueCache cloning)
  {
    super(ctx, cloning);
  }

  // NOT USED here
  public boolean load (Object o)
  {
    // this method should not be used
    return false;
  }

    //JVA_WARNING_BEGIN
    //SAK_WARNING_SUPPRESS_METHOD_NAME_CLONE
  public Object clone(Context clonecon)
  {
    Object rv;

    // A copy is made only for a non-null context that differs from mCtx; passing null or the
    // cache's own context returns null, not this instance.
    if ((clonecon != null) && (clonecon != mCtx))
    {
      ProfileValueCache cloned =
        new ProfileValueCache((AppsContext) clonecon, this);

      rv = cloned;
    }
    else
    {
      rv = null;
    }

    return(rv);
  }
    //JVA_WARNING_END

  String getProfileValue(ProfileObject prof, String userID, String appID,
                         String respID, Connection con, AppsContext ctx)
  {
    StringBuffer tempStr;
    String rv;

    // A null profile or a null profile name returns null before any environment lookup, cache
    // access or query.
    if (prof == null)
    {
      return(null);
    }

    String profileName = prof.getName();

    if (profileName == null)
    {
      return(null);
    }

    String secgpID = null;
    String sessionID = null;

    // Any exception while reading SECURITY_GROUP_ID or ICX_SESSION_ID is swallowed and leaves the
    // values null; the checks below turn them into empty strings.
    try
    {
      secgpID = (ctx.getEnvStore()).getEnv("SECURITY_GROUP_ID");
      sessionID = (ctx.getEnvStore()).getEnv("ICX_SESSION_ID");
    }
    catch(Exception ex)
    {
      ;
    }

    // setting 'null' stuff to "".
    if (secgpID == null)
    {
      secgpID = "";
    }

    if (sessionID == null)
    {
      sessionID = "";
    }

    // Missing IDs become empty strings, because StringBuffer.append would otherwise insert the
    // text null into the keys; with secgpID 0, sessionID 55 and no userID, the user key for
    // profile X is 0_55_USER::X.
    if (userID == null)
    {
      userID = "";
    }

    if (respID == null)
    {
      respID = "";
    }

    if (appID == null)
    {
      appID = "";
    }

    // Profiles at different levels and their Keys.
    // ********************************************
    // Site:         secgpID_SITE:0:profileName
    // Application:  secgpID_APPL:appID:profileName
    // Responsiblity secgpID_RESP:respID_appID:profileName
    // User:         secgpID_sessionID_USER:userID:profileName

    int initial_size;
    String UserKey;
    String partial = "_";

    // 8 -> length of the separators and level tag
    initial_size = secgpID.length() + sessionID.length() + userID.length() +
                   profileName.length() + 8;

    // Example: secgpID 0, sessionID 55, userID 1001 and profile X give 0_55_USER:1001:X, 16
    // characters, matching the 1+2+4+1+8 capacity; only the user key carries the session ID, so
    // user-level entries are kept apart for each session.
    tempStr = new StringBuffer(initial_size);

    tempStr.append(secgpID);
    tempStr.append(partial);
    tempStr.append(sessionID);
    tempStr.append(partial);
    tempStr.append("USER:");
    tempStr.append(userID);
    tempStr.append(":");
    tempStr.append(profileName);

    UserKey = tempStr.toString();

    String RespKey;

    // 8 -> length of the separators and level tag
    initial_size = secgpID.length() + respID.length() + appID.length() +
                   profileName.length() + 8;

    // Example: secgpID 0, respID 20420, appID 1 and profile X give 0_RESP:20420_1:X, 16
    // characters, matching the 1+5+1+1+8 capacity.
    tempStr = new StringBuffer(initial_size);

    tempStr.append(secgpID);
    tempStr.append(partial);
    tempStr.append("RESP:");
    tempStr.append(respID);
    tempStr.append(partial);
    tempStr.append(appID);
    tempStr.append(":");
    tempStr.append(profileName);

    RespKey = tempStr.toString();

    String ApplKey;

    // 7 -> length of the separators and level tag
    initial_size = secgpID.length() + appID.length() + profileName.length() + 7;

    // Example: secgpID 0, appID 1 and profile X give 0_APPL:1:X.
    tempStr = new StringBuffer(initial_size);

    tempStr.append(secgpID);
    tempStr.append(partial);
    tempStr.append("APPL:");
    tempStr.append(appID);
    tempStr.append(":");
    tempStr.append(profileName);

    ApplKey = tempStr.toString();

    String SiteKey;

    // 8 -> length of the separators, level tag and '0'
    initial_size = secgpID.length() + profileName.length() + 8;

    // The site key holds a literal 0 as its level value, the same 0 that queryValue binds as
    // LEVEL_VALUE for the SITE query.
    tempStr = new StringBuffer(initial_size);

    tempStr.append(secgpID);
    tempStr.append(partial);
    tempStr.append("SITE:");
    tempStr.append("0");
    tempStr.append(":");
    tempStr.append(profileName);

    SiteKey = tempStr.toString();

    // Search in the following order of profile levels:
    // USER  --> RESP --> APPL --> SITE in order to
    // obtain the value of the user profile.

    // A null value at an enabled level falls through
    // to the next level.

    ProfileValueObject valueObject;

    // A disabled level is skipped without touching the cache or the database, so lookup starts at
    // the most specific enabled level.
    if (prof.isUserEnabled())
    {
      // A cache hit skips the query even when the cached value is null, so a level found to have
      // no row is remembered and not queried again.
      valueObject = (ProfileValueObject)get(UserKey);

      if (valueObject == null)
      {
        valueObject = queryValue(profileName, userID, appID, respID, "USER",
                                 con, ctx);

        // queryValue returns null only when it could not run the query, either because there was
        // no connection or because of an SQLException; that ends the whole lookup without trying
        // lower levels, and nothing is cached.
        if (valueObject != null)
        {
          put(UserKey, valueObject);
        }
        else
        {
          // If we get an error when extracting the profile value, return null.
          return(null);
        }
      }

      // A null value means no row exists at this level, so control falls through to the
      // responsibility level.
      rv = valueObject.getValue();

      if (rv != null)
      {
        return(rv);
      }
    }

    // Same pattern as the user level, but the key holds no session ID, so entries are reused
    // across sessions that share the security group, responsibility and application.
    if (prof.isRespEnabled())
    {
      valueObject = (ProfileValueObject)get(RespKey);

      if (valueObject == null)
      {
        valueObject = queryValue(profileName, userID, appID, respID, "RESP",
                                 con, ctx);

        if (valueObject != null)
        {
          put(RespKey, valueObject);
        }
        else
        {
          // If we get an error when extracting the profile value, return null.
          return(null);
        }
      }

      rv = valueObject.getValue();

      if (rv != null)
      {
        return(rv);
      }
    }

    // Application level: consulted only when user and responsibility gave no value or were
    // disabled.
    if (prof.isAppEnabled())
    {
      valueObject = (ProfileValueObject)get(ApplKey);

      if (valueObject == null)
      {
        valueObject = queryValue(profileName, userID, appID, respID, "APPL",
                                 con, ctx);

        if (valueObject != null)
        {
          put(ApplKey, valueObject);
        }
        else
        {
          // If we get an error when extracting the profile value, return null.
          return(null);
        }
      }

      rv = valueObject.getValue();

      if (rv != null)
      {
        return(rv);
      }
    }

    // Site is the last resort; its key depends only on the security group and the profile name.
    if (prof.isSiteEnabled())
    {
      valueObject = (ProfileValueObject)get(SiteKey);

      if (valueObject == null)
      {
        valueObject = queryValue(profileName, userID, appID, respID, "SITE",
                                 con, ctx);

        if (valueObject != null)
        {
          put(SiteKey, valueObject);
        }
        else
        {
          // If we get an error when extracting the profile value, return null.
          return(null);
        }
      }

      rv = valueObject.getValue();

      if (rv != null)
      {
        return(rv);
      }
    }

    // No enabled level has a value.
    return(null);
  }

  // Stores a new value in the cache at the given level.
  void setProfileValue(String profileName, String newValue,
                              String levelID, String levelVal, String respID,
                              AppsContext ctx)
  {
    // Profiles at different levels and their Keys.
    // ********************************************
    // Site:         secgpID_SITE:0:profileName
    // Application:  secgpID_APPL:levelVal:profileName
    // Responsiblity secgpID_RESP:levelVal_respID:profileName
    // User:         secgpID_sessionID_USER:levelVal:profileName

    String secgpID = null;
    String sessionID = null;

    // Same environment lookup as getProfileValue, so the keys built here follow the same secgpID
    // and sessionID conventions.
    try
    {
      secgpID = (ctx.getEnvStore()).getEnv("SECURITY_GROUP_ID");
      sessionID = (ctx.getEnvStore()).getEnv("ICX_SESSION_ID");
    }
    catch(Exception ex)
    {
      // keep NULL as the value.
      ;
    }

    // setting 'null' stuff to "".
    if (secgpID == null)
    {
      secgpID = "";
    }

    if (sessionID == null)
    {
      sessionID = "";
    }

    // levelVal supplies the ID for whichever level levelID names, and respID is used only in the
    // RESP key.
    if (levelVal == null)
    {
      levelVal = "";
    }

    if (respID == null)
    {
      respID = "";
    }

    // Example: levelID USER, levelVal 1001, sessionID 55, secgpID 0 and profile X store under
    // 0_55_USER:1001:X, the same key getProfileValue builds for user 1001 in that session.
    String UserKey = secgpID + "_" + sessionID + "_" + "USER:" +
                     levelVal + ":" + profileName;

    String RespKey = secgpID + "_" + "RESP:" +
                     levelVal + "_" + respID + ":" + profileName;

    String ApplKey = secgpID + "_" + "APPL:" +
                     levelVal + ":" + profileName;

    String SiteKey = secgpID + "_" + "SITE:" +
                     "0" + ":" + profileName;

    // Only the cache is updated and no SQL is issued; the new value may be null, and it replaces
    // any entry already under the key.
    ProfileValueObject valueObject = new ProfileValueObject(newValue);

    // levelID is matched exactly and case-sensitively; a null levelID throws here, and an
    // unrecognized value returns without storing anything.
    if (levelID.compareTo("SITE") == 0)
    {
      put(SiteKey, valueObject);
      return;
    }

    if (levelID.compareTo("APPL") == 0)
    {
      put(ApplKey, valueObject);
      return;
    }

    if (levelID.compareTo("RESP") == 0)
    {
      put(RespKey, valueObject);
      return;
    }

    if (levelID.compareTo("USER") == 0)
    {
      put(UserKey, valueObject);
      return;
    }

    return;
  }


    // Uses a local default connection if con is null
  private ProfileValueObject queryValue(String profileName,
                                        String userID, String appID,
                                        String respID, String levelID,
                                        Connection con, AppsContext ctx)
  {
    // defaultConnection stays null unless this method borrows a connection itself, so the finally
    // block releases only connections obtained here and never the caller's.
    Connection defaultConnection = null;
    String userSql;
    String respSql;

    if (con == null)
    {
      defaultConnection = ctx.getLocalJDBCConnection(this);
      con = defaultConnection;

      // With no connection at all, the failure goes onto the error stack and null is returned,
      // which makes getProfileValue return null.
      if (con == null)
      {
        getES(ctx).addMessage("FND", "AOLJ_JAVA_EXCEPTION");
        getES(ctx).addToken("MESSAGE",
                               "ProfileValueCache:  getLocalJDBCConnection() == null");

        return(null);
      }
    }

    // userSql binds the profile name, the level ID and one level value, and serves USER, APPL and
    // SITE; respSql also binds the responsibility's application ID; both match only profile
    // options active at SYSDATE.
    userSql =
        "select V.PROFILE_OPTION_VALUE " +
        "from  FND_PROFILE_OPTIONS O, FND_PROFILE_OPTION_VALUES V " +
        "where O.PROFILE_OPTION_NAME = :1 and " +
        "  O.START_DATE_ACTIVE <= SYSDATE and " +
        "   (nvl(O.END_DATE_ACTIVE,SYSDATE) >= SYSDATE) and " +
        "   (V.LEVEL_ID = :2 and " +
        "        V.LEVEL_VALUE = :3) and " +
        "   O.PROFILE_OPTION_ID = V.PROFILE_OPTION_ID and " +
        "   O.APPLICATION_ID    = V.APPLICATION_ID";

    respSql =
        "select V.PROFILE_OPTION_VALUE " +
        "from  FND_PROFILE_OPTIONS O, FND_PROFILE_OPTION_VALUES V " +
        "where O.PROFILE_OPTION_NAME = :1 and " +
        "  O.START_DATE_ACTIVE <= SYSDATE and " +
        "   (nvl(O.END_DATE_ACTIVE,SYSDATE) >= SYSDATE) and " +
        "   (V.LEVEL_ID = :2 and " +
        "        V.LEVEL_VALUE_APPLICATION_ID = :3 and " +
        "        V.LEVEL_VALUE = :4) and " +
        "   O.PROFILE_OPTION_ID = V.PROFILE_OPTION_ID and " +
        "   O.APPLICATION_ID    = V.APPLICATION_ID";

    OraclePreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      String value = null;

      // Each branch binds its own LEVEL_ID: 10004 for USER, 10003 for RESP, 10002 for APPL and
      // 10001 for SITE.
      if (levelID.compareTo("USER") == 0)
      {
        stmt = (OraclePreparedStatement)con.prepareStatement(userSql);
        // Tells the Oracle driver before execution to fetch column 1 as a VARCHAR of up to 240
        // characters.
        stmt.defineColumnType(1, Types.VARCHAR, 240);

        stmt.setString(1, profileName);
        stmt.setInt(2, 10004);
        stmt.setString(3, userID);
        rs = stmt.executeQuery();

        // Only the first row is read; when there is no row, value stays null.
        if (rs.next())
        {
          value = rs.getString(1);
        }

      }
      else if (levelID.compareTo("RESP") == 0)
      {
        stmt = (OraclePreparedStatement)con.prepareStatement(respSql);
        stmt.defineColumnType(1, Types.VARCHAR, 240);

        stmt.setString(1, profileName);
        stmt.setInt(2, 10003);
        stmt.setString(3, appID);
        stmt.setString(4, respID);
        rs = stmt.executeQuery();

        if (rs.next())
        {
          value = rs.getString(1);
        }

      }
      else if (levelID.compareTo("APPL") == 0)
      {
        stmt = (OraclePreparedStatement)con.prepareStatement(userSql);
        stmt.defineColumnType(1, Types.VARCHAR, 240);

        stmt.setString(1, profileName);
        stmt.setInt(2, 10002);
        stmt.setString(3, appID);
        rs = stmt.executeQuery();

        if (rs.next())
        {
          value = rs.getString(1);
        }

      }
      else if (levelID.compareTo("SITE") == 0)
      {
        stmt = (OraclePreparedStatement)con.prepareStatement(userSql);
        stmt.defineColumnType(1, Types.VARCHAR, 240);

        stmt.setString(1, profileName);
        stmt.setInt(2, 10001);
        stmt.setString(3, "0");
        rs = stmt.executeQuery();

        if (rs.next())
        {
          value = rs.getString(1);
        }
      }

      // A result object is returned even when no row matched; an unrecognized levelID runs no
      // statement and also yields a null value.
      return(new ProfileValueObject(value));

    }
    catch (SQLException e)
    {
      // The SQL error is recorded on the context's error stack, and the caller sees only null.
      catchSQLException(e, "ProfileValueCache.queryValue", ctx);
      return(null);

    }
    finally
    {
      // Runs on both success and failure: result set and statement are closed, and a borrowed
      // connection is handed back to the context.
      closeSQL(rs, stmt);
      if (defaultConnection != null)
      {
        ctx.releaseLocalJDBCConnection(defaultConnection);
      }
    }
  }

  /**
   * Pushes an SQL_PLSQL_ERROR message onto the context's error stack, with the error code,
   * exception text, routine name and stack trace as tokens.
   */
  private void catchSQLException(SQLException ex, String routine,
                                 AppsContext ctx)
  {
    getES(ctx).addMessage("FND", "SQL_PLSQL_ERROR");
    getES(ctx).addToken("ERRNO", ex.getErrorCode());
    getES(ctx).addToken("REASON", ex.toString());
    getES(ctx).addToken("ROUTINE", routine);
    getES(ctx).addStackTrace(ex);
  }

  /**
   * Closes the result set, then the statement; either may be null, and any SQLException from
   * closing is ignored.
   */
  private void closeSQL(ResultSet rs, Statement stmt)
  {
    try
    {
      if (rs != null)
        rs.close();
      if (stmt == null)
      {
        return;
      }
      stmt.close();
    }
    catch (SQLException e)
    {
      ;
    }
  }

  /**
   * Uses the context passed in with each call rather than the cache's stored one.
   */
  private ErrorStack getES(AppsContext ctx)
  {
    return ctx.getErrorStack();
  }

}
