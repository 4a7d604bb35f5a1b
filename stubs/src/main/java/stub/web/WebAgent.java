/*
 * Stand-in for the PL/SQL web agent (Oracle's mod_plsql) with the Apache/JServ
 * web server in front of it: one small HTTP server on loopback for the applets
 * and JservAdmin.  Under /pls/fnd/ (the site profile APPS_WEB_AGENT) it runs
 * these procedures on the stand-in database, connected through the stand-in
 * JDBC driver as APPS, and answers in their plain text formats:
 *   FND_LOV.Users            list of values of the FND users (LovApplet)
 *   WF_MONITOR.GetResource   a translated text of WF_RESOURCES
 *   WF_MONITOR.GetResources  the texts whose names start with a pattern
 *   WF_MONITOR.GetRole       list of values of the workflow roles (Reassign)
 *   WF_MONITOR.EngApi        a workflow engine call: AssignActivity
 * and /servlet/Spy is the JServ's Spy page, its id and port, for JservAdmin.
 * The port is the system property stub.web.port (default 8070).  The server
 * sets the system property APACHE_PORT to its port, and CLIENT_PROCESSID (the
 * Jserv id) to 1 when it is not set, so that the DMS stand-ins of this JVM
 * report this server.
 *
 *   java [-Dstub.web.port=8070] [-DCLIENT_PROCESSID=N] stub.web.WebAgent
 */
package stub.web;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.db.Session;
import stub.db.Values;
import stub.db.pkg.WfEngine;

public class WebAgent
{
  /** The path of the web agent on this server. */
  public static final String AGENT = "/pls/fnd/";
  private static final String DB = "jdbc:oracle:thin:@localhost:1521:FND";

  private HttpServer server;

  public static void main(String[] args) throws Exception
  {
    WebAgent agent = start(Integer.getInteger("stub.web.port", 8070).intValue());
    System.out.println("Web agent http://localhost:" + agent.getPort() + AGENT
                       + "  Jserv id " + System.getProperty("CLIENT_PROCESSID"));
  }

  /** Starts the server on a port of loopback (0: any free port). */
  public static WebAgent start(int port) throws IOException
  {
    try
    {
      Class.forName("stub.db.OracleDriver");
    }
    catch (ClassNotFoundException e)
    {
      throw new IOException(e);
    }
    WebAgent agent = new WebAgent();
    agent.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    agent.server.createContext("/", agent::handle);
    agent.server.start();
    System.setProperty("APACHE_PORT", String.valueOf(agent.getPort()));
    if (System.getProperty("CLIENT_PROCESSID") == null)
      System.setProperty("CLIENT_PROCESSID", "1");
    return agent;
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange x) throws IOException
  {
    String path = x.getRequestURI().getPath();
    Hashtable<String, String> args = arguments(x.getRequestURI().getRawQuery());
    StringBuilder out = new StringBuilder();
    int status = 200;
    try
    {
      if (path.equals("/servlet/Spy"))
        spy(out);
      else if (path.startsWith(AGENT))
      {
        Connection c = DriverManager.getConnection(DB, "APPS", "APPS");
        try
        {
          String proc = path.substring(AGENT.length()).toUpperCase();
          if (proc.equals("FND_LOV.USERS"))
            users(c, args, out);
          else if (proc.equals("WF_MONITOR.GETRESOURCE"))
            resources(c, "NAME = ?", args.get("X_RESTYPE"), args.get("X_RESNAME"), out);
          else if (proc.equals("WF_MONITOR.GETRESOURCES"))
            resources(c, "NAME like ?", args.get("X_RESTYPE"), args.get("X_RESPATTERN") + "%", out);
          else if (proc.equals("WF_MONITOR.GETROLE"))
            roles(c, args, out);
          else if (proc.equals("WF_MONITOR.ENGAPI"))
            engApi(c, args, out);
          else
            status = 404;
        }
        finally
        {
          c.close();
        }
      }
      else
        status = 404;
    }
    catch (SQLException e)
    {
      status = 500;
      out.append(e.getMessage()).append('\n');
    }
    if (status == 404)
      out.append("Not found: ").append(path).append('\n');
    byte[] body = out.toString().getBytes("UTF-8");
    x.getResponseHeaders().set("Content-Type", (path.equals("/servlet/Spy") ? "text/html" : "text/plain")
                               + "; charset=UTF-8");
    x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    OutputStream os = x.getResponseBody();
    os.write(body);
    os.close();
  }

