/*
 * Runs the dialog that reassigns a workflow activity to a role. The five-argument reassignRole
 * stores the item details, loads the column titles from the web agent's GetRole page, and shows a
 * dialog holding a PickValue list over an initially empty data source. findPressed starts a
 * LovFindThread for the search, and setData, addRows and copySource write into the shared data
 * source. Picking a row, or calling the six-argument reassignRole with a role name, reaches
 * valuePicked. valuePicked sends the AssignActivity request using the stored item fields, tells
 * the caller to reload on success and closes the dialog. pdialog and pvalue exist only after the
 * five-argument reassignRole has run.
 */
package oracle.apps.fnd.wf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWLabel;

public class Reassign extends Component implements ActionListener, PickValueListener
{
  public static final String RCS_ID ="$Header: Reassign.java 26.0 2000/07/05 22:22:44 devuser ship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");
  Component      caller; // Component used to set Cursor State
  WFContext      context;
  private String itemType;
  private String itemKey;
  private String accessKey;
  private String activityName;
  private boolean reload;

  private Vector vecRoles = null; // Stores Roles
  public Frame          frame;
  PickValue pvalue;
  LWCommonDialog pdialog;

/**
 * Built in reassignRole with columnNum columns and zero rows, so it depends on fetchHeader having
 * set columnNum.
 */
private WFTwoDDataSource    dataSource = null;  // Data Source containing data info
private ArrayOneDDataSource headerSource = null; // Source containing title info

/**
 * One LovCell per column, filled by fetchHeader; isColumnVisible indexes it directly.
 */
private LovCell[] columns;
private int columnNum;
/**
 * First read from the header response, then replaceable through setRowNum; addRows uses whatever
 * value is current.
 */
private int rowNum;

  private LWCommonDialog stopDialog = null;
  /**
   * The most recent search thread; findPressed replaces it and the stop button acts on it.
   */
  LovFindThread fThread = null;

  LWButton stopButton;

  public Reassign(Frame f, Component callerComp, WFContext ctx)
  {
    caller = callerComp;
    context = ctx;
    frame = f;
  }

  public void reassignRole(String iType, String iKey, 
        String aKey, String aName, boolean rLoad)
  {
    itemType = iType;
    itemKey = iKey;
    accessKey = aKey;
    activityName = aName;
    reload = rLoad;

    // Must run before the data source and PickValue are built, because it sets columnNum and
    // headerSource; if the fetch fails they keep their previous values.
    fetchHeader();
    
     // Instantiate dataSource
     dataSource = new WFTwoDDataSource (columnNum, 0);

      // Providing the Title for CommonDialog
    String title = context.wResStore.getResourceText("WF", "WFMON_REASSIGN_TO");

     // CommonDialog goes modal so that no one comes in the way
    pdialog = new LWCommonDialog(frame,true);
    pdialog.setTitle (title);
  
    // Creating a PickValue to hold the list of roles
    pvalue = new PickValue (this, dataSource, headerSource, context, false);
    pvalue.setColumnWidth(0,250);
    pvalue.setColumnWidth(1,250);
  
    // Adding the Matrix along with Find Panel to CommonDialog and packing it
    pdialog.add("Center", pvalue);
    pdialog.pack();
    pdialog.center();
    pvalue.requestFocus();
    pvalue.setInitialFocus();

    // We need to now set the Find Panel to visible and 
    // to show the commonDialog we set vis to true
    // We need to set visible and regain focus so that
    // the cursor goes in the TextField
    pvalue.setVisible(true);
    pdialog.setVisible (true);
  }



/**
 * Hides and reshows both the dialog and the list around the focus requests. true puts focus in the
 * find field, false puts it in the grid. Needs pdialog and pvalue, so it only works after the
 * five-argument reassignRole.
 */
