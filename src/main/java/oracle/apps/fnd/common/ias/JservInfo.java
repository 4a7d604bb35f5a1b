package oracle.apps.fnd.common.ias;

/**
 * The JservInfo class contains basic information necessary to connect to a Jserv.
 * Used internaly by the JservAdmin class.
 */
class JservInfo
{

    public final static String RCS_ID = 
    "$Header: JservInfo.java 115.0 2002/02/14 12:17:32 jdoe ship       $";

    /**
     * Read directly by JservDescriptor. The session id is empty for the local descriptor built by
     * JservAdmin.
     */
    String jservID;
    String jservSessionID;
    String jservPort;

    /**
     * Constructor for specifying Jserv id, session id and port
     */
    JservInfo(String jservID, String jservSessionID, String jservPort)
    {
        this.jservID = jservID;
        this.jservSessionID = jservSessionID;
        this.jservPort = jservPort;
    }

} // class JservInfo
