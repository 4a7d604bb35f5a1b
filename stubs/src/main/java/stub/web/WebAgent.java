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
 *   WF_MONITOR.GetProcess    a process of a workflow item (the Monitor applet)
 *   fndgfm/fnd_gfm.get/...   a file of FND_LOBS (FND_GFM's download URLs)
 * and /servlet/Spy is the JServ's Spy page, its id and port, for JservAdmin.
 * Under /OA_MEDIA/ every *.gif is an icon: a blank 32x32 placeholder drawn
 * here, as the product's icon files are not in the tree.
 * The port is the system property stub.web.port (default 8070).  The server
 * sets the system property APACHE_PORT to its port, and CLIENT_PROCESSID (the
 * Jserv id) to 1 when it is not set, so that the DMS stand-ins of this JVM
 * report this server.
 *
 *   java [-Dstub.web.port=8070] [-DCLIENT_PROCESSID=N] stub.web.WebAgent
 */
package stub.web;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.db.Session;
import stub.db.Values;
import stub.db.pkg.FndGfm;
import stub.db.pkg.WfCore;
import stub.db.pkg.WfEngine;

public class WebAgent
{
  /** The path of the web agent on this server. */
  public static final String AGENT = "/pls/fnd/";
  /** The path of the icons on this server. */
  public static final String MEDIA = "/OA_MEDIA/";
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
    if (path.startsWith(MEDIA) && path.endsWith(".gif"))
    {
      icon(x);
      return;
    }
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
          if (proc.startsWith("FNDGFM/"))
          {
            download(x, c, path.substring(AGENT.length() + "fndgfm/".length()));
            return;
          }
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
          else if (proc.equals("WF_MONITOR.GETPROCESS"))
            process(c, args, out);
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

  // WF_MONITOR.GetProcess: the process x_process of the item (its root
  // process when absent) as rows of tab-separated fields, each behind its
  // kind: PROCESS: the process's own node, ACTIVITY: each node of the process
  // with the item's status of it, each followed by its activity attributes
  // (ACTATTR:) and the attributes of its notifications (NOTFATTR:, its current
  // notification first), then TRANSITION: each transition, taken (T) when
  // the item went by it; an unknown item or process gives the engine's error
  private static void process(Connection c, Hashtable<String, String> args, StringBuilder out)
    throws SQLException
  {
    String type = args.get("X_ITEM_TYPE");
    String key = args.get("X_ITEM_KEY");
    String process = args.get("X_PROCESS");
    String root = (String)Session.value(c, "select ROOT_ACTIVITY from WF_ITEMS where ITEM_TYPE = ? and ITEM_KEY = ?",
                                        type, key);
    if (process == null)
      process = root;
    // the node of the process that the item ran, else any node of it
    Object node = Session.value(c, "select pa.INSTANCE_ID from WF_PROCESS_ACTIVITIES pa left join "
      + "WF_ITEM_ACTIVITY_STATUSES s on s.ITEM_TYPE = ? and s.ITEM_KEY = ? and s.PROCESS_ACTIVITY = pa.INSTANCE_ID "
      + "where pa.ACTIVITY_ITEM_TYPE = ? and pa.ACTIVITY_NAME = ? "
      + "order by case when s.PROCESS_ACTIVITY is null then 1 else 0 end, pa.INSTANCE_ID", type, key, type, process);
    if (root == null || node == null)
    {
      Hashtable<String, String> tokens = new Hashtable<String, String>();
      tokens.put("TYPE", String.valueOf(type));
      tokens.put("KEY", String.valueOf(key));
      tokens.put("NAME", String.valueOf(process));
      out.append(WfCore.errorText(c, root == null ? "WFENG_ITEM" : "WFENG_ACTIVITY_EXIST", tokens)).append('\n');
      return;
    }
    activities(c, out, "PROCESS:", "pa.INSTANCE_ID = ?", type, key, node);
    activities(c, out, "ACTIVITY:", "pa.PROCESS_ITEM_TYPE = ? and pa.PROCESS_NAME = ?", type, key, type, process);
    for (Object[] t : Session.rows(c, "select f.ICON_GEOMETRY, t.FROM_PROCESS_ACTIVITY, t.RESULT_CODE, t.RESULT_CODE, "
      + "null, fs.ACTIVITY_STATUS, fs.ACTIVITY_RESULT_CODE, case when fs.ACTIVITY_STATUS = 'COMPLETE' and "
      + "ts.PROCESS_ACTIVITY is not null and (t.RESULT_CODE = coalesce(fs.ACTIVITY_RESULT_CODE, '#NULL') or "
      + "(t.RESULT_CODE = '*' and not exists (select 1 from WF_ACTIVITY_TRANSITIONS o where o.FROM_PROCESS_ACTIVITY = "
      + "t.FROM_PROCESS_ACTIVITY and o.RESULT_CODE = coalesce(fs.ACTIVITY_RESULT_CODE, '#NULL')))) then 'T' "
      + "else 'F' end, tp.ICON_GEOMETRY, t.TO_PROCESS_ACTIVITY "
      + "from WF_ACTIVITY_TRANSITIONS t join WF_PROCESS_ACTIVITIES f on f.INSTANCE_ID = t.FROM_PROCESS_ACTIVITY "
      + "join WF_PROCESS_ACTIVITIES tp on tp.INSTANCE_ID = t.TO_PROCESS_ACTIVITY "
      + "left join WF_ITEM_ACTIVITY_STATUSES fs on fs.ITEM_TYPE = ? and fs.ITEM_KEY = ? "
      + "and fs.PROCESS_ACTIVITY = t.FROM_PROCESS_ACTIVITY "
      + "left join WF_ITEM_ACTIVITY_STATUSES ts on ts.ITEM_TYPE = ? and ts.ITEM_KEY = ? "
      + "and ts.PROCESS_ACTIVITY = t.TO_PROCESS_ACTIVITY "
      + "where f.PROCESS_ITEM_TYPE = ? and f.PROCESS_NAME = ? order by t.FROM_PROCESS_ACTIVITY, t.TO_PROCESS_ACTIVITY",
      type, key, type, key, type, process))
    {
      // hide;?;flags;segment;percent;points: the label (hidden for the
      // default result '*') at the middle of the one segment from icon to
      // icon, clear of the line: ending there above a line going up, starting
      // there above a line going down to the right, else below or right of it
      String[] from = ((String)t[0]).split(",");
      String[] to = ((String)t[8]).split(",");
      int dy = Integer.parseInt(to[1]) - Integer.parseInt(from[1]);
      t[4] = ("*".equals(t[2]) ? "1" : "0") + ";?;" + (dy < 0 ? "10" : dy > 0 && !to[0].equals(from[0]) ? "8" : "0")
        + ";0;0.5;" + t[0] + ":" + t[8];
      row(out, "TRANSITION:", t);
    }
  }

  // The rows of kind of the nodes pa of a process where the condition holds
  // (args: the item type and key, then the condition's), each with its
  // attributes and its notifications' attributes
  private static void activities(Connection c, StringBuilder out, String kind, String where, Object... args)
    throws SQLException
  {
    for (Object[] a : Session.rows(c, "select pa.ACTIVITY_ITEM_TYPE, it.DISPLAY_NAME, pa.ACTIVITY_NAME, a.DISPLAY_NAME, "
      + "a.DESCRIPTION, a.TYPE, upper(substr(a.TYPE, 1, 1)) || lower(substr(a.TYPE, 2)), a.FUNCTION, a.RESULT_TYPE, a.RESULT_TYPE, null, a.RERUN, a.ICON_NAME, "
      + "a.MESSAGE, null, null, a.EXPAND_ROLE, pa.INSTANCE_ID, pa.INSTANCE_LABEL, null, pa.START_END, pa.DEFAULT_RESULT, "
      + "pa.DEFAULT_RESULT, pa.ICON_GEOMETRY, pa.PERFORM_ROLE, null, s.ACTIVITY_STATUS, upper(substr(s.ACTIVITY_STATUS, 1, 1)) || lower(substr(s.ACTIVITY_STATUS, 2)), "
      + "s.ACTIVITY_RESULT_CODE, s.ACTIVITY_RESULT_CODE, s.ASSIGNED_USER, r.DISPLAY_NAME, s.NOTIFICATION_ID, "
      + "s.BEGIN_DATE, s.END_DATE, s.EXECUTION_TIME, s.ERROR_NAME, n.RECIPIENT_ROLE, n.STATUS, n.DUE_DATE, "
      + "n.BEGIN_DATE, n.END_DATE, s.ERROR_MESSAGE, s.ERROR_STACK "
      + "from WF_PROCESS_ACTIVITIES pa join WF_ACTIVITIES a on a.ITEM_TYPE = pa.ACTIVITY_ITEM_TYPE "
      + "and a.NAME = pa.ACTIVITY_NAME join WF_ITEM_TYPES it on it.NAME = pa.ACTIVITY_ITEM_TYPE "
      + "left join WF_ITEM_ACTIVITY_STATUSES s on s.ITEM_TYPE = ? and s.ITEM_KEY = ? "
      + "and s.PROCESS_ACTIVITY = pa.INSTANCE_ID left join WF_ROLES r on r.NAME = s.ASSIGNED_USER "
      + "left join WF_NOTIFICATIONS n on n.NOTIFICATION_ID = s.NOTIFICATION_ID "
      + "where " + where + " order by pa.INSTANCE_ID", args))
    {
      row(out, kind, a);
      for (Object[] v : Session.rows(c, "select aa.NAME, aa.TYPE, null, coalesce(v.TEXT_VALUE, "
        + "to_char(v.NUMBER_VALUE), to_char(v.DATE_VALUE)) from WF_ACTIVITY_ATTRIBUTES aa "
        + "left join WF_ACTIVITY_ATTR_VALUES v on v.PROCESS_ACTIVITY_ID = ? and v.NAME = aa.NAME "
        + "where aa.ACTIVITY_ITEM_TYPE = ? and aa.ACTIVITY_NAME = ? order by aa.NAME", a[17], a[0], a[2]))
        row(out, "ACTATTR:", v);
      for (Object[] v : Session.rows(c, "select n.NOTIFICATION_ID, n.RECIPIENT_ROLE, n.STATUS, n.DUE_DATE, n.BEGIN_DATE, "
        + "n.END_DATE, na.NAME, coalesce(ma.DISPLAY_NAME, na.NAME), ma.TYPE, ma.FORMAT, coalesce(na.TEXT_VALUE, "
        + "to_char(na.NUMBER_VALUE), to_char(na.DATE_VALUE)) from WF_NOTIFICATIONS n join WF_NOTIFICATION_ATTRIBUTES na "
        + "on na.NOTIFICATION_ID = n.NOTIFICATION_ID left join WF_MESSAGE_ATTRIBUTES ma on ma.MESSAGE_TYPE = "
        + "n.MESSAGE_TYPE and ma.MESSAGE_NAME = n.MESSAGE_NAME and ma.NAME = na.NAME where n.CONTEXT = ? "
        + "order by case when n.NOTIFICATION_ID = ? then 0 else 1 end, n.NOTIFICATION_ID, ma.SEQUENCE, na.NAME",
        args[0] + ":" + args[1] + ":" + Values.toString(a[17]), a[32]))
        row(out, "NOTFATTR:", v);
    }
  }

  // A row: its kind, then its fields tab-separated, a blank for an empty one
  // (the applet's StringTokenizer skips empty fields), a line break between
  // two lines as the applet's separator @#@, a date with its time
  private static void row(StringBuilder out, String kind, Object[] fields)
  {
    out.append(kind);
    for (int i = 0; i < fields.length; i++)
    {
      String v = fields[i] instanceof Timestamp
        ? new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format((Timestamp)fields[i]).toUpperCase()
        : fields[i] == null ? "" : Values.toString(fields[i]).trim().replace('\t', ' ').replace("\n", "@#@");
      out.append(i == 0 ? "" : "\t").append(v.equals("") ? " " : v);
    }
    out.append('\n');
  }

  // fndgfm/fnd_gfm.get/access_id/file_id/file_name: FND_GFM.dispatch refuses
  // an access id that does not grant the file, or an unknown file; else the
  // file's bytes go out with its content type
  private static void download(HttpExchange x, Connection c, String path) throws SQLException, IOException
  {
    FndGfm.dispatch(c, path);
    Object[] file = FndGfm.file(c, Values.toNumber(path.split("/")[2]));
    byte[] body = (byte[])file[1];
    x.getResponseHeaders().set("Content-Type", (String)file[0]);
    x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
    OutputStream os = x.getResponseBody();
    os.write(body);
    os.close();
  }

  // An icon: a blank 32x32 GIF with a frame
  private static void icon(HttpExchange x) throws IOException
  {
    BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(new Color(230, 230, 230));
    g.fillRect(0, 0, 32, 32);
    g.setColor(Color.gray);
    g.drawRect(0, 0, 31, 31);
    g.dispose();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    ImageIO.write(img, "gif", body);
    x.getResponseHeaders().set("Content-Type", "image/gif");
    x.sendResponseHeaders(200, body.size());
    OutputStream os = x.getResponseBody();
    body.writeTo(os);
    os.close();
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
