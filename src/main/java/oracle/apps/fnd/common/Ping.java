package oracle.apps.fnd.common;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Generates a status page confirming database connectivity.
 *
 */
public class Ping
{
    /**
     * Header string passed to VersionInfo.recordClassVersion by the field below.
     */
    public static final String RCS_ID =
                     "$Header: Ping.java 115.10 2001/08/08 12:52:22 jdoe ship      $";

    /**
     * Evaluated once, during class initialization, so the version is recorded as soon as Ping is
     * first used.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    /**
     * The entry point for the ping functionality.  It returns a String
     * that is the HTML content of a generated JSP that can be used
     * to retrieve service information.
     *
     * @param  host  The host name of the server.
     * @param  port  The port that the server is listening on.
     * @param  dbc   The DBC file name, or a path to the DBC file.
     * @return       The result of the ping as an HTML page.
     */
    public static String jspPing(String host, int port, String dbc)
    {
        String title = "fndping.jsp";
        String result = 
            "<html lang=\"US\">\n" +
            "<title>" + title + "</title>" + "\n" +
            "<body>" + "\n" +
            "<b>" + title + "</b><p>" + "\n";

        Connection con;
        Context ctx;

        ctx = null;
        con = null;

        try
        {
            // A null name, or one containing the platform separator, goes to the single-argument
            // constructor as a path. A bare file name is resolved together with host and port.
            if( (dbc == null) || (dbc.indexOf(File.separator) != -1) )
            {
                ctx = new WebAppsContext(dbc);
            }
            else
            {
                ctx = new WebAppsContext(host, Integer.toString(port), dbc);
            }

            con = ctx.getJDBCConnection();

            // This early return leaves out the closing body and html tags and skips the release
            // step below.
            if(con == null)
            {
                result += 
                    "JSP ping failed.<br>\n" +
                    "DBC file may be invalid.<p>\n";

                return( result );
            }

            // Each helper catches its own exceptions, so a failure in one still leaves the other's
            // output in the page.
            result += getDBInfo(con);
            result += "<br>\n";
            result += getProfileInfo(ctx);
        }
        catch(Exception ex)
        {
            // Exception text is appended as is, without HTML escaping.
            result += "JSP ping failed.<br>\n" + ex.toString();
        }

        try
        {
            // If the WebAppsContext constructor threw, ctx is still null here. The resulting
            // NullPointerException lands in the catch below and is ignored.
            ctx.releaseJDBCConnection();
        }
        catch(Exception ex)
        {
            // Ignore error
        }

        result += "</body>\n" +
                  "</html>\n";

        return( result );
    } //end jspPing


    ////////////////////////////////////////////////////////////////


    /**
     * This method runs a series of SQL commands and builds a table
     * containing information about version and system date from the 
     * database.
     *
     * @param  con The connection to use for database retrieval.
     * @return     An HTML table containing the results.
     */
    public static String getDBInfo(Connection con)
    {
        String result = "";

        if(con == null)
        {
            result +=
                "JSP ping failed.<br>\n" +
                "DBC file may be invalid.<p>\n";

            return( result );
        }

        // Hashtable enumeration order is unspecified, so table rows do not follow the order of the
        // puts.
        Hashtable h = new Hashtable();

        try
        {
            // A query that fails or returns no row yields null, which hashtablePut stores as an
            // empty string. One bad query leaves a blank cell rather than dropping the table.
            hashtablePut(h,
                         "SYSDATE",
                         executeQuery(con, "select to_char(sysdate, 'DD-MON-" +
                                           "YYYY HH24:MI:SS') from dual"));

            hashtablePut(h,
                         "DATABASE_VERSION",
                         executeQuery(con, "select banner from v$version where rownum=1"));

            // For host DBHOST and instance PROD this gives "dbhost_prod".
            hashtablePut(h,
                         "DATABASE_ID",
                         executeQuery(con, "select lower(host_name)||'_'||lower(instance_name) from v$instance"));

            hashtablePut(h,
                         "SCHEMA_NAME",
                         executeQuery(con, "select user from dual"));

            hashtablePut(h,
                         "AOL_VERSION",
                         executeQuery(con,
                            "select product_version from fnd_product_installations " +
                            "where application_id=0"));

            result = result + generateTable(h);
        }
        catch(Exception ex)
        {
            // Reached only for exceptions that escape executeQuery, which swallows SQLException
            // itself.
            result += ex.toString();
        }

        return( result );
    } //end getDBInfo


