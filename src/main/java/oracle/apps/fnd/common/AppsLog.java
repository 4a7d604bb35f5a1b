package oracle.apps.fnd.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.security.DBConnectionObj;
import oracle.apps.fnd.security.SessionManager;

/**
 * Implementation of the <B><TT>Log</TT></B> interface.
 *<P>Messages are written to a log file, to the database through
 * FND_LOG_REPOSITORY, or to standard error. The configuration is taken from
 * the system properties <CODE>AFLOG_*</CODE>, then from the profile values of
 * the same names, and finally from default values.
 *
 *@rep:public
 */
public class AppsLog implements Log, AOLCloneable
{
	/**
	 *<B>
	 * Place holder for version control:
	 *</B>
	 */
	public static final String RCS_ID = "$Header: AppsLog.java 115.36 2002/09/19 01:06:57 builder ship $";

	private static final String _self =
		AppsLog.class.getName();

	/**
	 *<B>
	 * Records the version of this class:
	 *</B>
	 */
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion (RCS_ID, _self.substring(0,
			_self.lastIndexOf(".")));


	/**
	 * Positions of module, message text, Integer level and Long time within a queued record array.
	 */
	private static final int RECORD_MODULE = 0;
	private static final int RECORD_MESSAGE = 1;
	private static final int RECORD_LEVEL = 2;
	private static final int RECORD_MILLIS = 3;

	private static final String mDefaultFilename = "aferror.log";
	private static final int    mDefaultLevel    = ERROR;
	private static final boolean mDefaultEnabled = false;
	private static final String mMessageDelimiter = " : ";
	private static final String mDefaultModule = "%";

	private static FileOutputStream mFile;
	private static String mCachedFilename;

	private static String mNode;
	private static String mNodeIPAddress;

	private static final String mJVMID;
	private AppsContext mAppsCtx;
	private ProfileStore mProfStore;

	private boolean mEnabled = mDefaultEnabled;

	private Hashtable mThreadRecordBuffer = new Hashtable(); //shared: per thread
	private Hashtable mWriting = new Hashtable(); //shared: per thread

	private boolean mConfigured = false;
	private boolean mEnabledConfigured = false;
 	private boolean mEnabledInstance = false;
	private String mFilename = null;
	private boolean mLoggingToDatabase = false;
	private boolean mLastDatabaseLogSucceeded = true;
	private int mLevel = -1;
	private String mModule = null;
	private boolean mEchoed;
	private boolean mSharedConnection;
	private static Hashtable mLogConnection;

	private static final DateFormat mDateFormat;

	static
	{
		InetAddress localHost = null;
		try {
			localHost = InetAddress.getLocalHost();
			mNode = localHost.getHostName();
			mNodeIPAddress = localHost.getHostAddress();
		} catch(UnknownHostException e) {}
		mJVMID = JVMInfo.getJVMID();
		mLogConnection = new Hashtable();
		mDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
	}


	/**
	 * This method is the default constructor
	 *@rep:ignore
	 */
	public AppsLog ()
	{
		this(null);
		setConfiguredFlag(true);
		aflogMessage("AppsLog()...");
	}

	/**
	 * This method constructor takes an AppsContext to obtain the ProfileStore
	 * @param pCtx AppsContext instance associated with this AppsLog
	 */
	public AppsLog(AppsContext pCtx)
	{
		aflogMessage("AppsLog(AppsContext)...");

		if (pCtx != null)
		{
			mAppsCtx = pCtx;
			mProfStore = mAppsCtx.getProfileStore();
		}

		configureLogging();
	}

	/**
	 * This method is protected constructor for cloning
	 * @param pCtx AppsContext, pLog AppsLog
	 *@rep:ignore
	 */
	protected AppsLog(AppsContext pCtx, AppsLog pLog)
	{
		// copy the instance data to
		// avoid a recalculation during clone();
		mAppsCtx     = pCtx;
		mEnabled     = pLog.mEnabled;
		mEnabledConfigured = pLog.mEnabledConfigured;
		mEnabledInstance = pLog.mEnabledInstance;
		mFilename    = pLog.mFilename;
		mLoggingToDatabase = pLog.mLoggingToDatabase;
		mLastDatabaseLogSucceeded = pLog.mLastDatabaseLogSucceeded;
		mLevel       = pLog.mLevel;
		mModule      = pLog.mModule;
		mEchoed      = pLog.mEchoed;
		mSharedConnection = pLog.mSharedConnection;

		mProfStore = mAppsCtx.getProfileStore();
	}

	private void configureLogging()
	{
		/* Order of initialization:
		 * System Property values
		 * Database values
		 * Default values
		 */

		configureUsingSystemPropertyValues();
		if(!isConfigured())
		{
			configureUsingDatabaseValues();
		}
		if (!isConfigured())
		{
			configureUsingDefaultValues();
		}
		// While logging is disabled and not using the database, mFilename may be null, and
		// openLogFile then does nothing.
		if (!mLoggingToDatabase)
		{
			openLogFile(mFilename);
		}
		if (!mEnabled)
		{
			emptyAllBufferedRecords();
		}
		setConfiguredFlag(true);
	}

	/**
	 *<B>
	 * Re-initializes this log instance, replacing the associated
	 * AppsContext when one is given.
	 *</B>
	 *<P>
	 * The configuration is recalculated in the same way as when the
	 * AppsLog instance was first created.
	 *@rep:ignore
	 */
	public void reInitialize(AppsContext pCtx)
	{
		aflogMessage("AppsLog.reInitialize(AppsContext)...");

		// perform the initialization of the log instance
		// replacing the associated AppsContext when possible;
		if(pCtx != null)
		{
			mAppsCtx     = pCtx;
			mProfStore   = mAppsCtx.getProfileStore();
		}

		// call to reInitialize() will do the rest;
		// and take care of any synchronization issues for recalculation
		reInitialize();
	}

	/**
	 *<B>
	 * Re-initializes this log instance without changing its context.
	 *</B>
	 *<P>
	 * The enabled state, level, module, file name and database logging
	 * state are reset and then recalculated in the same way as when the
	 * AppsLog instance was first created. The echo and shared connection
	 * settings are kept.
	 *@rep:ignore
	 */
	public synchronized void reInitialize()
	{
		aflogMessage("AppsLog.reInitialize()...");

		// perform the re-initialization of the log instance
		// but don't modify the context for this log instance;
		setConfiguredFlag(false);
		// Echo and shared connection settings are not reset here, but configureLogging reads them
		// again from the system properties.
		mEnabled     = false;
		mEnabledConfigured = false;
		mEnabledInstance = false;
	 	mFilename    = null;
		mLoggingToDatabase = false;
		mLastDatabaseLogSucceeded = true;
		mLevel       = -1;
		mModule      = null;

		configureLogging();
	}

