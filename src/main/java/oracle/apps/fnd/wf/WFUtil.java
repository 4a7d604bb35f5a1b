/*
 * Calls a workflow engine operation over HTTP by appending an API string to the web agent address,
 * reading the reply, and showing any failure in an ErrorDialog. A reply whose first line is
 * exactly ENG_API_SUCC: counts as success and yields null. Any other outcome opens a visible
 * dialog and returns it. The Component overload makes the same call and asks the component to
 * reload only on success.
 */
package oracle.apps.fnd.wf;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import oracle.apps.fnd.common.VersionInfo;

/**
 * WFUtil
 *
 * <p><h3>Class usage</h3>
 * This is a utility class which encapsulate commonly used methods
 * which works internally within oracle.apps.fnd.wf package.
 * </p>
*/
public class WFUtil extends WFBaseUtil
{

  public static final String RCS_ID = 
    "$Header: WFUtil.java 26.10 2005/02/14 22:01:56 wfdev1 ship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * reloadComp must implement ReloadListener, or the cast throws ClassCastException after a
   * successful call.
   */
  public static ErrorDialog handleUrl(Component reloadComp, Frame f, 
                                      WFContext context, String apiString)
  {
    ErrorDialog ed = handleUrl(f, context, apiString);
    if (ed == null)
    {
      ((ReloadListener)reloadComp).reload();
      return null;
    }
    else
      return ed;
  }



  public static ErrorDialog handleUrl(Frame f, WFContext context, 
                                      String apiString)
  {
    String line = null;
    URL urlName = null;
    InputStream in = null;
    
    WFResourceManager res = context.wResStore;

    try 
    {
      // The web agent value and apiString are joined with no separator added between them.
      urlName =  new URL(context.getWebAgent() + apiString);

      try 
      {
        URLConnection urlConn = urlName.openConnection();
        // Turning caching off makes each call fetch a fresh reply.
        urlConn.setUseCaches(false);
        in = urlConn.getInputStream();

        // The language code is used as the charset name; an unknown one raises
        // UnsupportedEncodingException, which is an IOException, so it ends in the I/O error
        // dialog.
        BufferedReader breader = 
          new BufferedReader(new InputStreamReader(in, 
                                                   context.getCurrLangCode()));
        line = breader.readLine();
        // An empty reply is treated as a failure to reach the engine.
        if ( line == null )
        {
          ErrorDialog edialog =
            new ErrorDialog(f, context,
                            res.getResourceText("WF","WFMON_FAILED_TO_CALL_ENGINE"));
          edialog.setVisible(true);
          return edialog;
        }
        if (line.equals("ENG_API_SUCC:")) // success
          return null;

        // The error lines are joined with no separator, because readLine strips line endings.
        String errmsg = line;
        while ((line = breader.readLine()) != null)
        {
          errmsg = errmsg + line;
        }
        ErrorDialog edialog =
          new ErrorDialog(f, context, errmsg);
        edialog.setVisible(true);
        return edialog;
      } 
      catch (IOException ex) 
      {
        ErrorDialog edialog =
          new ErrorDialog(f, context, 
                       res.getResourceText("WF","WFMON_IO_EXCEPTION_OWA") + 
                       urlName);
        edialog.setVisible(true);
        return edialog;
      }
      finally
      {
        // Errors while closing are ignored, so they do not replace the result already chosen.
        try
        {
          if (in != null)
            in.close();
        }
        catch (IOException ex)
        {
        }
      }
    } 

    catch (MalformedURLException ee) 
    {
      ErrorDialog edialog =
        new ErrorDialog(f, context, 
                        res.getResourceText("WF","WFMON_MALFORED_URL") + 
                        " " + urlName + 
                        res.getResourceText("WF","WFMON_PASSED_AS_ARG"));
      edialog.setVisible(true);
      return edialog;
    }

  } // End handleURL
}
