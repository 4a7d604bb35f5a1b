/*
 * Starts one workflow item in the database, then drives the reassign dialog against a web agent
 * running on a local port. Each test checks the result through the role passed to its listener and
 * the recipient stored in the database. Setup runs once for both tests, so the item and the agent
 * are shared, and the tests may run in either order.
 */
package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import oracle.apps.fnd.wf.engine.WFEngineAPI;
import oracle.apps.fnd.wf.engine.WFNotificationAPI;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.web.WebAgent;

/**
 * Reassign gives a notified activity of an item started through
 * WFEngineAPI (its key escaped in the URL) to another role through the web
 * agent and tells its caller to reload; an unknown item, or a server that does
 * not answer, gives an error and no reload.
 */
class ReassignTest
{
  /**
   * Started before all tests on a free port (port 0) and stopped after all of them.
   */
  static WebAgent agent;
  /**
   * The database context sets up the item and reads its notifications; the web context only
   * reaches the agent.
   */
  static WFContext db;
  static WFContext web;

  @BeforeAll
  static void start() throws Exception
  {
    db = new WFContext(new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND"), "UTF8");
    // Both roles are set before startProcess, because the first notice needs them when the item
    // starts.
    assertTrue(WFEngineAPI.createProcess(db, "WFDEMO", "R&D 1", null));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "R&D 1", "REQUESTOR_USERNAME", "DEMOUSER"));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "R&D 1", "FORWARD_TO_USERNAME", "DEMOUSER"));
    assertTrue(WFEngineAPI.startProcess(db, "WFDEMO", "R&D 1"));
    agent = WebAgent.start(0);
    // The agent's URL is its port followed by its path, WebAgent.AGENT.
    web = new WFContext("http://localhost:" + agent.getPort() + WebAgent.AGENT, "UTF8", false);
  }

  @AfterAll
  static void stop()
  {
    agent.stop();
  }

  /** The Monitor's part: told the role picked. */
  static class Caller extends Component implements ReloadListener
  {
    /**
     * Stays null unless reloadRole is called, so null means the caller was not told to reload.
     */
    String role;

    public void reload() {}

    /**
     * Only the first argument, the role, is kept.
     */
    public void reloadRole(String s, String ds)
    {
      role = s;
    }
  }

  @Test
  void reassignToARole()
  {
    Caller caller = new Caller();
    // No parent frame is given on this path; the activity is named as process:label.
    new Reassign(null, caller, web).reassignRole("WFDEMO", "R&D 1", "0",
      "NOTIFY_APPROVER:NTF_APPROVE_REQUISITION", "TESTUSER", true);
    assertEquals("TESTUSER", caller.role);
    // Row 1 is the item's second notification, and column 1 holds its recipient.
    assertEquals("TESTUSER", WFNotificationAPI.getNotifications(db, "WFDEMO", "R&D 1").getData(1, 1));
  }

  @Test
  void unknownItemOrNoServer() throws Exception
  {
    // Frame cannot be built in a headless environment (HeadlessException), and the error path
    // needs one.
    assumeFalse(GraphicsEnvironment.isHeadless());
    Frame frame = new Frame();
    try
    {
      // The recipient is read here, not written as a literal, because it depends on whether the
      // other test has already reassigned it.
      Object recipient = WFNotificationAPI.getNotifications(db, "WFDEMO", "R&D 1").getData(1, 1);
      Caller caller = new Caller();
      new Reassign(frame, caller, web).reassignRole("WFDEMO", "NOPE", "0", "NTF_APPROVE_REQUISITION", "SYSADMIN",
                                                    true);
      assertNull(caller.role);
      // Points at port 1 on localhost, for the case where no server answers.
      new Reassign(frame, caller, new WFContext("http://localhost:1/pls/fnd/", "UTF8", false))
        .reassignRole("WFDEMO", "R&D 1", "0", "NTF_APPROVE_REQUISITION", "SYSADMIN", true);
      assertNull(caller.role);
      assertEquals(recipient, WFNotificationAPI.getNotifications(db, "WFDEMO", "R&D 1").getData(1, 1));
    }
    finally
    {
      // In finally, so the frame's window resources are freed even when an assertion fails.
      frame.dispose();
    }
  }
}