	private synchronized void logToFile()
	{
		mLoggingToDatabase = false;
		// Used as the fallback after a database failure; when no file is named, the default file
		// is used.
		if (mFilename == null) {setFilename(mDefaultFilename);}
		openLogFile(mFilename);
	}

	private boolean isConfigured()
	{
		aflogMessage("AppsLog.isConfigured()...");

		// Configuration is complete when the enabled state is known and,
		// if logging is enabled, the level, module and file name are set.
		if(
			!mEnabledConfigured ||
			(
				mEnabled &&
			  (
			  	(mLevel          == -1) ||
			  	(mModule         == null) ||
			  	(mFilename       == null)
			  )
			)
		) { return false; } else { return true; }
	}

	private void configureUsingSystemPropertyValues()
	{
		aflogMessage("AppsLog.configureUsingSystemPropertyValues()...");

		if(!mEnabledConfigured)
		{
			String lAFLog = null;
			try {lAFLog = System.getProperty("AFLOG_ENABLED");}
			catch(SecurityException e)
			{
				aflogError("Could not access system property for AFLOG_ENABLED. " +
					"Using database or default value.",e);
			}
			if (lAFLog != null)
			{
				if ("TRUE".equalsIgnoreCase(lAFLog)) {mEnabled = true;}
				else if ("FALSE".equalsIgnoreCase(lAFLog)) {mEnabled = false;}
				else
				{
					// An unrecognized value still counts as configured, so the profile value for
					// AFLOG_ENABLED is not consulted.
					mEnabled = mDefaultEnabled;
					aflogError(new StringBuffer().
						append("AFLOG_ENABLED set to ").
						append(lAFLog).
						append(" instead of").
						append(" TRUE or FALSE.").
						append("  Using default value: ").append(mEnabled).
						toString());
				}
				mEnabledConfigured = true;
				mEnabledInstance = mEnabled;
			}
		}

		// AFLOG_ECHO and AFLOG_SHAREDCONNECTION are read on every configuration, whatever the
		// enabled state, and only from system properties.
		try
		{setEchoed(System.getProperty("AFLOG_ECHO", "FALSE"));}
		catch(SecurityException e)
		{
			setEchoed("FALSE");
			aflogError("Could not access system property for AFLOG_ECHO. " +
				"Using default value, which is false.",e);
		}
		try
		{setSharedConnection(System.getProperty("AFLOG_SHAREDCONNECTION", "FALSE"));}
		catch(SecurityException e)
		{
			setSharedConnection("FALSE");
			aflogError("Could not access system property for AFLOG_SHAREDCONNECTION. " +
				"Using default value, which is false.",e);
		}
		// AFLOG_LEVEL, AFLOG_MODULE and AFLOG_FILENAME are only read while
		// AFLOG_ENABLED is not yet configured or is configured as true.
		if(!mEnabledConfigured || mEnabled)
		{
			if (mLevel == -1)
			{
				String levelProperty = null;
				try { levelProperty = System.getProperty("AFLOG_LEVEL"); }
				catch(SecurityException e)
				{
					aflogError("Could not access system property for AFLOG_LEVEL. " +
						"Using database value or default.",e);
				}
				if (levelProperty != null)
				{
					try {setLevel(Integer.parseInt(levelProperty));}
					catch(NumberFormatException e)
					{
						// setLevel(String) ignores unknown names, so the default level is set
						// first. For example, "DEBUG" leaves the level at ERROR. A number outside
						// the valid range is ignored by setLevel(int), which leaves -1 for the
						// later configuration steps to fill.
						setLevel(mDefaultLevel);
						setLevel(levelProperty);
					}
				}
			}
			if (mModule == null)
			{
				String modProp = null;
				try {modProp = System.getProperty("AFLOG_MODULE");}
				catch(SecurityException e)
				{
					aflogError("Could not access system property for AFLOG_MODULE. " +
						"Using database value or default.",e);
				}
				if (modProp != null) {setModule(modProp);}
			}
			if (mFilename == null)
			{
				String logFileName = null;
				try {logFileName = System.getProperty("AFLOG_FILENAME");}
				catch(SecurityException e)
				{
					aflogError("Could not access system property for AFLOG_FILENAME. " +
						"Using database value or default.",e);
				}
				if (logFileName != null)
				{
					setFilename(logFileName);
				}
			}
		}
	}

	private void configureUsingDatabaseValues()
	{
		aflogMessage("AppsLog.configureUsingDatabaseValues()...");

		if (mProfStore == null) { return; }

		if(!mEnabledConfigured)
		{
			// Only "Y" enables logging; a missing profile or any other value disables it.
			mEnabled = "Y".equals(mProfStore.getProfile("AFLOG_ENABLED"));
			mEnabledConfigured = true;
			mEnabledInstance = mEnabled;
		}

		// AFLOG_LEVEL, AFLOG_MODULE and AFLOG_FILENAME are only read from
		// the profiles while logging is enabled; without a file name
		// the messages are logged to the database.
		if (mEnabled)
		{
			if (mLevel == -1)
			{
				String levelProfile = mProfStore.getProfile("AFLOG_LEVEL");
				if (levelProfile != null)
				{
					int eachLevel = -1;
					// Unlike the system property, a non-numeric profile value is not looked up by
					// name; it falls back to the default level.
					try {setLevel(Integer.parseInt(levelProfile));}
					catch(NumberFormatException e) {setLevel(mDefaultLevel);}
				}
			}

			if (mModule == null)
			{
				String modProfile = mProfStore.getProfile("AFLOG_MODULE");
				if (modProfile != null) {setModule(modProfile);}
			}

			if (mFilename == null)
			{
				setFilename(mProfStore.getProfile("AFLOG_FILENAME"));
				// No file name from the profiles means messages are written through the database.
				if (mFilename == null) {mLoggingToDatabase = true;}
			}
		}
	}

	private void configureUsingDefaultValues()
	{
		aflogMessage("AppsLog.configureUsingDefaultValues()...");

		if(!mEnabledConfigured)
		{
			mEnabled = mDefaultEnabled;
			mEnabledInstance = false;
			mEnabledConfigured = true;
		}

		// the remaining defaults are only applied while logging is enabled
		if (mEnabled)
		{
			if (mLevel == -1)
			{
				setLevel(mDefaultLevel);
			}

			if (mModule == null) {setModule(mDefaultModule);}

			if (mFilename == null) {setFilename(mDefaultFilename);}
		}
	}

