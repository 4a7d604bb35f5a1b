/*
 * Applet that shows a searchable list of values fetched over HTTP and records the row the user
 * picks. init reads the page parameters and fetches the column headers first, because that reply
 * sets columnNum. It then builds the two-dimensional data source and the PickValue grid around
 * those headers. Each find opens a stop dialog and starts a LovFindThread, which calls back
 * through the PickValueListener methods here to size the rows, fill the cells and finish up. When
 * a row is picked, valuePicked copies up to its first fifteen cells into the public lovValue
 * fields.
 */
package oracle.apps.fnd.wf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.lwAWT.BufferedApplet;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.util.WindowUtils;

//-----------------------------------------------------------------------------
public class LovApplet extends BufferedApplet implements PickValueListener, ActionListener, KeyListener
{

  public static final String RCS_ID=
	      "$Header: LovApplet.java 26.0 2000/07/05 22:24:32 asmith ship $";
  public static final boolean RCS_ID_RECORDED =
	      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");	

	static {
		// Runs once at class load and changes the default scheme for the whole look and feel; any
		// failure is only printed, and the applet carries on without the new scheme.
		try {
			/**
			 * Use the Titanium color scheme as the default color scheme.
			 */
			LookAndFeel laf = UIManager.getLookAndFeel();
			ColorScheme newScheme = laf.getColorScheme("Titanium");
			laf.setDefaultColorScheme(newScheme);
		}
		catch (Exception e) {
			System.out.println("SetLookAndFeel failed, exception " + e);
		}
	}
	
	/**
	 * One public field per column of the picked row, filled by valuePicked. Only columns 0 to 14
	 * have a field, and a field keeps its earlier value (initially empty) when the list has fewer
	 * columns.
	 */
	public String lovValue0 = "";
	public String lovValue1 = "";
	public String lovValue2 = "";
	public String lovValue3 = "";
	public String lovValue4 = "";
	public String lovValue5 = "";
	public String lovValue6 = "";
	public String lovValue7 = "";
	public String lovValue8 = "";
	public String lovValue9 = "";
	public String lovValue10 = "";
	public String lovValue11 = "";
	public String lovValue12 = "";
	public String lovValue13 = "";
	public String lovValue14 = "";

  /**
   * Init() class, which reads the applet parameters, fetches the header info
   * from the server and sets up the pick-value list.
   */
	public void init() 
        {
		setBackground(UIManager.getColor(LookAndFeel.LIGHT_LOOK));

		setLayout ( new BorderLayout(0,0) );
		
		// This frame becomes the owner of the non-modal stop dialog that findPressed opens.
		frame=WindowUtils.parentFrame(this);
		
		// Any of these is null when the page omits that parameter; QUERY_URL is used as given as
		// the base of every request.
		queryParams=getParameter("QUERY_PARAMS");
		queryURL=getParameter("QUERY_URL");
		longList=getParameter("LONGLIST");
		callback=getParameter("CALLBACK");
		cancelCallback=getParameter("CANCEL_CALLBACK");
		langCodeset=getParameter("LANGCODESET");
                initFind=getParameter("INITIAL_FIND");

		getCodeBase().toString();        
		// The web agent is the document URL up to and including its last slash, so a page at
		// a/b/page.html gives a/b/.
		String docBase = getDocumentBase().toString();
		int n=docBase.lastIndexOf("/");
		String webAgent= docBase.substring(0,n+1);

		context = new WFContext(webAgent,langCodeset,false);

		// Must run before the data source is built, because it sets columnNum and the columns
		// array from the server reply. On any failure it returns null, and the applet then stays
		// empty.
		ArrayOneDDataSource headerSource = fetchHeader();
		if (headerSource !=null )
		{ 
			dataSource = new WFTwoDDataSource(columnNum,0);                  
                        if (initFind==null || initFind.equals("")) {
			pvalue = new PickValue(this, dataSource, headerSource,context,true);     
                        }
                        else {
			pvalue = new PickValue(this, dataSource, headerSource,context,true,initFind);
                        }
			setColumnWidth();
			add("Center",pvalue);
			if (longList == null) longList="";
			// The find runs at once when LONGLIST starts with N or n, or when any initial find
			// pattern is given. Otherwise no data is fetched yet and focus moves into the list. A
			// null LONGLIST counts as empty.
			if (longList.toUpperCase().startsWith("N") || ((initFind!=null) && !(initFind.equals(""))))
			{
				pvalue.findPressed();
			}
			else
			{
				setInitialFocus(true);
			}   
		}
	}

