/*
 * Servlet methods that log a user in, list and assign responsibilities, list functions, check a
 * function privilege and resolve its URL, writing HTML or error text straight to the response.
 * Each request-level method first gets a WebAppsContext from WebRequestUtil.validateContext,
 * prints WebRequestUtil.getErrors when a step fails, and calls freeWebAppsContext on a valid
 * context once done. The nextpage parameter is redirected to only when isLocalPage accepts it, and
 * is passed through escapeHtml when echoed as a debug link. doGet acts only on the runFunc action,
 * which resolves a function URL and redirects to it.
 */
package oracle.apps.fnd.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FNDLogin extends HttpServlet
{
  public static final String RCS_ID="$Header: FNDLogin.java 115.6 2000/09/06 12:06:49 jdoe ship  $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  // Escapes request-supplied text for use inside a quoted HTML attribute
  private static String escapeHtml(String text)
    {
      // Each of the five characters &, <, >, " and ' becomes its entity and the rest are copied,
      // so a"b becomes a&quot;b; a null input returns null, which string concatenation then prints
      // as the word null.
      if (text == null)
      {
        return null;
      }
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        switch (c)
        {
          // The ampersand gets its own case so entities already in the input are escaped too, e.g.
          // &lt; becomes &amp;lt;.
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }

  // True for a page of this site: a URL with no scheme and no host
  private static boolean isLocalPage(String page)
    {
      try
      {
        // The URI constructor throws on null or malformed text, and both cases fall to the catch
        // and give false.
        URI uri = new URI(page);
        return uri.getScheme() == null && uri.getRawAuthority() == null && !page.startsWith("//");
      }
      catch (Exception e)  // no page, or not a URL
      {
        return false;
      }
    }

  public boolean login(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      // The login result comes only from WebRequestUtil.login; nextpage and debug decide what is
      // written or redirected afterwards.
      boolean success = WebRequestUtil.login(request, response);
      String nextPage = request.getParameter("nextpage");
      String debug = request.getParameter("debug");
      PrintWriter out = response.getWriter();

      if (success)
      {
        // With debug=on a link to nextpage is shown instead of redirecting; a failed login writes
        // nothing and just returns false.
        if ((debug != null) && (debug.equals("on")))
        {
          out.println("<a href=\"" + escapeHtml(nextPage) + "\"> Next </a>");
        }
        else if (isLocalPage(nextPage))
        {
          response.sendRedirect(nextPage);
        }
      }
      // The writer is closed on every path, including after a redirect.
      out.close();
      return success;
    } //end login


    public RespInfo [] getResponsibilities(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      WebAppsContext ctx = WebRequestUtil.validateContext(request, response);
      if (ctx == null)
      {
        response.getWriter().println(WebRequestUtil.getErrors(ctx));
        return null;
      }

      ctx.getLog().write(this, "getResponsibilities", Log.STATEMENT);
      // A null list counts as failure: it is logged at ERROR and the stacked errors are printed,
      // but null is still returned.
      RespInfo[] respList = ctx.getSessionManager().getResponsibilities();

      if (respList == null)
      {
        ctx.getLog().write(this, "getResponsibilities failed", Log.ERROR);
        response.getWriter().println(WebRequestUtil.getErrors(ctx));
      }
      ctx.freeWebAppsContext();

      return respList;
    } //end getResponsibilities



    public boolean assignContext(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      WebAppsContext ctx = WebRequestUtil.validateContext(request, response);

      PrintWriter out = response.getWriter();

      if (ctx == null)
      {
        out.println(WebRequestUtil.getErrors(ctx));
        out.close();
        return false;
      }

      boolean debug = false;
      String tmpStr = request.getParameter("debug");
      if ((tmpStr != null) && (tmpStr.equals("on")))
      {
        debug = true;
      }

      // appid, respid and secgpid must be present and numeric, or new Integer throws
      // NumberFormatException before anything is written.
      int appID = new Integer(request.getParameter("appid")).intValue();
      int respID = new Integer(request.getParameter("respid")).intValue();
      int secgpID = new Integer(request.getParameter("secgpid")).intValue();
      String nextPage = request.getParameter("nextpage");

      ctx.getLog().write(this, "assignContext", Log.STATEMENT);
      // On failure the message and errors are printed, the context is freed and false is returned.
      if (!ctx.updateSessionContext(appID, respID, secgpID))
      {
        out.println("UpdateSessionContext failed.<br>");
        out.println(WebRequestUtil.getErrors(ctx));

        ctx.freeWebAppsContext();

        return false;
      }

      if (debug)
      {
        out.println("assignContext completed succesfully.<br>");
      }

      // In debug mode a link to nextpage replaces the redirect; otherwise only a local page is
      // redirected to.
      if (debug)
      {
        out.println("<p><p><br>" + "<a href=\"" + escapeHtml(nextPage) + "\">Next (Functions)</a><br>");
      }
      else if (isLocalPage(nextPage))
      {
        response.sendRedirect(nextPage);
      }

      out.close();
      ctx.freeWebAppsContext();
      return true;
    } //end assignContext


     public FunctionObj [] getFunctionList(HttpServletRequest request,
                                           HttpServletResponse response)
         throws IOException {

       WebAppsContext ctx = WebRequestUtil.validateContext(request, response);
       FunctionObj[] functionList;
       PrintWriter out = response.getWriter();

       if (ctx == null) {
         response.getWriter().println("validateContext failed to return a valid context.");
         response.getWriter().println(WebRequestUtil.getErrors(ctx));
         return null;
       }

       int logLevel = Log.OFF;
       boolean debug = false;

       String tmpStr = request.getParameter("debug");
       if ((tmpStr != null) && (tmpStr.equals("on"))) {
         logLevel = Log.STATEMENT;
         debug = true;
       }

       FunctionManager sTask = new FunctionManager(ctx);
       ctx.getLog().write(this, "getFunctionList", Log.STATEMENT);
       // A null list is treated as failure: logged at ERROR and reported with the stacked errors.
       functionList = sTask.getDisplayableFunctionList();

       if (functionList == null) {
         ctx.getLog().write(this, "getFunctionList failed", Log.ERROR);
         out.println(WebRequestUtil.getErrors(ctx));
       }

       ctx.freeWebAppsContext();

       return functionList;
    } //end getFunctionList


    public boolean testFunc(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
       WebAppsContext ctx = WebRequestUtil.validateContext(request, response);
       PrintWriter out = response.getWriter();

       if (ctx == null)
       {
         out.println("ValidateContext failed.");
         return false;
       }
       ctx.getLog().write(this, "testFunc", Log.STATEMENT);

       int logLevel = Log.OFF;
       boolean debug = false;

       String tmpStr = request.getParameter("debug");
       if ((tmpStr != null) && (tmpStr.equals("on")))
       {
         logLevel = Log.STATEMENT;
         debug = true;
       }

       FunctionManager sTask = new FunctionManager(ctx);
       // funcid must be a numeric parameter, or new Integer throws NumberFormatException.
       int functionID = new Integer(request.getParameter("funcid")).intValue();
       String valid = request.getParameter("valid");
       // When valid is not "true" the && skips this testFunc call, so the check further down is
       // the only privilege test; when it is "true" and the privilege holds, the user is sent
       // straight to the function URL and the method returns false.
       if ("true".equals(valid) && sTask.testFunc(functionID))
       {
         // getURL validates its own context from the same request and frees it itself.
         String url = this.getURL(functionID, request, response);
         if (url != null)
         {
           response.sendRedirect(url);
         }
         else
         {
           response.getWriter().println("Failed to get url from ICX<br>");
         }
         ctx.freeWebAppsContext();
         return false;
       }

       // With valid=true and a denied privilege this is the second call with the same function ID.
       boolean privilege = sTask.testFunc(functionID);

       PrintWriter writer = response.getWriter();
       if (privilege)
       {
         ctx.getLog().write(this, "Privilege on function " + functionID + " confirmed.", Log.STATEMENT);
         writer.println("Privilege on function " + functionID + " confirmed. <br>");
         String url = this.getURL(functionID, request, response);
         if (url == null)
         {
	   writer.println("Failed to get URL.<p>");
	   writer.println(WebRequestUtil.getErrors(ctx));
	 }
	 else
	 {
           // On success the page offers the function URL and a link back to func.jsp.
           writer.println("<a href=" + url + "> Run this function. </a><p>");
           writer.println("<a href=func.jsp> Try another function. </a><p>");
	 }
         writer.close();
	 ctx.freeWebAppsContext();

	 return true;
       }
       else
       {
         ctx.getLog().write(this, "Privilege on function " + functionID + " denied.", Log.STATEMENT);
         writer.println("<h2>Privilege on function " + functionID + " denied.<br></h2>");
         writer.println("<a href=func.jsp>Back</a>");
       }

       writer.close();
       ctx.freeWebAppsContext();

       return false;
    } //end testFunc

    /**
     * Static and independent of the instance: it validates its own context, prints errors and
     * returns null when the context or the URL lookup fails.
     */
    public static String getURL(int functionID, HttpServletRequest request, HttpServletResponse response)
      throws IOException
    {
      WebAppsContext ctx = WebRequestUtil.validateContext(request, response);
      PrintWriter out = response.getWriter();

      if (ctx == null)
      {
        out.println("ValidateContext failed.");
        return null;
      }

      // With FileLog, the module filter and the line prefix use source.getClass().getName(), which
      // here is java.lang.String, not FNDLogin.
      ctx.getLog().write(new String("FNDLogin"), "getURL", Log.STATEMENT);
      FunctionManager sTask = new FunctionManager(ctx);
      String url = sTask.getURL(functionID);
      if (url == null)
      {
        ctx.getLog().write(new String("FNDLogin"), "getURL failed", Log.ERROR);
        out.println(WebRequestUtil.getErrors(ctx));
      }

      ctx.freeWebAppsContext();

      return url;
    } //end getUrl


    /**
     * Takes a request and a response, so it overloads rather than overrides HttpServlet's init and
     * does nothing.
     */
    public void init(HttpServletRequest request, HttpServletResponse response) {
    }


    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String action = request.getParameter("action");

        // A request without action gets an empty response; any action other than runFunc also
        // writes nothing.
        if (action == null)
	{
	  return;
	}

        if (action.equals("runFunc"))
        {
          // funcid must be numeric, or new Integer throws NumberFormatException.
          int functionID = new Integer(request.getParameter("funcid")).intValue();
          String url = getURL(functionID, request, response);
          if (url != null)
          {
            response.sendRedirect(url);
            // Returning right after sendRedirect keeps anything more from being written.
            return;
          }
          else
          {
            response.getWriter().println("Failed to get url from ICX<br>");
          }
        }
    } //end doGet
} //end class
