/*
 * Stand-in for Oracle EWT (oracle.ewt.grid.GridEvent): an event of a Grid
 * about one of its rows.
 */
package oracle.ewt.grid;

import java.util.EventObject;

public class GridEvent extends EventObject
{
  private int _row;

  public GridEvent(Grid source, int row)
  {
    super(source);
    _row = row;
  }

  public int getRow()
  {
    return _row;
  }
}
