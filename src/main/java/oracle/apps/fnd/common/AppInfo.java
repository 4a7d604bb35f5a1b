package oracle.apps.fnd.common;

/**
 * Stores the information of an application (FND_APPLICATION).
 */
public class AppInfo
{
  public static final String RCS_ID =
    "$Header: AppInfo.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private int mId;
  private String mShortName;
  private String mName;
  private String mBasePath;

  /**
   * @param id application id
   * @param shortName application short name (ex: FND)
   * @param name application name
   * @param basePath the environment variable of the application's top directory
   */
  public AppInfo(int id, String shortName, String name, String basePath)
  {
    mId = id;
    mShortName = shortName;
    mName = name;
    mBasePath = basePath;
  }

  /** returns the application id */
  public int getId() { return mId; }
  /** returns the application short name */
  public String getShortName() { return mShortName; }
  /** returns the application name */
  public String getName() { return mName; }
  /** returns the base path */
  public String getBasePath() { return mBasePath; }
}
