package oracle.apps.fnd.common;

/**
 * Copies the members of a context into another context.
 */
public class AOLCloneableUtils
{
  public static final String RCS_ID =
    "$Header: AOLCloneableUtils.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private AOLCloneableUtils()
  {
  }

  /**
   * Returns a copy of pSource bound to pTarget when it is AOLCloneable and
   * can be copied; otherwise pSource itself, which is then shared.
   */
  public static Object clone(Context pTarget, Object pSource)
  {
    if (pSource instanceof AOLCloneable)
    {
      Object lCopy = ((AOLCloneable)pSource).clone(pTarget);
      if (lCopy != null)
      {
        return lCopy;
      }
    }
    return pSource;
  }
}
