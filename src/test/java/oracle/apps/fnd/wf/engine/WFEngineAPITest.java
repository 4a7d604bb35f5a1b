/*
 * Runs WFDEMO items through WFEngineAPI: start, suspend, resume, complete, error handling and
 * abort. It reads item attributes, activity attributes and resources, and checks that failed calls
 * pile up on the context's error stack until showError prints and empties it. Each test makes a
 * new context and uses its own item key.
 */
package oracle.apps.fnd.wf.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFDB;
import oracle.apps.fnd.wf.WFTwoDArray;

import org.junit.jupiter.api.Test;

/** Workflow items of WFDEMO through WFEngineAPI, on the stand-in database. */
class WFEngineAPITest
{
  private final WFContext ctx =
    new WFContext(new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND"), "UTF8");

  /**
   * Gives "status/result"; a missing result prints as "null".
   */
  private String status(String key)
  {
    WFTwoDArray s = WFEngineAPI.itemStatus(ctx, "WFDEMO", key);
    return s.getData(0, 0) + "/" + s.getData(1, 0);
  }

  /**
   * Both roles are set before startProcess, so the first notice can go out when the item starts.
   */
  private void start(String key)
  {
    assertTrue(WFEngineAPI.createProcess(ctx, "WFDEMO", key, null));
    assertTrue(WFEngineAPI.setItemAttrText(ctx, "WFDEMO", key, "REQUESTOR_USERNAME", "DEMOUSER"));
    assertTrue(WFEngineAPI.setItemAttrText(ctx, "WFDEMO", key, "FORWARD_TO_USERNAME", "TESTUSER"));
    assertTrue(WFEngineAPI.startProcess(ctx, "WFDEMO", key));
  }

  @Test
  void itemRunsThroughApprovalAndAnErrorToItsEnd()
  {
    start("E1");
    // Running, with no result yet.
    assertEquals("ACTIVE/null", status("E1"));
    assertTrue(WFEngineAPI.suspendProcess(ctx, "WFDEMO", "E1", null));
    assertEquals("SUSPEND/null", status("E1"));
    assertTrue(WFEngineAPI.resumeProcess(ctx, "WFDEMO", "E1", null));
    // Completing the approval activity with APPROVED moves the item on to the authority check.
    assertTrue(WFEngineAPI.completeActivity(ctx, "WFDEMO", "E1", "NTF_APPROVE_REQUISITION", "APPROVED"));
    // VERIFYAUTHORITY, a PL/SQL function, cannot run here
    assertEquals("ERROR/null", status("E1"));
    assertEquals(3, WFNotificationAPI.getNotifications(ctx, "WFDEMO", "E1").getRowCount());
    // The failed activity is named as process:label-1; skipping it with result "Y" lets the item
    // finish as APPROVED.
    assertTrue(WFEngineAPI.handleError(ctx, "WFDEMO", "E1", "REQUISITION_APPROVAL:VERIFYAUTHORITY-1", "SKIP", "Y"));
    assertEquals("COMPLETE/APPROVED", status("E1"));
    // Column 0 of the first row carries the process status.
    assertEquals("COMPLETE", WFEngineAPI.getProcessStatus(ctx, "WFDEMO", "E1", new BigDecimal(-1)).getData(0, 0));
  }

  @Test
  void abortCompletesTheItemWithForceAndCancelsItsNotifications()
  {
    start("E2");
    // With no result given, abort completes the item with result #FORCE.
    assertTrue(WFEngineAPI.abortProcess(ctx, "WFDEMO", "E2", null, null));
    assertEquals("COMPLETE/#FORCE", status("E2"));
    BigDecimal nid = new BigDecimal((String)WFNotificationAPI.getNotifications(ctx, "WFDEMO", "E2").getData(0, 1));
    // Column 5 of getInfo holds the notification's status, here CANCELED.
    assertEquals("CANCELED", WFNotificationAPI.getInfo(ctx, nid).getData(5, 0));
  }

  @Test
  void attributesPropertiesAndListings()
  {
    // launchProcess sets the process, user key and owner in one call; the user key is read back
    // next.
    assertTrue(WFEngineAPI.launchProcess(ctx, "WFDEMO", "E3", "REQUISITION_APPROVAL", "REQ-3", "DEMOUSER"));
    assertEquals("REQ-3", WFEngineAPI.getItemUserKey(ctx, "WFDEMO", "E3"));
    // REQUISITION_AMOUNT keeps its NUMBER type. DEMO_DATE and COUNT are added here and are listed
    // with type UNKNOWN, whatever setter filled them.
    assertTrue(WFEngineAPI.setItemAttrNumber(ctx, "WFDEMO", "E3", "REQUISITION_AMOUNT", new BigDecimal("12.5")));
    assertTrue(WFEngineAPI.addItemAttr(ctx, "WFDEMO", "E3", "DEMO_DATE"));
    assertTrue(WFEngineAPI.setItemAttrDate(ctx, "WFDEMO", "E3", "DEMO_DATE", "15-APR-99"));
    assertTrue(WFEngineAPI.addItemAttrNumber(ctx, "WFDEMO", "E3", "COUNT", new BigDecimal(7)));
    WFTwoDArray attrs = WFEngineAPI.getItemAttributes(ctx, "WFDEMO", "E3");
    String all = "";
    for (int r = 0; r < attrs.getRowCount(); r++)
      all += attrs.getData(0, r) + "=" + attrs.getData(1, r) + ":" + attrs.getData(2, r) + " ";
    assertTrue(all.contains("REQUISITION_AMOUNT=NUMBER:12.5 "), all);
    assertTrue(all.contains("DEMO_DATE=UNKNOWN:15-APR-99 "), all);
    assertTrue(all.contains("COUNT=UNKNOWN:7 "), all);
    assertTrue(WFEngineAPI.setItemParent(ctx, "WFDEMO", "E3", "WFDEMO", "E3", "self"));
    assertEquals("WFDEMO", WFEngineAPI.getItemTypes(ctx).getData(0, 0));
    WFTwoDArray act = WFEngineAPI.getActivityAttributes(ctx, "WFDEMO", "E3", new BigDecimal(14));
    assertEquals("AUTHORITY_LIMIT NUMBER 5000 CONSTANT",
                 act.getData(0, 0) + " " + act.getData(1, 0) + " " + act.getData(2, 0) + " " + act.getData(3, 0));
    assertEquals("WF_PLSQL_ERROR", WFEngineAPI.getResource(ctx, "WFTKN", "WF_PLSQL_ERROR").getData(0, 0));
    // A count check only: this prefix yields more than 40 resources.
    assertTrue(WFEngineAPI.getResources(ctx, "WFTKN", "WFMON_").getRowCount() > 40);
  }

  @Test
  void failuresArePutOnTheErrorStackAndAllShown()
  {
    // Four failures, each putting one message on the stack: an unknown type, a duplicate key, an
    // unknown attribute and an unknown label. The first runs before start, so E4 does not exist
    // yet.
    assertFalse(WFEngineAPI.createProcess(ctx, "NOSUCH", "E4", null));
    start("E4");
    assertFalse(WFEngineAPI.createProcess(ctx, "WFDEMO", "E4", null));
    assertFalse(WFEngineAPI.setItemAttrText(ctx, "WFDEMO", "E4", "NO_ATTR", "x"));
    assertFalse(WFEngineAPI.handleError(ctx, "WFDEMO", "E4", "NO_LABEL", "SKIP", null));
    assertEquals(4, ctx.getWFErrorStack().getMessageCount());

    // System.out is redirected so the output can be read, and restored in finally so later tests
    // print as usual.
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      WFEngineAPI.showError(ctx);
    }
    finally
    {
      System.setOut(out);
    }
    String shown = buf.toString();
    assertTrue(shown.contains("Activity 'NO_LABEL' of item 'WFDEMO/E4' does not exist."), shown);
    assertTrue(shown.contains("Item attribute 'WFDEMO/E4/NO_ATTR' does not exist."), shown);
    assertTrue(shown.contains("Workflow error WFENG_ITEM_UNIQUE: Item 'WFDEMO/E4' already exists. \n"
                              + "Wf_Engine.CreateProcess(WFDEMO, E4, )"), shown);
    assertTrue(shown.contains("No runnable process could be chosen for item type 'NOSUCH'."), shown);
    // showError printed every message and left the stack empty.
    assertEquals(0, ctx.getWFErrorStack().getMessageCount());
  }
}
