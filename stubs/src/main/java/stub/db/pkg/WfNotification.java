/*
 * Stand-in for the PL/SQL package WF_NOTIFICATION of the Oracle database (see
 * stub.db.OracleDriver): notifications of WF_NOTIFICATIONS sent to a role
 * (WF_ROLES) with the attributes of their message (WF_MESSAGE_ATTRIBUTES,
 * taken from the item when the workflow engine sends), subject and body with
 * the attributes' values for their &TOKENs, and the response, forward,
 * transfer, cancel and close of a notification; a response to the engine's
 * notification completes its activity with the RESULT attribute.  No mail,
 * no role expansion.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import stub.db.Out;
import stub.db.Session;
import stub.db.Values;

public final class WfNotification
{
  private static final SecureRandom RANDOM = new SecureRandom();

  private WfNotification()
  {
  }

  public static BigDecimal send(Connection c, String role, String msg_type, String msg_name, Timestamp due_date,
    String callback, String context, String send_comment, BigDecimal priority) throws SQLException
  {
    String call = WfCore.call("Wf_Notification.Send", role, msg_type, msg_name);
    checkRole(c, call, role);
    List<Object[]> msg = Session.rows(c, "select DEFAULT_PRIORITY from WF_MESSAGES where TYPE = ? and NAME = ?",
                                      msg_type, msg_name);
    if (msg.isEmpty())
      throw WfCore.raise(c, call, "WFNTF_MESSAGE", "TYPE", msg_type, "NAME", msg_name);
    BigDecimal nid = (BigDecimal)Session.value(c, "select WF_NOTIFICATIONS_S.nextval from dual");
    Session.update(c, "insert into WF_NOTIFICATIONS (NOTIFICATION_ID, GROUP_ID, MESSAGE_TYPE, MESSAGE_NAME, "
      + "RECIPIENT_ROLE, ORIGINAL_RECIPIENT, STATUS, ACCESS_KEY, PRIORITY, BEGIN_DATE, DUE_DATE, USER_COMMENT, "
      + "CALLBACK, CONTEXT) values (?, ?, ?, ?, ?, ?, 'OPEN', ?, ?, SYSDATE, ?, ?, ?, ?)",
      nid, nid, msg_type, msg_name, role, role, Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36),
      priority != null ? priority : msg.get(0)[0], due_date, send_comment, callback, context);
    // The engine's context is itemtype:itemkey:activity; its item gives the ITEMATTR values
    String[] item = "WF_ENGINE.CB".equalsIgnoreCase(callback) && context != null ? context.split(":") : new String[2];
    Session.update(c, "insert into WF_NOTIFICATION_ATTRIBUTES (NOTIFICATION_ID, NAME, TEXT_VALUE, NUMBER_VALUE, "
      + "DATE_VALUE) select ?, ma.NAME, case when ma.VALUE_TYPE = 'ITEMATTR' then v.TEXT_VALUE else ma.TEXT_DEFAULT end, "
      + "case when ma.VALUE_TYPE = 'ITEMATTR' then v.NUMBER_VALUE else ma.NUMBER_DEFAULT end, "
      + "case when ma.VALUE_TYPE = 'ITEMATTR' then v.DATE_VALUE else ma.DATE_DEFAULT end "
      + "from WF_MESSAGE_ATTRIBUTES ma left join WF_ITEM_ATTRIBUTE_VALUES v on v.ITEM_TYPE = ? and v.ITEM_KEY = ? "
      + "and v.NAME = ma.TEXT_DEFAULT where ma.MESSAGE_TYPE = ? and ma.MESSAGE_NAME = ?",
      nid, item[0], item[1], msg_type, msg_name);
    return nid;
  }

  public static void respond(Connection c, BigDecimal nid, String respond_comment, String responder)
    throws SQLException
  {
    Object[] n = open(c, WfCore.call("Wf_Notification.Respond", nid, respond_comment, responder), nid);
    Session.update(c, "update WF_NOTIFICATIONS set STATUS = 'CLOSED', END_DATE = SYSDATE, RESPONDER = ?, "
      + "USER_COMMENT = ? where NOTIFICATION_ID = ?", responder, respond_comment, nid);
    if ("WF_ENGINE.CB".equalsIgnoreCase((String)n[1]) && n[2] != null)
    {
      String[] ctx = ((String)n[2]).split(":");
      BigDecimal id = new BigDecimal(ctx[2]);
      if ("NOTIFIED".equals(WfEngine.status(c, ctx[0], ctx[1], id)))
        WfEngine.complete(c, ctx[0], ctx[1], id, (String)Session.value(c, "select TEXT_VALUE from "
          + "WF_NOTIFICATION_ATTRIBUTES where NOTIFICATION_ID = ? and NAME = 'RESULT'", nid));
    }
  }

  /** Delegates the notification to another role. */
  public static void forward(Connection c, BigDecimal nid, String new_role, String forward_comment)
    throws SQLException
  {
    String call = WfCore.call("Wf_Notification.Forward", nid, new_role, forward_comment);
    open(c, call, nid);
    checkRole(c, call, new_role);
    Session.update(c, "update WF_NOTIFICATIONS set RECIPIENT_ROLE = ?, USER_COMMENT = ? where NOTIFICATION_ID = ?",
                   new_role, forward_comment, nid);
  }

  /** Gives the notification, and its ownership, to another role. */
  public static void transfer(Connection c, BigDecimal nid, String new_role, String forward_comment)
    throws SQLException
  {
    String call = WfCore.call("Wf_Notification.Transfer", nid, new_role, forward_comment);
    open(c, call, nid);
    checkRole(c, call, new_role);
    Session.update(c, "update WF_NOTIFICATIONS set RECIPIENT_ROLE = ?, ORIGINAL_RECIPIENT = ?, USER_COMMENT = ? "
                   + "where NOTIFICATION_ID = ?", new_role, new_role, forward_comment, nid);
  }

  public static void cancel(Connection c, BigDecimal nid, String cancel_comment) throws SQLException
  {
    find(c, WfCore.call("Wf_Notification.Cancel", nid, cancel_comment), nid);
    Session.update(c, "update WF_NOTIFICATIONS set STATUS = 'CANCELED', END_DATE = SYSDATE, USER_COMMENT = ? "
                   + "where NOTIFICATION_ID = ? and STATUS = 'OPEN'", cancel_comment, nid);
  }

  public static void close(Connection c, BigDecimal nid, String responder) throws SQLException
  {
    find(c, WfCore.call("Wf_Notification.Close", nid, responder), nid);
    Session.update(c, "update WF_NOTIFICATIONS set STATUS = 'CLOSED', END_DATE = SYSDATE, RESPONDER = ? "
                   + "where NOTIFICATION_ID = ? and STATUS = 'OPEN'", responder, nid);
  }

  // ---------------------------------------------------------------- attributes

  public static void addAttr(Connection c, BigDecimal nid, String aname) throws SQLException
  {
    String call = WfCore.call("Wf_Notification.AddAttr", nid, aname);
    find(c, call, nid);
    if (value(c, nid, aname) != null)
      throw WfCore.raise(c, call, "WFNTF_ATTR_UNIQUE", "NID", Values.toString(nid), "ATTR", aname);
    Session.update(c, "insert into WF_NOTIFICATION_ATTRIBUTES (NOTIFICATION_ID, NAME) values (?, ?)", nid, aname);
  }

  public static void setAttrText(Connection c, BigDecimal nid, String aname, String avalue) throws SQLException
  {
    setAttr(c, "Wf_Notification.SetAttrText", nid, aname, "TEXT_VALUE", avalue);
  }

  public static void setAttrNumber(Connection c, BigDecimal nid, String aname, BigDecimal avalue)
    throws SQLException
  {
    setAttr(c, "Wf_Notification.SetAttrNumber", nid, aname, "NUMBER_VALUE", avalue);
  }

  public static void setAttrDate(Connection c, BigDecimal nid, String aname, Timestamp avalue) throws SQLException
  {
    setAttr(c, "Wf_Notification.SetAttrDate", nid, aname, "DATE_VALUE", avalue);
  }

  private static void setAttr(Connection c, String proc, BigDecimal nid, String aname, String column, Object avalue)
    throws SQLException
  {
    attr(c, WfCore.call(proc, nid, aname, avalue), nid, aname);
    Session.update(c, "update WF_NOTIFICATION_ATTRIBUTES set " + column + " = ? where NOTIFICATION_ID = ? "
                   + "and NAME = ?", avalue, nid, aname);
  }

  /** The type, subtype and format of an attribute of the notification's message. */
  public static void getAttrInfo(Connection c, BigDecimal nid, String aname, Out atype, Out subtype, Out format)
    throws SQLException
  {
    String call = WfCore.call("Wf_Notification.GetAttrInfo", nid, aname);
    find(c, call, nid);
    List<Object[]> rows = Session.rows(c, "select ma.TYPE, ma.SUBTYPE, ma.FORMAT from WF_NOTIFICATIONS n, "
      + "WF_MESSAGE_ATTRIBUTES ma where n.NOTIFICATION_ID = ? and ma.MESSAGE_TYPE = n.MESSAGE_TYPE "
      + "and ma.MESSAGE_NAME = n.MESSAGE_NAME and ma.NAME = ?", nid, aname);
    if (rows.isEmpty())
      throw WfCore.raise(c, call, "WFNTF_ATTR", "NID", Values.toString(nid), "ATTR", aname);
    atype.value = rows.get(0)[0];
    subtype.value = rows.get(0)[1];
    format.value = rows.get(0)[2];
  }

  public static String getAttrText(Connection c, BigDecimal nid, String aname) throws SQLException
  {
    return (String)attr(c, WfCore.call("Wf_Notification.GetAttrText", nid, aname), nid, aname)[0];
  }

  public static BigDecimal getAttrNumber(Connection c, BigDecimal nid, String aname) throws SQLException
  {
    return (BigDecimal)attr(c, WfCore.call("Wf_Notification.GetAttrNumber", nid, aname), nid, aname)[1];
  }

  public static Timestamp getAttrDate(Connection c, BigDecimal nid, String aname) throws SQLException
  {
    return (Timestamp)attr(c, WfCore.call("Wf_Notification.GetAttrDate", nid, aname), nid, aname)[2];
  }

  /** The document attribute's value (the document itself is not fetched here). */
  public static String getAttrDoc(Connection c, BigDecimal nid, String aname, String disptype) throws SQLException
  {
    return (String)attr(c, WfCore.call("Wf_Notification.GetAttrDoc", nid, aname, disptype), nid, aname)[0];
  }

  private static Object[] value(Connection c, BigDecimal nid, String aname) throws SQLException
  {
    List<Object[]> rows = Session.rows(c, "select TEXT_VALUE, NUMBER_VALUE, DATE_VALUE from WF_NOTIFICATION_ATTRIBUTES "
                                       + "where NOTIFICATION_ID = ? and NAME = ?", nid, aname);
    return rows.isEmpty() ? null : rows.get(0);
  }

  private static Object[] attr(Connection c, String call, BigDecimal nid, String aname) throws SQLException
  {
    find(c, call, nid);
    Object[] v = value(c, nid, aname);
    if (v == null)
      throw WfCore.raise(c, call, "WFNTF_ATTR", "NID", Values.toString(nid), "ATTR", aname);
    return v;
  }

  // ---------------------------------------------------------------- contents

  /** The text with each &NAME of an attribute replaced by its value, longer names first. */
  public static String getText(Connection c, String some_text, BigDecimal nid, String disptype) throws SQLException
  {
    if (some_text == null)
      return null;
    for (Object[] a : Session.rows(c, "select NAME, TEXT_VALUE, NUMBER_VALUE, DATE_VALUE from "
                                   + "WF_NOTIFICATION_ATTRIBUTES where NOTIFICATION_ID = ? order by length(NAME) desc", nid))
    {
      String v = Values.toString(a[1] != null ? a[1] : a[2] != null ? a[2] : a[3]);
      some_text = some_text.replace("&" + a[0], v == null ? "" : v);
    }
    return some_text;
  }

  public static String getSubject(Connection c, BigDecimal nid) throws SQLException
  {
    return getText(c, (String)message(c, WfCore.call("Wf_Notification.GetSubject", nid), nid)[0], nid, null);
  }

  /**
   * Any disptype gives the message's plain BODY here, and getText does not use disptype either,
   * whereas the Oracle package returns the message's HTML body when text/html is asked for.
   */
  public static String getBody(Connection c, BigDecimal nid, String disptype) throws SQLException
  {
    return getText(c, (String)message(c, WfCore.call("Wf_Notification.GetBody", nid, disptype), nid)[1], nid,
                   disptype);
  }

  private static Object[] message(Connection c, String call, BigDecimal nid) throws SQLException
  {
    find(c, call, nid);
    return Session.rows(c, "select m.SUBJECT, m.BODY from WF_NOTIFICATIONS n, WF_MESSAGES m where "
      + "n.NOTIFICATION_ID = ? and m.TYPE = n.MESSAGE_TYPE and m.NAME = n.MESSAGE_NAME", nid).get(0);
  }

  public static void getInfo(Connection c, BigDecimal nid, Out role, Out message_type, Out message_name,
    Out priority, Out due_date, Out status) throws SQLException
  {
    Object[] n = Session.rows(c, "select RECIPIENT_ROLE, MESSAGE_TYPE, MESSAGE_NAME, PRIORITY, DUE_DATE, STATUS "
      + "from WF_NOTIFICATIONS where NOTIFICATION_ID = ?", find(c, WfCore.call("Wf_Notification.GetInfo", nid), nid)).get(0);
    role.value = n[0];
    message_type.value = n[1];
    message_name.value = n[2];
    priority.value = n[3];
    due_date.value = n[4];
    status.value = n[5];
  }

  public static String responder(Connection c, BigDecimal nid) throws SQLException
  {
    find(c, WfCore.call("Wf_Notification.Responder", nid), nid);
    return (String)Session.value(c, "select RESPONDER from WF_NOTIFICATIONS where NOTIFICATION_ID = ?", nid);
  }

  /** The recipient of the notification of "nid/access key" when the key is its own, else null. */
  public static String accessCheck(Connection c, String access_str) throws SQLException
  {
    int slash = access_str == null ? -1 : access_str.indexOf('/');
    if (slash < 0 || !access_str.substring(0, slash).matches("[0-9]+"))
      return null;
    return (String)Session.value(c, "select RECIPIENT_ROLE from WF_NOTIFICATIONS where NOTIFICATION_ID = ? "
      + "and ACCESS_KEY = ?", new BigDecimal(access_str.substring(0, slash)), access_str.substring(slash + 1));
  }

  // ---------------------------------------------------------------- groups and counts

  /** The closed notifications of the group whose RESULT is the code, and their percent of all and of the closed. */
  public static void voteCount(Connection c, BigDecimal gid, String resultCode, Out resultCount,
    Out percentOfTotalPop, Out percentOfVotes) throws SQLException
  {
    Object[] n = Session.rows(c, "select count(*), count(case when n.STATUS = 'CLOSED' then 1 end), "
      + "count(case when n.STATUS = 'CLOSED' and a.TEXT_VALUE = ? then 1 end) from WF_NOTIFICATIONS n "
      + "left join WF_NOTIFICATION_ATTRIBUTES a on a.NOTIFICATION_ID = n.NOTIFICATION_ID and a.NAME = 'RESULT' "
      + "where n.GROUP_ID = ?", resultCode, gid).get(0);
    BigDecimal all = (BigDecimal)n[0], closed = (BigDecimal)n[1], count = (BigDecimal)n[2];
    BigDecimal hundred = count.multiply(BigDecimal.valueOf(100));
    resultCount.value = count;
    percentOfTotalPop.value = all.signum() == 0 ? BigDecimal.ZERO : hundred.divide(all, 2, BigDecimal.ROUND_HALF_UP);
    percentOfVotes.value = closed.signum() == 0 ? BigDecimal.ZERO : hundred.divide(closed, 2, BigDecimal.ROUND_HALF_UP);
  }

  public static Boolean openNotificationsExist(Connection c, BigDecimal gid) throws SQLException
  {
    return Boolean.valueOf(Session.value(c, "select 1 from WF_NOTIFICATIONS where GROUP_ID = ? and STATUS = 'OPEN'",
                                         gid) != null);
  }

  /** The number of open notifications of a role. */
  public static BigDecimal workCount(Connection c, String username) throws SQLException
  {
    return (BigDecimal)Session.value(c, "select count(*) from WF_NOTIFICATIONS where RECIPIENT_ROLE = ? "
                                     + "and STATUS = 'OPEN'", username);
  }

  // ---------------------------------------------------------------- checks

  // The notification's id, when it exists
  private static BigDecimal find(Connection c, String call, BigDecimal nid) throws SQLException
  {
    if (Session.value(c, "select 1 from WF_NOTIFICATIONS where NOTIFICATION_ID = ?", nid) == null)
      throw WfCore.raise(c, call, "WFNTF_NID", "NID", Values.toString(nid));
    return nid;
  }

  // STATUS, CALLBACK, CONTEXT of an open notification
  private static Object[] open(Connection c, String call, BigDecimal nid) throws SQLException
  {
    find(c, call, nid);
    Object[] n = Session.rows(c, "select STATUS, CALLBACK, CONTEXT from WF_NOTIFICATIONS where NOTIFICATION_ID = ?",
                              nid).get(0);
    if (!"OPEN".equals(n[0]))
      throw WfCore.raise(c, call, "WFNTF_NID_OPEN", "NID", Values.toString(nid));
    return n;
  }

  private static void checkRole(Connection c, String call, String role) throws SQLException
  {
    if (Session.value(c, "select 1 from WF_ROLES where NAME = ?", role) == null)
      throw WfCore.raise(c, call, "WFNTF_ROLE", "ROLE", role);
  }
}