	private void openLogFile(final String pFilename)
	{
		aflogMessage("AppsLog.openLogFile()...");

		if (pFilename == null) { return; }

		synchronized(this)
		{
		// mFile and mCachedFilename are static, so all instances share one stream, and opening a
		// different name here closes the file in use by the others. The stream is also reopened in
		// append mode when the file has been removed, which creates it again.
		if (mCachedFilename == null
		 || !pFilename.equals(mCachedFilename)
		 || !(new File(pFilename)).exists())
		{
			try
			{
				if (mFile != null) {mFile.close();}
				mFile = new FileOutputStream(pFilename, true);
				// The name is interned because writeToFile synchronizes on it.
				mCachedFilename = pFilename.intern();
			}
			catch (Exception e)
			{
				// With mFile null, writeCanonical sends records to standard error.
				aflogError("Could not open log file; logging to standard out instead.", e);
				mFile = null;
			}
		}
		}
	}

	/**
	 * This method switches logging on or off.
	 * Logging can only be switched on when it was enabled by the
	 * configuration and the logging level is not OFF.
	 * @param pFlag boolean flag indicating logging to be enabled/disabled
	 *@rep:ignore
     */
	public synchronized void setEnabled(boolean pFlag)
	{
		aflogMessage("AppsLog.setEnabled()...");

		// Switching off is always allowed. Switching on needs the configuration to have enabled
		// this instance and a level other than OFF, so mEnabledInstance caps what callers can turn
		// on.
		if (!pFlag
			|| (mEnabledInstance && getLevel() != OFF)
			)
		{
			mEnabled = pFlag;
		}
	}

	/**
	 * This method returns a boolean flag indicating whether logging is enabled
	 * @return boolean flag indicating logging enabled/disabled
	 * @rep:scopy public
     * @rep:lifecycle active
     * @see oracle.apps.fnd.common.AppsLog#isEnabled
     * @rep:doclevel basic

	 */
	public boolean isEnabled()
  {return mEnabled;}

	private void setConfiguredFlag(boolean pFlag)
	{mConfigured = pFlag;}

	private boolean isConfiguredFlagSet()
	{return mConfigured;}

	/**
	 * This method sets the level of logging.
	 * Values other than 0 (OFF) to 6 (UNEXPECTED) are ignored.
	 * @param pLevel Logging level
	 *@rep:ignore
     */
	public synchronized void setLevel(final int pLevel)
	{
		aflogMessage(new StringBuffer("AppsLog.setLevel(")
			.append(pLevel)
			.append(")...")
			.toString());

		// STATEMENT, PROCEDURE, EVENT, EXCEPTION, ERROR, UNEXPECTED, OFF
		if ((pLevel == STATEMENT) ||
			(pLevel == PROCEDURE) ||
			(pLevel == EVENT) ||
			(pLevel == EXCEPTION) ||
			(pLevel == ERROR) ||
			(pLevel == UNEXPECTED) ||
			(pLevel == OFF))
		{
			mLevel = pLevel;
			// Setting OFF disables logging; any other level re-enables it only within the limit
			// that setEnabled applies.
			setEnabled(getLevel() != OFF);
		}
	}

	/**
	 * This method sets the level of logging.  Valid values are specified in Log.
	 * If the input parameter is null, the default logging level is set.
	 * @param pLevel Logging level
	 *@rep:ignore
     * @see oracle.apps.fnd.common.Log#STATEMENT
     * @see oracle.apps.fnd.common.Log#PROCEDURE
     * @see oracle.apps.fnd.common.Log#EVENT
     * @see oracle.apps.fnd.common.Log#EXCEPTION
     * @see oracle.apps.fnd.common.Log#ERROR
     * @see oracle.apps.fnd.common.Log#UNEXPECTED
     * @see oracle.apps.fnd.common.Log#OFF
	 */
	public synchronized void setLevel(final String pLevel)
	{
		aflogMessage(new StringBuffer("AppsLog.setLevel(\"")
			.append(pLevel)
			.append("\")...")
			.toString());

		// order is based on expected usage
		  if (pLevel == null) setLevel(mDefaultLevel);
		else if (pLevel.equalsIgnoreCase("OFF")) setLevel(OFF);
		else if (pLevel.equalsIgnoreCase("STATEMENT")) setLevel(STATEMENT);
		else if (pLevel.equalsIgnoreCase("PROCEDURE")) setLevel(PROCEDURE);
		else if (pLevel.equalsIgnoreCase("EVENT")) setLevel(EVENT);
		else if (pLevel.equalsIgnoreCase("UNEXPECTED")) setLevel(UNEXPECTED);
		else if (pLevel.equalsIgnoreCase("EXCEPTION")) setLevel(EXCEPTION);
		else if (pLevel.equalsIgnoreCase("ERROR")) setLevel(ERROR);

		setEnabled(getLevel() != OFF);
	}


	/**
	 * This method returns an integer representation for the logging level.
	 * @return int corresponding to the logging level
	 * @rep:scopy public
     * @rep:lifecycle active
     * @rep:doclevel basic
     * @see oracle.apps.fnd.common.Log#STATEMENT
     * @see oracle.apps.fnd.common.Log#PROCEDURE
     * @see oracle.apps.fnd.common.Log#EVENT
     * @see oracle.apps.fnd.common.Log#EXCEPTION
     * @see oracle.apps.fnd.common.Log#ERROR
     * @see oracle.apps.fnd.common.Log#UNEXPECTED
     * @see oracle.apps.fnd.common.Log#OFF
	 */
	public int getLevel()
	{
		aflogMessage("AppsLog.getLevel()...");
		return mLevel;
	}

	/**
	 * This method returns the logging level as a String.
	 * @return String containing the logging level
	 * @rep:scopy public
     * @rep:lifecycle active
     * @rep:doclevel basic
     * @see oracle.apps.fnd.common.Log#STATEMENT
     * @see oracle.apps.fnd.common.Log#PROCEDURE
     * @see oracle.apps.fnd.common.Log#EVENT
     * @see oracle.apps.fnd.common.Log#EXCEPTION
     * @see oracle.apps.fnd.common.Log#ERROR
     * @see oracle.apps.fnd.common.Log#UNEXPECTED
     * @see oracle.apps.fnd.common.Log#OFF
	 */
	public String getLevelString() {
		aflogMessage("AppsLog.getLevelString()...");
		return getLevelString(mLevel);
	}

