package oracle.apps.fnd.cache;

import java.util.Hashtable;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

/**
 * A process-wide cache of objects, kept apart per database (the DB_ID of
 * the context).  It returns null for what it does not hold; the caller loads
 * the value itself.
 */
public class AppsCache
{
  public static final String RCS_ID =
    "$Header: AppsCache.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.cache");

  // DB_ID -> Hashtable of the cached objects
  private Hashtable mDatabases = new Hashtable();

  public AppsCache()
  {
  }

  private synchronized Hashtable getTable(AppsContext pCtx)
  {
    String lDb = (pCtx == null) ? null : pCtx.getDatabaseId();
    if (lDb == null)
      lDb = "";
    Hashtable lTable = (Hashtable)mDatabases.get(lDb);
    if (lTable == null)
    {
      lTable = new Hashtable();
      mDatabases.put(lDb, lTable);
    }
    return lTable;
  }

  public Object get(Object pKey, AppsContext pCtx)
  {
    return getTable(pCtx).get(pKey);
  }

  public Object put(Object pKey, Object pValue, AppsContext pCtx)
  {
    return (pValue == null) ? getTable(pCtx).remove(pKey) : getTable(pCtx).put(pKey, pValue);
  }

  public Object remove(Object pKey, AppsContext pCtx)
  {
    return getTable(pCtx).remove(pKey);
  }
}
