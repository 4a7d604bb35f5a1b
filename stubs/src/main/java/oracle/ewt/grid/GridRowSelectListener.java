/*
 * Stand-in for Oracle EWT (oracle.ewt.grid.GridRowSelectListener): told when
 * the selected row of a Grid changes.
 */
package oracle.ewt.grid;

import java.util.EventListener;

public interface GridRowSelectListener extends EventListener
{
  void rowSelecting(GridEvent e);

  void rowSelected(GridEvent e);

  void rowDeselecting(GridEvent e);

  void rowDeselected(GridEvent e);
}
