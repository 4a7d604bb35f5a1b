/*
 * Builds the monitor applet as two stacked halves: the drawn process above, and below it a card of
 * property pages switched by one button per page. init reads the applet parameters and calls
 * showProcess. showProcess fetches the process from the web agent through Database, puts a new
 * WFProcess in place of the diagram and selects the header. Selecting an activity rebuilds every
 * page card from its properties, and the page last chosen stays shown. reload and reloadRole fetch
 * the shown process again and restore the earlier selection.
 */
package oracle.apps.fnd.wf;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.BufferedApplet;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.WindowUtils;

/**
 * The Workflow Monitor applet: draws a process of a workflow item with the
 * status of its activities (WFProcess), shows the properties of the selected
 * activity, zooms into a subprocess on a double click and, in administrator
 * mode, reassigns a notified activity (Reassign).  Its parameters are
 * WEB_AGENT (the PL/SQL web agent, ending in "/"), ITEM_TYPE, ITEM_KEY,
 * ACCESS_KEY, ADMIN_MODE (Y or N), ICON_BASE (the URL of the icons, ending
 * in "/") and LANGCODESET.
 */
public class Monitor extends BufferedApplet implements ReloadListener, ActionListener
{
  public static final String RCS_ID =
    "$Header: Monitor.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  public WFContext context;
  public String iconBase;
  public boolean adminMode;
  public WFProcess currProc;
  public Container textPanelDCard;
  public CardLayout textPanelDManager;
  public Font imagef;
  public FontMetrics imagefm;
  public int imageFontAsc;
  public Color appletColor = Color.white;

  private String itemType;
  private String itemKey;
  private String accessKey;
  private Frame frame;
  private Container canvas;
  private String[] pages;
  private String page;
  private LWButton reassignButton;

  public void init()
  {
    setBackground(appletColor);
    // GridLayout(2, 1) gives the diagram canvas and the properties area equal halves, in the order
    // they are added below.
    setLayout(new GridLayout(2, 1));
    frame = WindowUtils.parentFrame(this);

    context = new WFContext(getParameter("WEB_AGENT"), getParameter("LANGCODESET"), false);
    itemType = getParameter("ITEM_TYPE");
    itemKey = getParameter("ITEM_KEY");
    accessKey = getParameter("ACCESS_KEY");
    adminMode = "Y".equals(getParameter("ADMIN_MODE"));
    iconBase = getParameter("ICON_BASE");

    canvas = new LWComponent();
    canvas.setLayout(new BorderLayout());
    add(canvas);

    // The property pages, one card each, chosen by the buttons above them
    WFResourceManager res = context.wResStore;
    pages = new String[] {res.getResourceText("WF", "WFMON_DEFINITION"),
                          res.getResourceText("WF", "WFMON_USAGE"),
                          res.getResourceText("WF", "WFMON_STATUS"),
                          res.getResourceText("WF", "WFMON_NOTIFICATION")};
    page = pages[0];
    LWComponent buttons = new LWComponent();
    buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
    for (int i = 0; i < pages.length; i++)
    {
      LWButton b = new LWButton(pages[i]);
      b.addActionListener(this);
      buttons.add(b);
    }
    reassignButton = new LWButton(res.getResourceText("WF", "WFMON_REASSIGN_TO"));
    reassignButton.addActionListener(this);
    // The reassign button starts disabled, and only showProperties enables it, for a notified
    // activity other than the base process. Outside administrator mode it is made but never added.
    reassignButton.setEnabled(false);
    if (adminMode)
      buttons.add(reassignButton);
    textPanelDManager = new CardLayout();
    textPanelDCard = new LWComponent();
    textPanelDCard.setLayout(textPanelDManager);
    LWComponent properties = new LWComponent();
    properties.setLayout(new BorderLayout());
    properties.add("North", buttons);
    properties.add("Center", textPanelDCard);
    add(properties);

    showProcess(null);
  }

