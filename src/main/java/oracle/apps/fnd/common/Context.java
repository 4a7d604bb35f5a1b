package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import oracle.apps.fnd.security.DBConnectionObj;
import oracle.apps.fnd.security.SessionManager;

/**
 * Base Context object.
 */
public abstract class Context implements Cloneable {
    /** Gets the Source Control revision ID.  */
    public final static String RCS_ID = "$Header: Context.java 115.22 2002/10/11 14:01:16 asmith ship $";
    /** Checks if the file has been included in the build and is being used.  */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    //Oracle Applications failure messages that is built up until the stack is
    // returned or flushed
    protected ErrorStack mErrorStack;
    //Oracle Applications Session Manager
    protected SessionManager mSessionManager;
    //Oracle Applications Resource Store
    protected ResourceStore mResStore;
    //Oracle Applications Preference Store
    protected PreferenceStore mPrefsStore;
    //Oracle Applications Profile Store
    protected ProfileStore mProfsStore;
    //Oracle Applications Environment Store
    protected EnvironmentStore mEnvStore;
    // JDBC connection
    protected Connection mConn;
    //Oracle Applications Log object
    protected Log mLog;
    //Session id of this context
    protected String mSessionId;
    //Oracle Applications dynamic properties, allows applications to set
    // properties
    protected Properties mProperties = new Properties();

    /**
     * Construct a basic Base Context
     */
    protected Context() {
        // The other stores and the session manager stay null until set. Without a session manager,
        // every connection getter returns null.
        mErrorStack = new ErrorStack(this);
    }

    /**
     * Members are cloned with this context as the new owner. The JDBC connection is not shared, so
     * the copy borrows its own on first use.
     */
    protected Context(Context ctx) {
        // Log
        mLog = (Log)AOLCloneableUtils.clone(this, ctx.mLog);
        // don't add the conn db connection
        mConn = null;
        // Session ID
        mSessionId = ctx.mSessionId; // Strings are immutable
        // Env Store
        mEnvStore = (EnvironmentStore)AOLCloneableUtils.clone(this, ctx.mEnvStore);
        // Error Stack
        mErrorStack = (ErrorStack)AOLCloneableUtils.clone(this, ctx.mErrorStack);
        // Res Store
        mResStore = (ResourceStore)AOLCloneableUtils.clone(this, ctx.mResStore);
        // Prefs Store
        mPrefsStore = (PreferenceStore)AOLCloneableUtils.clone(this, ctx.mPrefsStore);
        // Profs Store
        mProfsStore = (ProfileStore)AOLCloneableUtils.clone(this, ctx.mProfsStore);
        // Session Manager
        mSessionManager = (SessionManager)AOLCloneableUtils.clone(this, ctx.mSessionManager);
        // Properties set by the application
        mProperties = (Properties)ctx.mProperties.clone();
    }

    /**
     * Set the Oracle Applications properties. This object will clone the
     * properties object and set each of its properties.
     *
     * @param  prop  The java.util.Properties object to set the Oracle Applications
     *               properties
     * @return This object for method chaining.
     */

    public final Context setContextProperties(Properties prop) {

        // A null argument leaves existing properties untouched.
        if (prop == null) {
            return this; //stop conversion and return self for method chaining 
        }
        // else we have properties

        //Clone the passed in properties to avoid outside code from changing
        // our values
        prop = (Properties)prop.clone();

        // Get enumeration of property names
        Enumeration keys = prop.propertyNames();

        // Loop trough enumeration and put objects in the property list
        while (keys.hasMoreElements()) {
            // propertyNames and getProperty include the argument's default properties, so the
            // defaults are copied in as ordinary entries.
            String key = (String)keys.nextElement();

            //Call the set property method
            setContextProperty(key, prop.getProperty(key));
        } // end while
        return this; //return self for method chaining
    }

    /**
     * Sets a Context property that is accessible during your application's
     * runtime. Nothing is set if the key or the value is null.
     *
     * @param  key    The key name of the context property
     * @param  value  The value of the context property
     * @return This object for method chaining.
     */
    public Context setContextProperty(String key, String value) {
        // A null key or value is ignored, so a property cannot be removed by setting it to null.
        if (key != null) {
            if (value != null) {
                // set property
                mProperties.put(key, value);
            } // end if: 'value' isn't null
        } // end if: 'key' isn't null
        return this; //return self for method chaining
    }