  /**
   * set the inital focus in the window
   */
	public void setInitialFocus(boolean initial)
	{
		// The list is hidden while focus moves to the applet and then into the list. It is shown
		// again once the target inside is set: PickValue's initial target when initial is true,
		// otherwise its grid.
		pvalue.setVisible(false);
		this.requestFocus();
		pvalue.requestFocus();
		if (initial)
		{
			pvalue.setInitialFocus();
		} 
		else
		{
			pvalue.setGridFocus();
		}
		pvalue.setVisible(true);
	}

	/**
	 * Set the column number to global variable
	 */
	public void setColumnNum(int cNum)
	{
		columnNum=cNum;
	}

	 /**
	 * Set the row number to global variable
	 */
	public void setRowNum(int rNum)
	{
		rowNum=rNum;
	}

	 /**
	 * Set the column width on the fly
	 */
	public void setColumnWidth()
	{
		// 24 pixels of the applet width are held back, and each column gets its percent of the
		// rest. For a 424-pixel applet and a 25 percent column, (424-24)*25/100 gives 100 pixels.
		// Integer division truncates, and a column whose percent is 0 or less is also hidden.
		int tmpWidth= (getSize().width)-24;  
		for (int i=0;i<columnNum;i++)
		{
			pvalue.setColumnWidth( i, ((tmpWidth)*((columns[i]).cellPercent()))/100);
			pvalue.setColumnVisible(i,(columns[i]).displayCell());
		}
	}
	
	 /**
	 * Copy the data source to cache
	 */
	public void copySource()
	{
		dataSource.copySource();
	}
	 /**
	 * Set the data for a cell on the fly
	 */
	public void setData(int c,int r,String data)
	{
		dataSource.setData(c,r,data);
	}

	 /**
	 * Set the number of rows for the virgin data source
	 */
	public void addRows()
	{
		// Creates rowNum empty rows starting at row 0, so setRowNum must be called first; the find
		// thread calls it before this.
		dataSource.addRows(true,0,rowNum);
	}

	 /**
	 * check for the visibility of the column
	 * @param colIdx - index of the column
	 * @return whether to display the column
	 */
	public boolean isColumnVisible(int colIdx)
	{
		return( columns[colIdx].displayCell() );
	}

    /**
	 * Connect to server and Get the header information containing the column number, column header 
	 * strings, column display setting and row number.
     */
	public ArrayOneDDataSource fetchHeader()
	{
		String[] header=null;
		URL url;
		
		setCursorBusy();
		
		// Get header data and setup columns
		//
		String tmpUrlStr;
		// The header request adds p_titles_only=Y after the page's query parameters, if any. For
		// example, base q with params a=1 gives q?a=1&p_titles_only=Y.
		if (queryParams!=null && !queryParams.equals(""))
		{
			tmpUrlStr= new StringBuffer().append(queryURL).append("?").append(queryParams).append("&p_titles_only=Y").toString();
		}
		else
		{
			tmpUrlStr= new StringBuffer().append(queryURL).append("?").append("p_titles_only=Y").toString();
		}

      	try
		{
			url = new URL(tmpUrlStr);           
		}	
		catch (MalformedURLException exp) 
		{
			WFUtil.error("Malformed URL "+ tmpUrlStr+ "passed as argument");
			return null;
		}
		
		// A null reader means the fetch failed. The cursor is reset here because the finally block
		// below is not yet in force.
		BufferedReader data=WFUtil.fetchThuUrl(url,context.getCurrLangCode());

		if (data==null )
		{
			this.resetCursor();
			return null;
		}  

		try
		{
			// Reply layout: one line that is read and discarded, then the column count, then the
			// row count, then two lines per column (header text, display percent). LovFindThread
			// reads the same layout before its cell data.
			new String(data.readLine());
			Integer tmpInt = new Integer(data.readLine());
			columnNum=tmpInt.intValue();
			tmpInt = new Integer(data.readLine());
			// This row count comes only from the header reply; each find sets rowNum again from
			// its own reply.
			rowNum=tmpInt.intValue();

			header= new String[columnNum];
			columns= new LovCell[columnNum];
 		 	int percentTotal=0;
			for (int i=0;i<columnNum;i++) 
			{
				String cellData=new String(data.readLine());
				int displayPercent=(new Integer(data.readLine())).intValue();
				columns[i]= new LovCell(cellData,displayPercent);
			   	header[i]=cellData;
				percentTotal=percentTotal+ displayPercent;
			}
		} 
		catch (IOException ee)
		{
			// Parse errors are reported and return null, so init builds no list; the finally block
			// still resets the cursor and closes the reader.
			WFUtil.error("IOException when fetching Header data: "+ee);
			return null;
		}
		catch (NumberFormatException ne) 
		{
			WFUtil.error("NumberFormatException when fetching Header data: "+ne);
			return null;
		}
		finally
		{
			this.resetCursor();
			try
			{
				data.close();
			}
			catch (IOException ee)
			{
			}
		}
		// The header strings become the grid's column titles, in the order the server sent them.
		return ( new ArrayOneDDataSource(header));
	}      

