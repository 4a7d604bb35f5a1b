/*
 * Names one resource by application short name and resource name, the pair that
 * ResourceStore.loadResources accepts in bulk as an array.
 */
package oracle.apps.fnd.common;

public class Resource
{
  //RCS ID
  public static final String RCS_ID="$Header: Resource.java 115.2 99/07/17 00:26:08 devthree ship  $";

  String mAppShortName;
  String mResName;

  public Resource(String appShortName, String resName)
  {
    mAppShortName = appShortName;
    mResName = resName;
  }

  public String getAppShortName()
  {
    return mAppShortName;
  }

  public String getResourceName()
  {
    return mResName;
  }
}