	/**
	 * This method returns the logging level as a String given a certain int.
	 * @param pLevel int specifying the logging level
	 * @return String containing the logging level
	 * @rep:scopy public
     * @rep:lifecycle active
     * @rep:doclevel basic
     * @see oracle.apps.fnd.common.Log#STATEMENT
     * @see oracle.apps.fnd.common.Log#PROCEDURE
     * @see oracle.apps.fnd.common.Log#EVENT
     * @see oracle.apps.fnd.common.Log#EXCEPTION
     * @see oracle.apps.fnd.common.Log#ERROR
     * @see oracle.apps.fnd.common.Log#UNEXPECTED
     * @see oracle.apps.fnd.common.Log#OFF
	 */
	public String getLevelString(final int pLevel)
	{
		// order is based on expected usage
		aflogMessage("AppsLog.getLevelString(int)...");
		  if (pLevel == STATEMENT) return "STATEMENT";
		else if (pLevel == PROCEDURE) return "PROCEDURE";
		else if (pLevel == EVENT) return "EVENT";
		else if (pLevel == EXCEPTION) return "EXCEPTION";
		else if (pLevel == ERROR) return "ERROR";
		else if (pLevel == UNEXPECTED) return "UNEXPECTED";
		else if (pLevel == OFF) return "OFF";
		else return "UNKNOWN";
	}

	/**
	 * This method sets the module filter for logging.
	 * @param pModule comma-separated list of module names, each of which
	 * may use % as a wildcard; null sets the default filter %
	 *@rep:ignore
     */
	public synchronized void setModule(final String pModule)
	{
		aflogMessage("AppsLog.setModule()...");
		setModule(pModule, false);
	}

	private void setModule(final String pModule, final boolean pSetInDatabase)
	{
		aflogMessage("AppsLog.setModule()...");
		  // A filter given by the caller goes through the same prefix mapping as class names, so
		  // both forms match. Null restores the default filter "%".
		  if (pModule == null) {mModule = mDefaultModule;}
		else {mModule = mapClassToModule(pModule);}

		// Saving to the database stores the filter as a user-level profile for the context's user.
		if (pSetInDatabase) {setModuleInDatabase(mModule);}
	}

	private void setModuleInDatabase(final String pModule)
	{
		aflogMessage("AppsLog.setModuleInDatabase()...");

		try
		{
			if (!mAppsCtx.getProfileStore().saveSpecificProfile
				(
				"AFLOG_MODULE",
				pModule,
				"USER",
				Integer.toString(mAppsCtx.getUserId()),
				null
				)
			)
			{
				aflogError("Failed to save logging module to database.");
			}
		}
		catch (NullPointerException e)
		{
			aflogError(e);
		}
	}

	/**
	 * This method returns the module for which logging is enabled.
	 * @return String representing the logging enabled module
	 * @rep:scopy public
     * @rep:lifecycle active
     * @rep:doclevel basic
	 */
	public String getModule()
	{
		aflogMessage("AppsLog.getModule()...");
		return mModule;
	}

	private synchronized void setFilename(final String pFilename)
	{
		aflogMessage(new StringBuffer("AppsLog.setFilename(pFilename=")
			.append(pFilename)
			.append(")...")
			.toString());

		// Null is ignored and the previous name is kept. Names are interned to match the lock used
		// in writeToFile.
		if (pFilename != null)
		{
			mFilename = pFilename.intern();
		}
	}

	/**
	 * This method returns the name of the file to which the logging information
	 * is written.
	 * @return String representing the name of the log file
	 * @rep:scopy public
     * @rep:lifecycle active
     * @rep:doclevel basic
	 */
	public String getFilename()
	{
		aflogMessage("AppsLog.getFilename()...");
		return mFilename;
	}

	private void setEchoed(final String pValue)
	{
		aflogMessage("AppsLog.setEchoed()...");
		mEchoed = "TRUE".equalsIgnoreCase(pValue);
	}

	private boolean isEchoed()
	{
		aflogMessage("AppsLog.isEchoed()...");
		return mEchoed;
	}

	private void setSharedConnection(final String pValue)
	{
		aflogMessage("AppsLog.setSharedConnection()...");
		mSharedConnection = "TRUE".equalsIgnoreCase(pValue);
	}

	private boolean isSharedConnection()
	{
		aflogMessage("AppsLog.isSharedConnection()...");
		return mSharedConnection;
	}



	private Connection getLogConnection(String pDBIdentifier, int pSessionId)
	{
		aflogMessage("AppsLog.getLogConnection()");
		// Without the shared setting, each write borrows a connection for the session id and
		// returns it afterwards.
		if (isSharedConnection()) return getSharedLogConnection(pDBIdentifier);
		else return mAppsCtx.getLocalJDBCConnection(this, String.valueOf(pSessionId));
	}

	private void releaseLogConnection(Connection pConnection, int pSessionId)
	{
		aflogMessage("AppsLog.releaseLogConnection()");
		// Shared connections stay open for reuse, so they are not released here.
		if (isSharedConnection()) {/* Do nothing.*/}
		else mAppsCtx.releaseLocalJDBCConnection(pConnection);
	}

	private Connection getPrivateLogConnection(int pSessionId)
	{
		aflogMessage("AppsLog.getPrivateLogConnection()");
		DBConnectionObj conObj;
		Connection conn = null;
		SessionManager sm = mAppsCtx.getSessionManager();
		conObj = sm.borrowConnection(this, String.valueOf(pSessionId));
		if(conObj != null) conn = conObj.getConnection();
		return conn;
	}

	private void releasePrivateLogConnection(Connection pConn, int pSessionId)
	{
		aflogMessage("AppsLog.releasePrivateLogConnection()");
		SessionManager sm = mAppsCtx.getSessionManager();
		if (pConn != null) sm.returnConnection(pConn, String.valueOf(pSessionId));
	}

	private void setSharedLogConnection(Connection pConn, String pDBIdentifier)
	{
		aflogMessage("AppsLog.setSharedLogConnection()");
		if (pConn != null)
			mLogConnection.put(pDBIdentifier, pConn);
	}
	private Connection getSharedLogConnection(String pDBIdentifier)
	{
		aflogMessage("AppsLog.getSharedLogConnection()");
		// Shared connections are held in a static table keyed by database identifier and reused by
		// every instance. A missing or closed one is replaced by a new guest connection.
		Connection conn = (Connection)mLogConnection.get(pDBIdentifier);
		try
		{
			if (conn == null || conn.isClosed()) {
				conn = (Connection)mLogConnection.get("pDBIdentifier");
				if (conn == null || conn.isClosed()) {
					aflogMessage("Connection is null or closed; trying to create new one.");
					conn = mAppsCtx.getSessionManager().makeGuestConnection();
					if (conn != null)
					{
						aflogMessage(new StringBuffer("Created new Connection to database ")
							.append(pDBIdentifier)
							.toString());
						mLogConnection.put(pDBIdentifier, conn);
					}
				}
			}
		}
		catch (SQLException e)
		{
			try {conn.close();}
			catch (SQLException closing) {/* Do nothing. */}
			conn = mAppsCtx.getSessionManager().makeGuestConnection();
			if (conn != null)
			{
				aflogMessage(new StringBuffer("Created new Connection to database ")
					.append(pDBIdentifier)
					.toString());
				mLogConnection.put(pDBIdentifier, conn);
			}
		}
		return conn;
	}

