/*
 * Stand-in for Oracle EWT (oracle.ewt.table.SpreadTable): a table of a
 * column header above a Grid of the data, over javax.swing.JPanel.  Row
 * headers are not shown.
 */
package oracle.ewt.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.Grid;

public class SpreadTable extends JPanel
{
  private Grid _grid;

  public SpreadTable(TwoDDataSource data, ArrayOneDDataSource columnHeader,
                     Object rowHeader)
  {
    super(new BorderLayout());
    _grid = new Grid(data, columnHeader);
    add(_grid.getTableHeader(), BorderLayout.NORTH);
    add(_grid, BorderLayout.CENTER);
  }

  public Grid getGrid()
  {
    return _grid;
  }

  public void setColumnWidth(int column, int width)
  {
    TableColumn c = getColumn(column);
    if (c != null)
    {
      c.setPreferredWidth(width);
      c.setWidth(width);
      revalidate();
    }
  }

  /** Hides a column by giving it no width, or shows it again. */
  public void setColumnVisible(int column, boolean visible)
  {
    TableColumn c = getColumn(column);
    if (c != null)
    {
      c.setMinWidth(0);
      c.setMaxWidth(visible ? Integer.MAX_VALUE : 0);
      revalidate();
    }
  }

  private TableColumn getColumn(int column)
  {
    if (column < 0 || column >= _grid.getColumnModel().getColumnCount())
      return null;
    return _grid.getColumnModel().getColumn(column);
  }
}
