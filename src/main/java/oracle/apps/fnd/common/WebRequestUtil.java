package oracle.apps.fnd.common;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helpers of the sign-on servlets and pages: the DBC file of the web
 * application, sign-on with the session cookie, and validation of the
 * cookie of a request.
 */
public class WebRequestUtil
{
  public static final String RCS_ID =
    "$Header: WebRequestUtil.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private WebRequestUtil()
  {
  }

  /**
   * Returns the DBC file of the web application: its context parameter
   * DBCFILE, or null for the system property of the same name.
   */
  public static String getDBC(HttpServletRequest request, HttpServletResponse response)
  {
    return request.getServletContext().getInitParameter("DBCFILE");
  }

  /**
   * Returns a context for the session of the request's cookie, or null when
   * there is no cookie or its session is not valid.
   */
  public static WebAppsContext validateContext(HttpServletRequest request,
                                               HttpServletResponse response)
  {
    WebAppsContext ctx = new WebAppsContext(getDBC(request, response));
    String name = ctx.getSessionCookieName();
    Cookie[] cookies = request.getCookies();
    for (int i = 0; cookies != null && name != null && i < cookies.length; i++)
    {
      if (name.equals(cookies[i].getName()) && ctx.validateSession(cookies[i].getValue()))
      {
        return ctx;
      }
    }
    ctx.freeWebAppsContext();
    return null;
  }

  /**
   * Signs on with the request parameters username and password: checks the
   * password, creates the session and sets its cookie.
   *
   * @return true when the user is signed on
   */
  public static boolean login(HttpServletRequest request, HttpServletResponse response)
    throws IOException
  {
    String user = request.getParameter("username");
    String password = request.getParameter("password");
    if (user == null || password == null)
    {
      return false;
    }
    user = user.toUpperCase();

    WebAppsContext ctx = new WebAppsContext(getDBC(request, response));
    try
    {
      if (!validateLogin(ctx, user, password) || !ctx.createSession(user))
      {
        response.getWriter().println(getErrors(ctx));
        return false;
      }
      Cookie cookie = new Cookie(ctx.getSessionCookieName(), ctx.getSessionCookieValue());
      String domain = ctx.getSessionCookieDomain();
      if (domain != null && domain.length() > 0)
      {
        cookie.setDomain(domain);
      }
      cookie.setPath("/");
      response.addCookie(cookie);
      return true;
    }
    finally
    {
      ctx.freeWebAppsContext();
    }
  }

  // Checks the password with FND_WEB_SEC.VALIDATE_LOGIN
  private static boolean validateLogin(WebAppsContext ctx, String user, String password)
  {
    Connection conn = ctx.getLocalJDBCConnection("WebRequestUtil.login");
    if (conn == null)
    {
      return false;
    }
    CallableStatement stmt = null;
    try
    {
      stmt = conn.prepareCall("begin :1 := FND_WEB_SEC.VALIDATE_LOGIN(:2,:3); end;");
      stmt.registerOutParameter(1, Types.VARCHAR);
      stmt.setString(2, user);
      stmt.setString(3, password);
      stmt.execute();
      if ("Y".equals(stmt.getString(1)))
      {
        return true;
      }
      ctx.getErrorStack().addMessage("FND", "FND_APPL_LOGIN_FAILED");
    }
    catch (SQLException e)
    {
      ctx.getErrorStack().addMessage("FND", "SQL_PLSQL_ERROR");
      ctx.getErrorStack().addToken("ERRNO", e.getErrorCode());
      ctx.getErrorStack().addToken("REASON", e.toString());
      ctx.getErrorStack().addToken("ROUTINE", "FND_WEB_SEC.VALIDATE_LOGIN");
    }
    finally
    {
      try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
      ctx.releaseLocalJDBCConnection(conn);
    }
    return false;
  }

  /**
   * Returns the messages of a context's error stack as HTML, one per line;
   * without a context, the notice that the session is not valid.
   */
  public static String getErrors(WebAppsContext ctx)
  {
    if (ctx == null)
    {
      return "<p>Your session is not valid. Please sign on again.</p>";
    }
    String text = ctx.getErrorStack().getAllMessages();
    text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    return "<p>" + text.replace("\n", "<br>\n") + "</p>";
  }
}