	/**
	 * This method executes the the write functionality to a destination, usually a file.
	 * @param pMessage Message to be written to the destination.
	 * @param pLevel Level of write.
	 *@rep:ignore
     */
	public void write(Object pObject, String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(Object, String, int)...");
		// A String argument is taken as the class name itself; any other object contributes the
		// name of its class.
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{write(pObject instanceof String ? (String)pObject : pObject.getClass().getName(), pMessage, pLevel);}
	}

	/**
	 * This method executes the the write functionality to a destination, usually a file.
	 * @param pMessage Message to be written to the destination.
	 * @param pLevel Level of write.
	 *@rep:ignore
     */
	public void write(
		Object pObject,
		String pFirstSubclassDetail, String pSecondSubclassDetail,
		String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(Object, String, String, String, int)...");
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{
			write(
				toExtendedClassName(
					pObject.getClass().getName(),
					pFirstSubclassDetail, pSecondSubclassDetail),
				pMessage, pLevel);
		}
	}

	/**
	 * This method executes the the write functionality to a destination, usually a file.
	 * @param pMessage Message to be written to the destination.
	 * @param pLevel Level of write.
	 *@rep:ignore
     */
	public void write(String pClassName, String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(String, String, int)...");
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{writeCanonical(mapClassToModule(pClassName), pMessage, pLevel);}
	}

	/**
	 * This method executes the the write functionality to a destination, usually a file.
	 * @param pMessage Message to be written to the destination.
	 * @param pLevel Level of write.
	 *@rep:ignore
     */
	public void write (String pClassName,
		String pFirstSubclassDetail, String pSecondSubclassDetail,
		String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(String, String, String, String, int)...");
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{
			write(toExtendedClassName(pClassName,
				pFirstSubclassDetail, pSecondSubclassDetail),
				pMessage, pLevel);
		}
	}

	/**
	 * This method executes the the write functionality to a destination, usually a file.
	 * @param pMessage Message to be written to the destination.
	 * @param pLevel Level of write.
	 *@rep:ignore
     */
	public void write(final String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(String, int)...");
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{writeCanonical("MODULE_UNKNOWN", pMessage, pLevel);}
	}

	private synchronized boolean isWriting()
	{return Boolean.TRUE.equals(mWriting.get(Thread.currentThread()));}

	/**
	 * Returns true when the current thread was not marked as writing, then sets or clears the
	 * mark. Clearing removes the entry, so the table holds only threads that are currently
	 * writing.
	 */
	private synchronized boolean ifNotWritingSet(boolean pWriting)
	{
		final Thread thread = Thread.currentThread();
		boolean wasNotWriting = !(Boolean.TRUE.equals(mWriting.get(thread)));
		if (pWriting) mWriting.put(thread, Boolean.TRUE);
		else mWriting.remove(thread);
		return wasNotWriting;
	}

	private Object[] getBufferedRecord()
	{
		if (mThreadRecordBuffer == null) return null;
	 	final Thread thread = Thread.currentThread();
	 	final Vector records = (Vector)mThreadRecordBuffer.get(thread);

		if (records == null) return null;
		Object[] record = (Object[])records.firstElement();
		records.removeElementAt(0);

		// A drained queue is removed, so the table keeps entries only for threads that have
		// pending records. Records are taken in arrival order.
		if (records.size() == 0) mThreadRecordBuffer.remove(thread);
		return record;
	}

	private void putBufferedRecord(Object[] pRecord)
	{
		if (pRecord == null) return;
		final Thread thread = Thread.currentThread();
		Vector records = (Vector)mThreadRecordBuffer.get(thread);

		if (records == null)
		{
			// Starts with room for 100 records and grows by 50 at a time.
			records = new Vector(100, 50);
			mThreadRecordBuffer.put(thread, records);
		}
		records.addElement(pRecord);
		// A thread that has queued more than 300 records while unconfigured forces the configured
		// flag on, so its next write flushes the queue instead of letting it keep growing.
		synchronized(this)
		{ if (!mConfigured && records.size() > 300) {mConfigured = true;} }
	}

	private void emptyAllBufferedRecords()
	{mThreadRecordBuffer = new Hashtable();}

	private void emptyBufferedRecords()
	{mThreadRecordBuffer.remove(Thread.currentThread());}

	private String recordModule(Object[] pRecord)
	{
		try{return pRecord[RECORD_MODULE].toString();}
		catch (Exception e) {return null;}
	}

	private String recordMessage(Object[] pRecord)
	{
		try{return pRecord[RECORD_MESSAGE].toString();}
		catch (Exception e) {return null;}
	}

	private int recordLevel(Object[] pRecord)
	{
		// A malformed record yields -1 here and the current time from recordMillis, rather than
		// failing the flush.
		try{return ((Integer)pRecord[RECORD_LEVEL]).intValue();}
		catch(Exception e) {return -1;}
	}

	private long recordMillis(Object[] pRecord)
	{
		try{return ((Long)pRecord[RECORD_MILLIS]).longValue();}
		catch(Exception e) {return System.currentTimeMillis();}
	}

	private String generateMessage(Object[] pRecord)
	{
		return (pRecord != null)
		? generateMessage
			(recordModule(pRecord), recordMessage(pRecord),
			recordLevel(pRecord), recordMillis(pRecord))
		: "-- null record --";
	}

	private String generateMessage(Object pObject, String pMessage)
	{return generateMessage(pObject.getClass(), pMessage, STATEMENT);}

	private String generateMessage(Object pObject, String pMessage, int pLevel)
	{return generateMessage(pObject.getClass(), pMessage, pLevel);}

	private String generateMessage(Class pClass, String pMessage, int pLevel)
	{return generateMessage(pClass.getName(), pMessage, pLevel);}

	private String generateMessage
		(String pModule, String pMessage, int pLevel)
	{return generateMessage(pModule, pMessage, pLevel, System.currentTimeMillis());}

