package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleStatement;

/**
 * The <code>DBResourceStore</code> Object loads and stores EO resources information,
 * that user server code needs to be aware of.
 * There are methods in the class that will allows others to load the
 * resources out of the DB.  Also, getResourceText may query the database
 * (if the resource was not loaded).  Query results are cached in a cache
 * shared by all instances.
 *
 * Like the other type-store objects, this class may be cloned (note that the
 * cached resources are in effect saved in the clone).
 *
 * @see          ResourceStore
 * @see          Resource
 */
public class DBResourceStore implements ResourceStore, AOLCloneable
{
  // --- File RCS ID ---
  public static final String  RCS_ID =
    "$Header: DBResourceStore.java 115.36 2001/10/26 12:33:53 rcsuser ship  $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /**
   * Shared by every store built with the one-argument constructor. It is volatile so that the
   * double-checked set-up below hands other threads a fully built Hashtable.
   */
  static volatile Hashtable mStCache  = null;

  // stores ResObject objects
  Hashtable mCache;

  // The AppsContext we belong to!
  AppsContext mCtx;


  /** Alloc the hashtable for the store
   * @param    ctx context to be used. Mainly used for language etc.
   */
  public DBResourceStore(AppsContext ctx)
  {
    mCtx = ctx;
    // mStCache is a static and shared!!!!!
    if (mStCache == null)
    {
      // The lock field is declared last, but class initialization finishes before any constructor
      // runs, so it is set by here. The second null check stops two threads that both saw null
      // from each making a table.
      synchronized (DB_RESOURCE_STORE_LOCK)
      {
        if (mStCache == null)
        {
          mStCache = new Hashtable();
        }
      }
    }
    // All such stores share one table. Hashtable's methods are synchronized, so concurrent get and
    // put don't corrupt it.
    mCache = mStCache;
  }

  /**
   * This is the 'clone' constructor; the cache of the given store is copied.
   */
  protected DBResourceStore(AppsContext ctx, DBResourceStore toClone)
  {
    mCtx = ctx;
    // The clone gets a private copy. What it caches afterwards is not seen by the shared cache or
    // by other stores, and the reverse also holds.
    mCache = (Hashtable)toClone.mCache.clone();
  }


  /**
   * Get the ResObject object for key. Returns the ResObject object if found,
   * else returns null. Note that it will query from the database if necessary.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @return   the ResObject if found, null otherwise.
   */
  public ResObject getResource(String appShortName, String messageName)
  {
    return getResource(appShortName, messageName, null);
  }

  /**
   * Get the ResObject object for key. Returns the ResObject object if found,
   * else returns null.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @param    langCode  the language code of the language that this message
   *        is in (e.g. US).
   * @return   the ResObject if found, null otherwise.
   */
  private ResObject getResource(String appShortName, String messageName,
                                String langCode)
  {
    ResObject ret = null;
    String lang = langCode;

    // load from the language from the context and use that
    if (lang == null)
    {
      lang = mCtx.getCurrLangCode();
    }

    // last resort, US
    if (lang == null)
    {
      // US is used only for the cache key. The query below still gets the caller's langCode, so a
      // null one takes the FND_MESSAGE path. That path caches under the context language, and
      // caches nothing when that is null.
      lang = "US";
    }

    // See if it is in the cache.
    ret = (ResObject) mCache.get(buildKey(appShortName, messageName, lang));

    if (ret != null)
    {
      return ret;
    }

    Connection con = mCtx.getLocalJDBCConnection();

    // the original language code decides which query is used
    ret = queryResourceFromDB (appShortName, messageName, langCode, con);
    // Released even when it is null. In that case queryResourceFromDB returns null without
    // querying.
    mCtx.releaseLocalJDBCConnection(con);

    return ret;
  }



  /**
   * Get the Resource Text for key. If not found returns the message name
   * as the text.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @return   the text of the resource.
   */
  public String getResourceText(String appShortName, String messageName)
  {
    ResObject ret;

    ret = getResource(appShortName, messageName);
    if (ret != null)
    {
      return ret.mResText;
    }
    else
    {
      // return the message name at least
      return messageName;
    }
  }

