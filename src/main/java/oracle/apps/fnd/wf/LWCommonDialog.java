package oracle.apps.fnd.wf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWComponent;

//-----------------------------------------------------------------------------
/**
 * LWCommonDialog -- an extension of BufferedDialog implementing a common
 * dialog look and feel.
 * <p>
 * <b>Features:</b>
 * <p>
 * <li> Can be moved to the center of the screen with center(),
 * <li> Has one-row area for buttons placed at bottom-right corner,
 * <li> Keeps track of a default and a cancel button,
 * <li> Keeps a maximum preferred size, by default 6.75x4.75 inches.  You can
 * adjust this limit with setMaximumPreferredSize().
 * <li> Hides itself when the window is closed.
 * <li> Buttons go in a grid of three across the bottom:<br>
 * Use addButton methods below (don't directly use underlying add)
 * <p>
 * In addition to the Component methods inherent in Dialog, LWCommonDialog offers:
 * <br><b><tt>addButton(LWButton b, boolean tabbable)</tt></b> -
 * add b to the dialog's button panel.
 * If tabbable, then b is added to the tab list.
 * <br><b><tt>addButton(LWButton b, boolean tabbable, 
 * int shortcutKey)</tt></b> -
 * add b to the dialog's button panel.
 * If tabbable, then b is added to the tab list.
 * If shortcutKey=LWCommonDialog.DEFAULT_BUTTON, then b becomes the default
 * button.
 * If shortcutKey=LWCommonDialog.CANCEL_BUTTON, then b becomes the cancel
 * button.
 * Else b is not default or cancel button.
 * <br><b><tt>getPreferredSize()</tt></b> -
 * returns the preferred size, limited by the getMaximumPreferredSize()
 * when size limiting is on.
 * <br><b><tt>setMaximumPreferredSize(Dimension d)</tt></b> -
 * sets d as the new maximum preferred size.
 * <br><b><tt>getMaximumPreferredSize()</tt></b> -
 * gets the preferred maximum size.
 * <br><b><tt>void center()</tt></b> -
 * move the dialog so it is centered on the screen
 * 
 * <p>
 * <em>Inheritance:</em> This class extends from BufferedDialog.
 *
 */

