package oracle.apps.fnd.common.ias;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The JservDescriptor class describes a Jserv within an instance.
 */
public class JservDescriptor
{
    public final static String RCS_ID = 
    "$Header: JservDescriptor.java 115.1 2002/02/26 10:40:00 jdoe ship       $";
    
    private String apacheHost;
    private String apachePort;
    private String jservID = null;
    private String jservSessionID = null;
    private String jservPort = null;
    private String midTierURL = null;

    /**
     * Creates a JservDescriptor from a JservInfo object.
     * This is a single JservInfo object and includes Apache Host and Port.
     * JservInfo can contain just an JservID and Port (not SessionId)
     */
    JservDescriptor(String apacheHost, String apachePort, JservInfo jInfo)
    {
        this.apacheHost = apacheHost;
        this.apachePort = apachePort;
        this.jservSessionID = jInfo.jservSessionID;
        this.jservID = jInfo.jservID;
        this.jservPort = jInfo.jservPort;
        this.midTierURL = "http://" + apacheHost
            + ":" + apachePort + "/";
    }

	/** 
     * Retrieves the page at the given path on this jserv, with the
     * jserv session id appended to the URI.
     */                   
    public StringBuffer getPage(String path)
        throws Exception
    {
        // The body is decoded with the platform default charset and held entirely in memory.
        StringBuffer sb = new StringBuffer();
        InputStream is = new URL(getURI(path)).openStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        try
        {
		char[] buff = new char[8192];
		int charsRead;
		InputStreamReader reader = new InputStreamReader(bis);
		while ( (charsRead = reader.read(buff, 0, buff.length)) != -1)
        {
            sb.append(buff,0,charsRead);
        }
        }
        finally
        {
        // Both streams are closed even if reading fails. bis wraps is, so closing it again after
        // is has no further effect.
        is.close();
        bis.close();
        }
		return sb;
    }
       
    /**
     * Gets a URI appended with the jservSessionID.
     * @param uri  The URI without a jservSessionID 
     * @return     String of URI with jservSessionID appended.
     */
    public String getURI(String uri)
    {
        // A path containing "=" is taken to already carry a query. "x" gives ".../x?<session id>",
        // and "x?a=1" gives ".../x?a=1&<session id>".
        if (uri.indexOf("=") == -1)    
        {
            uri = midTierURL + uri + "?" + this.jservSessionID;
        }
        else
        {
            uri = midTierURL + uri + "&" + this.jservSessionID;
        }
        return uri;
    }

    /**
     * Gets the jservID assigned to this jserv.
     * @return Jserv ID
     */
    public String getJservID()
    {
        return jservID;
    }
    
    /**
     * Gets the jservSession name obtained from jserv.
     * Used for building URL.
     * @return String Session Name from JservSessionID passed into constructor
     */
    public String getJservSessionName()
    {
        // Expects "name=value". Without "=", indexOf is -1 and substring throws.
        return jservSessionID.substring(0,jservSessionID.indexOf("="));
    }

    /**
     * Gets the jservSession value obtained from jserv.
     * Used for building URL.
     * @return String Session Value from JservSessionID passed into constructor
     */
    public String getJservSessionValue()
    {
        // Without "=", indexOf is -1, so the whole session id is returned.
        return jservSessionID.substring(jservSessionID.indexOf("=")+1);
    }

    /**
     * Gets the port number assigned to this jserv
     * @return Jserv port obtained from Jserv.
     */
    public String getJservPort()
    {
        return jservPort;
    }
    
    /**
     * Gets the hostname of the apache server
     * @return Apache Host
     */
    public String getApacheHost()
    {
        return apacheHost;
    }
    
    /**
     * Gets the port number of the apache server
     * @return Apache Port passed into constructor.
     */
    public String getApachePort()
    {
        return apachePort;
    }

}
