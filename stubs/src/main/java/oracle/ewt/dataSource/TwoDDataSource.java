/*
 * Stand-in for Oracle EWT (oracle.ewt.dataSource.TwoDDataSource): a table of
 * cells, addressed by column and row, that tells its listeners of changes.
 */
package oracle.ewt.dataSource;

public interface TwoDDataSource
{
  int getColumnCount();

  int getRowCount();

  Object getData(int column, int row);

  void setData(int column, int row, Object data);

  void addRows(boolean inFront, int startIndex, int numberOfRows);

  void removeRows(int startIndex, int numberOfRows);

  void addColumns(int startIndex, int numberOfColumns);

  void removeColumns(int startIndex, int numberOfColumns);

  void addDataSourceListener(TwoDDataSourceListener listener);

  void removeDataSourceListener(TwoDDataSourceListener listener);
}
