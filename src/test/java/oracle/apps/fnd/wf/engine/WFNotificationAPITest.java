/*
 * Sends, forwards, transfers and closes a notification, and checks its info row, subject, body and
 * the recipient's work count. It also shows a response completing the item's notified activity. It
 * sets attributes with and without a type and reads the messages that failures leave on the error
 * stack.
 */
package oracle.apps.fnd.wf.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFDB;
import oracle.apps.fnd.wf.WFTwoDArray;

import org.junit.jupiter.api.Test;

/** Notifications through WFNotificationAPI, on the stand-in database. */
class WFNotificationAPITest
{
  private final WFContext ctx =
    new WFContext(new WFDB("apps", "APPS", "jdbc:oracle:thin:@", "localhost:1521:FND"), "UTF8");

  /**
   * Joins every column of row 0 with spaces.
   */
  private String row(WFTwoDArray a)
  {
    String s = "";
    for (int c = 0; c < a.getColumnCount(); c++)
      s += (c > 0 ? " " : "") + a.getData(c, 0);
    return s;
  }

  @Test
  void notificationIsSentDelegatedTransferredAndClosed()
  {
    BigDecimal nid = WFNotificationAPI.send(ctx, "DEMOUSER", "WFDEMO", "APPROVE_REQUISITION", "15-APR-99",
                                            null, null, "check this", new BigDecimal(40));
    // The info row reads role, item type, message, 40, the date sent and OPEN.
    assertEquals("DEMOUSER WFDEMO APPROVE_REQUISITION 40 15-APR-99 OPEN", row(WFNotificationAPI.getInfo(ctx, nid)));
    assertTrue(WFNotificationAPI.setAttrText(ctx, nid, "REQUISITION_NUMBER", "R-9"));
    assertTrue(WFNotificationAPI.setAttrNumber(ctx, nid, "REQUISITION_AMOUNT", new BigDecimal(250)));
    // The subject and body are filled from the attributes set just above.
    assertEquals("Requisition R-9 for 250 needs your approval", WFNotificationAPI.getSubject(ctx, nid));
    assertTrue(WFNotificationAPI.getBody(ctx, nid, null).startsWith(" asks you to approve requisition R-9: , amount 250."));

    // Read first, so the checks hold whatever TESTUSER already has open.
    BigDecimal before = WFNotificationAPI.workCount(ctx, "TESTUSER");
    // Forward adds one to TESTUSER's count; transfer back to DEMOUSER takes it away again.
    assertTrue(WFNotificationAPI.forward(ctx, nid, "TESTUSER", "Please handle."));
    assertEquals(before.add(BigDecimal.ONE), WFNotificationAPI.workCount(ctx, "TESTUSER"));
    assertTrue(WFNotificationAPI.transfer(ctx, nid, "DEMOUSER", "Yours again."));
    assertEquals(before, WFNotificationAPI.workCount(ctx, "TESTUSER"));
    assertTrue(WFNotificationAPI.openNotificationsExist(ctx, nid));

    // After closing, the status is CLOSED, DEMOUSER is the responder, nothing is open, and a
    // further forward fails.
    assertTrue(WFNotificationAPI.close(ctx, nid, "DEMOUSER"));
    assertEquals("CLOSED", WFNotificationAPI.getInfo(ctx, nid).getData(5, 0));
    assertEquals("DEMOUSER", WFNotificationAPI.responder(ctx, nid));
    assertFalse(WFNotificationAPI.openNotificationsExist(ctx, nid));
    assertFalse(WFNotificationAPI.forward(ctx, nid, "TESTUSER", "too late"));
  }