  // The query string's arguments by their upper-case names, as PL/SQL
  // parameter names are not case sensitive
  private static Hashtable<String, String> arguments(String query) throws IOException
  {
    Hashtable<String, String> args = new Hashtable<String, String>();
    if (query != null)
      for (String pair : query.split("&"))
      {
        int n = pair.indexOf('=');
        if (n > 0)
          args.put(pair.substring(0, n).toUpperCase(), URLDecoder.decode(pair.substring(n + 1), "UTF-8"));
      }
    return args;
  }

  // The Spy page of the JServ: its id, and its port (the server's own)
  private void spy(StringBuilder out)
  {
    out.append("<html><head><title>Spy</title></head><body><table>\n");
    out.append("<tr><td id='").append(System.getProperty("CLIENT_PROCESSID")).append("'>Jserv id &lt; ")
       .append(System.getProperty("CLIENT_PROCESSID")).append(" &gt;</td></tr>\n");
    out.append("<tr><td>Jserv.port.value : ").append(getPort()).append('\n');
    out.append("</table></body></html>\n");
  }

  // FND_LOV.Users: the current FND users whose names start with
  // P_FIND_CRITERIA in any case: name, description, e-mail, hidden user id
  private static void users(Connection c, Hashtable<String, String> args, StringBuilder out)
    throws SQLException
  {
    lov(c, args, out, "Users", new String[] {"User Name", "Description", "E-mail", "User ID"},
        new int[] {30, 40, 30, 0},
        "select USER_NAME, DESCRIPTION, EMAIL_ADDRESS, USER_ID from FND_USER"
        + " where upper(USER_NAME) like upper(?)"
        + " and sysdate >= START_DATE and (END_DATE is null or END_DATE > sysdate)"
        + " order by lower(USER_NAME)");
  }

  // WF_MONITOR.GetRole: the workflow roles whose display names start with
  // P_FIND_CRITERIA in any case: display name, name
  private static void roles(Connection c, Hashtable<String, String> args, StringBuilder out)
    throws SQLException
  {
    lov(c, args, out, "Roles", new String[] {"Role", "Internal Name"}, new int[] {50, 50},
        "select DISPLAY_NAME, NAME from WF_ROLES where upper(DISPLAY_NAME) like upper(?)"
        + " and (EXPIRATION_DATE is null or EXPIRATION_DATE > sysdate) order by lower(DISPLAY_NAME)");
  }

  // WF_MONITOR.GetResource(s): a line RESOURCE:name<tab>text<tab>id for each
  // text of the type and the session's language whose name matches
  private static void resources(Connection c, String match, String type, String name, StringBuilder out)
    throws SQLException
  {
    for (Object[] row : Session.rows(c, "select NAME, TEXT, ID from WF_RESOURCES where TYPE = ? and " + match
                                     + " and LANGUAGE = userenv('LANG') order by NAME", type, name))
      out.append("RESOURCE:").append(row[0]).append('\t').append(row[1]).append('\t')
         .append(Values.toString(row[2])).append('\n');
  }

  // WF_MONITOR.EngApi: runs the engine call api_name on the item, and answers
  // ENG_API_SUCC: or the error (x_access_key is not checked: no keys are issued)
  private static void engApi(Connection c, Hashtable<String, String> args, StringBuilder out)
  {
    try
    {
      if (!"AssignActivity".equalsIgnoreCase(args.get("API_NAME")))
        throw new SQLException("Unknown api_name " + args.get("API_NAME"));
      WfEngine.assignActivity(c, args.get("X_ITEM_TYPE"), args.get("X_ITEM_KEY"), args.get("THIRD_ARG"),
                              args.get("FORTH_ARG"));
      out.append("ENG_API_SUCC:\n");
    }
    catch (SQLException e)
    {
      out.append(e.getMessage()).append('\n');
    }
  }

  // A list of values: a title line, the numbers of columns and rows, the
  // header and width percent (0 hidden) of each column; unless p_titles_only
  // is Y the rows of the query for P_FIND_CRITERIA followed by "%", a value a line
  private static void lov(Connection c, Hashtable<String, String> args, StringBuilder out,
    String title, String[] headers, int[] widths, String sql) throws SQLException
  {
    String find = args.get("P_FIND_CRITERIA");
    List<Object[]> rows = "Y".equalsIgnoreCase(args.get("P_TITLES_ONLY"))
      ? new ArrayList<Object[]>() : Session.rows(c, sql, (find == null ? "" : find) + "%");
    out.append(title).append('\n').append(headers.length).append('\n').append(rows.size()).append('\n');
    for (int i = 0; i < headers.length; i++)
      out.append(headers[i]).append('\n').append(widths[i]).append('\n');
    for (Object[] row : rows)
      for (Object v : row)
        out.append(v == null ? "" : Values.toString(v)).append('\n');
  }
}