	private String generateMessage
		(String pModule, String pMessage, int pLevel, long pLogTime)
	{
		if (pModule == null) {pModule = "MODULE_UNKNOWN";}
		// A negative time means none was recorded, and the current time is used instead.
		if (pLogTime < 0) {pLogTime = System.currentTimeMillis();}
		int userId = -1;
		if (mAppsCtx != null) {userId = mAppsCtx.getUserId();}
		String logDate;
		// A DateFormat is not safe for concurrent use, so the shared instance is locked while it
		// formats.
		synchronized(mDateFormat) {logDate = mDateFormat.format(new Date(pLogTime));}
		// Layout: [date] : millis : thread : userId : sessionId : node : ip : jvmId : LEVEL :
		// [module] : message, then a newline. The user id is -1 when there is no context.
		return new StringBuffer()
			.append("[").append(logDate).append("]")
			.append(mMessageDelimiter).append(String.valueOf(pLogTime))
			.append(mMessageDelimiter).append(Thread.currentThread().toString())
			.append(mMessageDelimiter).append(String.valueOf(userId))
			.append(mMessageDelimiter).append(getSessionId())
			.append(mMessageDelimiter).append(mNode)
			.append(mMessageDelimiter).append(mNodeIPAddress)
			.append(mMessageDelimiter).append(mJVMID)
			.append(mMessageDelimiter).append(getLevelString(pLevel))
			.append(mMessageDelimiter).append("[").append(pModule).append("]")
			.append(mMessageDelimiter).append(pMessage)
			.append("\n")
			.toString();
	}

	private void writeCanonical(String pModule, String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.writeCanonical(String, String, int)...");
		final boolean isTestPassed = test(pModule, pLevel);
		if (isTestPassed || !isConfiguredFlagSet())
		{
			// Records are queued per thread before being written. Until configuration finishes,
			// every message is queued whatever its level or module, and the filter is applied
			// again when the queue is flushed.
			putBufferedRecord(new Object[]
			{
			pModule,
			pMessage,
			new Integer(pLevel),
			new Long(System.currentTimeMillis())
			});
			// Before configuration, nothing is written; the first write after configuration
			// flushes this thread's queue.
			if(!isConfiguredFlagSet()) { return; }

			try
			{
				// records are buffered per thread; a database write is only
				// started when this thread is not already writing
				   if (mLoggingToDatabase) {if (ifNotWritingSet(true)) writeToDatabase();}
				else if (mFile != null) writeToFile();
				else writeToConsole();
			}
			catch (Exception e)
			{
				// On failure this thread's queued records are dropped and only the message of the
				// exception is passed on.
				emptyBufferedRecords();
				throw new RuntimeException(e.getMessage());
			}
			// When neither the database nor a file is in use, the record has already gone to
			// standard error, so it is not echoed a second time.
			if (isEchoed() && (mLoggingToDatabase || mFile != null))
			{writeToConsole(pModule, pMessage, pLevel, System.currentTimeMillis());}
		}
	}

	/**
	 * This method allows any class to use the logging service by
	 * providing reference information.
	 *@rep:ignore
     */
	public void writeEncoded(Object source, String pEncodedMessage, int pLevel)
	{
		aflogMessage("AppsLog.writeEncoded(Object, String, int)...");
		// Unlike the other write methods, there is no exception for the unconfigured state here.
		// Before configuration, an encoded message is dropped unless logging is enabled or echoed.
		if (isEnabled() || isEchoed())
		{write(source, ErrorStack.parseEncodedMessage(pEncodedMessage), pLevel);}
	}

	/**
	 * This method allows any class to use the logging service by
	 * providing reference information.
	 *@rep:ignore
     */
	public void writeEncoded(Object source,
		String pFirstSubclassDetail, String pSecondSubclassDetail,
		String pEncodedMessage, int pLevel)
	{
		aflogMessage("AppsLog.writeEncoded(Object, String, String, String, int)...");
		if (isEnabled() || isEchoed())
		{
			write(source, pFirstSubclassDetail, pSecondSubclassDetail,
				ErrorStack.parseEncodedMessage(pEncodedMessage), pLevel);
		}
	}

	/**
	 * This method allows any class to use the logging service by
	 * providing reference information.
	 *@rep:ignore
     */
	public void write(Object source, Message pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(Object, Message, int)...");
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{
			String lMessageText = null;
			if (mAppsCtx != null)
				{lMessageText = pMessage.getMessageText(mAppsCtx.getResourceStore());}
			else {lMessageText = pMessage.getMessageText(null);}
			write(source, lMessageText, pLevel);
		}
	}

	/**
	 * This method allows any class to use the logging service by
	 * providing reference information.
	 *@rep:ignore
     */
	public void write(Object source,
		String pFirstSubclassDetail, String pSecondSubclassDetail,
		Message pMessage, int pLevel)
	{
		aflogMessage("AppsLog.write(Object, String, String, Message, int)...");
		if (isEnabled() || isEchoed() || !isConfiguredFlagSet())
		{
			String lMessageText = null;
			if (mAppsCtx != null)
				{lMessageText = pMessage.getMessageText(mAppsCtx.getResourceStore());}
			else {lMessageText = pMessage.getMessageText(null);}
			write(source, pFirstSubclassDetail, pSecondSubclassDetail,
				lMessageText, pLevel);
		}
	}
	private void writeToDatabase()
	{
		aflogMessage("AppsLog.writeToDatabase()...");

		boolean writtenToDatabase = false;
		String dbIdentifier = null;

		try
		{
			int userId = mAppsCtx.getUserId();
			int sessionId = getSessionId();
			String threadId = Thread.currentThread().toString();
			Connection conn = null;
			String statement = null;

			dbIdentifier = mAppsCtx.getSessionManager().getDBIdentifier();
			conn = getLogConnection(dbIdentifier, sessionId);

			if (conn != null)
			{
				final String PRE_E = "BEGIN FND_LOG_REPOSITORY.";
				final String POST_E = "); END;";
				String bindValues = "LOG_LEVEL=>:1,MODULE=>:2,MESSAGE_TEXT=>:3,";
				String p_Iam = "STR_UNCHKED_INT_WITH_CONTEXT(";
				String context = "SESSION_ID=>:4,USER_ID=>:5,"
					+ "NODE=>:6,NODE_IP_ADDRESS=>:7,JVM_ID=>:8,THREAD_ID=>:9";
				statement = PRE_E + p_Iam
					+ bindValues + context + POST_E;

				CallableStatement cstmt = null;
				Object[] record;
				try
				{
					cstmt = conn.prepareCall(statement);
					// while there are still records to be inserted, insert them
					while ((record = getBufferedRecord()) != null)
					{
						// only records passing the current level and module filter are stored
						if (test(recordModule(record), recordLevel(record)))
						{
							int level = recordLevel(record);
							aflogMessage("Level = " + level);
							aflogMessage("Module = " + recordModule(record));
							aflogMessage("String = " + recordMessage(record));
							aflogMessage("SessionId = " + sessionId);
							aflogMessage("UserId = " + userId);
							aflogMessage("Node = " + mNode);
							aflogMessage("NodeIPAddress = " + mNodeIPAddress);
							aflogMessage("JVMID = " + mJVMID);
							aflogMessage("ThreadId = " + threadId);
							cstmt.setInt(1, level);
							cstmt.setString(2, recordModule(record));
							cstmt.setString(3, recordMessage(record));
							// getSessionId returns Integer.MIN_VALUE for a non-numeric session id,
							// which is stored as NULL. The value -1 from other failures is stored
							// as is.
							if (sessionId != Integer.MIN_VALUE)
								 {cstmt.setInt(4, sessionId);}
							else {cstmt.setNull(4, java.sql.Types.INTEGER);}
							cstmt.setInt(5, userId);
							cstmt.setString(6, mNode);
							cstmt.setString(7, mNodeIPAddress);
							cstmt.setString(8, mJVMID);
							cstmt.setString(9, threadId);
							cstmt.execute();
						}
					}
					writtenToDatabase = true;
					mLastDatabaseLogSucceeded = true;
				}
				catch(SQLException e) {
					// fall back to file logging
					logToFile();
					aflogError("Error in logging to database.", e);
				}
				finally
				{
					try {if (cstmt != null) {cstmt.close();}}
					catch(SQLException closing) {/* Do nothing. */}
					// The thread is marked as writing again before the connection is released, so
					// anything logged during the release is only buffered and does not start a
					// nested database write. The mark is cleared right after.
					ifNotWritingSet(true);
					releaseLogConnection(conn, sessionId);
					ifNotWritingSet(false);
					conn = null;
				}
			}
		}
		catch(Exception e)
		{
			// fall back to file logging
			logToFile();
			aflogError("Error in writeToDatabase().", e);
		}
		  // This runs when the database was not written, including when no connection was
		  // returned. The queued records go to the file if one is named; otherwise they stay
		  // queued for the next write.
		  if (!writtenToDatabase && mFilename != null) {
			// database logging not set up or available; use file logging instead
			openLogFile(mFilename);
			if (mFile != null) {
				writeToFile();
				// The notice is issued once per run of failures; mLastDatabaseLogSucceeded is
				// reset only after a successful database pass.
				if (mLastDatabaseLogSucceeded) {
					aflogError(new StringBuffer()
						.append("AppsLog.writeToDatabase(): database connection to ")
						.append(dbIdentifier)
						.append(" not available. Writing to file ")
						.append(mFilename)
						.append(" instead.")
						.toString());
				}
				mLastDatabaseLogSucceeded = false;
			}
		}
		ifNotWritingSet(false);
	}

