/*
 * Holds one list column's header text and its share of the grid width as a whole percent.
 * LovApplet scales the grid width by cellPercent, and it shows the column only when displayCell
 * finds that percent above zero.
 */
package oracle.apps.fnd.wf;

import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
public class LovCell  {

  public static final String RCS_ID=
	      "$Header: LovCell.java 26.0 2000/07/05 22:24:18 asmith ship $";
  public static final boolean RCS_ID_RECORDED =
	      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");	

	public LovCell(String data, int percent)
	{
		cellData=data;
		cellDisplayPercent=percent;
	}

    	public int cellPercent()
	{
		return(cellDisplayPercent);  
	}

    	public boolean displayCell()
	{
		// A percent of zero or less hides the column, yet its cells are still loaded and copied by
		// valuePicked.
		if (cellDisplayPercent > 0) 
		{
			return(true);
		} 
		else
		{
			return(false);  
		}
	}

	// Variable Definition Section
	//-----------------------------------------------------------------------------
	private String cellData=null;
	private int cellDisplayPercent=0;
}

// eof