  /**
   * Get the Resource id for key. If not found returns -1.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @return   the id.
   */
  public int getResourceID(String appShortName, String messageName)
  {
    ResObject ret;

    ret = getResource(appShortName, messageName);
    if (ret != null)
    {
      // mResID is held as a string. Through the public path a text FND_MESSAGE did not find yields
      // id "0", so this returns 0. -1 comes only when no ResObject is returned, e.g. with no
      // connection or after an SQL error.
      return Integer.valueOf( ret.mResID ).intValue();
    }
    else
    {
      return -1;
    }
  }


  /**
   * Ensure that the specific resource is loaded. If the resource is already
   * loaded, then it is not done -- this is very similar to getResource --
   * except it does not return anything.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   */
  public void loadResource(String appShortName,
                           String messageName)
  {
    loadResource(appShortName, messageName, null);
  }

  /**
   * Ensure that the specific resource is loaded. If the resource is already
   * loaded, then it is not done -- this is very similar to getResource --
   * except it does not return anything.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @param    langCode  the language code of the language that this message
   *        is in (e.g. US).
   */
  private void loadResource(String appShortName,
                            String messageName ,
                            String langCode)
  {
    Object ret;
    String lang = langCode;

    // load from the language from the context and use that
    if (lang == null)
    {
      lang = mCtx.getCurrLangCode();
    }

    // See if it is in the cache.
    ret = mCache.get(buildKey(appShortName, messageName, lang));

    // Unlike getResource there is no US fallback. With no context language, the key holds the text
    // "null" for the language.
    if (ret == null)
    {
      // no -- need to pull in what we needed to pull in!!
      Connection con = mCtx.getLocalJDBCConnection();

      queryResourceFromDB (appShortName, messageName, langCode, con);

      mCtx.releaseLocalJDBCConnection(con);
    }
  }


  /**This one loads all the resources in the resources array.
   */
  public void loadResources(Resource[] resources)
  {
    loadResources(resources, null);
  }

  /**This one loads all the resources in the resources array, stopping at
   * the first null entry.
   */
  private void loadResources(Resource[] resources, String langCode)
  {
    int i = 0;

    // Entries after the first null are never loaded, even when they are non-null.
    while ( i < resources.length )
    {
      Resource res = resources[i++];

      if ( res == null ) break;
      loadResource (res.getAppShortName(), res.getResourceName(), langCode);

    } // while
  }


  /**
   * queryResourceFromDB grabs the resource from the DB. It is assumed that
   * it does not exist in the resource cache. It puts it into the cache for
   * future use.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @return   the ResObject if found.
   */
  private ResObject queryResourceFromDB(String appShortName,
                                        String messageName,
                                        String langCode,
                                        Connection con)
  {
    if (langCode == null)
      return queryResourceFromDB (appShortName, messageName, con);

    // setup the queries!!!
    final String sqlStmt = "select m.message_text, m.message_number " +
                             "from fnd_new_messages m, fnd_application a where " +
                             ":1 = m.message_name and " +
                             "m.language_code = :2 and " +
                             ":3 = a.application_short_name and " +
                             "m.application_id = a.application_id";

    ResObject ret = null;

    OraclePreparedStatement smt = null;
    ResultSet               rs  = null;

    if (con != null)
    {
      try
      {
        // The driver is told the column types before execution. Message text is read as at most
        // 2000 chars, and the number is read as an integer.
        smt = (OraclePreparedStatement)con.prepareStatement(sqlStmt);

        ((OracleStatement)smt).defineColumnType (1, Types.VARCHAR, 2000);
        ((OracleStatement)smt).defineColumnType (2, Types.INTEGER);

        smt.setString (1, messageName);
        smt.setString (2, langCode);
        smt.setString (3, appShortName);

        rs = smt.executeQuery();

        if (rs.next())
        {
          // A row with null text gives a ResObject carrying the message name and id "0". It is not
          // cached, so each lookup queries again. No row at all gives null.
          if (rs.getString(1) == null)
          {
            ret = new ResObject (messageName, "0");
          }
          else
          {
            ret = new ResObject(rs.getString(1), rs.getString(2));

            if (langCode != null)
              mCache.put (buildKey(appShortName, messageName, langCode), ret);
          }
        }
      }
      catch(SQLException sqlException)
      {
        catchSQLException(sqlException, "DBResourceStore.queryResourceFromDB");
      }
      finally
      {
        try
        {
          if (smt != null)
          {
            smt.close();
          }
          if (rs != null)
          {
            rs.close();
          }
        }
        catch(SQLException sqlException)
        {
        }
      }
    }

    return ret;
  }

