/*
 * Stand-in for Oracle EWT (oracle.ewt.dataSource.ArrayOneDDataSource): a
 * list of items held in an array; SpreadTable takes its column titles from
 * one.
 */
package oracle.ewt.dataSource;

public class ArrayOneDDataSource
{
  private Object[] _items;

  public ArrayOneDDataSource(Object[] items)
  {
    _items = items;
  }

  public int getItemCount()
  {
    return (_items == null) ? 0 : _items.length;
  }

  public Object getItem(int index)
  {
    return _items[index];
  }
}