    /**
     *  Callback run after a find has finished; passes on to the pick-value list.
     */
	public void findPressedAfter()
	{
		pvalue.findPressedAfter();
	}

    /**
	 * Find pressed, take the "FindPattern" string as a parameter.
     */
	public void findPressed(String findPattern)
	{
		URL url;
		setCursorBusy();

		// A new non-modal stop dialog is built for each find, so the user can cancel while the
		// thread loads. It is disposed either by the thread when it ends or by the stop button.
		stopDialog = new LWCommonDialog(frame,false);
		WFResourceManager res = context.wResStore;
		stopDialog.setTitle( res.getResourceText("WF", "WFMON_CANCEL_THREAD") );
		stopButton = new LWButton( res.getResourceText("WF", "WFMON_CANCEL") );
		stopButton.addActionListener(this);
		LWLabel stopMessage = new LWLabel( res.getResourceText("WF", "WFMON_CANCEL_THREAD") );
		stopDialog.addButton(stopButton,false);
		stopDialog.add("Center",stopMessage);
		stopDialog.pack();
		stopDialog.center();
		stopDialog.show();
		 // A null pattern is sent as empty. The pattern is encoded by WFUtil.convertSpecialChars
		 // and sent as P_FIND_CRITERIA together with p_titles_only=N, which asks for the full
		 // reply with cell data.
		 if (findPattern == null) findPattern="";
		 String tmpUrlStr;

		 if (queryParams!=null && !queryParams.equals("")) 
		 {
			tmpUrlStr= new StringBuffer().append(queryURL).append("?").append(queryParams).append("&p_titles_only=N&P_FIND_CRITERIA=").append(WFUtil.convertSpecialChars(findPattern)).toString();
		 }
		 else
		 {
			tmpUrlStr= new StringBuffer().append(queryURL).append("?").append("p_titles_only=N&P_FIND_CRITERIA=").append(WFUtil.convertSpecialChars(findPattern)).toString();
		 }

      		try
		{
			url = new URL(tmpUrlStr);
			// An earlier find thread is stopped and its stream closed before the data source is
			// cleared, so the new find starts on an empty source with no earlier thread left
			// reading.
			if (fThread!=null) 
			{
				fThread.stop();
				fThread.closeInputStream();
				fThread=null;
			}
			dataSource.reset();
			fThread = new LovFindThread(this,url,context);

			fThread.start();
			
		} 
		catch (MalformedURLException exp) 
		{
			WFUtil.error("Malformed URL "+ tmpUrlStr+ "passed as argument");
		}
		// The cursor returns to default here even though the thread has just started; the thread's
		// run sets it busy again and resets it when it ends.
		this.resetCursor();  
	}

    public void disposeStopDialog()
    {
		// The null check makes repeat calls harmless; the thread calls this at the end of every
		// run, even after the stop button has closed the dialog.
		if (stopDialog!=null)
		{
			stopDialog.dispose();
			stopDialog=null;
		}  
	}
    public void actionPerformed(ActionEvent e) 
	{
		Object o = e.getSource();  
		if (o instanceof LWButton)
		{
			// Loading is stopped only while the thread has not finished, and PickValue's match
			// stack is cleared along with the emptied data source. The dialog is closed either
			// way.
			if (o==stopButton) 
			{
				if (fThread!=null && (!fThread.isFinished()))
				{
					fThread.stop();                               
					fThread.closeInputStream();               
					dataSource.reset();                   
					pvalue.cleanMatchStack();         
				}
				stopDialog.dispose();                 
			}
		}
	}

