/*
 * Starts an item whose approval goes to SYSADMIN, then sends an AssignActivity engine call as a
 * URL to a local web agent. Afterwards the database should show the approval notification given to
 * TESTUSER.
 */
package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import oracle.apps.fnd.wf.engine.WFEngineAPI;
import oracle.apps.fnd.wf.engine.WFNotificationAPI;

import org.junit.jupiter.api.Test;

import stub.web.WebAgent;

/**
 * An engine call through the web agent stand-in, as Reassign makes it:
 * AssignActivity gives the notified activity and its notification to the role.
 */
class WFUtilTest
{
  @Test
  void handleUrlAssignsTheNotifiedActivity() throws Exception
  {
    WFContext db = new WFContext(new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND"), "UTF8");
    assertTrue(WFEngineAPI.createProcess(db, "WFDEMO", "A1", null));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "A1", "REQUESTOR_USERNAME", "DEMOUSER"));
    assertTrue(WFEngineAPI.setItemAttrText(db, "WFDEMO", "A1", "FORWARD_TO_USERNAME", "SYSADMIN"));
    assertTrue(WFEngineAPI.startProcess(db, "WFDEMO", "A1"));

    // Started on a free port and stopped in finally, so a failed call does not leave it running.
    WebAgent agent = WebAgent.start(0);
    try
    {
      WFContext web = new WFContext("http://localhost:" + agent.getPort() + WebAgent.AGENT, "UTF8", false);
      // A null result means success. The URL carries the item type and key, access key 0, the
      // activity label and the new role, using the parameter names as they stand.
      assertNull(WFUtil.handleUrl(null, web, "WF_MONITOR.EngApi?api_name=AssignActivity&x_item_type=WFDEMO"
        + "&x_item_key=A1&x_access_key=0&third_arg=NTF_APPROVE_REQUISITION&forth_arg=TESTUSER"));
    }
    finally
    {
      agent.stop();
    }
    // Row 1 is the approval notification; TESTUSER now has it and one notification open.
    assertEquals("TESTUSER", WFNotificationAPI.getNotifications(db, "WFDEMO", "A1").getData(1, 1));
    assertEquals(BigDecimal.ONE, WFNotificationAPI.workCount(db, "TESTUSER"));
  }
}
