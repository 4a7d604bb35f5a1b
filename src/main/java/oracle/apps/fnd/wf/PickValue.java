/*
 * Shows a list-of-values picker: a find field with a Find button and a pattern label above a
 * SpreadTable of rows from a WFTwoDDataSource, plus OK and Cancel buttons except in HTML mode.
 * Find strips one trailing % and passes the pattern to the caller, cast to PickValueListener;
 * findPressedAfter must run once the data source holds the new rows. Characters typed in the list
 * narrow it by case-insensitive prefix through autoReduction and findPatternRange. autoMatch
 * extends the pattern to the rows' common prefix, and matchPatternStack keeps (before, after)
 * pattern pairs that backspace unwinds. rductPatt, rductPattPrev, allItemsArr and selectedIndex
 * carry this state between key events.
 */
package oracle.apps.fnd.wf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridEvent;
import oracle.ewt.grid.GridRowSelectListener;
import oracle.ewt.grid.SingleAppearanceManager;
import oracle.ewt.grid.SingleRowSelection;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.table.SpreadTable;

/**
    List of values picker with a find field and a table of values.
    Typing in the table narrows the list to the values starting with the
    typed characters and completes the pattern as far as it is unambiguous;
    backspace widens the list again.
     + The return key:
      keyPressed handles Enter and sets returnKey, so that the keyTyped
      event that follows is ignored and does not run the auto reduction.
 */