    /**
     * Sets an Oracle Applications property that is accessible during your
     * application's runtime.
     * It's the same as calling setContextProperty(key,
     * String.valueOf(property))
     *
     * @param  key       The key name of the context property
     * @param  property  The value of the context property
     * @return This object for method chaining.
     */
    public Context setContextProperty(String key, boolean property) {
        return setContextProperty(key, String.valueOf(property));
    }

    /**
     * Sets an Oracle Applications property that is accessible during your
     * application's runtime.
     * It's the same as calling setContextProperty(key,
     * String.valueOf(property))
     *
     * @param  key       The key name of the context property
     * @param  property  The value of the context property
     * @return This object for method chaining.
     */
    public Context setContextProperty(String key, long property) {
        return setContextProperty(key, String.valueOf(property));
    }

    /**
     * Get the context's error stack.
     *
     * @return The Oracle Applications ErrorStack Object
     */
    public ErrorStack getErrorStack() {
        return mErrorStack;
    }

    /**
     * Get the Session Manager
     * 
     */
    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * Get the Oracle Applications profile store object
     *
     * @return The Oracle Applications ProfileStore Object
     */

    public ProfileStore getProfileStore() {
        return mProfsStore;
    }

    /**
     * Get the Oracle Applications resource store object
     *
     * @return The Oracle Applications ResourceStore Object
     */

    public ResourceStore getResourceStore() {
        return mResStore;
    }

    /**
     * Get the Oracle Applications preference store object
     *
     * @return The Oracle Applications PreferencesStore Object
     */

    public PreferenceStore getPreferenceStore() {
        return mPrefsStore;
    }

    /**
     * Get the Oracle Applications environment store object
     *
     * @return The Oracle Applications EnvironmentStore Object
     */
    public EnvironmentStore getEnvStore() {
        return mEnvStore;
    }

    /**
     * Get the Oracle Applications log object
     *
     * @return The Oracle Applications Log Object
     */

    public Log getLog() {
        return mLog;
    }

    /**
     * Gets the session id, defaulting to this context's string form.
     *
     * @return The Oracle Applications session id
     */
    public String getSessionId() {
        // The first call fixes the id to toString() as it reads then, including the hash code and
        // current connection. Later calls return that same string.
        if (mSessionId == null) {
            mSessionId = toString();
        }
        return mSessionId;
    }

    public String getDatabaseId() {
        // Requires an environment store; with none set this throws NullPointerException.
        return mEnvStore.getEnv("DB_ID");
    }

    /**
     * Release the Full Base Context Connection.
     */
    public void releaseJDBCConnection() {
        writeToLog("Context.releaseJDBCConnection()", Log.PROCEDURE);
        // Returns the context's own connection under the session id, which also clears mConn.
        this.releaseJDBCConnection(mConn);
    }

    private void releaseJDBCConnection(Connection con) {
        writeToLog("Context.releaseJDBCConnection(Connection)", Log.PROCEDURE);
        this.releaseJDBCConnection(con, getSessionId());
    }

    /**
     * Any connection is returned under the given code. mConn is cleared only if it is that same
     * object, so the next getJDBCConnection borrows afresh.
     */
    public void releaseJDBCConnection(Connection con, String sessionCode) {
        writeToLog("Context.releaseJDBCConnection(Connection, String)", Log.PROCEDURE);
        if (con != null) {
            this.mSessionManager.returnConnection(con, sessionCode);
    if(con == mConn) {
          mConn = null;      
    }
        }
    }

    /**
     * Releases an extra JDBC connection.
     *
     * @param  con         The JDBC connection that needs to be returned.
     */
    public void releaseExtraJDBCConnection(Connection con) {
        writeToLog("Context.releaseExtraJDBCConnection(Connection)", Log.PROCEDURE);
        // Returns the connection under getSessionId(). A connection borrowed with a different
        // client code needs the two-argument release instead.
        releaseJDBCConnection(con);
    }

    /**
     * Get the JDBC Connection.
     *
     * @return The JDBC connection object
     */
    public Connection getJDBCConnection() {
        writeToLog("Context.getJDBCConnection()", Log.PROCEDURE);
        // Passes a null policy context, unlike getExtraJDBCConnection(), which passes this.
        return getJDBCConnection(null, getSessionId());
    }

