/*
 * Stand-in for Oracle EWT (oracle.ewt.dataSource.TwoDDataSourceEvent): a
 * change of a TwoDDataSource (2001 columns added, 2002 columns removed, 2004
 * rows added, 2005 rows removed, 2007 cells invalidated).  The stand-in
 * grid redraws all rows on any change, so the range given is not kept.
 */
package oracle.ewt.dataSource;

import java.util.EventObject;

public class TwoDDataSourceEvent extends EventObject
{
  private int _id;

  /** A change of count rows or columns from start. */
  public TwoDDataSourceEvent(Object source, int id, int start, int count)
  {
    super(source);
    _id = id;
  }

  /** A change of a block of cells. */
  public TwoDDataSourceEvent(Object source, int id, int startColumn,
                             int columnCount, int startRow, int rowCount)
  {
    super(source);
    _id = id;
  }

  public int getID()
  {
    return _id;
  }
}
