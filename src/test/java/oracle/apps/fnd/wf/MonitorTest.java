/*
 * Tests the workflow Monitor applet, its Database loader and its resource cache against a local
 * web agent. Setup starts item WFDEMO/M1 directly in the database, so the agent has a running
 * process to report. Without a display, the tests check failure cases and the text cache. With a
 * display, they click activities with synthetic mouse events, zoom into a subprocess, read the
 * property pages of a notified activity, and reassign it. Helpers look up an activity by label, a
 * property value by label, and an activity's screen point.
 */
package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.wf.engine.WFEngineAPI;
import oracle.ewt.lwAWT.LWLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.web.WebAgent;

/**
 * The Monitor draws the process of an item started through WFEngineAPI
 * from the web agent's rows (activities with their status, transitions
 * taken), selects an activity with the mouse and shows its properties, zooms
 * into the subprocess on a double click, and shows a reassignment when
 * told to reload; an unknown item, or a server that does not answer, gives
 * no process.  The applet needs a display.
 */
class MonitorTest
{
  static WebAgent agent;
  static String webAgent;

  @BeforeAll
  static void start() throws Exception
  {
    // A database-backed context, unlike the web-agent contexts used by the tests.
    WFContext db = new WFContext(new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND"), "UTF8");
    // The item's attributes are set before startProcess so the started process carries them; R-42
    // is checked later among the notification's attributes.
    assertTrue(WFEngineAPI.createProcess(db, "WFDEMO", "M1", null));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "M1", "REQUISITION_NUMBER", "R-42"));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "M1", "REQUESTOR_USERNAME", "DEMOUSER"));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "M1", "FORWARD_TO_USERNAME", "DEMOUSER"));
    assertTrue(WFEngineAPI.startProcess(db, "WFDEMO", "M1"));
    // Port 0 picks a free port, and webAgent is built from the port actually bound.
    agent = WebAgent.start(0);
    webAgent = "http://localhost:" + agent.getPort() + WebAgent.AGENT;
  }

  @AfterAll
  static void stop()
  {
    agent.stop();
  }

  static String query(String key)
  {
    // The relative query for one item's process; when loading fails, the message ends with it.
    return "WF_MONITOR.GetProcess?x_item_type=WFDEMO&x_item_key=" + key;
  }

  @Test
  void unknownItemOrNoServer()
  {
    // An unknown key leaves rootProc null with no activities, and the agent's text, with a
    // trailing newline, becomes the message.
    Database db = new Database(null, new WFContext(webAgent, "UTF8", false), query("NOPE"));
    assertNull(db.rootProc);
    assertEquals(0, db.procActs.size());
    assertEquals("Item 'WFDEMO/NOPE' does not exist.\n", db.message);

    // Port 1 has no server, so again there is no process, and the message ends with the failed
    // query.
    db = new Database(null, new WFContext("http://localhost:1/pls/fnd/", "UTF8", false), query("M1"));
    assertNull(db.rootProc);
    assertTrue(db.message.endsWith(query("M1")));
  }

  @Test
  void textsPreloadedMissingOrWithoutServer()
  {
    WFResourceManager res = new WFContext(webAgent, "UTF8", false).wResStore;
    // After one text is loaded, reading it again must not add a cache entry.
    res.loadResource("WF", "WFMON_DUE_DATE");
    int cached = res.getCacheSize();
    assertEquals("Due Date", res.getResourceText("WF", "WFMON_DUE_DATE"));
    assertEquals(cached, res.getCacheSize());
    // A missing name has id -1, and its text falls back to the name itself.
    assertEquals(-1, res.getResourceID("WF", "WFMON_NO_SUCH_TEXT"));
    assertEquals("WFMON_NO_SUCH_TEXT", res.getResourceText("WF", "WFMON_NO_SUCH_TEXT"));
    // Loading a set of texts from a server that does not answer must not throw.
    new WFContext("http://localhost:1/pls/fnd/", "UTF8", false).wResStore.loadResources("WFTKN", "WFMON_");
  }

  static ProcessActivity activity(WFProcess proc, String label)
  {
    // Linear search over the current view's activities. Returns the first one with that instance
    // label, or null.
    for (int i = 0; i < proc.db.procActs.size(); i++)
    {
      ProcessActivity act = (ProcessActivity) proc.db.procActs.elementAt(i);
      if (act.instanceLabel.equals(label))
        return act;
    }
    return null;
  }

  // The value shown for a label on a page
  static String value(Vector page, String label)
  {
    // Each page is a Vector of Property2 rows whose labels end in " :". A row with no value gives
    // an empty string, and a missing label gives null.
    for (int i = 0; i < page.size(); i++)
    {
      Property2 p = (Property2) page.elementAt(i);
      if (p.label instanceof LWLabel && ((LWLabel) p.label).getText().equals(label + " :"))
        return p.value1 == null ? "" : ((LWLabel) p.value1).getText();
    }
    return null;
  }

  static void click(WFProcess proc, ProcessActivity act, int count)
  {
    // Subtracts the lowest drawn corner and adds a margin of 40. With origin.x 24 and lowXY.x 24,
    // x is 40.
    int x = act.origin.x - proc.lowXY.x + 40;
    int y = act.origin.y - proc.lowXY.y + 40;
    // Press, then release at the same point with the same click count; a count of 2 is handled as
    // a double click.
    proc.mousePressed(new MouseEvent(proc, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, count, false));
    proc.mouseReleased(new MouseEvent(proc, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, count, false));
  }

  @Test
  void drawSelectZoomReassign() throws Exception
  {
    // Skipped when there is no display.
    assumeFalse(GraphicsEnvironment.isHeadless());
    final Hashtable params = new Hashtable();
    params.put("WEB_AGENT", webAgent);
    params.put("ITEM_TYPE", "WFDEMO");
    params.put("ITEM_KEY", "M1");
    params.put("ADMIN_MODE", "Y");
    params.put("ICON_BASE", "http://localhost:" + agent.getPort() + WebAgent.MEDIA);
    final URL doc = new URL(webAgent + "monitor.html");
    // The applet context answers only getImage, loading icons through the default toolkit; other
    // methods return null.
    final AppletContext host = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] {AppletContext.class}, (proxy, method, args) -> method.getName().equals("getImage")
        ? Toolkit.getDefaultToolkit().getImage((URL) args[0]) : null);
    // A separate statement changes a flag in WF_ACTIVITIES during the test; the finally block sets
    // it back.
    Statement expandRoles = new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND").getConnection()
      .createStatement();
    Monitor mon = new Monitor();
    mon.setStub(new AppletStub()
    {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return doc; }
      public URL getCodeBase() { return doc; }
      public String getParameter(String name) { return (String) params.get(name); }
      public AppletContext getAppletContext() { return host; }
      public void appletResize(int width, int height) {}
    });
    Frame frame = new Frame();
    frame.add("Center", mon);
    frame.setSize(800, 700);
    frame.setVisible(true);
    try
    {
      // After init, currProc holds the process of the ITEM_TYPE and ITEM_KEY parameters.
      mon.init();
      WFProcess proc = mon.currProc;
      assertEquals("REQUISITION_APPROVAL", proc.name);
      assertEquals("ACTIVE", proc.baseProc.activityStatus);
      assertEquals(8, proc.db.procActs.size());
      assertEquals(8, proc.db.trans.size());
      assertEquals("COMPLETE", activity(proc, "START").activityStatus);
      assertEquals("ACTIVE", activity(proc, "NOTIFY_APPROVER").activityStatus);
      // An activity not yet reached has an empty status but can still hold attribute rows.
      assertEquals("", activity(proc, "VERIFYAUTHORITY-1").activityStatus);
      assertEquals(1, activity(proc, "VERIFYAUTHORITY-1").aarows.size());
      String taken = "";
      for (int i = 0; i < proc.db.trans.size(); i++)
      {
        Transition t = (Transition) proc.db.trans.elementAt(i);
        taken = taken + t.fromInstanceID + t.lookupCode + t.toInstanceID + " ";
      }
      // Each transition is written as from id, result code, to id; for example, 12F13 goes from 12
      // to 13 on result F.
      assertEquals("10T11 11T12 12F13 12F16 13F14 14F15 14F16 16F17 ", taken);
      // The drawn extent runs from x 24 to x 540.
      assertEquals(24, proc.lowXY.x);
      assertEquals(540, proc.highXY.x);
      Image icon = activity(proc, "START").iconImg;
      // Icons are fetched through the applet context from ICON_BASE; a loaded icon is 32 pixels
      // wide.
      assertEquals(32, icon.getWidth(null));

      // a click selects, a double click on a subprocess zooms into it
      ProcessActivity sub = activity(proc, "NOTIFY_APPROVER");
      click(proc, sub, 1);
      assertSame(sub, proc.selected);
      // A double click replaces currProc with the subprocess, whose view has its own 4 activities.
      click(proc, sub, 2);
      proc = mon.currProc;
      assertEquals("NOTIFY_APPROVER", proc.name);
      assertEquals(4, proc.db.procActs.size());

      ProcessActivity ntf = activity(proc, "NTF_APPROVE_REQUISITION");
      click(proc, ntf, 1);
      assertSame(ntf, proc.selected);
      assertTrue(ntf.isNotified());
      // Four pages: the first holds the location, the third the status, and the fourth a list of
      // notification pages.
      Vector props = ntf.getProperties();
      assertEquals(4, props.size());
      assertEquals("Notify Approver/Approve Requisition", value((Vector) props.elementAt(0), "Current Location"));
      assertEquals("Notified", value((Vector) props.elementAt(2), "Status"));
      Vector notification = (Vector) ((Vector) props.elementAt(3)).elementAt(0);
      assertEquals("DEMOUSER", value(notification, "Recipient"));
      assertEquals("OPEN", value(notification, "Status"));
      // Seven notification attributes, the first being the requisition number set during setup.
      assertEquals(7, ntf.narows.size());
      assertEquals("R-42", ((NotfAttribute) ntf.narows.elementAt(0)).value);
      // a later notification of the activity gets a page of its own
      ntf.addNotfAttribute("99\tSYSADMIN\tOPEN\t31-DEC-2026 00:00:00\t01-DEC-2026 00:00:00\t \tNOTE\tNote\tVARCHAR2\t \tx");
      Vector second = (Vector) ((Vector) ntf.getProperties().elementAt(3)).elementAt(1);
      assertEquals("99", value(second, "ID"));
      assertEquals("31-DEC-2026 00:00:00", value(second, "Due Date"));

      // reassigned, the Monitor shows the activity again with its new recipient;
      // one that expands its role to vote is seen as voting
      expandRoles.executeUpdate("update WF_ACTIVITIES set EXPAND_ROLE = 'Y' where NAME = 'NTF_APPROVE_REQUISITION'");
      // Reassigns the notify step to TESTUSER; afterwards the Monitor's selected activity shows
      // the new recipient and assigned user.
      new Reassign(frame, mon, mon.context).reassignRole("WFDEMO", "M1", "0",
        "NOTIFY_APPROVER:NTF_APPROVE_REQUISITION", "TESTUSER", true);
      assertEquals("TESTUSER", mon.currProc.selected.notRecipient);
      assertEquals("TESTUSER", mon.currProc.selected.assignedUser);
      assertTrue(mon.currProc.selected.voting);
    }
    finally
    {
      // Restored even when an assertion fails, so later runs see the flag off.
      expandRoles.executeUpdate("update WF_ACTIVITIES set EXPAND_ROLE = 'N' where NAME = 'NTF_APPROVE_REQUISITION'");
      frame.dispose();
    }
  }
}