  /**
   * queryResourceFromDB grabs the resource from the DB. It is assumed that
   * it does not exist in the resource cache. It puts it into the cache for
   * future use.
   *
   * @param    appShortName the application short name for the resource.
   * @param    messageName  the name of the resource.
   * @return   the ResObject if found.
   */
  private ResObject queryResourceFromDB(String appShortName,
                                        String messageName,
                                        Connection con)
  {
    // setup the queries!!!
    final String plsqlStmt = "BEGIN :1:=FND_MESSAGE.GET_STRING(:2,:3);" +
                             ":4:=FND_MESSAGE.GET_NUMBER(:5,:6);END;";

    ResObject ret = null;

    OracleCallableStatement smt = null;

    if (con != null)
    {
      try
      {
        // Placeholders :2/:3 and :5/:6 take the same values but are separate bind positions, so
        // each one is set.
        smt = (OracleCallableStatement)con.prepareCall(plsqlStmt);

        smt.setString(2, appShortName);
        smt.setString(3, messageName);
        smt.setString (5, appShortName);
        smt.setString (6, messageName);

        // The message number comes back through a VARCHAR out parameter of up to 100 chars, which
        // is why mResID stays a string.
        smt.registerOutParameter(1, Types.VARCHAR, 0, 2000);
        smt.registerOutParameter(4, Types.VARCHAR, 0, 100);

        smt.execute();

        if (smt.getString(1) == null)
        {
          ret = new ResObject (messageName, "0");
        }
        else
        {
          ret = new ResObject(smt.getString(1), smt.getString(4));

          // Keyed by the context language, matching the key getResource looked up when it was
          // given no language.
          String langCode = mCtx.getCurrLangCode();
          if (langCode != null)
          {
            mCache.put (buildKey(appShortName, messageName, langCode), ret);
          }
        }
      }
      catch(SQLException sqlException)
      {
        catchSQLException(sqlException, "DBResourceStore.queryResourceFromDB");
      }
      finally
      {
        try
        {
          if (smt != null)
          {
            smt.close();
          }
        }
        catch(SQLException sqlException)
        {
        }
      }
    }

    return ret;
  }


