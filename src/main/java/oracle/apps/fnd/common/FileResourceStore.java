/*
 * ResourceStore that holds no resources: each lookup returns a fixed value and both load methods
 * do nothing.
 */
package oracle.apps.fnd.common;

public class FileResourceStore
    implements ResourceStore {

    public static final String RCS_ID="$Header: FileResourceStore.java 115.1 99/07/17 00:25:22 asmith ship  $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    public ResObject getResource(String appShort, String resName) {
        // Null for every request, so callers get no resource object.
        return null;
    }
    
    public String getResourceText(String appShort, String resName) {
        return "";
    }
    
    public int getResourceID(String appShort, String resName) {
        // Returns 1 for any name, whether or not such a resource exists.
        return 1;
    }

    public void loadResource(String appShort, String resName) {}
        
    public void loadResources(Resource[] resources) {}
}