	/**
	 * Get Data for the given row Index, copy them to global string for others to retrieve
	 */
	public void valuePicked(int rowIndex)  
	{	                                  
		setCursorBusy(); 
		// Each guard keeps the read inside the list's column count. For example, with 3 columns
		// only lovValue0 to lovValue2 change and the rest keep their earlier values; columns past
		// 14 are never copied.
		if( columnNum > 0 )
			lovValue0 = (String) dataSource.getData( 0, rowIndex );
		if( columnNum > 1 )
			lovValue1 = (String) dataSource.getData( 1, rowIndex );
		if( columnNum > 2 )
			lovValue2 = (String) dataSource.getData( 2, rowIndex );
		if( columnNum > 3 )
			lovValue3 = (String) dataSource.getData( 3, rowIndex );
		if( columnNum > 4 )
			lovValue4 = (String) dataSource.getData( 4, rowIndex );
		if( columnNum > 5 )
			lovValue5 = (String) dataSource.getData( 5, rowIndex );
		if( columnNum > 6 )
			lovValue6 = (String) dataSource.getData( 6, rowIndex );
		if( columnNum > 7 )
			lovValue7 = (String) dataSource.getData( 7, rowIndex );
		if( columnNum > 8 )
			lovValue8 = (String) dataSource.getData( 8, rowIndex );
		if( columnNum > 9 )
			lovValue9 = (String) dataSource.getData( 9, rowIndex );
		if( columnNum > 10 )
			lovValue10 = (String) dataSource.getData( 10, rowIndex );
		if( columnNum > 11 )
			lovValue11 = (String) dataSource.getData( 11, rowIndex );
		if( columnNum > 12 )
			lovValue12 = (String) dataSource.getData( 12, rowIndex );
		if( columnNum > 13 )
			lovValue13 = (String) dataSource.getData( 13, rowIndex );
		if( columnNum > 14 )
			lovValue14 = (String) dataSource.getData( 14, rowIndex );

		resetCursor();  
	}

	public void cancel()
	{	
	}

	 /**
	 * Set cursor to busy
	 */
	public void setCursorBusy()
	{	
		setTheCursor(Cursor.getPredefinedCursor(Frame.WAIT_CURSOR ));
	}

	 /**
	 * Set cursor back to default cursor
	 */
	public void resetCursor()
	{	
		setTheCursor(Cursor.getPredefinedCursor(Frame.DEFAULT_CURSOR ));
	}

/**
 * Setting the cursor appearance on the parent component, parameter could be
 * something like Cursor.getPredefinedCursor( Frame.HAND_CURSOR).
 * getToolkit().sync() is called afterwards so the change shows at once.
 */
public void  setTheCursor(Cursor cursorStyle)
{
	// The loop ends at the first non-null parent, so the cursor is set on the applet's immediate
	// container rather than on the applet itself.
	Object comp=this;
	while (true)
	{
		comp=((Component)comp).getParent();
		if (comp instanceof Component)
		{
			((Component)comp).setCursor(cursorStyle);
			this.getToolkit().sync();
			return;
		}
	}
}

	 /**
	 * Cleaning up on exit
	 */
	public void destroy() 
	{
		// A find thread that is still loading is stopped when the browser destroys the applet.
		if (fThread!= null) 		
		{
			fThread.stop();
		}
	}

/**
 * Typed keys are only printed; pressed and released keys are ignored.
 */
public void keyTyped(KeyEvent e) { System.out.println("keyTyped event in LovApplet :"+e.getComponent()); }
public void keyPressed(KeyEvent e) { }
public void keyReleased(KeyEvent e) { }


// Variable Definition Section
//-----------------------------------------------------------------------------
	private String queryParams=null;
	private String queryURL=null;
	private String callback=null;
	private String cancelCallback=null;
	private String langCodeset=null;
	private String longList=null;
        private String initFind=null;
	/**
	 * Built in init from the web agent and LANGCODESET; its current language code is passed to
	 * both the header fetch and the find fetch.
	 */
	private WFContext context;
	private PickValue pvalue;
	private WFTwoDDataSource dataSource=null;
	/**
	 * One entry per column, set by fetchHeader; it supplies the width percent and visibility used
	 * by setColumnWidth and isColumnVisible.
	 */
	private LovCell[] columns;
	private int columnNum;
	private int rowNum;
	private LWCommonDialog stopDialog=null;
	/**
	 * At most one find thread is kept; findPressed stops the old one before replacing it.
	 */
	private LovFindThread fThread=null;
	private Frame frame;
	private LWButton stopButton;

}