public void setInitialFocus(boolean initial)
  {
    pdialog.setVisible(false);
    pvalue.setVisible(false);
    pdialog.requestFocus();
    pvalue.requestFocus();
    if(initial == true)
    {
      pvalue.setInitialFocus();
    }
    else
    {
      pvalue.setGridFocus();
    }
    pvalue.setVisible(true);
    pdialog.setVisible(true);
  }


  public Dimension getSize()
  {
    return new Dimension (200, 400);
  }


  /**
   * Skips the dialog and assigns straight to rName, passing it as both the internal and the
   * display value.
   */
  public void reassignRole(String iType, String iKey, 
        String aKey, String aName, String rName, boolean rLoad)
  {
    itemType = iType;
    itemKey = iKey;
    accessKey = aKey;
    activityName = aName;
    reload = rLoad;
    valuePicked (rName, rName);
  }

  public void setColumnNum(int cNum)
  {
    columnNum = cNum;
  }

  public void setRowNum(int rNum)
  {
    rowNum = rNum;
  } 

  public void setColumnWidth()
  {
    pvalue.setColumnWidth(0,250);
    pvalue.setColumnWidth(1,250);
  }

  public void copySource()
  {
    dataSource.copySource();
  }

  public void setData(int c, int r, String data)
  {
    dataSource.setData(c, r, data);
  }

  public void addRows()
  {
    dataSource.addRows(true, 0, rowNum);
  }

  /**
   * colIdx must be below the column count read by fetchHeader, or the array access throws.
   */
  public boolean isColumnVisible(int colIdx)
  {
    return columns[colIdx].displayCell();
  }

  /**
   * Clearing the field makes a repeat call do nothing.
   */
  public void disposeStopDialog()
  {
    if (stopDialog != null)
    {
      stopDialog.dispose();
      stopDialog = null;
    }
  }

  /**
   * Returns quietly when the dialog was never built, as on the six-argument reassignRole path.
   */
  public void cancel()
  {
    if (pdialog == null)
      return;
    pdialog.setVisible (false);
    pdialog.dispose();
  }

  /**
   * The response is read line by line: a title line, the column count, the row count, then for
   * each column a name line and a display-percent line. For example, a count of 2 means four more
   * lines follow the counts.
   */
  public void fetchHeader() 
  {
    // add parameters to the string
    String tmpUrlStr = context.getWebAgent() +
                    "WF_MONITOR.GetRole?" +
                    "p_titles_only=Y";

    URL url;
    

    try
    {
      url = new URL(tmpUrlStr);
      BufferedReader data = WFUtil.fetchThuUrl(url, context.getCurrLangCode());
      String cellData;
      int displayPercent;
      int percentTotal = 0;
      try
      {
        String topHeader = new String (data.readLine());
        columnNum = new Integer (data.readLine()).intValue();
        rowNum  = new Integer (data.readLine()).intValue();
        String[] header = new String[columnNum];
        columns = new LovCell[columnNum];
        for (int i=0; i < columnNum; i++)
        {
          cellData = new String(data.readLine());
          displayPercent = new Integer(data.readLine()).intValue();
          columns[i] = new LovCell (cellData, displayPercent);
          header[i] = cellData;
          percentTotal += displayPercent;
        }

        // Reached only when every line was read without an IOException.
        headerSource = new ArrayOneDDataSource(header);
      } 
      catch(IOException ee)
      {
        WFUtil.error("IOException when fetching Header data: "+ee);
      }
    }
    catch(MalformedURLException exp)
    {
      WFUtil.error("Malformed URL "+tmpUrlStr+"passed as argument");
    }

  }

  
  public void findPressed(String findPattern) 
  {
    // set the cursor state to busy - for both the caller and the dialog box

    WFUtil.setCursorBusy(caller);
    WFUtil.setCursorBusy(pdialog);

    // A null pattern is sent as empty find criteria.
    if (findPattern == null)
      findPattern = new String("");

    // add parameters to the string
    String tmpUrlStr = context.getWebAgent() +
                    "WF_MONITOR.GetRole?" +
                    "p_titles_only=N" +
                    "&P_FIND_CRITERIA=" + 
                    WFUtil.convertSpecialChars(findPattern) ;

    URL url;
    try
    {
      url = new URL(tmpUrlStr);
      // Clears earlier results before the new thread starts filling the source.
      dataSource.reset();
      if (fThread != null)
        fThread = null;
      fThread = new LovFindThread(this, url, context);  
      fThread.start();
    }
    catch(MalformedURLException exp)
    {
      WFUtil.error("Malformed URL "+tmpUrlStr+"passed as argument");
    }

    // The cursors are reset as soon as the thread starts, not when it finishes.
    WFUtil.resetCursor(caller);
    WFUtil.resetCursor(pdialog);

    // When the search is still running at this point, a stop dialog is shown; its button is
    // handled in actionPerformed.
    if (fThread != null && !fThread.isFinished())
    {
      stopDialog = new LWCommonDialog (frame, true);
      stopDialog.setTitle(context.wResStore.getResourceText("WF", "WFMON_STOP_THREAD"));
      stopButton = new LWButton(context.wResStore.getResourceText("WF", "WFMON_STOP"));
      stopButton.addActionListener(this);
      LWLabel stopMessage = new LWLabel("If this query is taking too long, please use the stop button to stop it");
      stopDialog.addButton(stopButton, false);
      stopDialog.add("Center", stopMessage);
      stopDialog.pack();
      stopDialog.center();
      stopDialog.show();
    }
  }


  /**
   * Only the stop button is handled. A running search is stopped, its stream closed, and its
   * partial rows and the list's match stack cleared. The stop dialog is disposed whether or not
   * the thread was still running.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    if(o instanceof LWButton)
    {
      if (o == stopButton)
      {
        if ((fThread != null) && (!fThread.isFinished()))
        {
          fThread.stop();
          fThread.closeInputStream();
          dataSource.reset();
          pvalue.cleanMatchStack();
        }
        stopDialog.dispose();
        return ;
      }
    }
  }


  /**
   * Column 1 supplies the value sent to the server and column 0 the display value, as the argument
   * order shows.
   */
  public void valuePicked(int rowIndex) 
  {
    valuePicked ((String) dataSource.getData(1, rowIndex), (String) dataSource.getData(0, rowIndex));
  }


  public void valuePicked(String value, String dispValue) 
  {
    WFUtil.setCursorBusy(caller);
    WFUtil.setCursorBusy(pdialog);

    // Item type, item key, activity name and the picked value pass through convertSpecialChars
    // before they go into the query string.
    String apiString = "WF_MONITOR.EngApi?api_name=AssignActivity&x_item_type=" + WFUtil.convertSpecialChars(itemType) +
        "&x_item_key=" + WFUtil.convertSpecialChars(itemKey) + "&x_access_key=" + accessKey + 
        "&third_arg=" + WFUtil.convertSpecialChars(activityName) + "&forth_arg=" + WFUtil.convertSpecialChars(value);

    // A non-null ErrorDialog is shown to the user; only a null result leads to the caller's
    // reloadRole.
    ErrorDialog ed = WFUtil.handleUrl(frame, context, apiString);
    if (ed != null)
    {
      ed.setVisible(true);
      ed.toFront();
    }
    else
      ((ReloadListener)caller).reloadRole (value, dispValue);

    WFUtil.resetCursor (caller);
    WFUtil.resetCursor (pdialog);
    // Runs in both outcomes, so the pick dialog closes even after an error.
    cancel();
  }
 

  public void setCursorBusy()
  {
    WFUtil.setCursorBusy(caller);
    WFUtil.setCursorBusy(pdialog);
  }

  public void resetCursor()
  {
    WFUtil.resetCursor(caller);
    WFUtil.resetCursor(pdialog);
  }


  public void findPressedAfter()
  {
    pvalue.findPressedAfter();
  }
}