  /**
   * loadMatchingResources gets a list of all messages that match a certain
   * wildcard and loads them.  If the language code is specified, then
   * it only does that language.  Otherwise, the current language of the
   * context is used.
   *
   * @param appShortName  the short name of the application to load messages
   *        for.  This parameter may not be null.
   * @param  messageNamePattern is a the pattern of the message names to
   *         load.  This should be specified using the SQL form of wildcard
   *         expressions (i.e. % == *).  If this parameter is not specified
   *         (null) then it is equivalent to %.
   * @param  langCode the language code indicating a particular language to
   *         load.  If not specified (null) the context's language is used.
   * @return false if a problem occurred, otherwise true.
   */
  public boolean loadMatchingResources(String appShortName,
                                       String messageNamePattern,
                                       String langCode)
  {
    // unique makes each name appear once, even when it matches several rows.
    String sqlQuery = "select unique message_name " +
                      "from fnd_new_messages " +
                      "where application_id = :1 and " +
                      "message_name like :2";

    OraclePreparedStatement s = null;
    ResultSet r = null;
    int appId;
    AppInfo l_appInfo;
    AppsContext l_ctx = mCtx;
    Connection c = l_ctx.getLocalJDBCConnection(this);

    if(c == null)
    { return false;}

    l_appInfo = l_ctx.getAppInfo(appShortName);

    // An unknown application short name returns false before any query. The connection is released
    // here because the finally below is not reached yet.
    if(l_appInfo == null)
    {
      l_ctx.releaseLocalJDBCConnection(c);
      return false;
    }

    if(messageNamePattern == null)
    {messageNamePattern = "%";}

    appId = l_appInfo.getId();

    try
    {
      // The name column is read as at most 30 chars.
      s = (OraclePreparedStatement)c.prepareStatement(sqlQuery);
      ((OracleStatement)s).defineColumnType (1, Types.VARCHAR, 30);
      s.setInt(1,appId);
      s.setString(2,messageNamePattern);

      r = s.executeQuery();
      Vector vector = new Vector();

      // Build up resources;
      while(r.next())
      {
        String messageName = r.getString(1);
        vector.addElement(new Resource(appShortName,messageName));
      }

      // Let's load the resources
      if(vector.size() > 0)
      {
        Resource resources[] = new Resource[vector.size()];

        for(int i = 0; i < resources.length; i++)
        {
          resources[i] = (Resource)vector.elementAt(i);
        }
        // Each load takes and releases its own connection from the context while c is still held.
        loadResources(resources, langCode);
      }
      // Returns true even when no names matched. The finally still closes the statement and
      // releases c.
      return true;
    }
    catch (SQLException E)
    {
      catchSQLException(E, "DBResourceStore.loadMatchingResources");
    }
    catch (Exception E)
    {
    }
    finally
    {
      try
      {
        // closes resultset and statement
        closeSQL(r, s);
        if(c != null)
        {
          l_ctx.releaseLocalJDBCConnection(c);
        }
      }
      catch(Exception e)
      {}
    }
    // Reached after any exception. Exceptions other than SQLException are dropped without a
    // message on the error stack.
    return false;
  }



  /**
   * catchSQLException is a private method that catches SQL exceptions and
   * places them in the ES.  Note that this implies that this class has
   * a ES!!!
   */
  private void catchSQLException (SQLException se, String routine)
  {
    getES().addMessage ("FND", "SQL_PLSQL_ERROR");
    getES().addToken ("ERRNO", se.getErrorCode());
    getES().addToken ("REASON", se.toString());
    getES().addToken ("ROUTINE", routine);
    getES().addStackTrace(se);
  }


  /**
   * closeSQL closes a resultset and statement packaged as a method so that
   * they do not need to be repeated code...
   */
  private void closeSQL(ResultSet rs, Statement stmt)
  {
    try
    {
      if(rs != null)
      {rs.close();}

      if(stmt != null)
      {stmt.close();}
    }
    catch (SQLException e)
    {}
  }


  /**
   * Gets the ErrorStack object out of the context.
   */
  private ErrorStack getES()
  {
    return mCtx.getErrorStack();
  }


  /**
   * Build the string key from appShortName, messageName, and lang
   * identifiers.  This makes the keys unique per security group id.
   */
  private String buildKey (String appShortName, String messageName, String lang)
  {
    // Stays empty if the environment lookup throws. Tabs keep the parts apart, so the same message
    // is cached separately per security group. For example, FND, ERR_X, US and group 0 give
    // "FND\tERR_X\tUS\t0".
    String sgId = "";

    try
    {
      sgId = mCtx.getEnvStore().getEnv("SECURITY_GROUP_ID");
    }
    catch (Exception e)
    {
    }

    // we need a unique string...
    return appShortName + "\t" + messageName + "\t" + lang + "\t" + sgId;
  }


  /**
   * Creates a clone of this object for another context.
   * Returns null if the context is null or the current one.
   */
  public Object clone(Context newCtx)
  {
    if (newCtx == null || newCtx == mCtx)
      return null;

    return new DBResourceStore((AppsContext)newCtx, this);
  }


  /* The lock object guarding the initialization of the shared cache. */
  private static final Object DB_RESOURCE_STORE_LOCK
    = new Object();
}
