/*
 * Wraps one JDBC connection, opened at construction from the URL, USER and PASSWORD attributes,
 * and decides on each borrow whether it can serve the request. initializationCost accepts only the
 * same URL, schema and password. initialize then raises the needAppInit and needAltSession flags
 * when CLIENT or SETTINGS differ from the previous borrower's. The object also keeps the current
 * borrower's harvest listeners; notifyListeners asks them to give the connection up unless its
 * release level is locked.
 */
package oracle.apps.fnd.security;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.PoolException;
import oracle.apps.fnd.common.Poolable;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.common.pool.event.PoolHarvestEvent;
import oracle.apps.fnd.common.pool.event.PoolHarvestListener;
import oracle.apps.fnd.common.pool.event.PoolHarvestNotifier;
import oracle.apps.fnd.common.pool.event.PoolListener;

/**
 * One pooled JDBC connection.  It is made by DBConnObjPool from the
 * attributes URL, USER and PASSWORD; the attribute CLIENT names the session
 * that borrows it and SETTINGS its user, responsibility, security group and
 * NLS settings.  When another session, or one with other settings, borrows
 * it, its database session state must be set again (needAppInit,
 * needAltSession).
 */
public class DBConnectionObj implements Poolable, PoolHarvestNotifier
{
  public static final String RCS_ID =
    "$Header: DBConnectionObj.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.security");

  private Connection mConn;
  private String mUrl;
  private String mUser;
  private String mPassword;
  private String mClient;
  private String mSettings;
  private Thread mBorrowingThread;
  /**
   * Both flags start true, so the first borrower is always told to set up the database session.
   */
  private boolean mNeedAppInit = true;
  private boolean mNeedAltSession = true;
  /**
   * Reset to HIGH on every initialize, so a level set by one borrower does not carry over to the
   * next.
   */
  private int mReleaseLevel = PoolHarvestListener.RELEASE_PRIORITY_HIGH;
  private long mLastAccessMillis = System.currentTimeMillis();
  // pairs of {AppsContext, PoolListener}
  private Vector mListeners = new Vector();

  public DBConnectionObj(Hashtable pAttributes) throws PoolException
  {
    mUrl = (String)pAttributes.get("URL");
    mUser = (String)pAttributes.get("USER");
    mPassword = (String)pAttributes.get("PASSWORD");
    mClient = (String)pAttributes.get("CLIENT");
    mSettings = (String)pAttributes.get("SETTINGS");
    try
    {
      mConn = DriverManager.getConnection(mUrl, mUser, mPassword);
    }
    catch (SQLException e)
    {
      // The SQLException is kept as the cause, and the password is left out of the message.
      throw new PoolException("Cannot connect to " + mUrl + " as " + mUser, e);
    }
  }

  public Connection getConnection()
  {
    mLastAccessMillis = System.currentTimeMillis();
    return mConn;
  }

  public boolean needAppInit() { return mNeedAppInit; }
  public void setNeedAppInit(boolean pNeed) { mNeedAppInit = pNeed; }
  public boolean needAltSession() { return mNeedAltSession; }
  public void setNeedAltSession(boolean pNeed) { mNeedAltSession = pNeed; }

  // Poolable

  /** Takes the connection for a borrower; a new session, or new settings, must set it up again. */
  public boolean initialize(Hashtable pAttributes)
  {
    if (initializationCost(pAttributes) < 0)
      return false;
    String lClient = (String)pAttributes.get("CLIENT");
    String lSettings = (String)pAttributes.get("SETTINGS");
    // A null CLIENT or SETTINGS always forces setup. For example, if the last borrower was "S1"
    // with settings X, a request from "S1" with X keeps the flags as they are, while "S2", or "S1"
    // with Y, sets both to true.
    if (lClient == null || !lClient.equals(mClient) || lSettings == null || !lSettings.equals(mSettings))
    {
      mNeedAppInit = true;
      mNeedAltSession = true;
    }
    mClient = lClient;
    mSettings = lSettings;
    // The previous borrower's listeners are dropped, so a harvest never notifies a session that no
    // longer holds the connection.
    mListeners.removeAllElements();
    mReleaseLevel = PoolHarvestListener.RELEASE_PRIORITY_HIGH;
    mLastAccessMillis = System.currentTimeMillis();
    return true;
  }

  /** 0 for a connection to the requested database, schema and password, else -1. */
  public int initializationCost(Hashtable pAttributes)
  {
    // An attribute missing from pAttributes compares unequal and gives -1, so initialize refuses
    // the request.
    return (mUrl.equals(pAttributes.get("URL")) && mUser.equals(pAttributes.get("USER"))
            && mPassword.equals(pAttributes.get("PASSWORD"))) ? 0 : -1;
  }

  public boolean isUsable()
  {
    try
    {
      return !mConn.isClosed();
    }
    catch (SQLException e)
    {
      return false;
    }
  }

  public boolean isReusable()
  {
    // A closed connection is neither usable nor reusable; an open one is both.
    return isUsable();
  }

  public Object primaryKey(Hashtable pAttributes)
  {
    // Both overloads build the same "user@url" key without the password, so entries under one key
    // can still differ in password; initializationCost tells them apart.
    return pAttributes.get("USER") + "@" + pAttributes.get("URL");
  }

  public Object primaryKey()
  {
    return mUser + "@" + mUrl;
  }

  public void setBorrowingThread(Thread pThread) { mBorrowingThread = pThread; }
  public Thread getBorrowingThread() { return mBorrowingThread; }

  public void dispose()
  {
    try
    {
      mConn.close();
    }
    catch (SQLException e)
    {
    }
  }

  // PoolHarvestNotifier

  public synchronized PoolListener addListener(AppsContext pCtx, PoolListener pListener)
  {
    for (int i = 0; i < mListeners.size(); i++)
    {
      // Registering the same listener again keeps the first pair, with its context, and adds
      // nothing.
      if (((Object[])mListeners.elementAt(i))[1] == pListener)
        return pListener;
    }
    mListeners.addElement(new Object[] { pCtx, pListener });
    return pListener;
  }

  public synchronized PoolListener removeListener(PoolListener pListener)
  {
    for (int i = 0; i < mListeners.size(); i++)
    {
      if (((Object[])mListeners.elementAt(i))[1] == pListener)
      {
        mListeners.removeElementAt(i);
        return pListener;
      }
    }
    return null;
  }

  /**
   * Asks the harvest listeners to release the connection, unless its release
   * level keeps it locked.
   *
   * @return the number of listeners notified
   */
  public int notifyListeners()
  {
    // A locked connection notifies no one and reports 0.
    if (mReleaseLevel == PoolHarvestListener.RELEASE_PRIORITY_LOCKED)
      return 0;
    Vector lListeners;
    synchronized (this)
    {
      // The list is copied under the lock and the callbacks run outside it, so a listener may call
      // removeListener without disturbing this loop.
      lListeners = (Vector)mListeners.clone();
    }
    int lCount = 0;
    for (int i = 0; i < lListeners.size(); i++)
    {
      Object[] lPair = (Object[])lListeners.elementAt(i);
      // Only PoolHarvestListener entries are called and counted; for the pairs {A, harvest
      // listener} and {B, plain listener}, the result is 1.
      if (lPair[1] instanceof PoolHarvestListener)
      {
        ((PoolHarvestListener)lPair[1]).releaseConnection(
          new PoolHarvestEvent((AppsContext)lPair[0], mConn, mReleaseLevel));
        lCount++;
      }
    }
    return lCount;
  }

  public synchronized int listenerCount() { return mListeners.size(); }
  public int getReleaseLevel() { return mReleaseLevel; }
  public void setReleaseLevel(int pLevel) { mReleaseLevel = pLevel; }
  public long getLastAccessMillis() { return mLastAccessMillis; }

  public String toString()
  {
    // Shows the header, the identity hash in hex and user@url; the password is not printed.
    return "[" + RCS_ID + " @" + Integer.toHexString(hashCode()) + " {" + mUser + "@" + mUrl + "}]";
  }
}
