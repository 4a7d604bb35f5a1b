/*
 * Stand-in for Oracle EWT (oracle.ewt.dataSource.TwoDDataSourceListener):
 * told of the changes of a TwoDDataSource.
 */
package oracle.ewt.dataSource;

public interface TwoDDataSourceListener
{
  void rowsAdded(TwoDDataSourceEvent e);

  void rowsRemoved(TwoDDataSourceEvent e);

  void invalidateRows(TwoDDataSourceEvent e);

  void invalidateCells(TwoDDataSourceEvent e);

  void columnsAdded(TwoDDataSourceEvent e);

  void columnsRemoved(TwoDDataSourceEvent e);
}
