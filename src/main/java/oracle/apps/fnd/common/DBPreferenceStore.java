package oracle.apps.fnd.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Class to implement the preference store which is backed by the database.  You
 * can use this object to save changes on the server.
 *
 * @see          PreferenceStore
 */
public class DBPreferenceStore implements PreferenceStore, AOLCloneable
{
  // --- File RCS ID ---
  public static final String  RCS_ID =
    "$Header: DBPreferenceStore.java 115.17 2001/10/26 12:33:52 rcsuser ship  $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  String mUser;
  String mModule;
  AppsContext mCtx;
  // holds the original preference settings.
  Properties mPrefs;
  // hold the changed preference settings
  // the value is stored as action:value
  // e.g.Increase="I:fast" save/insert
  // SEARCH_SIZE="U:50" update
  // SEARCH_SIZE="D:" delete
  Properties mChanges;


  // True when settings were loaded from the DB.
  boolean mLoaded;
  // True when the settings were successfully saved to the DB.
  boolean mSaved;

  /**
   * Creates an empty store; user and module are set later.
   * @param ctx is the AppsContext to use.
   */
  public DBPreferenceStore(AppsContext ctx)
  {
    // This store starts with no user or module. load and save bind mUser and mModule as they
    // stand, so set both before calling either.
    mCtx = ctx;
    mPrefs = new Properties();
    mChanges = new Properties();
    mLoaded = false;
    mSaved = false;
  }

  /**
   * Our constructor, takes the user name, module name, and the AppsContext
   * @param ctx the AppsContext to use.
   * @param user the user name for this store.
   * @param module the module name for this store.
   */
  public DBPreferenceStore(AppsContext ctx, String user, String module)
  {
    mUser = user;
    mModule = module;
    mCtx = ctx;
    mPrefs = new Properties();
    mChanges = new Properties();

    mLoaded = false;
    mSaved = false;
  }

  /**
   * Copy constructor used when cloning into another context; the settings
   * and pending changes are copied.
   */
  protected DBPreferenceStore(AppsContext ctx, DBPreferenceStore toClone)
  {
    mCtx = ctx;
    mUser = toClone.mUser;
    mModule = toClone.mModule;
    // Each store gets its own tables, so later changes in the clone or in the original don't show
    // in the other.
    mPrefs = (Properties) toClone.mPrefs.clone();
    mChanges = (Properties) toClone.mChanges.clone();
    mLoaded = toClone.mLoaded;
    mSaved = toClone.mSaved;
  }


  /**
   * Loads the preference settings of the current user and module from the
   * database into this store.  The loaded flag tells whether this succeeded.
  */
  public void load()
  {
    final String sql =
      "SELECT preference_name,preference_value\n" +
      "FROM FND_USER_PREFERENCES WHERE user_name=:1 AND module_name=:2";

    // The connection is released after the block even when it is null or the query failed. When it
    // is null, mLoaded keeps its old value.
    Connection conn = mCtx.getLocalJDBCConnection();

    if (conn != null)
    {
      PreparedStatement stmt = null;
      ResultSet rs = null;

      try
      {
        stmt = conn.prepareStatement(sql);
        stmt.setString(1, mUser);
        stmt.setString(2, mModule);
        rs = stmt.executeQuery();

        // Rows are added over what mPrefs already holds, since nothing is cleared first. Names
        // from the table are stored as returned, not uppercased.
        while (rs.next())
          mPrefs.put (rs.getString(1), rs.getString(2));

        mLoaded = true;

      }
      catch (SQLException sqlException)
      {
        mLoaded = false;
        getES().addMessage ("FND", "SQL-ERROR SELECTING");
        getES().addToken ("TABLENAME", "FND_USER_PREFERENCES");
        getES().addStackTrace (sqlException);
        getLog().write (this,
                        "SQLException in load.",
                        Log.ERROR);
      }
      finally
      {
        try
        {
          if (rs != null) rs.close();
        }
        catch (SQLException e) {}

        try
        {
          if (stmt != null) stmt.close();
        }
        catch (SQLException e) {}

      }
    } // conn != null

    // We have to release the connection!!!
    mCtx.releaseLocalJDBCConnection(conn);
  }


  /**
   * Sets the module name for this preference store.
   * @param i_value the new module name.
   */
  public void setModule(String i_value)
  {
    mModule = i_value;
  }


  /**
   * Sets the user name for this preference store.
   * @param i_value the new user name.
   */
  public void setUser(String i_value)
  {
    mUser = i_value;
  }

  /**
   * Sets a preference setting in the store. If the  setting exists, the current
   * setting will be replaced.
   *
   * @param    i_name is the name of the preference setting to set.
   * @param    i_value is the value of the preference setting.
   *
   */
  public void setPreference(String i_name,String i_value)
  {
    String t_action = "";
    // a pending insert stays an insert; a pending delete is of a row that exists
    String t_pending = mChanges.getProperty(i_name.toUpperCase(), "");
    // put always runs because it is the leftmost operand, so mPrefs is updated whatever the
    // outcome. The result is I: for a name new to the store with no pending delete, or for one
    // whose insert is still pending. Otherwise it is U:. For example, a loaded name that was
    // removed (D:) and then set again becomes U:, since its row still exists.
    if ( null == mPrefs.put(i_name.toUpperCase(), i_value) && !t_pending.startsWith("D:")
         || t_pending.startsWith("I:") )
    {
      t_action = "I:";
    }
    else
    {
      t_action = "U:";
    }

    // Stored as action letter, colon, value, e.g. "U:50". save relies on the first char being the
    // action and on the value starting at index 2.
    mChanges.put(i_name.toUpperCase(), t_action+i_value);
    mSaved = false;
  }

