/*
 * Builds servlet request and response objects with java.lang.reflect.Proxy, so servlets can be
 * called without a container. The request answers getParameter, getCookies and getServletContext;
 * the response records written text, added cookies and the redirect target. signOn chains the two:
 * it logs in through FNDLogin and returns the cookies the login set, ready to pass to a later
 * request so that page sees a signed-on session.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Small fakes of a servlet request and response for the sign-on tests. */
class WebFakes
{
  /**
   * Returned by the servlet context for the DBCFILE name.
   */
  static final String DBC = "localhost_fnd.dbc";

  /** A request with its cookies (or null) and parameters given as name, value, ... */
  static HttpServletRequest request(final Cookie[] cookies, String... params)
  {
    final Map<String, String> map = new HashMap<String, String>();
    // Parameters come in pairs: params[0] is a name and params[1] its value, and so on.
    for (int i = 0; i < params.length; i += 2)
      map.put(params[i], params[i + 1]);
    final ServletContext app = (ServletContext)Proxy.newProxyInstance(WebFakes.class.getClassLoader(),
      new Class<?>[] { ServletContext.class }, (p, m, a) -> "DBCFILE".equals(a[0]) ? DBC : null);
    return (HttpServletRequest)Proxy.newProxyInstance(WebFakes.class.getClassLoader(),
      new Class<?>[] { HttpServletRequest.class }, (p, m, a) ->
        m.getName().equals("getParameter") ? map.get(a[0])
        : m.getName().equals("getCookies") ? cookies
        : m.getName().equals("getServletContext") ? app : null);
  }

  /** A response that keeps its text, cookies and redirect. */
  static class Response implements InvocationHandler
  {
    final StringWriter text = new StringWriter();
    final PrintWriter writer = new PrintWriter(text);
    final List<Cookie> cookies = new ArrayList<Cookie>();
    String redirect;
    final HttpServletResponse res = (HttpServletResponse)Proxy.newProxyInstance(WebFakes.class.getClassLoader(),
      new Class<?>[] { HttpServletResponse.class }, this);

    /**
     * getWriter hands out the same writer every time, so successive writes accumulate. Methods not
     * handled return null.
     */
    public Object invoke(Object p, Method m, Object[] a)
    {
      if (m.getName().equals("getWriter"))
        return writer;
      if (m.getName().equals("addCookie"))
        cookies.add((Cookie)a[0]);
      if (m.getName().equals("sendRedirect"))
        redirect = (String)a[0];
      return null;
    }

    String text()
    {
      // Flushes first so text still buffered in the PrintWriter reaches the StringWriter.
      writer.flush();
      return text.toString();
    }
  }

  /** Signs on through FNDLogin and returns the session's cookies. */
  static Cookie[] signOn(String user, String password) throws IOException
  {
    Response res = new Response();
    // The login must report success; nextpage gives it a page to go to.
    assertTrue(new FNDLogin().login(request(null, "username", user, "password", password, "nextpage", "resp.jsp"),
                                    res.res));
    // The cookies added during login, in the order they were added.
    return res.cookies.toArray(new Cookie[0]);
  }
}
