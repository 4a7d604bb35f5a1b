/*
 * Stand-in for Oracle EWT (oracle.ewt.grid.SingleRowSelection): the selection
 * model of a Grid in which at most one row is selected.
 */
package oracle.ewt.grid;

public class SingleRowSelection
{
  private Grid _grid;

  public SingleRowSelection()
  {
  }

  void setGrid(Grid grid)
  {
    _grid = grid;
  }

  /** Selects or deselects a row; a row the grid does not have is ignored. */
  public void setRowSelected(int row, boolean selected)
  {
    if (_grid == null || row < 0 || row >= _grid.getRowCount())
      return;
    if (selected)
      _grid.setRowSelectionInterval(row, row);
    else
      _grid.removeRowSelectionInterval(row, row);
  }
}
