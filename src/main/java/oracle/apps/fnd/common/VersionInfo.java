package oracle.apps.fnd.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Records the source control header of every class as it is loaded, per package.
 * It runs inside class and interface initialisation, so it touches no other
 * project class and never throws.
 */
public class VersionInfo
{
  public static final String RCS_ID =
    "$Header: VersionInfo.java 115.0 2026/12/11 10:00:00 devuser ship $";

  // package name -> Vector of $Header strings
  private static final Hashtable s_versions = new Hashtable();

  public static final boolean RCS_ID_RECORDED =
    recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private VersionInfo()
  {
  }

  /**
   * Records the header of a class under its package.
   *
   * @param pRcsId the $Header string of the class
   * @param pPackage the package of the class
   * @return always true
   */
  public static boolean recordClassVersion(String pRcsId, String pPackage)
  {
    try
    {
      if (pRcsId != null)
      {
        String lPackage = (pPackage == null) ? "" : pPackage;
        synchronized (s_versions)
        {
          Vector lHeaders = (Vector)s_versions.get(lPackage);
          if (lHeaders == null)
          {
            lHeaders = new Vector();
            s_versions.put(lPackage, lHeaders);
          }
          if (!lHeaders.contains(pRcsId))
          {
            lHeaders.addElement(pRcsId);
          }
        }
      }
    }
    catch (Throwable t)
    {
    }
    return true;
  }

  /**
   * Returns the headers recorded for a package, or an empty enumeration.
   */
  public static Enumeration getClassVersions(String pPackage)
  {
    synchronized (s_versions)
    {
      Vector lHeaders = (Vector)s_versions.get(pPackage);
      return (lHeaders == null) ? new Vector().elements()
                                : ((Vector)lHeaders.clone()).elements();
    }
  }
}
