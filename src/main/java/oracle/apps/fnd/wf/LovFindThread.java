/*
 * Background thread that downloads one find result and pours it into the caller's data source. It
 * sets the busy cursor, reads the same header layout as the header fetch (skipping the column
 * lines), then sets the row count, adds empty rows, sizes the columns and fills the cells.
 * Whatever happens, it then closes the stream, resets the cursor, disposes the stop dialog and
 * calls findPressedAfter. isFinished turns true only after every line has been parsed; the stop
 * button checks it before cancelling.
 */
package oracle.apps.fnd.wf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
public class LovFindThread extends Thread implements Runnable {
  public static final String RCS_ID =
    "$Header: LovFindThread.java 26.0 2000/07/05 22:24:51 asmith ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.fnd.wf");

  public LovFindThread(PickValueListener caller, URL url, WFContext context) {
    tCaller = caller;
    tUrl = url;
    tContext = context;
  }

  public void run() {
    tCaller.setCursorBusy();
    in = WFUtil.fetchThuUrl2(tUrl, tContext.getCurrLangCode());
    if (in != null)
    try {
      // The stream is decoded with the charset named by the current language code; an unknown name
      // raises UnsupportedEncodingException.
      BufferedReader data = new BufferedReader(new InputStreamReader(in, tContext.getCurrLangCode()));
      try {
        data.readLine();
        Integer tmpInt = new Integer(data.readLine());
        int columnNum = tmpInt.intValue();
        tmpInt = new Integer(data.readLine());
        int rowNum = tmpInt.intValue();

        // Skip the column header lines
        for (int i = 0; i < columnNum; i++) {
          data.readLine();
          (new Integer(data.readLine())).intValue();
        }
        tCaller.setRowNum(rowNum);
        tCaller.addRows();
        tCaller.setColumnWidth();
        // Cells arrive one per line, row by row. For 2 columns and 3 rows, six lines follow the
        // header, in the order row0col0, row0col1, row1col0, and so on.
        for (int i = 0; i < rowNum; i++) {
          for (int j = 0; j < columnNum; j++) {
            String tmpStr = data.readLine();
            tCaller.setData(j, i, tmpStr);
          }
        }
        closeInputStream();
        tCaller.copySource();
        // Stays false after a parse or read error, so a cancel after a failed load still resets
        // the source.
        finished = true;
      } catch (IOException ee) {
        WFUtil.error("IOException when fetching LOV data: " + ee);
      } catch (NumberFormatException ne) {
        WFUtil.error("NumberFormatException when fetching LOV data: " + ne);
      }
    } catch (UnsupportedEncodingException e) {
      WFUtil.error("UnsupportedEncodingException when fetching LOV data: " +
                   e);
    }
    // Reached after success, after errors and when the fetch gave no stream; closing is a no-op if
    // the stream was already closed.
    closeInputStream();
    tCaller.resetCursor();
    tCaller.disposeStopDialog();
    tCaller.findPressedAfter();
  }

  /**
     * close the inputStream,
     */
  public void closeInputStream() {
    try {
      if (in != null) {
        // The stream is set to null after closing, so the later calls from run and from the
        // applet's cancel do not close it twice.
        in.close();
        in = null;
      }
    } catch (IOException e) {
      WFUtil.error("IOException when closing LOV data: " + e);
    }
  }

  public boolean isFinished() {
    return finished;
  }

  // Variable Definition Section
  //-----------------------------------------------------------------------------
  private WFContext tContext;
  private PickValueListener tCaller;
  private URL tUrl;
  private boolean finished = false;
  private InputStream in = null;
}