	private void writeToFile()
	{
		Object[] record;
		// The loop stops as soon as a write error clears mFile.
		while (mFile != null && ((record = getBufferedRecord()) != null))
		{writeToFile(record);}
	}

	private void writeToFile(Object[] pRecord)
	{
		aflogMessage("AppsLog.writeToFile(Object[])...");

		// The filter is applied again because the record may have been queued before
		// configuration.
		boolean testPassed = test(
			recordModule(pRecord),
			recordLevel(pRecord));
		if (!testPassed) {return;}

		if (mFile != null)
		{
			try
			{
				// mCachedFilename is interned, so all instances writing the same file lock the
				// same object and a message is never split by another write.
				synchronized(mCachedFilename)
				{
					mFile.write(
						generateMessage(pRecord).getBytes("UTF8"));
				}
			}
			catch (Exception e)
			{
				// After a write error mFile stays null, so later records go to standard error
				// until openLogFile succeeds again. The loop in writeToFile() stops, and the
				// remaining records stay queued.
				mFile = null;
				aflogError(new StringBuffer("Error in logging to file ")
					.append(mCachedFilename)
					.toString(), e);
			}
		}
		else {aflogError("Could not log message to file: mFile is null.");}
	}

	private void writeToFile(
		String pModule, String pMessage, int pLevel)
	{
		aflogMessage("AppsLog.writeToFile(String,String,int)...");
		writeToFile(pModule, pMessage, pLevel, System.currentTimeMillis());
	}

	private void writeToFile(
		String pModule, String pMessage, int pLevel, long pLogTime)
	{
		aflogMessage("AppsLog.writeToFile(String,String,int,long)...");
		writeToFile(new Object[]
		{pModule, pMessage, new Integer(pLevel), new Long(pLogTime)});
	}

	private void writeToConsole()
	{
		Object[] record;
		while ((record = getBufferedRecord()) != null)
		{writeToConsole(record);}
	}

	private void writeToConsole(Object[] pRecord)
	{
		aflogMessage("AppsLog.writeToConsole()...");
		System.err.print(generateMessage(pRecord));
	}

	private void writeToConsole(String pModule, String pMessage)
	{
		aflogMessage("AppsLog.writeToConsole()...");
		writeToConsole(new Object[]
		{pModule, pMessage, new Integer(STATEMENT), new Long(System.currentTimeMillis())});
	}

	private void writeToConsole(
		String pModule, String pMessage, int pLevel, long pLogTime)
	{
		aflogMessage("AppsLog.writeToConsole()...");
		writeToConsole(new Object[]
		{pModule, pMessage, new Integer(pLevel), new Long(pLogTime)});
	}

	/**
	 * This method verifies if a particular object is set to be logged at level pLevel.  If not, that object will not be logged.
	 *@rep:ignore
     */
	public boolean test(final Object pObject, final int pLevel)
	{return (isEnabled() && pObject != null) && test(pObject.getClass(), pLevel);}

	/**
	 * This method verifies if a particular object is set to be logged at level pLevel.  If not, that object will not be logged.
	 *@rep:ignore
     */
	public boolean test(final Class pClass, final int pLevel)
	{return (isEnabled() && pClass != null) && test(mapClassToModule(pClass.getName()), pLevel);}

	private boolean test(final String pModule, final int pLevel)
	{
		// A message passes when logging is enabled, its level is at least the configured level,
		// and its module matches the filter. A null filter matches every module.
		return
			isEnabled() &&
			pLevel >= mLevel &&
			(
				mModule == null
				|| isModuleBeingLogged(pModule, mModule)
			);
	}

	private boolean test (final Object[] pRecord)
	{return test(recordModule(pRecord), recordLevel(pRecord));}

	private String toExtendedClassName(String pClassName,
		String pFirstSubclassDetail, String pSecondSubclassDetail)
	{
		String extendedClassName;
		// Null details are left out. Example: ("C", null, "b") gives "C.b", and ("C", "a", "b")
		// gives "C.a.b".
		if (pSecondSubclassDetail == null)
		{
			if (pFirstSubclassDetail == null)
				 {extendedClassName = pClassName;}
			else {extendedClassName = pClassName + "." + pFirstSubclassDetail;}
		}
		else if (pFirstSubclassDetail == null)
		{extendedClassName = pClassName + "." + pSecondSubclassDetail;}
		else {extendedClassName = pClassName
			+ "." + pFirstSubclassDetail
			+ "." + pSecondSubclassDetail;}
		return extendedClassName;
	}

