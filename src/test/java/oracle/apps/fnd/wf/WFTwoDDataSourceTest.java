/*
 * Fills a two-column data source, saves a copy, then removes rows and restores them from that copy
 * at the head or the tail. The second test shows that the copy keeps its own values while live
 * rows change, for WFTwoDDataSource and for WFTwoDArray.
 */
package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The saved copy of WFTwoDDataSource outlives reset() and gives rows back to
 * the head or the tail.
 */
class WFTwoDDataSourceTest
{
  /**
   * Each row is its two columns run together, and rows are joined by commas, e.g. "r1c1".
   */
  static String rows(WFTwoDDataSource ds)
  {
    StringBuffer b = new StringBuffer();
    for (int r = 0; r < ds.getRowCount(); r++)
      b.append(r == 0 ? "" : ",").append(ds.getData(0, r)).append(ds.getData(1, r));
    return b.toString();
  }

  @Test
  void copyResetAndRestore()
  {
    WFTwoDDataSource ds = new WFTwoDDataSource(2, 0);
    ds.addRows(true, 0, 4);
    for (int r = 0; r < 4; r++)
    {
      ds.setData(0, r, "r" + r);
      ds.setData(1, r, "c" + r);
    }
    // Saves the four rows r0c0 to r3c3.
    ds.copySource();

    // removeItems(start, count): (2,2) drops rows 2 and 3, then (0,1) drops row 0, leaving r1c1.
    ds.removeItems(2, 2);
    ds.removeItems(0, 1);
    assertEquals("r1c1", rows(ds));
    // Copies saved row 0 to the head, then saved rows 2 and 3 to the tail, rebuilding the original
    // order.
    ds.addItems(true, 0, 1);
    ds.addItems(false, 2, 2);
    assertEquals("r0c0,r1c1,r2c2,r3c3", rows(ds));

    // reset empties the live rows, but the saved copy still holds four.
    ds.reset();
    assertEquals(0, ds.getRowCount());
    assertEquals(4, ds.getOrigSource().length);
    ds.addItems(true, 0, 4);
    assertEquals("r0c0,r1c1,r2c2,r3c3", rows(ds));
  }

  @Test
  void savedCopyKeepsItsRowsAndTailFollowsTheLastRow()
  {
    // Starts with one empty row. The second copySource replaces the first, so the saved copy
    // becomes r0c0,r1c1.
    WFTwoDDataSource ds = new WFTwoDDataSource(2, 1);
    ds.copySource();
    ds.setData(0, 0, "r0");
    ds.setData(1, 0, "c0");
    ds.addRows(false, 0, 1);
    ds.setData(0, 1, "r1");
    ds.setData(1, 1, "c1");
    ds.copySource();
    ds.setData(0, 0, "x");
    // Saved row 0 is appended as r0c0, not xc0: writing to the live row left the copy unchanged.
    ds.addItems(false, 0, 1);
    assertEquals("xc0,r1c1,r0c0", rows(ds));
    // Writes into the appended row; the restore below still yields r0c0, so that row is not shared
    // with the copy.
    ds.setData(1, 2, "y");
    ds.reset();
    ds.addItems(true, 0, 2);
    assertEquals("r0c0,r1c1", rows(ds));

    // The same checks with one column on WFTwoDArray.
    WFTwoDArray a = new WFTwoDArray(1, 1);
    a.copySource();
    a.setData(0, 0, "r0");
    a.addRows(false, 0, 1);
    a.setData(0, 1, "r1");
    a.copySource();
    a.setData(0, 0, "x");
    a.addItems(false, 0, 1);
    assertEquals("r0", a.getData(0, 2));
    a.reset();
    a.addItems(true, 0, 2);
    assertEquals("r0", a.getData(0, 0));
  }
}
