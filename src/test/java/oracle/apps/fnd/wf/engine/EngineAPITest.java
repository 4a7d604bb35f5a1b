/*
 * Runs a WFDEMO item through the EngineAPI and NotificationAPI wrappers, from start to an approval
 * response. It reads statuses and ids out of the WFTwoDDataSource tables they return.
 */
package oracle.apps.fnd.wf.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFDB;
import oracle.apps.fnd.wf.WFTwoDDataSource;

import org.junit.jupiter.api.Test;

/** Items and notifications through the EngineAPI and NotificationAPI wrappers, which give WFTwoDDataSource tables. */
class EngineAPITest
{
  /**
   * JUnit makes a new instance for each test, so each test gets its own context.
   */
  private final WFContext ctx =
    new WFContext(new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND"), "UTF8");

  @Test
  void itemIsApprovedByNotification()
  {
    assertTrue(EngineAPI.createProcess(ctx, "WFDEMO", "W1", null));
    assertTrue(EngineAPI.setItemAttrText(ctx, "WFDEMO", "W1", "REQUESTOR_USERNAME", "DEMOUSER"));
    assertTrue(EngineAPI.setItemAttrText(ctx, "WFDEMO", "W1", "FORWARD_TO_USERNAME", "DEMOUSER"));
    assertTrue(EngineAPI.startProcess(ctx, "WFDEMO", "W1"));
    assertEquals("ACTIVE", EngineAPI.itemStatus(ctx, "WFDEMO", "W1").getData(0, 0));
    assertEquals(8, EngineAPI.getItemAttributes(ctx, "WFDEMO", "W1").getRowCount());

    WFTwoDDataSource ntfs = NotificationAPI.getNotifications(ctx, "WFDEMO", "W1");
    // Column 0 holds the id as a string; row 1 is the approval notice, which comes after the first
    // one.
    BigDecimal nid = new BigDecimal((String)ntfs.getData(0, 1));
    // The requisition number is still unset and the amount is 0, which is why the subject has two
    // spaces.
    assertEquals("Requisition  for 0 needs your approval", NotificationAPI.getSubject(ctx, nid));
    assertTrue(NotificationAPI.setAttrText(ctx, nid, "RESULT", "APPROVED"));
    assertTrue(NotificationAPI.respond(ctx, nid, "ok", "DEMOUSER"));
    assertEquals(3, NotificationAPI.getNotifications(ctx, "WFDEMO", "W1").getRowCount());
    // Approval leads on to a step that cannot run here, so the item ends in ERROR with a third
    // notification.
    assertEquals("ERROR", EngineAPI.itemStatus(ctx, "WFDEMO", "W1").getData(0, 0));

    // a failing query gives null, as the WF*API call under it does
    assertTrue(NotificationAPI.addAttr(ctx, nid, "EXTRA"));
    assertNull(NotificationAPI.getAttrInfo(ctx, nid, "EXTRA"));
  }
}
