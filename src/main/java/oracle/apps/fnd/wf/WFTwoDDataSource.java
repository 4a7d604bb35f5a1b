/*
 * Keeps a grid of Object cells as an array of row arrays that is allocated lazily, and reports
 * every change in shape or content to the listeners registered through a ListenerManager. The
 * public mutators first reshape _data, then update _rows or _columns, and only then fire the
 * matching event, so a listener that queries the source during a callback already sees the new
 * counts. A snapshot of the rows taken by copySource() lives in items. It survives reset() and is
 * the only source that addItems() copies rows from.
 */
package oracle.apps.fnd.wf;

import java.util.Enumeration;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;

public class WFTwoDDataSource implements TwoDDataSource
{
  /**
   * The version string for this class.
   */
  public static final String RCS_ID =
     "$Header: WFTwoDDataSource.java 26.0 2000/07/05 22:24:24 wfdev2 ship $";

  /**
   * Record the version of the class.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * Construct default TwoDDataSource.
   */
  public WFTwoDDataSource()
  {
    this(0, 0);
  }

  /**
   * Construct TwoDDataSource with the specified number of columns and rows.
   * @param columns number of columns
   * @param rows    number of rows
   */
  public WFTwoDDataSource(int columns, int rows)
  {
    _columns = columns;
    _rows = rows;
  }


  /**
   * Copy rows from the saved source data to the head or tail of the data
   * and notify the listeners.
   */
  public void addItems(boolean head, int start, int number)
  {
    // A zero or negative count returns before any copying and fires no event.
    if (number <= 0) return;

    Object[][] temp;
    // The new array holds exactly the existing rows plus the added ones, with each new row
    // allocated at the current column width, so any spare slots left by _addRowsToArray are
    // dropped here.
    if (_data != null)
      temp = new Object[_rows + number][_columns];
    else
      temp = new Object[number][_columns];

    if (head)
    {
      // items must be non-null and start + number must not exceed the rows saved by copySource();
      // each copied row gets its own array, so later setData calls leave the snapshot unchanged.
      for (int i = 0; i < number; i++)
        System.arraycopy(items[start + i], 0, temp[i], 0, _columns);
      // Existing row arrays are shifted down by number; they are the same row objects, not copies.
      if (_data != null)
        System.arraycopy(_data, 0, temp, number, _rows);
    }
    else
    {
      if (_data != null)
        System.arraycopy(_data, 0, temp, 0, _rows);
      // Appended rows go after the old _rows, or from index 0 when there was no prior data.
      for (int i = 0; i < number; i++)
        System.arraycopy(items[start + i], 0,
                         temp[((_data == null) ? 0 : _rows) + i], 0, _columns);
    }
    _data = temp;

    // Example: 3 rows with 2 appended gives _data length 5, _rows 5 and an event at start 5 - 2 =
    // 3, the first new row; prepending always reports start 0.
    _rows += number;
    // 2004: rows added
    if (head)
      _dispatchEvent(2004, 0, number);
    else
      _dispatchEvent(2004, 
                     (_data.length-number), number);
  }


  /**
   * Remove rows from the data and notify the listeners.
   */
  public void removeItems(int start, int number)
  {
    if (number <= 0) return;

    if (_data != null)
    {
      // Rows before start stay in place and rows after start + number move up; for example 5 rows
      // with start 1 and number 2 keeps old rows 0, 3 and 4.
      Object[][] temp = new Object[_data.length-number][_columns];
      System.arraycopy(_data, 0, temp, 0, start);   
      System.arraycopy(_data, start+number, temp, start, 
                       (_data.length-(start+number)));
      // The event fires only after _rows and _data are updated, and only when data existed, so
      // removing from an empty source notifies no one.
      _rows -= number;
      _data = temp;
      // 2005: rows removed
      _dispatchEvent(2005, start, number);
    }
    else
    {
      return;
    }
  }

  /**
   * Reset the data in the TwoDDataSource.
   */
  public void reset()
  {
    // The event fires before the count is cleared, so it covers rows 0 up to the old _rows; items
    // is left intact for a later addItems().
    _dispatchEvent(2005, 0, _rows);
    _rows = 0;
    _data = null;
  }

  public void addRows(boolean inFront, int startIndex, int numberOfRows)
  {
    // A count of zero passes this check and still fires a rowsAdded event with number 0.
    if (numberOfRows < 0)
      return;
    int idx;
    // Inserting after a row shifts the index by one: startIndex 2 with inFront false inserts at 3.
    if (inFront)
      idx = startIndex;
    else
      idx = startIndex + 1;
    // The helper reads _rows as the old count, so it must run before _rows grows; with _data null
    // it does nothing and the new rows read as null until setData allocates them.
    _addRowsToArray(idx, numberOfRows);
    _rows += numberOfRows;
    _addRows(idx, numberOfRows);
  }

  public void removeRows(int startIndex, int numberOfRows)
  {
    if (numberOfRows <= 0)
      return;
    // The same order applies here: the helper needs the old _rows to know how many rows to shift.
    _removeRowsFromArray(startIndex, numberOfRows);
    _rows -= numberOfRows;
    _removeRows(startIndex, numberOfRows);
  }

