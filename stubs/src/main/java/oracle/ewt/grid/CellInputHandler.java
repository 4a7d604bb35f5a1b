/*
 * Stand-in for Oracle EWT (oracle.ewt.grid.CellInputHandler): handles the
 * mouse input on the cells of a Grid; subclasses override mouseClicked.
 */
package oracle.ewt.grid;

import java.awt.event.MouseEvent;

public class CellInputHandler
{
  public CellInputHandler()
  {
  }

  /** Called for a mouse click on the cell at column, row. */
  public void mouseClicked(MouseEvent e, Grid grid, int column, int row)
  {
  }
}
