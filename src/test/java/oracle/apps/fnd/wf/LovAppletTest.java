package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import oracle.ewt.dataSource.ArrayOneDDataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.web.WebAgent;

/**
 * The list of values against the web agent stand-in (FND_LOV.Users, texts
 * from WF_MONITOR.GetResource): a find fills the picker through
 * LovFindThread, typing narrows the list and picks a row; a pattern that
 * finds nothing, or a server that does not answer or answers nothing, gives an empty list with
 * nothing to pick.  The applet itself needs a display.
 */
class LovAppletTest
{
  static WebAgent agent;
  static String webAgent;

  @BeforeAll
  static void start() throws Exception
  {
    agent = WebAgent.start(0);
    // The agent's base URL, to which procedure names such as FND_LOV.Users are appended.
    webAgent = "http://localhost:" + agent.getPort() + WebAgent.AGENT;
  }

  @AfterAll
  static void stop()
  {
    agent.stop();
  }

  /** LovApplet's part as its methods do it, the find run in this thread. */
  static class Caller extends Component implements PickValueListener
  {
    WFTwoDDataSource ds = new WFTwoDDataSource(4, 0);
    WFContext ctx = new WFContext(webAgent, "UTF8", false);
    String queryUrl = webAgent + "FND_LOV.Users";
    PickValue pv;
    int rows;
    int picked = -1;

    public void findPressed(String findPattern)
    {
      // Emptied first, so a find that fails or finds nothing leaves an empty list rather than the
      // last rows.
      ds.reset();
      try
      {
        // The pattern is escaped before it goes into the query string. "%" finds every user.
        new LovFindThread(this, new URL(queryUrl + "?p_titles_only=N&P_FIND_CRITERIA="
                          + WFUtil.convertSpecialChars(findPattern)), ctx).run();
      }
      catch (MalformedURLException e)
      {
        throw new RuntimeException(e);
      }
    }

    public void findPressedAfter() { pv.findPressedAfter(); }
    public void setRowNum(int rowNum) { rows = rowNum; }
    /**
     * Uses the count given to setRowNum, which must come before addRows.
     */
    public void addRows() { ds.addRows(true, 0, rows); }
    public void setData(int c, int r, String str) { ds.setData(c, r, str); }
    public void copySource() { ds.copySource(); }
    public void valuePicked(int ind) { picked = ind; }
    public void cancel() {}
    public void setInitialFocus(boolean flag) {}
    public void setCursorBusy() {}
    public void resetCursor() {}
    public void setColumnNum(int columnNum) {}
    public void setColumnWidth() {}
    public boolean isColumnVisible(int wColumn) { return true; }
    public void disposeStopDialog() {}
  }


  static void find(PickValue pv, String pattern)
  {
    pv.enterFind.setText(pattern);
    pv.findPressed();
  }

  @Test
  void findNarrowAndPick()
  {
    Caller caller = new Caller();
    caller.pv = new PickValue(caller, caller.ds, new ArrayOneDDataSource(
      new String[] {"User Name", "Description", "E-mail", "User ID"}), caller.ctx, true);

    assertEquals("Find", caller.pv.findButton.getLabel());
    find(caller.pv, "%");
    assertEquals("DEMOUSER,SYSADMIN,TESTUSER", PickValueTest.rows(caller.ds));
    // Typing narrows on the client. With one row left, that row is picked, and picked is its
    // index, 0.
    PickValueTest.type(caller.pv, 't');
    assertEquals("TESTUSER", PickValueTest.rows(caller.ds));
    assertEquals(0, caller.picked);
    // Column 3 holds the user id.
    assertEquals("1001", caller.ds.getData(3, 0));
    PickValueTest.type(caller.pv, '\b');
    assertEquals("DEMOUSER,SYSADMIN,TESTUSER", PickValueTest.rows(caller.ds));

    // nothing found: typing and backspace bring back no rows of the last find
    find(caller.pv, "zz");
    assertEquals("", PickValueTest.rows(caller.ds));
    PickValueTest.type(caller.pv, 'd');
    PickValueTest.type(caller.pv, '\b');
    assertEquals("", PickValueTest.rows(caller.ds));

    // the server does not answer: the find ends with an empty list
    find(caller.pv, "S");
    assertEquals("SYSADMIN", PickValueTest.rows(caller.ds));
    // Nothing answers on port 1 of localhost, so the connection fails.
    caller.queryUrl = "http://localhost:1/pls/fnd/FND_LOV.Users";
    find(caller.pv, "d");
    assertEquals("", PickValueTest.rows(caller.ds));

    // the server answers an empty page: the find ends with an empty list
    caller.queryUrl = webAgent + "WF_MONITOR.GetResource";
    find(caller.pv, "d");
    assertEquals("", PickValueTest.rows(caller.ds));
  }

  @Test
  void appletPicksTheOnlyRowFound() throws Exception
  {
    // The applet needs a display, so the test is skipped when headless.
    assumeFalse(GraphicsEnvironment.isHeadless());
    final Hashtable params = new Hashtable();
    params.put("QUERY_URL", webAgent + "FND_LOV.Users");
    params.put("LANGCODESET", "UTF8");
    // "de" finds only DEMOUSER, which the applet picks because it is the only row.
    params.put("INITIAL_FIND", "de");
    LovApplet applet = new LovApplet();
    applet.setStub(new AppletStub()
    {
      public boolean isActive() { return true; }
      public URL getDocumentBase()
      {
        try
        {
          return new URL(webAgent + "lov.html");
        }
        catch (MalformedURLException e)
        {
          throw new RuntimeException(e);
        }
      }
      public URL getCodeBase() { return getDocumentBase(); }
      public String getParameter(String name) { return (String)params.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    Frame frame = new Frame();
    frame.add("Center", applet);
    frame.setSize(500, 350);
    frame.setVisible(true);
    try
    {
      applet.init();
      // The find runs on its own thread. The loop waits up to 50 × 100 ms = 5 s for the pick.
      for (int i = 0; i < 50 && applet.lovValue0.equals(""); i++)
        Thread.sleep(100);
      assertEquals("DEMOUSER", applet.lovValue0);
      assertEquals("demouser@localhost", applet.lovValue2);
      assertEquals("1000", applet.lovValue3);
    }
    finally
    {
      frame.dispose();
    }
  }
}
