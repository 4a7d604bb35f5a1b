package oracle.apps.fnd.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The environment store of an AppsContext.  It is loaded from a DBC file and
 * holds the session's settings; values marked as session dependent are
 * dropped when the session changes.
 *
 * <p>A DBC file is found by these search rules: the name as a path; the name,
 * then the name with ".dbc", in the directory named by the system property
 * FND_SECURE; the same two names under <code>secure/</code> on the class path.
 * A null name stands for the system property DBCFILE.</p>
 */
public class AppsEnvironmentStore implements EnvironmentStore, AOLCloneable
{
  public static final String RCS_ID =
    "$Header: AppsEnvironmentStore.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  // The raw properties of each DBC file read, keyed by its path
  private static DBCFileCache s_dbcFiles;

  private AppsContext mCtx;
  private Hashtable mEnv = new Hashtable();
  private Hashtable mScDependent = new Hashtable();
  private String mDbcPath;

  public AppsEnvironmentStore(AppsContext pCtx)
  {
    mCtx = pCtx;
  }

  public void setEnv(String pName, String pValue)
  {
    if (pName == null)
      return;
    mScDependent.remove(pName);
    if (pValue == null)
      mEnv.remove(pName);
    else
      mEnv.put(pName, pValue);
  }

  /**
   * Sets a value; when pScDependent is true the value belongs to the current
   * session and is dropped by clearScDependencies.
   */
  public void setEnv(String pName, String pValue, boolean pScDependent)
  {
    setEnv(pName, pValue);
    if (pScDependent && pName != null && pValue != null)
      mScDependent.put(pName, pName);
  }

  /** Returns the value, or null when there is none. */
  public String getEnv(String pName)
  {
    return (pName == null) ? null : (String)mEnv.get(pName);
  }

  public Enumeration getEnvNames()
  {
    return mEnv.keys();
  }

  public void clear()
  {
    mEnv.clear();
    mScDependent.clear();
  }

  public void clearNLSSetting()
  {
    Enumeration lNames = mEnv.keys();
    while (lNames.hasMoreElements())
    {
      String lName = (String)lNames.nextElement();
      if (lName.startsWith("NLS_"))
        reset(lName);
    }
  }

  public void reset(String pName)
  {
    setEnv(pName, null);
  }

  /** Drops every value that belongs to the current session. */
  public void clearScDependencies()
  {
    Enumeration lNames = mScDependent.keys();
    while (lNames.hasMoreElements())
      mEnv.remove(lNames.nextElement());
    mScDependent.clear();
  }

  /**
   * Loads the settings of a DBC file into this store.
   *
   * @param pName the path or the name of the DBC file
   * @return true when the file was found and read
   */
  public boolean loadDbcFile(String pName)
  {
    if (pName == null)
      pName = System.getProperty("DBCFILE");
    if (pName == null)
      return false;

    Hashtable lProps = null;
    synchronized (AppsEnvironmentStore.class)
    {
      if (s_dbcFiles == null)
        s_dbcFiles = new DBCFileCache(mCtx);
      lProps = (Hashtable)s_dbcFiles.get(pName);
      if (lProps == null)
      {
        lProps = readDbcFile(pName);
        if (lProps == null)
          return false;
        s_dbcFiles.put(pName, lProps);
      }
    }
    mDbcPath = pName;
    Enumeration lNames = lProps.keys();
    while (lNames.hasMoreElements())
    {
      String lName = (String)lNames.nextElement();
      // the schema password is read from the DBC properties only
      if (!lName.equals("APPS_PASSWORD"))
        setEnv(lName, (String)lProps.get(lName));
    }
    return true;
  }

  private static Hashtable readDbcFile(String pName)
  {
    String lSecure = System.getProperty("FND_SECURE");
    String[] lPaths = { pName,
                        lSecure == null ? null : lSecure + File.separator + pName,
                        lSecure == null ? null : lSecure + File.separator + pName + ".dbc" };
    InputStream lIn = null;
    try
    {
      for (int i = 0; i < lPaths.length && lIn == null; i++)
      {
        if (lPaths[i] != null && new File(lPaths[i]).isFile())
          lIn = new FileInputStream(lPaths[i]);
      }
      ClassLoader lLoader = AppsEnvironmentStore.class.getClassLoader();
      if (lIn == null)
        lIn = lLoader.getResourceAsStream("secure/" + pName);
      if (lIn == null)
        lIn = lLoader.getResourceAsStream("secure/" + pName + ".dbc");
      if (lIn == null)
        return null;
      Properties lProps = new Properties();
      lProps.load(lIn);
      Hashtable lResult = new Hashtable();
      for (Enumeration e = lProps.propertyNames(); e.hasMoreElements(); )
      {
        String lName = (String)e.nextElement();
        lResult.put(lName.trim(), lProps.getProperty(lName).trim());
      }
      return lResult;
    }
    catch (IOException e)
    {
      return null;
    }
    finally
    {
      try { if (lIn != null) lIn.close(); } catch (IOException e) { }
    }
  }

  /**
   * Returns the name of the DBC file of a database: host_sid.dbc, in lower
   * case, under the FND_SECURE directory when that property is set.
   */
  public String generateDBCPath(String pHost, String pPort, String pSid)
  {
    String lName = (pHost + "_" + pSid).toLowerCase() + ".dbc";
    String lSecure = System.getProperty("FND_SECURE");
    return (lSecure == null) ? lName : lSecure + File.separator + lName;
  }

  /**
   * Returns the raw, shared properties of the DBC file loaded, or null.
   */
  public Hashtable getDBCProperties()
  {
    if (mDbcPath == null || s_dbcFiles == null)
      return null;
    return (Hashtable)s_dbcFiles.get(mDbcPath);
  }

  public Object clone(Context pCtx)
  {
    if (pCtx == null || pCtx == mCtx || !(pCtx instanceof AppsContext))
      return null;
    AppsEnvironmentStore lCopy = new AppsEnvironmentStore((AppsContext)pCtx);
    lCopy.mEnv = (Hashtable)mEnv.clone();
    lCopy.mScDependent = (Hashtable)mScDependent.clone();
    lCopy.mDbcPath = mDbcPath;
    return lCopy;
  }
}