	static String mapClassToModule(String pClassName)
	{
		String apps = "oracle.apps.";
		// Only a leading package prefix equal to apps is removed, so module names and module
		// filters are compared without it. Example: apps + "fnd.common.AppsLog" becomes
		// "fnd.common.AppsLog"; any other name is returned unchanged.
		if (pClassName.startsWith(apps)) try
		{return pClassName.substring(apps.length());}
		catch (IndexOutOfBoundsException e) {/* Do nothing. */}
		return pClassName;
	}

	private boolean isModuleBeingLogged(String pModule, String pModuleFilter)
		throws NullPointerException
	{
		aflogMessage("AppsLog.isModuleBeingLogged()...");
		// Both arguments are required; callers pass mModule only after checking it is not null.
		if (pModule == null || pModuleFilter == null) throw new NullPointerException();
		String sep = ",";
		String moduleWildcard = "%";
		StringTokenizer st = null;
		// The filter is a comma-separated list. Each entry is trimmed and compared without regard
		// to case, and any single match is enough. Example: "fnd.common%, ak%" matches
		// "FND.COMMON.AppsLog".
		st = new StringTokenizer(pModuleFilter, sep, false);
		while (st.hasMoreTokens())
		{
			if (wildcardFilterMatch(pModule.toUpperCase(),
				st.nextToken().trim().toUpperCase(), moduleWildcard))
			{return true;}
		}
		return false;
	}

	/*
	 * Compares teststr with filterstr (which can use %)
	 * Returns boolean result
	 * use % as wildcard
	 */
	static boolean wildcardFilterMatch
		(String pTestStr, String pFilterStr, String pWildCard)
		throws NullPointerException
	{
		if (pTestStr == null || pFilterStr == null || pWildCard == null)
		{throw new NullPointerException();}

		int pos = -1;
		boolean firstLoop = true;

		if (pFilterStr.indexOf(pWildCard) < 0) { /* no wildcard */
			return pTestStr.equals(pFilterStr);
		}

		StringTokenizer wildTok = new StringTokenizer(pFilterStr, pWildCard
			, false);
		boolean noWildCardInFront = !(pFilterStr.startsWith(pWildCard));
		boolean noWildCardInBack  = !(pFilterStr.endsWith(pWildCard));
		String current = null;

		while (wildTok.hasMoreTokens())
		{
			current = wildTok.nextToken();

			if (firstLoop)
			{
				firstLoop = false;

				if (noWildCardInFront)
				{
					if (!pTestStr.startsWith(current))
					{
						return false;
					}
				}
			}
			if (   1 > wildTok.countTokens()
				   && (noWildCardInBack)
				   && (!pTestStr.endsWith(current))
				   )
			{
				return false;
			}

			pos = pTestStr.indexOf(current);

			if (pos >= 0)
			{
				pTestStr = pTestStr.substring(pos + current.length()); /*affects pTestStr*/
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	private int getSessionId()
	{
		try
		{
			aflogMessage("AppsLog.getSessionId()...");
			int sessionId;
			// ICX_SESSION_ID from the environment takes precedence over the context's session id.
			// A non-numeric value gives Integer.MIN_VALUE; any other failure, such as a missing
			// context, gives -1.
			String sessionStr = mAppsCtx.getEnvStore().getEnv("ICX_SESSION_ID");
			try
			{
				if (sessionStr != null) {sessionId = Integer.parseInt(sessionStr);}
				else {sessionId = Integer.parseInt(mAppsCtx.getSessionId());}
			}
			catch (NumberFormatException e) {sessionId = Integer.MIN_VALUE;}
			return sessionId;
		}
		catch(Exception e) {return -1;}
	}

	private void aflogError(String pMessage, Exception pException)
	{
		String lExceptionStack = null;

		if (pException != null)
		{
			StringWriter sw = new StringWriter();
			pException.printStackTrace(new PrintWriter(sw));
			lExceptionStack = sw.toString();
		}

		if (pMessage != null)
		{
			if (lExceptionStack != null)
			 {pMessage = new StringBuffer(pMessage)
				.append("\n").append(lExceptionStack).toString();}
		}
		else if (lExceptionStack != null) {pMessage = lExceptionStack;}

		// Internal errors go through the normal write path as ERROR messages under this class's
		// own module, so they are subject to the same enabled state, level and module filter.
		if (pMessage != null) write(_self, pMessage, ERROR);
	}

	private void aflogError(String pMessage) {aflogError(pMessage, null);}

	private void aflogError(Exception pException) {aflogError(null, pException);}

	private void aflogMessage(String pMessage)
	{
		// internal trace messages are discarded
	}

	// Lifecycle classes:
	/**
	 * This method is for internal use only.
	 *@rep:ignore
	 */
	public Object clone (Context pCtx)
	{
		Object lReturnObject = null;
		// Returns null when the context is null or already belongs to this instance. Otherwise the
		// copy takes over the configuration but starts with empty record queues and writing marks.
		if(pCtx != null && pCtx != this.mAppsCtx)
		{ lReturnObject = new AppsLog((AppsContext)pCtx,this); }
		return lReturnObject;
	}

	/**
	 * This method creates a String representation for AppsLog
	 * @return AppsLog string representation
	 * @rep:ignore
	 */
	public String toString ()
	{
		StringBuffer sbFormat = new StringBuffer();
		sbFormat.append("[");
		sbFormat.append(RCS_ID);
		sbFormat.append(" @").append(hashCode());
		sbFormat.append(" {");

		try
		{
			sbFormat.
				append(mEnabled).
				append(",").append(mConfigured).
				append(",").append(mEnabledConfigured).
				append(",").append(mEnabledInstance).
				append(",").append(mEchoed).
				append(",").append(mSharedConnection).
				append(",").append(mLoggingToDatabase).
				append(",").append(mLastDatabaseLogSucceeded).
				append(",").append(mModule).
				append(",").append(mLevel).
				append(",").append(mThreadRecordBuffer.size()).
				append(",").append(mWriting.size()).
				append(",").append(mFile).
				append(",").append(mFilename).
				append(",").append(mCachedFilename).
				append(",").append(mNode).
				append(",").append(mNodeIPAddress).
				append(",").append(mJVMID).
				append(",").append(mProfStore).
				append(",").append(mLogConnection);
		}
		catch(Exception e) {}

		sbFormat.append("}]");
		return sbFormat.toString();
	}
}
