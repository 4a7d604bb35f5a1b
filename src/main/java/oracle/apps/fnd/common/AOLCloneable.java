package oracle.apps.fnd.common;

/**
 * An AOL object that can be copied into another context.
 */
public interface AOLCloneable
{
  public static final String RCS_ID =
    "$Header: AOLCloneable.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /**
   * Returns a copy of this object bound to the given context, or null
   * when the context is null or is this object's own context.
   */
  public Object clone(Context ctx);
}