    /**
     * Get the JDBC Connection.
     *
     * @return The JDBC connection object for a specific context type
     */
    public Connection getJDBCConnection(Object policyContext) {
        writeToLog("Context.getJDBCConnection(Object)", Log.PROCEDURE);
        return getJDBCConnection(policyContext, getSessionId());
    }

    /**
     * One connection is kept per context. The arguments matter only when a new one is borrowed; an
     * open cached connection is returned whatever is passed.
     */
    public Connection getJDBCConnection(Object policyContext, String clientCode) {
        writeToLog("Context.getJDBCConnection(Object, String)", Log.PROCEDURE);
        try {
            // If mConn closed, remove
            if (mConn != null && mConn.isClosed()) {
                mConn = null;
            }
            // No exception thrown if mConn not closed
        } catch (SQLException e) {
            // If mConn closed, remove
            mConn = null;
        }
        // If there was no connection or the connection has been closed
        if (mConn == null) {
            DBConnectionObj dbConnObj = borrowConnection(policyContext, clientCode, false);

            if (dbConnObj != null) {
                mConn = dbConnObj.getConnection();
            }

        }
        // May be null when there is no session manager or the borrow returned nothing.
        return mConn;
    }

    /**
     * Get a new JDBC Connection.
     *
     * @return The Extra JDBC connection object
     */
    public Connection getExtraJDBCConnection() {
        writeToLog("Context.getExtraJDBCConnection()", Log.PROCEDURE);
        return getExtraJDBCConnection(this);
    }

    public Connection getExtraJDBCConnection(Object policyContext) {
        writeToLog("Context.getExtraJDBCConnection(Object)", Log.PROCEDURE);
        return getExtraJDBCConnection(policyContext, getSessionId());
    }

    /**
     * Extra connections are not tracked by the context; the caller must return each one. A null
     * client code falls back to the session id.
     */
    public Connection getExtraJDBCConnection(Object policyContext, String clientCode) {
        writeToLog("Context.getExtraJDBCConnection(Object, String)", Log.PROCEDURE);
        if (clientCode == null) {
            clientCode = getSessionId();
        }

        DBConnectionObj dbConnObj = borrowConnection(policyContext, clientCode, false);

        if (dbConnObj != null) {
            return dbConnObj.getConnection();
        }

        return null;
    }

    /**
     * Borrows a connection from the session manager.
     *
     * @return The borrowed connection, or null if there is no session manager.
     */
    protected DBConnectionObj borrowConnection(Object policyContext,
                                                 String clientCode, boolean isImpTrx) {
        writeToLog("Context.borrowConnection(Object, String, boolean)", Log.PROCEDURE);
        if (mSessionManager != null) {
            return mSessionManager.borrowConnection(policyContext, clientCode, isImpTrx );
        }
        // Cannot return a db connection without a session manager.
        return null;
    }

    /**
     * Set the Oracle Applications resource store
     *
     * @param  resStore  The Oracle Applications resource store to set
     */
    public void setResourceStore(ResourceStore resStore) {
        mResStore = resStore;
    }

    /**
     * Set the Oracle Applications preference store
     *
     * @param  prefsStore  The Oracle Applications preference store to set
     */
    public void setPreferenceStore(PreferenceStore prefsStore) {
        mPrefsStore = prefsStore;
    }

    /**
     * Sets the Oracle Applications log object.
     *
     * @param  log  The Oracle Applications Log Object to replace the current
     *              log
     */
    public void setLog(Log log) {
        mLog = log;
    }

    /**
     * Without a Log, logging is silently skipped.
     */
    private void writeToLog(String msg, int logLevel) {
        if (mLog != null) {
            mLog.write(this, msg, logLevel);
        }
    }

    /**
     * Callers get null rather than a copy; copying goes through the Context(Context) constructor.
     */
    protected Object clone() {
        // cloning is not supported here
        return null;
    }

    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("[").append(RCS_ID).append(" @").append(Integer.toHexString(hashCode())).append(" {");
        try {
            // Reads mSessionId directly, because getSessionId calls toString and would recurse
            // while the id is unset.
            str.append(mSessionId).append(",").append(mConn);
        } catch (Exception e) {
            //just to keep running...
        }
        str.append("}").append("]");
        return str.toString();
    }
} // end Context
