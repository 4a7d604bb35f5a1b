/*
 * Immutable holder for one profile value; a null value marks a level with no stored row, so the
 * cache can still keep an entry for that level.
 */
package oracle.apps.fnd.common;

public class ProfileValueObject
{
  //RCS ID
  public static final String RCS_ID="$Header: ProfileValueObject.java 115.0 2000/10/30 16:16:33 devtwo ship  $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private String m_value;

  ProfileValueObject(String value)
  {
    this.m_value = value;
  }

  String getValue()
  {
    return this.m_value;
  }

}
