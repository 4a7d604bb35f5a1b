package oracle.apps.fnd.wf;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  A two-dimensional table of data that keeps its own copy of the original
 *  source data in items.  That copy is not cleared by reset(), so rows can
 *  be restored from it later with addItems().
 */
public class WFTwoDArray
{
  /**
   * The version string for this class.
   */
  public static final String RCS_ID =
     "$Header: WFTwoDArray.java 26.0 2001/06/26 22:01:46 wfdev1 ship $";

  /**
   * Record the version of the class.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * Construct an empty array.
   */
  public WFTwoDArray()
  {
    this(0, 0);
  }

  /**
   * Construct an array with the specified number of columns and rows.
   * @param columns number of columns
   * @param rows    number of rows
   */
  public WFTwoDArray(int columns, int rows)
  {
    _columns = columns;
    // Rows here are counted but not allocated; setData creates storage on first write.
    _rows = rows;
  }

  /**
   * Copy rows from the saved source data to the head or tail of the data.
   */
  public void addItems(boolean head, int start, int number)
  {
    // Rows start through start+number-1 are read from items, so copySource() must have saved at
    // least that many rows.
    if (number <= 0) return;

    Object[][] temp;
    if (_data != null)
      temp = new Object[_rows + number][_columns];
    else
      temp = new Object[number][_columns];

    if (head)
    {
      for (int i = 0; i < number; i++)
        System.arraycopy(items[start + i], 0, temp[i], 0, _columns);
      // Existing rows move by reference; only the first _rows slots are kept, dropping spare
      // capacity.
      if (_data != null)
        System.arraycopy(_data, 0, temp, number, _rows);
    }
    else
    {
      if (_data != null)
        System.arraycopy(_data, 0, temp, 0, _rows);
      for (int i = 0; i < number; i++)
        System.arraycopy(items[start + i], 0,
                         temp[((_data == null) ? 0 : _rows) + i], 0, _columns);
    }
    _data = temp;

    _rows += number;
  }


  /**
   * Remove rows from the data.
   */
  public void removeItems(int start, int number)
  {
    if (number <= 0) return;

    if (_data != null)
    {
      // Later rows move down by number: start 2, number 3 turns old row 5 into row 2.
      Object[][] temp = new Object[_data.length-number][_columns];
      System.arraycopy(_data, 0, temp, 0, start);
      System.arraycopy(_data, start+number, temp, start,
                       _data.length-(start+number));
      _rows -= number;
      _data = temp;
    }
    else
    {
      return;
    }
  }

  /**
   * Reset the data in the array.
   */
  public void reset()
  {
    // items is kept, so addItems can still restore rows after a reset.
    _rows = 0;
    _data = null;
  }

  public void addRows(boolean inFront, int startIndex, int numberOfRows)
  {
    if (numberOfRows < 0)
      return;
    int idx;
    if (inFront)
      idx = startIndex;
    else
      idx = startIndex + 1;
    // Shift before _rows grows: the helper reads _rows as the old length. With no data yet only
    // the count changes.
    _addRowsToArray(idx, numberOfRows);
    _rows += numberOfRows;
  }

  public void removeRows(int startIndex, int numberOfRows)
  {
    if (numberOfRows <= 0)
      return;
    _removeRowsFromArray(startIndex, numberOfRows);
    _rows -= numberOfRows;
  }

  public void addColumns(int startIndex, int numberOfColumns)
  {
    // The helper reads the old _columns, so the count changes afterwards.
    _addColumnsToArray(startIndex, numberOfColumns);
    _columns += numberOfColumns;
  }

  public void removeColumns(int startIndex, int numberOfColumns)
  {
    _removeColumnsFromArray(startIndex, numberOfColumns);
    _columns -= numberOfColumns;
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
    // Storage is created on first write; until then every cell reads as null.
    if (_data == null)
      _data = new Object[_rows][];
    Object[] row = _data[rowIndex];
    if (row == null)
      _data[rowIndex] = row = new Object[_columns];
    row[columnIndex] = data;
  }


  /*
   * Keeps a copy of the current source data in items.
   */
  public void copySource()
  {
    // With no rows the previous copy stays. Rows never written become all-null rows.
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
    // Returns the internal array, so changes made to it reach later addItems calls.
    return items;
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
    if ((src.length >= (length + number)))
    {
      dst = src;
    } else	
    {
      // Growth adds _ROWS_ALLOCATED_AHEAD spare slots: 10 rows plus 3 gives 33 slots.
      dst = new Object[length + number + _ROWS_ALLOCATED_AHEAD][];
      System.arraycopy(src, 0, dst, 0, start);
      _data = dst;
    }
    System.arraycopy(src, start, dst, start + number, length - start);
    // In place, the gap still holds the shifted rows, so it is cleared to read as empty.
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
    // Shrink only when the remaining rows plus the spare slots fall under half the capacity: 100
    // slots, 30 rows, remove 5 gives 45 < 50, so 45 slots.
    if ((length - number + _ROWS_ALLOCATED_AHEAD) < (src.length / 2))
    {
      dst = new Object[length - number + _ROWS_ALLOCATED_AHEAD][];
      System.arraycopy(src, 0, dst, 0, start);
      _data = dst;
    } else	
      dst = src;
    System.arraycopy(src, start + number, dst, start, length - start - number);
    // The last number slots still refer to moved rows, so they are cleared.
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
    // Unallocated rows are skipped; setData later creates them at the new width.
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

  private  Object[][] _data = null;
  private  Object[][] items = null;

  /* private variables */
  private int          _columns;
  private int          _rows;

  private static int   _ROWS_ALLOCATED_AHEAD = 20;
}