public class PickValue extends LWCommonComponent
  implements KeyListener, ActionListener, GridRowSelectListener
{
    public static final String RCS_ID =
    "$Header: PickValue.java 26.0 2000/07/05 22:23:41 wfdev ship $";
    public static final boolean RCS_ID_RECORDED =
           VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

    /**
     * Receives every pick, find and cancel; it must implement PickValueListener, since each
     * callback casts it.
     */
    Component caller;
    WFContext ctx;
    /**
     * When true, OK and Cancel are left out and each row selection is reported to the caller at
     * once.
     */
    boolean htmlInterface;

    /**
     * The delegated constructor tests initFind before this one assigns it, so the starting find
     * text is set here afterwards.
     */
    public PickValue(Component callerComp, WFTwoDDataSource dataSource,
                     ArrayOneDDataSource headerSource, WFContext context,
                     boolean html, String iFind)
    {
        this(callerComp, dataSource, headerSource, context, html);
        initFind = iFind;
        enterFind.setText(iFind);
    }

    public PickValue(Component callerComp, WFTwoDDataSource dataSource,
                     ArrayOneDDataSource headerSource, WFContext context,
                     boolean html)
    {
        caller = callerComp;
        ctx = context;

        itemDataSource = dataSource;
        headerDataSource = headerSource;
        tk = Toolkit.getDefaultToolkit();

        htmlInterface = html;

        WFResourceManager res = ctx.wResStore;
        cancelButton = new LWButton(res.getResourceText("WF", "WFMON_CANCEL"));
        cancelButton.addActionListener(this);
        okButton = new LWButton(res.getResourceText("WF", "WFMON_OK"));
        okButton.addActionListener(this);
        findButton = new LWButton(res.getResourceText("WF", "WFMON_FIND"));
        findButton.addActionListener(this);

        enterFind = new LWTextField(20);
        if (initFind != null)
          enterFind.setText(initFind);
        enterFind.requestFocus();
        enterFind.addKeyListener(this);

        LWLabel enterRoleTitle = new LWLabel(res.getResourceText("WF",
                                                                 "WFMON_FIND"));

        LWComponent northPanel = new LWComponent();
        northPanel.setLayout(new BorderLayout(0, 0));
        northPanel.add("North", enterRoleTitle);
        northPanel.add("Center", enterFind);
        northPanel.add("East", findButton);
        // Shows the current narrowing pattern; a single space stands for no pattern, as in
        // cleanMatchStack and autoMatch.
        matchPattern = new LWLabel(" ");
        northPanel.add("South", matchPattern);
        matchPatternStack =  new Stack();

        itemList = new SpreadTable(dataSource, headerSource, null);
        grid = itemList.getGrid();
        SingleRowSelection gridSelection = new SingleRowSelection();
        grid.setGridSelection(gridSelection);
        // The row-select listener is added later, so this selection does not reach rowSelected and
        // selectedIndex stays -1.
        gridSelection.setRowSelected(0, true);

        SingleAppearanceManager am = (SingleAppearanceManager)grid.getAppearanceManager();

        // Listening on the table, the grid and the panel lets typed keys reach keyTyped wherever
        // focus sits in the list.
        itemList.addKeyListener(this);
        grid.addKeyListener(this);
        this.addKeyListener(this);

        LovCellHandler doubleclick = new LovCellHandler(this);
        grid.setDefaultInputHandler(doubleclick);
        grid.setDrawFocusCellHighlite(true);
        grid.setPreferredRowsOnScreen(10);
        grid.setVerticalSeparatorsVisible(true);
        grid.setHorizontalSeparatorsVisible(true);
        grid.addRowSelectListener(this);
        ScrollBox scrollBox = new ScrollBox(itemList, 0, 0);
        LWContainer myContainer = new LWContainer(new BorderLayout());
        myContainer.setBorderPainter(new FixedBorderPainter(5, 5, 5, 5));
        myContainer.add("Center", scrollBox);
        this.add("Center", myContainer);
        this.add("North",  northPanel);

        // In HTML mode there are no buttons; a pick is made by selecting a row.
        if (!htmlInterface)
        {
          addButton(okButton, false);
          addButton(cancelButton, false);
        }

        center();

        enterFind.requestFocus();
    }

    public void setInitialFocus()
    {
      requestFocus();
      enterFind.requestFocus();
    }

    public void setGridFocus()
    {
      requestFocus();
      grid.requestFocus();
    }

    public void setGridSource(WFTwoDDataSource newDataSource)
    {
      grid.setDataSource(newDataSource);
    }

    public void setColumnWidth(int index, int width)
    {
      itemList.setColumnWidth(index, width);
    }

    public void setColumnVisible(int index, boolean flag)
    {
      itemList.setColumnVisible(index, flag);
    }

  /**
   * Records the row. In HTML mode the caller gets valuePicked at once, so every grid selection,
   * and every call from keyPressed or autoReduction, counts as a pick.
   */
  public void rowSelected(int index)
  {
    selectedIndex = index;
    if (htmlInterface)
    {
      ((PickValueListener)caller).valuePicked(selectedIndex);
    }
  }

  public void rowSelected(GridEvent e)
  {
    rowSelected(e.getRow());
  }

  public void rowSelecting(GridEvent e) {}
  public void rowDeselecting(GridEvent e) {}
  public void rowDeselected(GridEvent e) {}

    /**
     * Does nothing in HTML mode or with no row selected; the picker is hidden before the busy
     * cursor is set and the caller's valuePicked runs.
     */
    public void okPressed()
    {
      if ( !htmlInterface && selectedIndex != -1)
      {
        this.setVisible(false);
        WFUtil.setCursorBusy(this);
        ((PickValueListener)caller).valuePicked(selectedIndex);
        WFUtil.resetCursor(this);
      }
    }

    public void cancelPressed()
    {
      if (! htmlInterface)
      {
        ((PickValueListener)caller).cancel();
      }
    }

    /**
     * One trailing % is dropped, so "ab%" becomes "ab" and "ab%%" becomes "ab%". The match stack
     * is cleared so backspace cannot return to patterns built for the old rows.
     */
    public void findPressed()
    {
      WFUtil.setCursorBusy(this);
      findPattern = new String(enterFind.getText());

      if ( findPattern == null)
        findPattern = "";
      else
      {
        if (findPattern.endsWith("%"))
          findPattern=findPattern.substring(0, findPattern.length()-1);
      }

      cleanMatchStack();
      ((PickValueListener)caller).findPressed(findPattern);
      WFUtil.resetCursor(this);
    }

    /**
     * Resets narrowing after a find has refilled the data source. With rows, the find pattern
     * becomes rductPatt; a sole row is selected, otherwise selectedIndex is cleared. autoMatch
     * then extends the pattern, and the result becomes initialReduct, the floor backspace cannot
     * go below. allItemsArr is cleared so the next autoReduction snapshots the new rows. With no
     * rows, an empty snapshot is kept, the caller gets setInitialFocus(true) and the toolkit
     * beeps.
     */
    public void findPressedAfter()
    {
      if ( itemDataSource.getRowCount() > 0)
      {
        rductPatt = findPattern;
        if ( itemDataSource.getRowCount() > 1)
          selectedIndex = -1;
        else
          rowSelected(0);

          autoMatch();
        initialReduct = new String( rductPatt);
        allItemsArr = null;
        ((PickValueListener)caller).setInitialFocus(false);
      }
      else
      {
        rductPatt = initialReduct = findPattern;
        allItemsArr = new Object[0][];
        ((PickValueListener)caller).setInitialFocus(true);
        Toolkit.getDefaultToolkit().beep();
      }
    }

  /**
   * Starts an empty history, so a later backspace with no pairs on the stack clears the pattern.
   */
  public void cleanMatchStack()
  {
    matchPatternStack = new Stack();
    matchPattern.setText(" ");
    matchPattern.validate();
  }

    // ActionListener interface
    public void actionPerformed(ActionEvent e)
    {
        Object  o = e.getSource();
        if (o instanceof LWButton) {
            if (o == okButton) {
                okPressed();
            } else if (o == findButton) {
                findPressed();
            } else if (o == cancelButton) {
                cancelPressed();
            }
        }
    }
    // KeyListener interfaces
    public void keyReleased(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
       // Enter runs the search from the find field and otherwise picks the
       // selected row; the keyTyped event that follows is then skipped.
       if (e.getKeyChar() == '\n')
       {
          // Set first so that the keyTyped event for this same Enter is skipped, whichever action
          // runs here.
          returnKey=true;
          if ( e.getComponent() == enterFind)
            findPressed();
          else if (selectedIndex != -1)
          {
              if (htmlInterface)
                rowSelected(selectedIndex);
              else
                okPressed();
          }
       }
       if (e.getKeyChar() == '\t')
          return;
    }

    /**
     * Only keys typed in the list, not in the find field, change the pattern. Action keys, tab and
     * Enter are ignored, as is the one event that follows an Enter handled by keyPressed.
     */
    public void keyTyped(KeyEvent e)
    {
        if (returnKey)
        {
          returnKey = false;
          return;
        }
        if (e.getKeyChar() == '\t')
          return;
        char keyCharEntered = e.getKeyChar();
        if (keyCharEntered == '\n') // ENTER key.
          return;
        if (!e.isActionKey() && e.getComponent() != enterFind)
        {
          if (keyCharEntered == '\b')   // backspace key.
          {
            // At the floor set by findPressedAfter, or with no pattern, backspace only beeps.
            if (  rductPatt.equals(initialReduct) ||
                  rductPatt.equals(""))
              {
                tk.beep();
                return;
              }
            // The stack holds (before, after) pairs. Example: typing a completes to ab, pushing a
            // and ab; typing c gives abc with no completion, pushing abc twice. Backspace pops abc
            // and abc, then takes ab from the pair below and pushes it back, so rductPatt is ab
            // and rductPattPrev is abc. A second backspace pops ab and a, finds the stack empty
            // and clears both, which restores every row.
            if (!matchPatternStack.isEmpty())
            {
              rductPatt = (String)matchPatternStack.pop();
              rductPattPrev = (String)matchPatternStack.pop();
              if (!matchPatternStack.isEmpty())
              {
                rductPatt = (String)matchPatternStack.pop();
                matchPatternStack.push(new String(rductPatt));
              }
              else
              {
                rductPatt = "";
                rductPattPrev = "";
              }
            }
            else
              rductPatt = "";
            // The pattern may be empty here, which autoReduction treats as restoring the full
            // list.
            autoReduction("backward");
          }
          else
          {
            // The old pattern is kept so findPatternRange can narrow from its rows to those of the
            // longer one.
            rductPattPrev = rductPatt;
            rductPatt = rductPatt + keyCharEntered;
            autoReduction("forward");
          }
        }
    }

  /**
   * This function narrows the list to the values that match the current
   * pattern after a character is typed, and adds back the values that
   * match again after a backspace.
   * @param direction  is a string, "forward" after a typed character and
   * "backward" after a backspace
   */

  public void autoReduction(String direction)
  {
    // The full row set is read once after each find; backward scans use it because rows dropped by
    // earlier narrowing are no longer in the data source.
    if (allItemsArr == null)
    {
      allItemsArr = itemDataSource.getOrigSource();
    }

    // An empty pattern clears the list and re-adds the whole snapshot.
    if (rductPatt == null || rductPatt.equals(""))
    {
      itemDataSource.reset();
      itemDataSource.addItems(true, 0, allItemsArr.length);
    }
    else if (direction.equals("forward"))
    {
      // Forward scans only the rows now shown; with an empty previous pattern all of them form the
      // previous range.
      findPatternRange(false);

      // No row matches: the list is emptied and the pattern pushed twice, so one backspace pops
      // this pair and returns to the pattern of the pair below.
      if (firstCurrPattern == -1 && lastCurrPattern == -1)
      {
        itemDataSource.reset();
        matchPatternStack.push(rductPatt);
        matchPatternStack.push(rductPatt);
        tk.beep();
      }
      else
      {
        // Each call gets a start row and a count, and the tail goes first so the head's indices
        // still hold. Example: previous range 0-9, current 3-5: rows 6-9 go (start 6, count 4),
        // then rows 0-2 (start 0, count 3), leaving the three matches.
        itemDataSource.removeItems(lastCurrPattern+1, lastPrevPattern -
                                             lastCurrPattern);
        itemDataSource.removeItems(firstPrevPattern, firstCurrPattern -
                                               firstPrevPattern);
        // Outside HTML mode a single remaining row is picked at once, returning before the label
        // is updated; in HTML mode the pattern is completed to that row's value and the row is
        // reported.
        if (itemDataSource.getRowCount() == 1)
        {
          selectedIndex = 0;
          if (!htmlInterface)
          {
            okPressed();
            return;
          }
          else
          {
            autoMatch();
            rowSelected(0);
          }
        }
        else if ( itemDataSource.getRowCount() > 1)
          autoMatch();
      }
    }
    else // when backwards
    {
      // Backward scans the snapshot: the current range holds rows matching the shorter pattern,
      // the previous range those of the longer one still shown. Example: current 2-8, previous
      // 4-5: rows 2-3 are added with flag true (start 2, count 2) and rows 6-8 with flag false
      // (start 6, count 3).
      findPatternRange(true);

      if (firstPrevPattern == -1 && lastPrevPattern == -1)
      {
        // Nothing was shown, so the whole current range is added in one call.
        if (firstCurrPattern != -1)
          itemDataSource.addItems(true, firstCurrPattern,
                                        lastCurrPattern - firstCurrPattern + 1);
      }
      else
      {
        itemDataSource.addItems(true, firstCurrPattern,
                                      firstPrevPattern - firstCurrPattern);
        itemDataSource.addItems(false, lastPrevPattern + 1,
                                       lastCurrPattern - lastPrevPattern);
      }
    }

    // Every branch ends here except the single-row pick outside HTML mode.
    matchPattern.setText(rductPatt);
    matchPattern.validate();
    itemList.validate();
    itemList.setVisible(true);
    this.setVisible(true);
  }

  /**
    Gives the first rows and the last rows that match the outerPatt and
    innerPatt. Going forward the outerPatt is the previous pattern and the
    innerPatt the current one; going backward they are swapped.
    @param backward is a boolean. The value should be true when a backspace
    is issued, and false otherwise.
   */

  public void findPatternRange (boolean backward)
  {
    int firstOuterPattern = -1;
    int lastOuterPattern = -1;
    int firstInnerPattern = -1;
    int lastInnerPattern = -1;
    // The four result fields start at -1, which autoReduction reads as no matching row.
    firstCurrPattern = -1;
    lastCurrPattern = -1;
    firstPrevPattern = -1;
    lastPrevPattern = -1;
    String innerPatt;
    String outerPatt;

    if (backward)
    {
      // Inner is the longer pattern and outer the shorter one: going backward the previous pattern
      // is the longer, going forward the current one is.
      innerPatt = rductPattPrev.toLowerCase();
      outerPatt = rductPatt.toLowerCase();
    }
    else
    {
      innerPatt = rductPatt.toLowerCase();
      outerPatt = rductPattPrev.toLowerCase();
    }

    // With no outer pattern every shown row is in the outer range, so the loop only looks for the
    // inner one.
    if (outerPatt == null || outerPatt.length() == 0)
    {
      firstOuterPattern = 0;
      lastOuterPattern = itemDataSource.getRowCount() -1;
    }

    int i;
    int numElmts;
    if (backward)
    {
      numElmts = allItemsArr.length;
    }
    else
      numElmts = itemDataSource.getRowCount();
    // Only the first run of matches counts: a range closes at the first non-matching row after its
    // start, so rows sharing a prefix must be adjacent for a range to cover them. The loop stops
    // once both ranges have closed.
    for (i=0; i< numElmts && (lastOuterPattern == -1 || lastInnerPattern == -1);
         i++)
    {
      String itemValue;

      if (backward)
        itemValue = ((String)allItemsArr[i][0]).toLowerCase();
      else
        itemValue = ((String)itemDataSource.getData(0, i)).toLowerCase();

      if (lastOuterPattern == -1)
      {
        if (itemValue.startsWith(outerPatt))
        {
          if (firstOuterPattern == -1)
            firstOuterPattern = i;
        }
        else
        {
          if (firstOuterPattern != -1)
            lastOuterPattern = i-1;
        }
      }

      // The inner pattern extends the outer one, so its run can only start inside the outer run.
      if (lastInnerPattern == -1 && firstOuterPattern != -1)
      {
        if (!itemValue.startsWith(innerPatt))
        {
          if (firstInnerPattern != -1)
            lastInnerPattern = i-1;
        }
        else
        {
          if (firstInnerPattern == -1)
            firstInnerPattern = i;
        }
      }
    }

    // A run still open when the rows run out ends at the last row read.
    if (lastOuterPattern == -1 && firstOuterPattern != -1)
      lastOuterPattern = i-1;
    if (lastInnerPattern == -1 && firstInnerPattern != -1)
      lastInnerPattern = i-1;

    // Example, forward from a to an over al, ann, anna, bo: outer opens at 0 and inner at 1, and
    // bo closes both at 2, giving previous 0-2 and current 1-2.
    if (backward)
    {
      firstCurrPattern = firstOuterPattern;
      lastCurrPattern = lastOuterPattern;
      firstPrevPattern = firstInnerPattern;
      lastPrevPattern = lastInnerPattern;
    }
    else
    {
      firstCurrPattern = firstInnerPattern;
      lastCurrPattern = lastInnerPattern;
      firstPrevPattern = firstOuterPattern;
      lastPrevPattern = lastOuterPattern;
    }
  }

 /**
   * This function is responsible for automatically matching the rolename
   * with the longest unambiguous string.
   * This function will never truncate off any character from what the user
   * typed unless the truncation is due to the deletion performed by the
   * user. If doing so, the string that contains the original characters
   * user typed and the current string to be added will be added to the
   * matchPatternStack. When there is only one OK choice or the user chose
   * one, the string will still be added. The result of it is that when
   * deletion occurs, the characters will be deleted one at a time.
   */
  public void autoMatch()
  {
    // The pattern before completion, pushed as the first string of this call's stack pair.
    String tmpStr = new String(rductPatt);

    int iCount = itemDataSource.getRowCount();
    // With fewer than two rows, nothing is completed or pushed outside HTML mode. In HTML mode the
    // only row's value becomes the pattern, which stays as is because its length is already the
    // shortest length.
    if(iCount < 2)
      if (!htmlInterface)
        return;
      else
        rductPatt = (String)itemDataSource.getData(0, 0);

    int iCountSave = iCount;
    int pLen = rductPatt.length();
    // The shortest shown value bounds the completion so charAt never runs past a value; pLen
    // starts at the pattern length, so those leading characters count as already matched.
    int smallestLength = ((String)itemDataSource.getData(0, 0)).length();

    for(int j=1; j < iCount; j++)
    {
      if(((String)itemDataSource.getData(0, j)).length() < smallestLength)
        smallestLength = ((String)itemDataSource.getData(0, j)).length();
    }

    while (pLen < smallestLength)
    {
      boolean match = true;
      // Compares each adjacent pair, from the last row up, at position pLen, case-sensitively,
      // unlike the prefix test in findPatternRange. Example: anna and anne with pattern an:
      // position 2 is n in both, giving ann; position 3 holds a and e, so completion stops.
      while(iCount > 1)
      {
        if(((String)itemDataSource.
          getData(0, iCount-1)).charAt(pLen) !=
            ((String)itemDataSource.
              getData(0, iCount-2)).charAt(pLen))
        {
          match = false;
          break;
        }
        iCount--;
      }
      if (!match) break;
        // iCount is 1 after a full pass, so the character is taken from row 1; every row has the
        // same one there.
        rductPatt = rductPatt +
                  ((String)itemDataSource.getData(0, iCount)).charAt(pLen);
      pLen++;
      iCount = iCountSave;
    }

    // Each call pushes one pair, the same string twice when nothing was added; keyTyped pops these
    // pairs on backspace.
    if (!rductPatt.equals(tmpStr))
    {
      matchPatternStack.push(tmpStr);
      matchPatternStack.push(new String(rductPatt));
    }
    else
    {
      matchPatternStack.push(tmpStr);
      matchPatternStack.push(tmpStr);
    }

    if ( rductPatt != null && !rductPatt.equals("") )
      matchPattern.setText(rductPatt);
    else
      matchPattern.setText(" ");

    matchPattern.validate();
  }

    WFTwoDDataSource itemDataSource = null;
    ArrayOneDDataSource headerDataSource = null;

    LWLabel enterRoleTitle;
    LWTextField enterFind;
    String initFind = null;
    LWLabel matchPattern;
    /**
     * Pairs of (before, after) patterns, pushed by autoMatch and by a forward step that matches
     * nothing; the top is the current pattern.
     */
    Stack matchPatternStack;
    /**
     * Pattern left by the last find; backspace beeps instead of going below it.
     */
    String initialReduct;
    /**
     * Snapshot of all rows since the last find; null until autoReduction reads it, empty after a
     * find with no rows.
     */
    Object allItemsArr[][] = null;
    SpreadTable itemList = null;
    Grid grid;
    SingleRowSelection singleRowSelection;

    LWButton cancelButton;
    LWButton okButton;
    LWButton findButton;

    LWComponent centerPanel;
    LWComponent northPanel;

    /**
     * Pattern the shown rows are narrowed to, including characters added by autoMatch.
     */
    private String rductPatt = "";
    /**
     * Pattern before the last forward step, or the longer pattern being undone after a backspace.
     */
    private String rductPattPrev = "";
    /**
     * Last row reported by rowSelected, or -1 for none.
     */
    private int selectedIndex = -1;
    /**
     * Set only by findPatternRange: row ranges for the current and previous patterns, -1 when a
     * pattern matches nothing.
     */
    private int firstCurrPattern;
    private int lastCurrPattern;
    private int firstPrevPattern;
    private int lastPrevPattern;

    private String findPattern;

    Toolkit tk;
    /**
     * Set by keyPressed on Enter and cleared by the next keyTyped.
     */
    boolean returnKey;
}