  /**
   * Shows the process of the item (its root process when null).
   */
  void showProcess(String process)
  {
    setCursorBusy();
    // Each value is URL-encoded, and x_process is left out when no process is given. For example,
    // item type WFDEMO and key 1 give WF_MONITOR.GetProcess?x_item_type=WFDEMO&x_item_key=1.
    Database db = new Database(this, context, "WF_MONITOR.GetProcess?x_item_type="
      + WFUtil.convertSpecialChars(itemType) + "&x_item_key=" + WFUtil.convertSpecialChars(itemKey)
      + (process == null ? "" : "&x_process=" + WFUtil.convertSpecialChars(process)));
    resetCursor();
    // A missing root process means the fetch failed, so the message is shown and the diagram shown
    // before stays in place.
    if (db.rootProc == null)
    {
      new ErrorDialog(frame, context, db.message).setVisible(true);
      return;
    }
    canvas.removeAll();
    currProc = new WFProcess(db, this);
    canvas.add("Center", currProc);
    validate();
    selectHeaderObj(db.rootProc);
  }

  public void setFonts(Graphics g)
  {
    imagef = new Font("Dialog", Font.PLAIN, 11);
    imagefm = g.getFontMetrics(imagef);
    imageFontAsc = imagefm.getAscent();
  }

  public void zoomIn(String process)
  {
    showProcess(process);
  }

  public void selectWFProcObj(ProcessActivity act)
  {
    currProc.setSelection(act);
    showProperties(act);
  }

  public void selectHeaderObj(ProcessActivity proc)
  {
    currProc.clearSelection();
    showProperties(proc);
  }

  // The activity's Definition, Usage and Status pages, and its Notification
  // pages one below the other
  private void showProperties(ProcessActivity act)
  {
    // The fourth entry holds one vector of rows per notification. They are flattened into one list
    // so that the Notification page lists them one below the other. The vector returned by
    // getProperties is changed in place.
    Vector props = act.getProperties();
    Vector notification = new Vector();
    Vector notPages = (Vector) props.elementAt(3);
    for (int i = 0; i < notPages.size(); i++)
      notification.addAll((Vector) notPages.elementAt(i));
    props.setElementAt(notification, 3);

    textPanelDCard.removeAll();
    // Each page is rebuilt as a grid with one row per Property2: the label in column 0 and its
    // optional values in columns 1 and 2.
    for (int i = 0; i < pages.length; i++)
    {
      LWComponent p = new LWComponent();
      p.setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(1, 4, 1, 4);
      Vector v = (Vector) props.elementAt(i);
      for (int j = 0; j < v.size(); j++)
      {
        Property2 p2 = (Property2) v.elementAt(j);
        gc.gridy = j;
        gc.gridx = 0;
        p.add(p2.label, gc);
        gc.gridx = 1;
        if (p2.value1 != null)
          p.add(p2.value1, gc);
        gc.gridx = 2;
        if (p2.value2 != null)
          p.add(p2.value2, gc);
      }
      // the rest of the page is empty
      gc.gridx = 3;
      // An empty label takes all the spare weight in column 3, which pushes the rows to the
      // top-left corner instead of centring them.
      gc.weightx = 1;
      gc.weighty = 1;
      p.add(new LWLabel(""), gc);
      textPanelDCard.add(pages[i], new ScrollBox(p, 0, 0));
    }
    // The card keyed by the current page title is shown again, so the page chosen before survives
    // a new selection.
    textPanelDManager.show(textPanelDCard, page);
    reassignButton.setEnabled(act != currProc.baseProc && act.isNotified());
    validate();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == reassignButton)
    {
      // The selected activity is named as the process name, a colon and its instance label.
      new Reassign(frame, this, context).reassignRole(itemType, itemKey, accessKey,
        currProc.name + ":" + currProc.selected.instanceLabel, true);
      return;
    }
    // Any other source is a page button, and its label is the page title that the cards are keyed
    // by.
    page = ((LWButton) e.getSource()).getLabel();
    textPanelDManager.show(textPanelDCard, page);
  }

  /**
   * Fetches the process shown again, with the activity selected before.
   */
  public void reload()
  {
    // The selection is kept before showProcess replaces currProc. It is then matched among the
    // fetched activities by instance ID, because the kept object belongs to the replaced process.
    ProcessActivity sel = currProc.selected;
    showProcess(currProc.name);
    for (int i = 0; sel != null && i < currProc.db.procActs.size(); i++)
    {
      ProcessActivity act = (ProcessActivity) currProc.db.procActs.elementAt(i);
      if (act.instanceID == sel.instanceID)
        selectWFProcObj(act);
    }
  }

  public void reloadRole(String s, String ds)
  {
    // The role values are not used; the whole process is fetched again.
    reload();
  }

  public void setCursorBusy()
  {
    WFUtil.setCursorBusy(this);
  }

  public void resetCursor()
  {
    WFUtil.resetCursor(this);
  }
}