public class LWCommonDialog extends BufferedDialog {
  public static final String RCS_ID =
    "$Header: LWCommonDialog.java 26.1 2001/03/09 02:21:20 jdoe ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.fnd.wf");

  /**
   * Constant used in calls to addButton() to specify a button as
   * the dialog's default button.
   */
  public static final int DEFAULT_BUTTON = 10; // enter key

  /**
   * Constant used in calls to addButton() to specify a button as
   * the dialog's cancel button.
   */
  public static final int CANCEL_BUTTON = 27; // escape key

  /**
   * Constant used in calls to addButton() to specify a button as
   * neither the dialog's default nor cancel button.
   */
  public static final int NO_SHORTCUT = 0;

  /**
   * Return key code
   */
  private static final int KEY_RETURN  = 10;

  /**
   * Escape key code
   */
  private static final int KEY_ESCAPE = 27;
 
  /**
   * Tab key code
   */
  private static final int KEY_TAB = 9;
  /**
   * Pixels of gap between buttons on the button panel
   */
  private static final int BUTTON_SEP = 30;

  /**
   * Pixels of vertical gap above and below button panel
   */
  private static final int VERT_SEP = 10;

  /**
   * Internal variable for content area of lower-right button panel
   */
  private LWComponent buttonPanel;

  /**
   * Most recent default button
   */
  private LWButton defaultButton;

  /**
   * Most recent cancel button
   */
  private LWButton cancelButton;

  /**
   * Previously focused component
   */
  private Component priorFocusable;

  /**
   * Previously tabbable component
   */
  private Component priorTabbable;

  /**
   * Tab list ordering.
   */
  private Vector tabList = new Vector();

  /**
   * Number of buttons tabbable
   */
  private int tabbableButtonCount = 0;
  
  /**
   * Determines whether or not maximum size is used for preferred size
   * calculation.
   * @see #setMaximumPreferredSize
   * @see #getMaximumPreferredSize
   */
  private boolean sizeLimited = false;

  /**
   * Desired maximum size in pixels of this window. 
   * @see #setMaximumPreferredSize
   * @see #getMaximumPreferredSize
   */
  private Dimension sizeLimit;

  /**
   * Maximum inches wide for default sizeLimit
   */
  private static final double INCHES_WIDE = 6.75;

  /**
   * Maximum inches high for default sizeLimit
   */
  private static final double INCHES_HIGH = 4.75;

  /**
   * Constructor -- call super with flag=true for modal
   */
  public LWCommonDialog(Frame parent, boolean modal) {
    super(parent, modal);

    // Initialize the font
    //
    setFont(new Font("Helvetica", Font.PLAIN, 12));

    // All buttons share one row of equal-width cells. Because the row count is nonzero, GridLayout
    // ignores the column count, so a fourth button still joins the same row.
    buttonPanel = new LWComponent();
    buttonPanel.setLayout(new GridLayout(1, 3, BUTTON_SEP, 0));

    // FlowLayout keeps the button row at its preferred size instead of stretching it. VERT_SEP
    // gives the gap above and below.
    LWComponent subp = new LWComponent();
    subp.setLayout(new FlowLayout(FlowLayout.RIGHT, BUTTON_SEP, VERT_SEP));
    subp.add(buttonPanel);

    // Holds the button panel at the bottom-right of the dialog
    //
    LWComponent botpan = new LWComponent();
    botpan.setLayout(new BorderLayout());
    // East keeps the buttons at the right edge while botpan spans the full width of the South
    // area.
    botpan.add("East", subp);
    
    // Content that callers add with "Center" fills the space above this button row.
    add("South", botpan);
  }

  /**
   * Uses the current size, so call it after pack(). For example, a 400x200 dialog on a 1024x768
   * screen goes to (312, 284). A dialog larger than the screen gets a negative origin.
   */
  public	void center() {
    Dimension d = getSize();
    Dimension screenSize = this.getToolkit().getScreenSize();
    this.setLocation( screenSize.width / 2 - d.width / 2, screenSize.height / 2 - d.height / 2 );
  }

  /** 
   * Compute the preferred size of this dialog; when size limiting is on,
   * it is the lesser of:<br> 
   * 1) The desired size from the default behavior<br>
   * 2) The result of getMaximumPreferredSize()
   * @see #getMaximumPreferredSize
   * @see #setMaximumPreferredSize
   */
  public synchronized Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    // The default limit is computed even when limiting is off, so getMaximumPreferredSize never
    // returns null. Limiting takes effect only once setMaximumPreferredSize has been called.
    initializeSizeLimit();

    if(sizeLimited) {

      // Width and height are clamped independently, so only the oversized dimension shrinks.
      if(d.width > sizeLimit.width) {
        d.width = sizeLimit.width;
      }

      if(d.height > sizeLimit.height) {
        d.height = sizeLimit.height;
      }
    }

    return(d);
  }

  /**
   * Obtain desired maximum preferred size for this component.
   * @see #setMaximumPreferredSize
   * @see #getPreferredSize
   */
  public Dimension getMaximumPreferredSize() {
    initializeSizeLimit();
    // Returns the stored Dimension itself, so changing it changes the limit.
    return(sizeLimit);
  }

  /**
   * Allows you to specify the desired maximum preferred size.
   * @see #getMaximumPreferredSize
   * @see #getPreferredSize
   */
  public void setMaximumPreferredSize(Dimension d) {
    // The Dimension is kept by reference. Passing null keeps limiting on, and the inch-based
    // default is then rebuilt on the next use.
    sizeLimit = d;
    sizeLimited = true;
  }

  /**
   * Lazily initialize size limit
   */
  private void initializeSizeLimit() {
        
    if(sizeLimit == null) {
      // At 96 pixels per inch the default is 648x456. The int cast truncates any fraction.
      double pixelsPerInch = this.getToolkit().getScreenResolution();
      sizeLimit = new Dimension((int)(pixelsPerInch*INCHES_WIDE), 
                                (int)(pixelsPerInch*INCHES_HIGH));
    }
  }

  /**
   * Add a button to this dialog.
   *
   * @param b button to be added
   * @param tabbable whether the button is added to the tab list
   * @param shortcutKey indicates whether this is shortcut button.
   *    Set to <br>
   *    LWCommonDialog.DEFAULT_BUTTON<br> to make it the default button.<br>
   *    LWCommonDialog.CANCEL_BUTTON<br> to make it the cancel button.<br>
   *    LWCommonDialog.NO_SHORTCUT<br> for other buttons.<br>
   * 
   */
  public void addButton(LWButton b, boolean tabbable, int shortcutKey) {
	// DEFAULT_BUTTON and CANCEL_BUTTON have the same values as KEY_RETURN and KEY_ESCAPE. Any
	// other key makes an ordinary button. A later default or cancel button replaces the earlier
	// one.
	if ( shortcutKey == KEY_RETURN ) defaultButton = b;
	if ( shortcutKey == KEY_ESCAPE)  cancelButton  = b;
	// Tab order follows the order of addButton calls.
	if ( tabbable) { tabList.addElement(b);        tabbableButtonCount++; }

	// Buttons appear left to right in call order.
	buttonPanel.add(b);
  }

  /**
   * Add a button to this dialog.
   *
   * @param b button to be added
   * @param tabbable whether the button is added to the tab list
   * 
   */
  public void addButton(LWButton b, boolean tabbable) { addButton(b,tabbable,NO_SHORTCUT); }


  /**
   * Process a window event; hides the dialog when it is closing.
   */
  protected void processWindowEvent(WindowEvent	e) {
    // Closing hides the dialog rather than disposing it, so it can be shown again.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      setVisible(false);
  }



}
