package oracle.apps.fnd.common;

public class FileResourceStore
    implements ResourceStore {

    public static final String RCS_ID="$Header: FileResourceStore.java 115.1 99/07/17 00:25:22 asmith ship  $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    public ResObject getResource(String resourceName, String formatString) {
        return null;
    }
    
    public String getResourceText(String resourceName, String formatString) {
        return "";
    }
    
    public int getResourceID(String resourceName, String formatString) {
        return 1;
    }

    public void loadResource(String resourceName, String formatString) {}
        
    public void loadResources(Resource[] resources) {}
}