  public void addColumns(int startIndex, int numberOfColumns)
  {
    // The column helpers likewise read the old _columns width, so the count is updated afterwards;
    // neither index nor count is checked against the current width.
    _addColumnsToArray(startIndex, numberOfColumns);
    _columns += numberOfColumns;
    _addColumns(startIndex, numberOfColumns);
  }

  public void removeColumns(int startIndex, int numberOfColumns)
  {
    _removeColumnsFromArray(startIndex, numberOfColumns);
    _columns -= numberOfColumns;
    _removeColumns(startIndex, numberOfColumns);
  }

  public int getColumnCount()
  {
    return _columns;
  }

  public int getRowCount()
  {
    return _rows;
  }

  public Object getItem(int rowIndex)
  {
    return getData(0, rowIndex);
  }

  public Object getData(int columnIndex, int rowIndex)
  {
    // Only the upper bounds are checked here; missing storage or a row never written reads as null
    // instead of failing.
    if ((rowIndex >= _rows) || (columnIndex >= _columns))
      throw new ArrayIndexOutOfBoundsException();
    if (_data == null)
      return null;
    Object[] row = _data[rowIndex];
    if (row == null)
      return null;
    return row[columnIndex];   
  }

  public void setData(int columnIndex, int rowIndex, Object data)
  {
    if ((rowIndex >= _rows) || (columnIndex >= _columns))
      throw new ArrayIndexOutOfBoundsException();
    // Storage is created lazily: the outer array is exactly _rows long, and each row is allocated
    // at the current _columns width only when it is first written.
    if (_data == null)
      _data = new Object[_rows][];
    Object[] row = _data[rowIndex];
    if (row == null)
      _data[rowIndex] = row = new Object[_columns];
    row[columnIndex] = data;
    // Each write fires a cell invalidation for that single cell.
    _invalidateCell(columnIndex, rowIndex);
  }

  public void addDataSourceListener(TwoDDataSourceListener listener)
  {
    // The manager is created on the first registration; until then every notifier finds no manager
    // and tells no one.
    if (_manager == null)
      _manager = new ListenerManager();
    _manager.addListener(listener);
  }

  public void removeDataSourceListener(TwoDDataSourceListener listener)
  {
    if (_manager != null)
      _manager.removeListener(listener);
  }


  /*
   * Keeps a copy of the current source data in items.
   */
  public void copySource()
  {
    // With no rows the previous snapshot is kept rather than cleared; null rows in _data become
    // all-null rows in items, and the cell objects themselves are shared, not copied.
    if (_rows > 0)
    {
      items = new Object[_rows][_columns];
      for (int i = 0; _data != null && i < _rows; i++)
        if (_data[i] != null)
          System.arraycopy(_data[i], 0, items[i], 0, _columns);
    }
  }

  /*
   * Returns the copy of the source data saved by copySource().
   */
  public Object[][] getOrigSource()
  {
    return items;
  }

  /**
   * Types 2004 and 2005 go to rowsAdded and rowsRemoved; any other type is sent to invalidateRows.
   */
  private void _dispatchEvent(int type, int start, int number )
  {
    TwoDDataSourceEvent event = 
      new TwoDDataSourceEvent(this, type, start, number);
    if (_manager != null)
      {
        Enumeration listeners = _manager.getListeners();
        if (listeners != null)
          {
            while (listeners.hasMoreElements())
              {
                TwoDDataSourceListener listener = (TwoDDataSourceListener) 
                                                    listeners.nextElement();
                if (type == 2004)
                  listener.rowsAdded(event);
                else if (type == 2005)
                  listener.rowsRemoved(event);
                else
                  listener.invalidateRows(event);
              } 
          }
      }
  }

