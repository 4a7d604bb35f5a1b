package oracle.apps.fnd.common;

/**
 * This interface represents an object that stores profiles.
 *
 */
public interface ProfileStore
{
    /**
     * Compile-time constant. No recording field accompanies it, so nothing in this interface calls
     * VersionInfo.recordClassVersion.
     */
    public static final String RCS_ID =
        "$Header: ProfileStore.java 115.5 2000/07/14 15:23:19 jdoe ship      $";

    /**
     * Returns the value of a profile
     */
    public String getProfile(String profileName);
    
    /**
     * Gets a specific profile
     */
    public String getSpecificProfile(
                      String profileName,
                      String orgName,
                      String siteName,
                      String appName);

    /**
     * Clears the store
     */
    public void clear();

    /**
     * Sets a profile
     */
    public boolean setProfile(String profileName, String value);

    /**
     * Saves a specific profile
     */
    public boolean saveSpecificProfile(
                       String profileName,
                       String orgName,
                       String siteName,
                       String appName,
                       String value);
}
