package oracle.apps.fnd.wf;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWComponent;

//-----------------------------------------------------------------------------
/**
 * LWCommonComponent -- the component twin of LWCommonDialog: a lightweight
 * component with BorderLayout content and a one-row area for buttons placed
 * at its bottom-right corner (use addButton, not add, for them).  It can be
 * put in a dialog or straight in an applet.
 */
public class LWCommonComponent extends LWComponent
{
  public static final String RCS_ID =
    "$Header: LWCommonComponent.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.fnd.wf");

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

  public LWCommonComponent()
  {
    setLayout(new BorderLayout());

    // Initialize the font
    //
    setFont(new Font("Helvetica", Font.PLAIN, 12));

    buttonPanel = new LWComponent();
    buttonPanel.setLayout(new GridLayout(1, 3, BUTTON_SEP, 0));

    LWComponent subp = new LWComponent();
    subp.setLayout(new FlowLayout(FlowLayout.RIGHT, BUTTON_SEP, VERT_SEP));
    subp.add(buttonPanel);

    // Holds the button panel at the bottom-right of the component
    //
    LWComponent botpan = new LWComponent();
    botpan.setLayout(new BorderLayout());
    botpan.add("East", subp);

    add("South", botpan);
  }

  /**
   * Add a button to the button panel of this component.
   *
   * @param b button to be added
   * @param tabbable whether the button is reached by the tab key; AWT
   *    focus traversal reaches every button, so it changes nothing here
   */
  public void addButton(LWButton b, boolean tabbable)
  {
    buttonPanel.add(b);
  }

  /**
   * The dialog twin centres itself on the screen; a component is placed by
   * the layout of its container, so there is nothing to do.
   */
  public void center()
  {
  }
}
