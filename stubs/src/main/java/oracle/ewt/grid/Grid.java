/*
 * Stand-in for Oracle EWT (oracle.ewt.grid.Grid): a grid of cells showing the
 * rows of a TwoDDataSource, over javax.swing.JTable.  It tells its
 * GridRowSelectListeners when another row is selected and passes mouse clicks
 * on cells to its CellInputHandler.
 */
package oracle.ewt.grid;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;

public class Grid extends JTable
{
  private ArrayOneDDataSource _columnHeader;
  private SingleAppearanceManager _appearanceManager = new SingleAppearanceManager();
  private CellInputHandler _inputHandler;
  private Vector _rowSelectListeners = new Vector();
  private int _preferredRows;

  public Grid(TwoDDataSource dataSource, ArrayOneDDataSource columnHeader)
  {
    super(new DataSourceModel(dataSource, columnHeader));
    _columnHeader = columnHeader;
    setAutoResizeMode(AUTO_RESIZE_OFF);
    getTableHeader().setReorderingAllowed(false);
    // the grid's users handle Enter themselves; the table must not move on
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (_inputHandler != null && row >= 0 && column >= 0)
          _inputHandler.mouseClicked(e, Grid.this,
                                     convertColumnIndexToModel(column), row);
      }
    });
  }

  public void setDataSource(TwoDDataSource dataSource)
  {
    ((DataSourceModel)getModel()).detach();
    setModel(new DataSourceModel(dataSource, _columnHeader));
  }

  public void setGridSelection(SingleRowSelection selection)
  {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selection.setGrid(this);
  }

  public SingleAppearanceManager getAppearanceManager()
  {
    return _appearanceManager;
  }

  public void setDefaultInputHandler(CellInputHandler handler)
  {
    _inputHandler = handler;
  }

  /** The JTable's renderer always outlines the focus cell. */
  public void setDrawFocusCellHighlite(boolean draw)
  {
  }

  public void setPreferredRowsOnScreen(int rows)
  {
    _preferredRows = rows;
    revalidate();
  }

  public void setVerticalSeparatorsVisible(boolean visible)
  {
    setShowVerticalLines(visible);
  }

  public void setHorizontalSeparatorsVisible(boolean visible)
  {
    setShowHorizontalLines(visible);
  }

  public void addRowSelectListener(GridRowSelectListener listener)
  {
    _rowSelectListeners.addElement(listener);
  }

  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    d.height = Math.max(d.height, _preferredRows * getRowHeight());
    return d;
  }

  /** Tells the row select listeners of the row the selection moved to. */
  public void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e);
    int row = getSelectedRow();
    if (_rowSelectListeners == null || e.getValueIsAdjusting() ||
        row < 0 || row >= getRowCount())
      return;
    // Of the four GridRowSelectListener methods, this stub calls only rowSelected, and only once
    // the selection has settled. Listeners here never get rowSelecting, rowDeselecting or
    // rowDeselected, unlike EWT's Grid, which also reports the selecting and deselecting steps.
    GridEvent event = new GridEvent(this, row);
    Enumeration listeners = ((Vector)_rowSelectListeners.clone()).elements();
    while (listeners.hasMoreElements())
      ((GridRowSelectListener)listeners.nextElement()).rowSelected(event);
  }

  /**
   * The table model over a TwoDDataSource.  The data source may be changed
   * from any thread, so its changes are passed to the table later, on the
   * event dispatch thread, as one redraw of all rows.
   */
  static class DataSourceModel extends AbstractTableModel
    implements TwoDDataSourceListener, Runnable
  {
    private TwoDDataSource _source;
    private ArrayOneDDataSource _header;
    private boolean _pending;
    private boolean _columnsChanged;

    DataSourceModel(TwoDDataSource source, ArrayOneDDataSource header)
    {
      _source = source;
      _header = header;
      _source.addDataSourceListener(this);
    }

    void detach()
    {
      _source.removeDataSourceListener(this);
    }

    public int getRowCount()
    {
      return _source.getRowCount();
    }

    public int getColumnCount()
    {
      return _source.getColumnCount();
    }

    public String getColumnName(int column)
    {
      if (_header != null && column < _header.getItemCount())
        return String.valueOf(_header.getItem(column));
      return "";
    }

    public Object getValueAt(int row, int column)
    {
      try
      {
        return _source.getData(column, row);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        return null;     // the row went away since the last redraw
      }
    }

    public void rowsAdded(TwoDDataSourceEvent e)      { changed(false); }
    public void rowsRemoved(TwoDDataSourceEvent e)    { changed(false); }
    public void invalidateRows(TwoDDataSourceEvent e) { changed(false); }
    public void invalidateCells(TwoDDataSourceEvent e){ changed(false); }
    public void columnsAdded(TwoDDataSourceEvent e)   { changed(true); }
    public void columnsRemoved(TwoDDataSourceEvent e) { changed(true); }

    private synchronized void changed(boolean columns)
    {
      _columnsChanged |= columns;
      if (!_pending)
      {
        _pending = true;
        SwingUtilities.invokeLater(this);
      }
    }

    public void run()
    {
      boolean columns;
      synchronized (this)
      {
        columns = _columnsChanged;
        _columnsChanged = false;
        _pending = false;
      }
      if (columns)
        fireTableStructureChanged();
      else
        fireTableDataChanged();
    }
  }
}
