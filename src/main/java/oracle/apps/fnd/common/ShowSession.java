/*
 * Servlet that writes an HTML diagnostic page for the current web session. show validates the
 * request's context and, when that succeeds, writes three sections in order: the session's
 * icx_sessions row, each name and value in the context's environment store, and selected profile
 * values plus one named by the pname parameter. Each section that reads the context also prints
 * its recorded errors. The context is freed once the page has been written.
 */
package oracle.apps.fnd.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowSession extends HttpServlet
{
    //RCS ID
  public static final String RCS_ID="$Header: ShowSession.java 115.9 2001/11/15 20:48:06 devtwo ship  $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    show(req, res);
  }

  public void show(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    res.setContentType("text/html");
    PrintWriter output = res.getWriter();

    WebRequestUtil.getDBC(req, res);
    WebAppsContext wac = WebRequestUtil.validateContext(req, res);
    // With a null context only the error text is written, without any of the page tags.
    if (wac != null)
    {
      output.println("<HTML>");
      output.println("<BODY>");

      // All three sections write to the same response writer, so they appear in this order.
      getInformationFromDB(wac, res);
      getInfoFromWAC(wac, res);
      getProfiles(wac, req, res);

      output.println("</HTML>");
      output.println("</BODY>");

      // The context is freed only on the success path, after every section has used it.
      wac.freeWebAppsContext();
    }
    else
    {
      output.println(WebRequestUtil.getErrors(wac));
    }
  }

  /**
   * Reads the current session's icx_sessions row by the session ID held in wac and prints its
   * fourteen columns; when no row matches, the defaults of 0 and empty string are printed.
   */
  private void getInformationFromDB(WebAppsContext wac, HttpServletResponse res)
    throws IOException
  {
    wac.getLog().write(this, "getInformationFromDB", Log.STATEMENT);

    int sessionID = 0;
    int userID = 0;
    int respID = 0;
    int appID = 0;
    int secgpID = 0;
    int menuID = 0;
    int funcID = 0;
    String functionType = "";
    String nlsLanguage = "";
    String languageCode = "";
    String dateFormat = "";
    String dateLang = "";
    String numericChar = "";
    String nlsTerritory = "";

    PrintWriter output = res.getWriter();
    Connection con = wac.getJDBCConnection();

    PreparedStatement stmt = null;
    ResultSet rs = null;

    int theSessionID;

    theSessionID = wac.getCurrentSessionId();

    // Without a connection, this section prints only the error stack and no session table.
    if (con == null)
    {
      wac.getLog().write(this, "getInformationFromDB failed to get Connection.",
               Log.ERROR);
      output.println(WebRequestUtil.getErrors(wac));
      return;
    }

    try
    {
      stmt =
        con.prepareStatement(
        "select SESSION_ID, USER_ID, RESPONSIBILITY_ID, RESPONSIBILITY_APPLICATION_ID, " +
        "SECURITY_GROUP_ID, MENU_ID, FUNCTION_ID, FUNCTION_TYPE, " +
        "NLS_LANGUAGE, LANGUAGE_CODE, DATE_FORMAT_MASK, NLS_DATE_LANGUAGE, " +
        "NLS_NUMERIC_CHARACTERS, NLS_TERRITORY" +
        " from icx_sessions " +
        "where session_id = :1");

      stmt.setInt(1, theSessionID);

      rs = stmt.executeQuery();

      // i advances once per getter, so the assignments must follow the SELECT column order
      // exactly.
      int i;
      i = 1;

      if (rs.next())
      {
        sessionID = rs.getInt(i++);
        userID = rs.getInt(i++);
        respID = rs.getInt(i++);
        appID = rs.getInt(i++);
        secgpID = rs.getInt(i++);
        menuID = rs.getInt(i++);
        funcID = rs.getInt(i++);
        functionType = rs.getString(i++);
        nlsLanguage = (rs.getString(i++)).toUpperCase();
        languageCode = rs.getString(i++);
        dateFormat = rs.getString(i++);
        dateLang = rs.getString(i++);
        numericChar = rs.getString(i++);
        nlsTerritory = rs.getString(i++);
      }

      rs.close();

    }
    catch (SQLException e)
    {
      wac.getLog().write(this, "getInformationFromDB failed:SQLException.", Log.ERROR);
      output.println("getInformationFromDB failed:<BR>");
      output.println(e.toString());
    }
    finally
    {
      // Statement, result set and connection are released here, and any exception while doing so
      // is ignored so the summary below still prints.
      try
      {
        if (stmt != null)
          stmt.close();
        if (rs != null)
          rs.close();
        wac.releaseJDBCConnection();
      }
      catch (Exception e)
      {
        ;
      }
    }

    // Printed after the finally block, so the section appears even after an SQL error and shows
    // whatever had been assigned before the failure.
    output.println("<h2> Setting of Current Session: </h2>");
    output.println("sessionID =    " + sessionID + "<BR>");
    output.println("userID =       " + userID + "<BR>");
    output.println("respID =       " + respID + "<BR>");
    output.println("appID =        " + appID + "<BR>");
    output.println("secgpID =      " + secgpID + "<BR>");
    output.println("menuID =       " + menuID + "<BR>");
    output.println("funcID =       " + funcID + "<BR>");
    output.println("functionType = " + functionType + "<BR>");
    output.println("nlsLanguage =  " + nlsLanguage + "<BR>");
    output.println("languageCode = " + languageCode + "<BR>");
    output.println("dateFormat =   " + dateFormat + "<BR>");
    output.println("dateLang =     " + dateLang + "<BR>");
    output.println("numericChar =  " + numericChar + "<BR>");
    output.println("nlsTerritory = " + nlsTerritory + "<BR>");
    output.println("<HR>");
  }

  /**
   * Lists each environment name and value the context holds, then any errors the context has
   * recorded.
   */
  private void getInfoFromWAC(WebAppsContext wac, HttpServletResponse res)
    throws IOException
  {
    wac.getLog().write(this, "getInformationFromWAC", Log.STATEMENT);

    PrintWriter output = res.getWriter();

    output.println("<h2> Current Status in WebAppsContext: </h2>");

    // The cast is needed for getEnvNames, which the loop uses to enumerate every stored name.
    AppsEnvironmentStore envStore =
      (AppsEnvironmentStore) wac.getEnvStore();

    for (Enumeration e = envStore.getEnvNames(); e.hasMoreElements(); )
    {
      String name = (String) e.nextElement();
      String env = envStore.getEnv(name);

      output.println(name + " = " + env + "<BR>");
    }

    output.println(WebRequestUtil.getErrors(wac));
  }

  /**
   * Prints four fixed web agent profiles, then the profile named by the pname request parameter
   * when present.
   */
  private void getProfiles(WebAppsContext wac, HttpServletRequest req,
                           HttpServletResponse res)
    throws IOException
  {
    wac.getLog().write(this, "getProfiles", Log.STATEMENT);

    String value;
    PrintWriter output = res.getWriter();


    output.println("<h2> Profiles: </h2>");

    //Profile for APPS_FRAMEWORK_AGENT.
    value = wac.getProfileStore().getProfile("APPS_FRAMEWORK_AGENT");
    output.println("APPS_FRAMEWORK_AGENT = "+ value + "<BR>");

    //Profile for APPS_SERVLET_AGENT.
    value = wac.getProfileStore().getProfile("APPS_SERVLET_AGENT");
    output.println("APPS_SERVLET_AGENT = "+ value + "<BR>");

    //Profile for APPS_WEB_AGENT.
    value = wac.getProfileStore().getProfile("APPS_WEB_AGENT");
    output.println("APPS_WEB_AGENT = "+ value + "<BR>");

    //Profile for HELP_WEB_AGENT.
    value = wac.getProfileStore().getProfile("HELP_WEB_AGENT");
    output.println("HELP_WEB_AGENT = "+ value + "<BR>");

    // The pname value and its profile value come from the request, so both are passed through
    // escapeHtml before printing, unlike the fixed profile values above.
    String profileName = req.getParameter("pname");

    if (profileName != null)
    {
      value = wac.getProfileStore().getProfile(profileName);
      output.println(escapeHtml(profileName) + " = " + escapeHtml(value));
    }

    output.println(WebRequestUtil.getErrors(wac));
  }

  // Escapes text for safe output inside HTML.
  private static String escapeHtml(String text)
  {
    // Null stays null, and the caller's string concatenation then prints it as null.
    if (text == null)
      return null;

    // Capacity starts at the input length and grows as needed, e.g. a<b becomes a&lt;b, growing
    // from 3 to 6 characters.
    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '&': buf.append("&amp;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