  @Test
  void responseCompletesTheNotifiedActivityWithItsResult()
  {
    assertTrue(WFEngineAPI.launchProcess(ctx, "WFDEMO", "N1", null, null, null));
    assertTrue(WFEngineAPI.setItemAttrText(ctx, "WFDEMO", "N1", "FORWARD_TO_USERNAME", "TESTUSER"));
    assertTrue(WFEngineAPI.setItemAttrText(ctx, "WFDEMO", "N1", "REQUESTOR_USERNAME", "DEMOUSER"));
    // the roles were not set when it started: the first notice is in error
    assertEquals("ERROR", WFEngineAPI.itemStatus(ctx, "WFDEMO", "N1").getData(0, 0));
    // Retrying the requestor notice now that both roles are set lets the item go on to the
    // approval notice.
    assertTrue(WFEngineAPI.handleError(ctx, "WFDEMO", "N1", "NOTIFY_REQUESTOR_FORWARD", "RETRY", null));
    WFTwoDArray ntfs = WFNotificationAPI.getNotifications(ctx, "WFDEMO", "N1");
    // Row 1 is the approval notice for TESTUSER; row 0 is the first notice, which carries
    // FORWARD_TO_USERNAME.
    assertEquals("TESTUSER", ntfs.getData(1, 1));
    BigDecimal nid = new BigDecimal((String)ntfs.getData(0, 1));
    BigDecimal fyi = new BigDecimal((String)ntfs.getData(0, 0));
    assertEquals("TESTUSER", WFNotificationAPI.getAttrText(ctx, fyi, "FORWARD_TO_USERNAME"));

    assertTrue(WFNotificationAPI.setAttrText(ctx, nid, "RESULT", "REJECTED"));
    // Responding with REJECTED completes the item with that result.
    assertTrue(WFNotificationAPI.respond(ctx, nid, "No.", "TESTUSER"));
    assertEquals("1 100 100", row(WFNotificationAPI.voteCount(ctx, nid, "REJECTED")));
    assertEquals("COMPLETE REJECTED", row(WFEngineAPI.itemStatus(ctx, "WFDEMO", "N1")));
  }

  @Test
  void attributesWithAndWithoutAType()
  {
    BigDecimal nid = WFNotificationAPI.send(ctx, "DEMOUSER", "WFDEMO", "APPROVE_REQUISITION", null, null, null, null, null);
    // RESULT is typed; the row shows type, subtype and format.
    assertEquals("LOOKUP RESPOND WFSTD_APPROVAL", row(WFNotificationAPI.getAttrInfo(ctx, nid, "RESULT")));
    assertTrue(WFNotificationAPI.addAttr(ctx, nid, "EXTRA"));
    // Adding the same name again fails.
    assertFalse(WFNotificationAPI.addAttr(ctx, nid, "EXTRA"));
    assertTrue(WFNotificationAPI.setAttrDate(ctx, nid, "EXTRA", "01-FEB-2031"));
    // A date set with a four-digit year is read back with two digits.
    assertEquals("01-FEB-31", WFNotificationAPI.getAttrDate(ctx, nid, "EXTRA"));
    assertTrue(WFNotificationAPI.setAttrNumber(ctx, nid, "EXTRA", new BigDecimal("2.5")));
    assertEquals(new BigDecimal("2.5"), WFNotificationAPI.getAttrNumber(ctx, nid, "EXTRA"));
    // The untyped attribute takes a date, a number and then text, and the listing shows the last
    // value set.
    assertTrue(WFNotificationAPI.setAttrText(ctx, nid, "EXTRA", "x"));
    WFTwoDArray attrs = WFNotificationAPI.getNotificationAttributes(ctx, nid);
    assertEquals("EXTRA x", attrs.getData(0, 0) + " " + attrs.getData(1, 0));

    // an attribute added to the notification has no type: GetAttrInfo fails and says why
    ctx.getWFErrorStack().clear();
    assertNull(WFNotificationAPI.getAttrInfo(ctx, nid, "EXTRA"));
    assertEquals("Workflow error WFNTF_ATTR: Attribute 'EXTRA' is not defined for notification '" + nid + "'. \n"
                 + "Wf_Notification.GetAttrInfo(" + nid + ", EXTRA)", ctx.getWFErrorStack().nextMessage());
    // An unknown id gives null and puts a "does not exist" message on the stack.
    assertNull(WFNotificationAPI.getAttrText(ctx, new BigDecimal(99999), "RESULT"));
    assertTrue(ctx.getWFErrorStack().nextMessage().contains("Notification '99999' does not exist."));
  }
}
