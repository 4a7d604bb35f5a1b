package oracle.apps.fnd.wf;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * WFBaseUtil
 *
 * <p><h3>Class usage</h3>
 * Static helpers shared by the classes of oracle.apps.fnd.wf: messages,
 * parsing of the tab-separated rows of the web agent, URL encoding, the busy
 * cursor and fetching a URL.  WFUtil extends it.
 * </p>
 */
public class WFBaseUtil
{
  public static final String RCS_ID =
    "$Header: WFBaseUtil.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * Debug trace of println, on when the system property
   * oracle.apps.fnd.wf.debug is "true".
   */
  static boolean debug = Boolean.getBoolean("oracle.apps.fnd.wf.debug");

  /**
   * Reports an error on standard error.
   */
  public static void error(String msg)
  {
    System.err.println("WF error: " + msg);
  }

  /**
   * Writes a debug trace line, when tracing is on.
   */
  public static void println(String msg)
  {
    if (debug)
      System.out.println(msg);
  }

  /**
   * Returns the next token with its trailing blanks removed; a field the
   * server sent as a single blank becomes "".
   * @exception java.util.NoSuchElementException when there is no token left
   */
  public static String rtrimNext(StringTokenizer st)
  {
    String token = st.nextToken();
    int end = token.length();
    while (end > 0 && token.charAt(end - 1) == ' ')
      end--;
    return token.substring(0, end);
  }

  /**
   * Encodes a value for the query string of a URL (UTF-8).
   */
  public static String convertSpecialChars(String value)
  {
    try
    {
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      return value;
    }
  }

  /**
   * Shows the busy cursor on a component; a null component is skipped.
   */
  public static void setCursorBusy(Component comp)
  {
    if (comp != null)
      comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Shows the default cursor on a component again; a null component is
   * skipped.
   */
  public static void resetCursor(Component comp)
  {
    if (comp != null)
      comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Gets a URL and returns its text, read in the given charset, or null
   * when it cannot be had.
   */
  public static BufferedReader fetchThuUrl(URL url, String charset)
  {
    InputStream in = fetchThuUrl2(url, charset);
    if (in == null)
      return null;
    try
    {
      return new BufferedReader(new InputStreamReader(in, charset));
    }
    catch (UnsupportedEncodingException e)
    {
      error("Unsupported charset " + charset + " for " + url);
      return null;
    }
  }

  /**
   * As fetchThuUrl(URL, String), for the resource manager itself: a failure
   * is reported without asking res for texts, which would come back here.
   */
  public static BufferedReader fetchThuUrl(URL url, String charset,
                                           WFResourceManager res)
  {
    return fetchThuUrl(url, charset);
  }

  /**
   * Gets a URL and returns its raw stream, which the caller may close to
   * stop the transfer, or null when it cannot be had.
   */
  public static InputStream fetchThuUrl2(URL url, String charset)
  {
    try
    {
      URLConnection conn = url.openConnection();
      conn.setUseCaches(false);
      return conn.getInputStream();
    }
    catch (IOException e)
    {
      error("Cannot fetch " + url + ": " + e);
      return null;
    }
  }
}
