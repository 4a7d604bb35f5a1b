/*
 * Drives a list-of-values picker through its key handler and checks, after each typed character,
 * which rows its data source holds. A small listener fills the data source on a find and saves a
 * copy, so typing can narrow the live rows and backspace can widen them again from that copy. Each
 * step depends on the one before, because the typed pattern builds up across calls.
 */
package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;

import oracle.ewt.dataSource.ArrayOneDDataSource;

import org.junit.jupiter.api.Test;

/**
 * The list-of-values picker narrows its list by the characters typed in the
 * grid and widens it again on backspace, on the client, from the rows of the
 * last find.  Swing components only: runs headless.
 */
class PickValueTest
{
  /**
   * Six rows: column 0 holds the name and column 1 its upper case. Case is ignored when matching,
   * so a typed 'a' matches "Adams", "Alan" and "Albert".
   */
  static final String[] NAMES =
    { "Adams", "Alan", "Albert", "Bob", "Bobby", "Carl" };

  /** The LovApplet's part: a find fills the data source as LovFindThread does. */
  static class Caller extends Component implements PickValueListener
  {
    /**
     * Shared with the picker: findPressed fills it, and the test reads it after each key.
     */
    WFTwoDDataSource ds;
    /**
     * Stays -1 until valuePicked is called, so -1 shows that nothing was picked.
     */
    int picked = -1;

    /**
     * Empties the rows, adds six, fills both columns, then saves them with copySource. The saved
     * copy outlives reset, and the picker draws on it when it widens the list again.
     */
    public void findPressed(String findPattern)
    {
      ds.reset();
      ds.addRows(true, 0, NAMES.length);
      for (int r = 0; r < NAMES.length; r++)
      {
        ds.setData(0, r, NAMES[r]);
        ds.setData(1, r, NAMES[r].toUpperCase());
      }
      ds.copySource();
    }

    /**
     * Only this callback and findPressed do anything; the other listener methods are no-ops, since
     * the test checks only the rows and the picked index.
     */
    public void valuePicked(int ind) { picked = ind; }
    public void findPressedAfter() {}
    public void cancel() {}
    public void setInitialFocus(boolean flag) {}
    public void setCursorBusy() {}
    public void resetCursor() {}
    public void setColumnNum(int columnNum) {}
    public void setRowNum(int rowNum) {}
    public void setColumnWidth() {}
    public void copySource() {}
    public void setData(int colNum, int rowNum, String str) {}
    public void addRows() {}
    public boolean isColumnVisible(int wColumn) { return true; }
    public void disposeStopDialog() {}
  }

  /**
   * Joins column 0 of the current rows with commas, giving "" when no row is left.
   */
  static String rows(WFTwoDDataSource ds)
  {
    StringBuffer b = new StringBuffer();
    for (int r = 0; r < ds.getRowCount(); r++)
      b.append(r == 0 ? "" : ",").append(ds.getData(0, r));
    return b.toString();
  }

  /**
   * The event comes from the grid, with an undefined key code and c as its character; '\b' stands
   * for backspace.
   */
  static void type(PickValue pv, char c)
  {
    pv.keyTyped(new KeyEvent(pv.grid, KeyEvent.KEY_TYPED, 0L, 0,
                             KeyEvent.VK_UNDEFINED, c));
  }

  @Test
  void typingNarrowsAndBackspaceWidens()
  {
    WFContext ctx = new WFContext(new WFDB("u", "p", "jdbc:none:", "x"), "UTF8");
    Caller caller = new Caller();
    caller.ds = new WFTwoDDataSource(2, 0);
    PickValue pv = new PickValue(caller, caller.ds, new ArrayOneDDataSource(
                                 new String[] { "Name", "Code" }), ctx, true);
    // The find then its follow-up, as a user's find runs; afterwards all six rows are shown.
    pv.findPressed();
    pv.findPressedAfter();
    assertEquals("Adams,Alan,Albert,Bob,Bobby,Carl", rows(caller.ds));

    type(pv, 'a');
    assertEquals("Adams,Alan,Albert", rows(caller.ds));
    // "al" leaves Alan and Albert; two rows remain, so nothing is picked yet.
    type(pv, 'L');
    assertEquals("Alan,Albert", rows(caller.ds));
    assertEquals(-1, caller.picked);
    // "alb" leaves one row, which is picked at index 0, and the match field then shows the full
    // value "Albert".
    type(pv, 'b');
    assertEquals("Albert", rows(caller.ds));
    assertEquals(0, caller.picked);
    assertEquals("Albert", pv.matchPattern.getText());

    // Widening follows the characters typed, not the completed "Albert": "al" gives two rows, "a"
    // gives three, and an empty pattern gives all six.
    type(pv, '\b');
    assertEquals("Alan,Albert", rows(caller.ds));
    type(pv, '\b');
    assertEquals("Adams,Alan,Albert", rows(caller.ds));
    type(pv, '\b');
    assertEquals("Adams,Alan,Albert,Bob,Bobby,Carl", rows(caller.ds));

    // With two rows left the field reads "bob", three characters although only one was typed.
    type(pv, 'b');
    assertEquals("Bob,Bobby", rows(caller.ds));
    assertEquals("bob", pv.matchPattern.getText());

    // typed past every value: nothing comes back until the pattern matches again
    type(pv, 'z');
    // After "z" and "q" the pattern is "bobzq", and no row matches it.
    type(pv, 'q');
    assertEquals("", rows(caller.ds));
    // Backspace back to "bobz" still matches nothing; only at "bob" do Bob and Bobby return.
    type(pv, '\b');
    assertEquals("", rows(caller.ds));
    assertEquals("bobz", pv.matchPattern.getText());
    type(pv, '\b');
    assertEquals("Bob,Bobby", rows(caller.ds));
  }
}
