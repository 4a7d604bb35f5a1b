/*
 * Pair of a resource's text and its ID string, returned by ResourceStore.getResource; the
 * constructor takes the text first, then the ID.
 */
package oracle.apps.fnd.common;

public class ResObject
{
  //RCS ID
  public static final String RCS_ID="$Header: ResObject.java 115.1 99/07/17 00:26:04 devthree ship  $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  String mResID;
  String mResText;

  public ResObject(String resText, String resID)
  {
    mResText = resText;
    mResID = resID;
  }

  public String getResText()
  {
    return mResText;
  }

  public String getResID()
  {
    return mResID;
  }

}
