package oracle.apps.fnd.common;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the URLs of the web components of a context.  A component is named
 * by the profile of its agent (APPS_FRAMEWORK_AGENT, APPS_SERVLET_AGENT,
 * APPS_WEB_AGENT, HELP_WEB_AGENT, ...), and the path is appended to it.
 */
public class URLUtils implements AOLCloneable
{
  public static final String RCS_ID =
    "$Header: URLUtils.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private AppsContext mCtx;

  public URLUtils(AppsContext pCtx)
  {
    mCtx = pCtx;
  }

  /**
   * Returns the URL of a path under a component, or null when the
   * component's agent is not set.
   */
  public String getURL(String pComponent, String pPath)
  {
    return getURL(pComponent, pPath, true, null);
  }

  /**
   * Returns the URL of a path under a component.  When external servers are
   * not allowed and a host name is given, the URL is put on that host.
   */
  public String getURL(String pComponent, String pPath,
                       boolean pAllowExternalServer, String pHostName)
  {
    String lAgent = mCtx.getProfileStore().getProfile(pComponent);
    if (lAgent == null)
      return null;
    if (!pAllowExternalServer && pHostName != null)
    {
      try
      {
        URL lUrl = new URL(lAgent);
        lAgent = new URL(lUrl.getProtocol(), pHostName, lUrl.getPort(),
                         lUrl.getFile()).toString();
      }
      catch (MalformedURLException e)
      {
        return null;
      }
    }
    if (pPath == null || pPath.length() == 0)
      return lAgent;
    if (lAgent.endsWith("/"))
      lAgent = lAgent.substring(0, lAgent.length() - 1);
    return lAgent + (pPath.startsWith("/") ? "" : "/") + pPath;
  }

  public Object clone(Context pCtx)
  {
    if (pCtx == null || pCtx == mCtx || !(pCtx instanceof AppsContext))
      return null;
    return new URLUtils((AppsContext)pCtx);
  }
}
