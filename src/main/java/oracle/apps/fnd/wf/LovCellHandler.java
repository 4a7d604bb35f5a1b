/*
 * Grid input handler that turns a double-click on any cell into the list's OK action through
 * PickValue.okPressed. Single clicks on a cell do nothing here.
 */
package oracle.apps.fnd.wf;

import java.awt.event.MouseEvent;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.Grid;

//-----------------------------------------------------------------------------
public class LovCellHandler extends CellInputHandler
{

  public static final String RCS_ID=
	      "$Header: LovCellHandler.java 26.0 2000/07/05 22:24:45 asmith ship $";
  public static final boolean RCS_ID_RECORDED =
	      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");	
	public LovCellHandler(PickValue lov)
	{
		_lov=lov;
	}

	public void mouseClicked(MouseEvent e, Grid grid, int column, int row)
	{
		// Only a count of exactly two acts; a third quick click reports a count of 3 and is
		// ignored.
		if (e.getClickCount()==2)
		{
			_lov.okPressed();  
		}  
	}

// Variable Definition Section
//-----------------------------------------------------------------------------
	private PickValue _lov;
}