  private void _addRows(int start, int number)
  {
    if (_manager == null)
      return;
    Enumeration e = _manager.getListeners();
    if (e == null)
      return;
    TwoDDataSourceEvent event = 
      new TwoDDataSourceEvent(this, 2004, 
                                   start, number);
    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener) e.nextElement();
      listener.rowsAdded(event);
    }
  }

  private void _removeRows(int start, int number)
  {
    if (_manager == null)
      return;
    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    TwoDDataSourceEvent event = 
      new TwoDDataSourceEvent(this, 2005, 
                                   start, number);
    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener)e.nextElement();
      listener.rowsRemoved(event);
    }
  }

  /**
   * The event covers a region one column wide and one row high, starting at the given column and
   * row.
   */
  private void _invalidateCell(int startColumn, int startRow)
  {
    if (_manager == null)
      return;
    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    // 2007: cells invalidated
    TwoDDataSourceEvent event = 
      new TwoDDataSourceEvent(this, 2007,
                                   startColumn, 1, startRow, 1);
    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = 
        (TwoDDataSourceListener) e.nextElement();
      listener.invalidateCells(event);
    }
  }

  /**
   * Add extra rows to the array
   * @param start index of rows to add
   * @param number number of rows to add
   */
  private void _addRowsToArray(int start, int number)
  {
    int rowIndex;
    Object[][] dst;
    Object[][] src = _data;
    if (src == null)
      return;

    int length = _rows;
    // The array grows only when it is too small, and then reserves _ROWS_ALLOCATED_AHEAD spare
    // slots; for example 3 rows in 3 slots plus 2 at index 1 gives 25 slots, with old rows 1 and 2
    // moved to 3 and 4.
    if ((src.length >= (length + number)))
    {
      dst = src;
    } else	
    {
      dst = new Object[length + number + _ROWS_ALLOCATED_AHEAD][];
      System.arraycopy(src, 0, dst, 0, start);
      _data = dst;
    }
    // System.arraycopy handles the overlapping in-place shift as if it went through a temporary
    // copy.
    System.arraycopy(src, start, dst, start + number, length - start);
    // After an in-place shift, slots start to start + number - 1 still point at the old rows, so
    // they are cleared to give the new rows null contents.
    if (dst == src)
    {
      rowIndex = start;
      for (int i = 0; i < number; i++) src[rowIndex++] = null;
    }
  }

  /**
   * Remove extra rows from the array
   * @param start index of rows to remove
   * @param number number of rows to remove
   */
  private void _removeRowsFromArray(int start, int number)
  {
    int rowIndex;
    Object[][] dst;
    Object[][] src = _data;
    if (src == null)
      return;
    
    int length = _rows;
    // The array shrinks only when the remaining rows plus the spare margin come to less than half
    // its length; for example 30 rows in 100 slots, removing 5, gives 45 < 50 and a 45-slot array.
    if ((length - number + _ROWS_ALLOCATED_AHEAD) < (src.length / 2))
    {
      dst = new Object[length - number + _ROWS_ALLOCATED_AHEAD][];
      System.arraycopy(src, 0, dst, 0, start);
      _data = dst;
    } else	
      dst = src;
    System.arraycopy(src, start + number, dst, start, length - start - number);
    // After an in-place shift, the last number slots below the old _rows still hold duplicate
    // references, so they are cleared.
    if (dst == src)
    {
      rowIndex = length;
      for (int i = 0; i < number; i++) src[--rowIndex] = null;
    }
  }

  /**
   * Add extra columns to the array
   * @param start  index of columns to add
   * @param number number of columns to add
   */  
  private void _addColumnsToArray(int start, int number)
  {
    Object[] srcRow, dstRow;
    Object[][] src = _data;
    if (src == null)
      return;

    int length = _columns;
    int newLength = length + number;
    int secondStart = start + number;
    int secondLength = length - start;
    // Rows never written stay null and are skipped, and setData later allocates them at the new
    // width; for example width 4 with 2 added at 1 gives width 6, with old columns 1 to 3 moved to
    // 3 to 5.
    for (int i = 0; i < _rows; i++)
    {
      srcRow = src[i];
      if (srcRow != null)
      {
        dstRow = new Object[newLength];
        System.arraycopy(srcRow, 0, dstRow, 0, start);
        System.arraycopy(srcRow, start, dstRow, secondStart, secondLength);
        src[i] = dstRow;
      }
    }
  }

  /**
   * Remove columns from the array
   * @param start   index of columns to remove
   * @param number  number of columns to remove
   */
  private void _removeColumnsFromArray(int start, int number)
  {
    Object[] srcRow, dstRow;
    Object[][] src = _data;
    if (src == null)
      return;

    int length = _columns;
    int newLength = length - number;
    int secondStart = start + number;
    int secondLength = length - start - number;
    // For example width 5 with 2 removed at 1 keeps old columns 0, 3 and 4 in a row 3 wide.
    for (int i = 0; i < _rows; i++)
    {
      srcRow = src[i];
      if (srcRow != null)
      {
        dstRow = new Object[newLength];
        System.arraycopy(srcRow, 0, dstRow, 0, start);
        System.arraycopy(srcRow, secondStart, dstRow, start, secondLength);
        src[i] = dstRow;
      }
    }
  }

  private void _addColumns(int start, int number)
  {
    if (_manager == null)
      return;
    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    // 2001: columns added
    TwoDDataSourceEvent event = 
      new TwoDDataSourceEvent(this, 2001, 
                                   start, number);
    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener) e.nextElement();
      listener.columnsAdded(event);
    }
  }

  private void _removeColumns(int start, int number)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    // 2002: columns removed
    TwoDDataSourceEvent event = 
      new TwoDDataSourceEvent(this, 2002, 
                                   start, number);
    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener) e.nextElement();
      listener.columnsRemoved(event);
    }
  }

  private  Object[][] _data = null;
  private  Object[][] items = null;

  /* private variables */
  private int          _columns;
  private int          _rows;
  /**
   * This stays null until the first addDataSourceListener call.
   */
  private ListenerManager _manager;

  /**
   * These spare row slots are added whenever _addRowsToArray must grow the array, and they form
   * the margin used when deciding whether to shrink it.
   */
  private static int   _ROWS_ALLOCATED_AHEAD = 20;
}
