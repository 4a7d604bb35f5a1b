package oracle.apps.fnd.common;

import java.util.Enumeration;

/**
 * This interface represents an object that stores preferences.
 *
 */
public interface PreferenceStore
{
    /**
     * Compile-time constant: callers get the value inlined, and reading it does not initialize
     * this interface.
     */
    public static final String RCS_ID =
        "$Header: PreferenceStore.java 115.2 99/07/17 00:25:55 bwhite ship  $";

    /**
     * Not a constant, so recordClassVersion runs only when this interface is initialized. Loading
     * a class that implements it does not trigger that.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    //---------------------------------------------------------------
    // Store manipulation methods.
    //---------------------------------------------------------------

    /**
     * Loads the store
     */
    public void load();

    /**
     * Saves the store
     */
    public void save();

    /**
     * Clears the store
     */
    public void clear();

    /**
     * Returns the number of entries in the store
     */
    public int size();

    //---------------------------------------------------------------
    // Context methods.
    //---------------------------------------------------------------

    /**
     * Sets the store user
     */
    public void setUser(String user);

    /**
     * Sets the store module
     */
    public void setModule(String module);

    //---------------------------------------------------------------
    // Preference manipulation methods
    //---------------------------------------------------------------

    /**
     * Returns the value of a preference
     */
    public String getPreference(String name);

    /**
     * Returns the value of a preference, flagging a default
     */
    public String getPreference(String name, String def);

    /**
     * Sets the value of a preference
     */
    public void setPreference(String name, String value);

    /**
     * Removes the value of a preference
     */
    public void removePreference(String name);

    /**
     * Returns an enumeration of preference names
     */
    public Enumeration getPreferenceNames();

    /**
     * Returns true if the store has been saved
     */
    public boolean isSaved();

    /**
     * Returns true if the store has been loaded
     */
    public boolean isLoaded();
}