    ////////////////////////////////////////////////////////////////


    /**
     * Builds a table of the DB_HOST, DB_PORT and TWO_TASK environment
     * values.
     */
    public static String getEnvInfo(Context ctx)
    {
        Hashtable h = new Hashtable();
        String result = "";

        try 
        {
            String[] envNames = {
                "DB_HOST",
                "DB_PORT",
                "TWO_TASK",
            };

            // A store that is not an AppsEnvironmentStore throws ClassCastException here, and the
            // catch turns that into an empty result.
            AppsEnvironmentStore aes = (AppsEnvironmentStore)ctx.getEnvStore();

            for(int i = 0; i < envNames.length; i++)
                hashtablePut(h, envNames[i], aes.getEnv(envNames[i]));

            result += generateTable(h);
        }
        catch(Exception ex) {
            // Ignore error
        }

        return( result );
    } //end getEnvInfo


    ////////////////////////////////////////////////////////////////


    /**
     * This method makes the following profile calls and builds a table
     * of the results:
     *
     * 1.  APPS_SERVLET_AGENT
     * 2.  APPS_FRAMEWORK_AGENT
     * 3.  APPS_WEB_AGENT
     * 4.  HELP_WEB_AGENT
     *
     * @param  ctx The context to use for the profile retrieval.
     * @return     An HTML table containing the results.
     */
    public static String getProfileInfo(Context ctx)
    {
        Hashtable h = new Hashtable();
        String result = "";

        try 
        {
            String[] profileNames = {
                "APPS_SERVLET_AGENT",
                "APPS_FRAMEWORK_AGENT",
                "APPS_WEB_AGENT",
                "HELP_WEB_AGENT",
            };

            // Any exception before generateTable yields an empty string, so partial results are
            // never shown.
            ProfileStore ps = ctx.getProfileStore();

            for(int i = 0; i < profileNames.length; i++)
                hashtablePut(h, profileNames[i], ps.getProfile(profileNames[i]));

            result += generateTable(h);
        }
        catch(Exception ex)
        {
            // Ignore error
        }

        return( result );
    } //end getProfileInfo


    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////


    private static String executeQuery(Connection con, String sql)
    {
        // Returns null for null arguments, for an empty result or on SQLException. Only column 1
        // of the first row is read.
        if(con == null || sql == null)
            return( null );

        CallableStatement pstmt;
        pstmt = null;

        String result = null;
        ResultSet rset;

        try { 
            pstmt = con.prepareCall(sql);
            rset = pstmt.executeQuery();

            if(rset.next())
                result = rset.getString(1);
        }
        catch(SQLException ex)
        {
            // ignore
        }
        finally {
            try { 
                // Closing the statement also closes its result set, per JDBC.
                if (pstmt!=null) pstmt.close();
            }
            catch (SQLException e) { 
                //ignore
            }
        }

        return( result );
    } //end executeQuery


    ////////////////////////////////////////////////////////////////


    private static String generateTable(Hashtable h)
    {
        // Keys and values are written without HTML escaping.
        Enumeration keys = h.keys();

        String result = "<table summary=\"Ping\" border=1 cellpadding=3>\n";
                        result += 
                            "<tr><th id=\"name\"></th>" +
                            "<th id=\"value\"></th>\n";

        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            String value = (String)h.get(key);

            result +=
                "<tr>" +
                  "<td headers=\"name\" align=left>" + key + "</td>" +
                  "<td headers=\"value\" align=left>" + value + "</td>" +
                "</tr>" + "\n";
        }

        result += "</table>\n";

        return( result );
    } //end generateTable


    ////////////////////////////////////////////////////////////////


    private static void hashtablePut(Hashtable h, String key, String value)
    {
        // A null key or table makes this a no-op.
        if(key == null || h == null)
            return;

        // Hashtable rejects null values, so null is stored as an empty string.
        if(value == null)
            value = "";

        h.put(key, value);

        return;
    } //end hashtablePut


} //end Ping
