package oracle.apps.fnd.common;

/**
 * Used by ProfileCache as a cacheable Object.
 * 
 * It is assumed that most people will acquire profiles as Java Strings.
 * There should be little cause to enact one of these privately if
 * your are not implementing the ProfileStore interface.
 *
 */
public class ProfileObject
{
    public static final String RCS_ID =
                     "$Header: ProfileObject.java 115.5 2001/11/15 20:48:00 jdoe ship  $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    /**
     * Hidden constructor used by ProfileCache.getProfileObject
     */
    ProfileObject(String name,
                  boolean siteEnabled,
                  boolean appEnabled,
                  boolean respEnabled,
                  boolean userEnabled,
                  ProfileValidationObject pvo)
    {
        // Fields are assigned only here and no method in this class changes them, so a cached
        // instance keeps the values read from FND_PROFILE_OPTIONS.
        m_name = name;
        m_siteEnabled = siteEnabled;
        m_appEnabled = appEnabled;
        m_respEnabled = respEnabled;
        m_userEnabled = userEnabled;
        m_pvo = pvo;
    }

    /**
     * Returns the name of the profile option.
     */
    String getName()
    {
        return( m_name );
    }
             
    ProfileValidationObject getProfileValidationObject()
    {
        // Null when the profile has no validation string or its parse failed.
        return( m_pvo );
    }

    boolean isSiteEnabled()
    {
        return( m_siteEnabled );
    }
    
    boolean isAppEnabled()
    {
        return( m_appEnabled );
    }

    boolean isRespEnabled()
    {    
        return( m_respEnabled );
    }
    
    boolean isUserEnabled()
    {        
        return( m_userEnabled );
    }

    // PRIVATE METHODS AND DATATYPES


    private String m_name;
    /**
     * All four flags are false for a profile name that has no row.
     */
    private boolean m_siteEnabled;
    private boolean m_appEnabled;
    private boolean m_respEnabled;
    private boolean m_userEnabled;
    private ProfileValidationObject m_pvo;


} //end ProfileObject
