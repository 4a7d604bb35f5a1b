package oracle.apps.fnd.common.ias;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is a helper class for the JservAdmin class
 */
public class JservAdminHelper implements Runnable
{
    public final static String RCS_ID = 
    "$Header: JservAdminHelper.java 115.1 2002/02/26 10:39:55 jdoe ship       $";

    private String apacheHost;
    private String apachePort;
    private String jservSessionID;
    /**
     * Stays null unless run() parsed a Spy page. It is written on the helper thread and read by
     * JservAdmin after join.
     */
    private JservInfo jinfo;

    /**
     * Constructor for specifying apache host, port and jserv Session Id.
     */
    public JservAdminHelper(String apacheHost, String apachePort, String jservSessionID)
    {
        this.apacheHost = apacheHost;
        this.apachePort = apachePort;
        this.jservSessionID = jservSessionID;
    }

    /**
     * Get information on a Jserv.
     * @return A JservInfo object
     */
    public JservInfo getJservInfo()
    {
        return jinfo;
    }

    /**
     * Runs the SPY agent
     */
    public void run()
    {
        StringBuffer urlText = new StringBuffer(40);
        HttpURLConnection huc = null;
        try
        {
            huc = 
                (HttpURLConnection)new URL(
                urlText.append("http://").append(apacheHost).append(":").
                    append(apachePort).append("/servlet/Spy").toString()).
                        openConnection();
            huc.setRequestProperty("REQUEST_METHOD","GET");
            if (jservSessionID != null) 
            {
                // for spy
                huc.setRequestProperty("Cookie", jservSessionID);
            }
            // A connection or HTTP error here throws and leaves jinfo null.
            huc.getResponseMessage();
            // Parse failures are also swallowed by the catch below, so the caller only ever sees
            // null.
            jinfo = parseSpyPage(
                new BufferedReader(new InputStreamReader(huc.getInputStream())),
                    this.jservSessionID);
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (huc != null)
                huc.disconnect();
        }
    } // run()

    /**
     * Reads lines until both an id='...' value and a port.value line have been seen, in either
     * order. Hitting end of stream first throws.
     */
    private static JservInfo parseSpyPage(
        BufferedReader spyInputStream, String jservSessionID)
            throws Exception
    {
        // Spy web page table critical for jserv information.
        // Expected text layout on this page:
        //  TR TD Jserv id &lt; XXX &gt;
        //  TR TD Jserv.port.value : <port number>
        // "&lt;" is "<" and "&gt;" is ">" characters.
        // The jserv id is taken from the "id='<number>'" element.
        // This will have to be reworked if this changes.
        String txtline;
        String jID = null;
        String jPort = null;
        int startPos = -1;
        try
        {
            do
            {
                if ((txtline = spyInputStream.readLine()) == null)
                {
                    throw new Exception("Spy format incorrect!");
                }
                if ((startPos = txtline.indexOf("id='",0)) >= 0)
                {
                    // Takes the text between the quotes, so "id='3'" gives "3".
                    startPos = txtline.indexOf("'",startPos) + 1;
                    jID = 
                        txtline.substring(startPos,txtline.indexOf("'",startPos));
                }
                else if ((startPos = txtline.indexOf("port.value")) >= 0)
                {
                    // Uses the first colon on the line. "Jserv.port.value : 8007" gives "8007".
                    startPos = txtline.indexOf(":") + 1;
                    jPort = txtline.substring(startPos).trim();
                }
            }
            while (jID == null || jPort == null);
            return (new JservInfo(jID,jservSessionID,jPort));
        }
        catch (Exception e)
        {
            throw e;
        }
    }
}
