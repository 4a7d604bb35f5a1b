package oracle.apps.fnd.common;

/**
 * Cache for the DBC file.  This cache does not load anything itself.
 */
public class DBCFileCache extends Cache
{
  // Static variables

  // --- File and Version Information ---
  public static final String RCS_ID = 
    "$Header: DBCFileCache.java 115.1 2001/01/18 15:38:29 jroe ship  $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /**
   * Constructor
   */
  DBCFileCache(AppsContext ctx)
  {
    // The constructor is package-private. load() always returns false without reading
    // pCacheControl, so nothing enters this cache through loading.
    super(ctx);
  }

  /**
   * Implement the load method for this cache.
   */
  public boolean load(Object pCacheControl)
  {
    // Nothing is loaded here.
    return false;
  }
}