  /**
   * Get preference value, given the name. Returns NULL if not found.
   * @param    i_name is the name of the preference we want to get.
   *
   * @return   the value of the preference.
   */
  public String getPreference(String i_name)
  {
    return mPrefs.getProperty(i_name.toUpperCase() );
  }

  /**
   * Get preference value, given the name. returns defaultVal if not found.
   * @param    i_name is the name of the preference we want to get.
   * @param    defaultVal is the default for the does not exist case.
   *
   * @return   the value of the preference.
   */
  public String getPreference(String i_name, String defaultVal)
  {
    String sValue = null;
    String ret = mPrefs.getProperty(i_name.toUpperCase(), sValue );

    if ( ret == null ) ret = defaultVal;

    return ret;
  }


  /**
   * Removes a preference setting given in the store.
   *
   * @param    i_name is the name of the preference setting to remove.
   *
   */
  public void removePreference(String i_name)
  {
    mPrefs.remove(i_name.toUpperCase());
    // An insert not yet saved is simply dropped. Anything else, including a name never loaded or
    // set, is queued as "D:" with an empty value.
    if (mChanges.getProperty(i_name.toUpperCase(), "").startsWith("I:"))
      mChanges.remove(i_name.toUpperCase()); // never saved: nothing to delete
    else
      mChanges.put(i_name.toUpperCase(), "D:");
  }


  /**
   * Get the enumeration of the preference names.
   *
   * @return   an enumeration of the names of stored preferences. Returns a
   *           empty enumeration if no preferences.
   */
  public Enumeration getPreferenceNames()
  {
    return mPrefs.keys();
  }


  /** Get the number of preference settings currently in the store.
   */
  public int size()
  {
    return( mPrefs.size() );
  }


  /**
   * Saves the pending preference changes to the database.  This calls an
   * existing PL/SQL API to do the actual saving.
   */
  public void save()
  {
    // We need to build a plsql call to fnd_preference.save_changes().
    // There are 3 steps. Bind parameters 1 and 2,  Create a plsql block that
    // constructs  the x_tab PL/SQL table, and last, do the execute, check
    // for errors, etc.
    //

    CallableStatement stmt = null;
    String plsql = "";
    // i counts table entries from 1. With no pending changes the block holds no entries, and
    // save_changes is still called with an empty table.
    String blk = "DECLARE x_tab fnd_preference.prefs_tab_type;i NUMBER;";

    Connection conn;
    conn = mCtx.getLocalJDBCConnection();

    if (conn != null )
    {
      try
      {
        // Start the table index at 1
        blk += "BEGIN i:=1;";

        // Insert the changed entries into the table.
        Enumeration keys = mChanges.keys();

        while ( keys.hasMoreElements() )
        {
          String key = (String) keys.nextElement();
          // Drops the two-char action prefix. For "D:" this leaves an empty string.
          String value = mChanges.getProperty(key).substring(2);

          // quotes are doubled so the literals stay inside the PL/SQL strings
          blk += "x_tab(i).name:='"  + key.replace("'", "''") + "';";
          blk += "x_tab(i).value:='" + value.replace("'", "''") + "';";
          blk += "x_tab(i).action:='"+ mChanges.getProperty(key).charAt(0) + "';";
          blk += "i:=i+1;";
        }

        // Now, execute the procedure.  Bind the user and module names
        plsql = blk +
                "fnd_preference.save_changes(:1,:2,x_tab); END;";
        // Only user and module are bind variables. Names and values go into the block text as
        // literals, which is why their quotes are doubled above.
        stmt = conn.prepareCall(plsql);
        stmt.setString(1, mUser);
        stmt.setString(2, mModule);

        // execute the block.
        stmt.execute();
        // Pending changes are cleared only after execute succeeds. On failure they stay, so a
        // later save resends them.
        mSaved = true;
        mChanges.clear();
      }
      catch (SQLException sqlException)
      {
        mSaved = false;
        getES().addMessage ("FND", "SQL_PLSQL_ERROR");
        getES().addToken ("ERRNO", sqlException.getErrorCode());
        getES().addToken ("REASON", sqlException.getMessage());
        getES().addToken ("ROUTINE", "FND_PREFERENCE.SAVE_CHANGES");
        getES().addStackTrace (sqlException);
      }
      finally
      {
        // now for some cleanup work.
        try
        {
          if (stmt != null) stmt.close();
        }
        catch (SQLException e) {}
      }
    } // end -- SQL routine null

    // release the connection!
    mCtx.releaseLocalJDBCConnection(conn);
  }


  /**
   * Don't use this unless you really know!!!!
   */
  public void clear()
  {
    mPrefs.clear ();
    mChanges.clear();
    mLoaded = false;
    mSaved = false;
  }

  /**
   * Was this preference store loaded from the database?
   *
   * @return   true if preference store is loaded.
   */
  public boolean isLoaded()
  {
    return mLoaded;
  }


  /**
   * Was this preference store successfully saved to the database?
   *
   * @return   true if the store was saved.
   */
  public boolean isSaved()
  {
    return mSaved;
  }


  private ErrorStack getES()
  {
    return mCtx.getErrorStack();
  }

  private Log getLog()
  {
    return mCtx.getLog();
  }

  /**
   * Creates a clone of this object for another context.
   * Returns null if the context is null or the current one.
   */
  public Object clone(Context newCtx)
  {
    // Cloning into the same context yields null, not a copy, and callers must handle that.
    if (newCtx == null || newCtx == mCtx)
      return null;

    return new DBPreferenceStore((AppsContext)newCtx, this);
  }
}
