/*
 * Contract for finding a resource by application short name and resource name as a full ResObject,
 * as text only or as a numeric ID, and for loading either one resource or a batch named by
 * Resource objects.
 */
package oracle.apps.fnd.common;

public interface ResourceStore
{
    ///RCS ID
  static final String RCS_ID="$Header: ResourceStore.java 115.2 2000/07/14 15:23:22 devtwo ship      $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  ResObject getResource(String appShort, String resName);

  String getResourceText(String appShort, String resName);

  int getResourceID(String appShort, String resName);

  void loadResource(String appShort, String resName);

  void loadResources(Resource[] resources);
}
