/*
 * Stand-in for the PL/SQL package WF_ENGINE of the Oracle database (see
 * stub.db.OracleDriver).  It keeps items, their attributes and the status of
 * each activity they ran, and walks the process definitions of the tables
 * (WF_PROCESS_ACTIVITIES and WF_ACTIVITY_TRANSITIONS): a PROCESS node starts
 * its START nodes, a NOTICE node sends its message to its performer and waits
 * for the response (one without a result type goes on at once), the function
 * WF_STANDARD.NOOP goes on at once, any other function cannot run here and
 * ends in ERROR; an END node completes its process with the node's result.
 * The engine is not rebuilt: no timeouts, loops, joins, deferral or error
 * processes.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import stub.db.Out;
import stub.db.Session;

/**
 * Unlike the real engine, a node that runs again has its earlier status row deleted rather than
 * kept in WF_ITEM_ACTIVITY_STATUSES_H. Nodes are also looked up by activity name only, with no
 * regard to activity versions or their begin and end dates.
 */
public final class WfEngine
{
  private WfEngine()
  {
  }

  // ---------------------------------------------------------------- items

  public static void createProcess(Connection c, String itemtype, String itemkey, String process)
    throws SQLException
  {
    String call = WfCore.call("Wf_Engine.CreateProcess", itemtype, itemkey, process);
    if (exists(c, itemtype, itemkey))
      throw WfCore.raise(c, call, "WFENG_ITEM_UNIQUE", "TYPE", itemtype, "KEY", itemkey);
    String runnable = "select NAME from WF_ACTIVITIES where ITEM_TYPE = ? and TYPE = 'PROCESS' "
      + "and RUNNABLE_FLAG = 'Y'";
    // Without a process name the item type's only runnable process is taken
    List<Object[]> roots = process == null ? Session.rows(c, runnable, itemtype)
      : Session.rows(c, runnable + " and NAME = ?", itemtype, process);
    if (roots.size() != 1)
      throw process == null ? WfCore.raise(c, call, "WFENG_ITEM_ROOT_SELECTOR", "TYPE", itemtype)
        : WfCore.raise(c, call, "WFENG_PROCESS_RUNNABLE", "TYPE", itemtype, "NAME", process);
    // The newest VERSION of the root process is taken. The real engine instead takes the version
    // whose begin and end dates span the item's begin date.
    Session.update(c, "insert into WF_ITEMS (ITEM_TYPE, ITEM_KEY, ROOT_ACTIVITY, ROOT_ACTIVITY_VERSION, BEGIN_DATE) "
      + "select ?, ?, NAME, max(VERSION), SYSDATE from WF_ACTIVITIES where ITEM_TYPE = ? and NAME = ? group by NAME",
      itemtype, itemkey, itemtype, roots.get(0)[0]);
    Session.update(c, "insert into WF_ITEM_ATTRIBUTE_VALUES (ITEM_TYPE, ITEM_KEY, NAME, TEXT_VALUE, NUMBER_VALUE, "
      + "DATE_VALUE) select ?, ?, NAME, TEXT_DEFAULT, NUMBER_DEFAULT, DATE_DEFAULT from WF_ITEM_ATTRIBUTES "
      + "where ITEM_TYPE = ?", itemtype, itemkey, itemtype);
  }

  public static void startProcess(Connection c, String itemtype, String itemkey) throws SQLException
  {
    String call = WfCore.call("Wf_Engine.StartProcess", itemtype, itemkey);
    BigDecimal id = root(c, call, itemtype, itemkey);
    if (status(c, itemtype, itemkey, id) != null)
      throw WfCore.raise(c, call, "WFENG_PROCESS_RUNNING", "TYPE", itemtype, "KEY", itemkey);
    run(c, itemtype, itemkey, id);
  }

  public static void launchProcess(Connection c, String itemtype, String itemkey, String process,
    String userkey, String owner) throws SQLException
  {
    createProcess(c, itemtype, itemkey, process);
    if (userkey != null)
      setItemUserKey(c, itemtype, itemkey, userkey);
    if (owner != null)
      setItemOwner(c, itemtype, itemkey, owner);
    startProcess(c, itemtype, itemkey);
  }

  public static void suspendProcess(Connection c, String itemtype, String itemkey, String process)
    throws SQLException
  {
    processStatus(c, WfCore.call("Wf_Engine.SuspendProcess", itemtype, itemkey, process),
                  itemtype, itemkey, process, "ACTIVE", "SUSPEND");
  }

  public static void resumeProcess(Connection c, String itemtype, String itemkey, String process)
    throws SQLException
  {
    processStatus(c, WfCore.call("Wf_Engine.ResumeProcess", itemtype, itemkey, process),
                  itemtype, itemkey, process, "SUSPEND", "ACTIVE");
  }

  // The process (the root one when null) and, for the root, every subprocess
  private static void processStatus(Connection c, String call, String itemtype, String itemkey,
    String process, String from, String to) throws SQLException
  {
    BigDecimal id = process == null ? root(c, call, itemtype, itemkey) : label(c, call, itemtype, itemkey, process);
    Session.update(c, "update WF_ITEM_ACTIVITY_STATUSES set ACTIVITY_STATUS = ? where ITEM_TYPE = ? "
      + "and ITEM_KEY = ? and ACTIVITY_STATUS = ? and (PROCESS_ACTIVITY = ? or (? = 'Y' and PROCESS_ACTIVITY in "
      + "(select pa.INSTANCE_ID from WF_PROCESS_ACTIVITIES pa, WF_ACTIVITIES a where a.ITEM_TYPE = "
      + "pa.ACTIVITY_ITEM_TYPE and a.NAME = pa.ACTIVITY_NAME and a.TYPE = 'PROCESS')))",
      to, itemtype, itemkey, from, id, process == null ? "Y" : "N");
  }

  /**
   * Completes the process with the result; for the root process every
   * activity not complete is completed with #FORCE and the item's open
   * notifications are cancelled.
   */
  public static void abortProcess(Connection c, String itemtype, String itemkey, String process, String result)
    throws SQLException
  {
    String call = WfCore.call("Wf_Engine.AbortProcess", itemtype, itemkey, process, result);
    BigDecimal id = process == null ? root(c, call, itemtype, itemkey) : label(c, call, itemtype, itemkey, process);
    if (process == null)
    {
      Session.update(c, "update WF_NOTIFICATIONS set STATUS = 'CANCELED', END_DATE = SYSDATE where STATUS = 'OPEN' "
        + "and NOTIFICATION_ID in (select NOTIFICATION_ID from WF_ITEM_ACTIVITY_STATUSES where ITEM_TYPE = ? "
        + "and ITEM_KEY = ?)", itemtype, itemkey);
      Session.update(c, "update WF_ITEM_ACTIVITY_STATUSES set ACTIVITY_STATUS = 'COMPLETE', ACTIVITY_RESULT_CODE = "
        + "'#FORCE', END_DATE = SYSDATE where ITEM_TYPE = ? and ITEM_KEY = ? and ACTIVITY_STATUS <> 'COMPLETE'",
        itemtype, itemkey);
    }
    complete(c, itemtype, itemkey, id, result);
  }

  /** Completes a notified activity (PROCESS:LABEL or LABEL) with the result. */
  public static void completeActivity(Connection c, String itemtype, String itemkey, String activity,
    String result) throws SQLException
  {
    String call = WfCore.call("Wf_Engine.CompleteActivity", itemtype, itemkey, activity, result);
    BigDecimal id = label(c, call, itemtype, itemkey, activity);
    if (!"NOTIFIED".equals(status(c, itemtype, itemkey, id)))
      throw WfCore.raise(c, call, "WFENG_NOT_NOTIFIED", "TYPE", itemtype, "KEY", itemkey, "NAME", activity);
    complete(c, itemtype, itemkey, id, result);
  }

  /** SKIP completes the activity with the result, RETRY runs it again. */
  public static void handleError(Connection c, String itemtype, String itemkey, String activity,
    String command, String result) throws SQLException
  {
    String call = WfCore.call("Wf_Engine.HandleError", itemtype, itemkey, activity, command, result);
    BigDecimal id = label(c, call, itemtype, itemkey, activity);
    if ("SKIP".equalsIgnoreCase(command))
      complete(c, itemtype, itemkey, id, result);
    else if ("RETRY".equalsIgnoreCase(command))
      run(c, itemtype, itemkey, id);
    else
      throw WfCore.raise(c, call, "WFSQL_ARGS", "ARGS", "COMMAND=" + command);
  }

  /**
   * Gives a notified activity (PROCESS:LABEL or LABEL) to another performer:
   * its open notification is transferred to the role.
   */
  public static void assignActivity(Connection c, String itemtype, String itemkey, String activity,
    String performer) throws SQLException
  {
    String call = WfCore.call("Wf_Engine.AssignActivity", itemtype, itemkey, activity, performer);
    BigDecimal id = label(c, call, itemtype, itemkey, activity);
    if (!"NOTIFIED".equals(status(c, itemtype, itemkey, id)))
      throw WfCore.raise(c, call, "WFENG_NOT_NOTIFIED", "TYPE", itemtype, "KEY", itemkey, "NAME", activity);
    WfNotification.transfer(c, (BigDecimal)Session.value(c, "select NOTIFICATION_ID from WF_ITEM_ACTIVITY_STATUSES "
      + "where ITEM_TYPE = ? and ITEM_KEY = ? and PROCESS_ACTIVITY = ?", itemtype, itemkey, id), performer, null);
    set(c, itemtype, itemkey, id, "ASSIGNED_USER = ?", performer);
  }

  /** The root process's status (ERROR when an activity is in error) and result. */
  public static void itemStatus(Connection c, String itemtype, String itemkey, Out status, Out result)
    throws SQLException
  {
    String call = WfCore.call("Wf_Engine.ItemStatus", itemtype, itemkey);
    BigDecimal id = root(c, call, itemtype, itemkey);
    List<Object[]> rows = Session.rows(c, "select ACTIVITY_STATUS, ACTIVITY_RESULT_CODE from WF_ITEM_ACTIVITY_STATUSES "
      + "where ITEM_TYPE = ? and ITEM_KEY = ? and PROCESS_ACTIVITY = ?", itemtype, itemkey, id);
    if (rows.isEmpty())
      throw WfCore.raise(c, call, "WFENG_ITEM_ROOT", "TYPE", itemtype, "KEY", itemkey);
    status.value = rows.get(0)[0];
    result.value = rows.get(0)[1];
    if (!"COMPLETE".equals(status.value) && Session.value(c, "select 1 from WF_ITEM_ACTIVITY_STATUSES where "
        + "ITEM_TYPE = ? and ITEM_KEY = ? and ACTIVITY_STATUS = 'ERROR'", itemtype, itemkey) != null)
      status.value = "ERROR";
  }

  // ---------------------------------------------------------------- item attributes and properties

  public static void addItemAttr(Connection c, String itemtype, String itemkey, String aname,
    String text_value, BigDecimal number_value, Timestamp date_value) throws SQLException
  {
    String call = WfCore.call("Wf_Engine.AddItemAttr", itemtype, itemkey, aname);
    check(c, call, itemtype, itemkey);
    if (Session.value(c, "select 1 from WF_ITEM_ATTRIBUTE_VALUES where ITEM_TYPE = ? and ITEM_KEY = ? and NAME = ?",
                      itemtype, itemkey, aname) != null)
      throw WfCore.raise(c, call, "WFENG_ITEM_ATTR_UNIQUE", "TYPE", itemtype, "KEY", itemkey, "ATTRIBUTE", aname);
    Session.update(c, "insert into WF_ITEM_ATTRIBUTE_VALUES (ITEM_TYPE, ITEM_KEY, NAME, TEXT_VALUE, NUMBER_VALUE, "
      + "DATE_VALUE) values (?, ?, ?, ?, ?, ?)", itemtype, itemkey, aname, text_value, number_value, date_value);
  }

  public static void setItemAttrText(Connection c, String itemtype, String itemkey, String aname, String avalue)
    throws SQLException
  {
    setAttr(c, "Wf_Engine.SetItemAttrText", itemtype, itemkey, aname, "TEXT_VALUE", avalue);
  }

  public static void setItemAttrNumber(Connection c, String itemtype, String itemkey, String aname,
    BigDecimal avalue) throws SQLException
  {
    setAttr(c, "Wf_Engine.SetItemAttrNumber", itemtype, itemkey, aname, "NUMBER_VALUE", avalue);
  }

  public static void setItemAttrDate(Connection c, String itemtype, String itemkey, String aname,
    Timestamp avalue) throws SQLException
  {
    setAttr(c, "Wf_Engine.SetItemAttrDate", itemtype, itemkey, aname, "DATE_VALUE", avalue);
  }

  public static void setItemAttrDocument(Connection c, String itemtype, String itemkey, String aname,
    String documentid) throws SQLException
  {
    setAttr(c, "Wf_Engine.SetItemAttrDocument", itemtype, itemkey, aname, "TEXT_VALUE", documentid);
  }

  private static void setAttr(Connection c, String proc, String itemtype, String itemkey, String aname,
    String column, Object value) throws SQLException
  {
    String call = WfCore.call(proc, itemtype, itemkey, aname, value);
    if (Session.update(c, "update WF_ITEM_ATTRIBUTE_VALUES set " + column + " = ? where ITEM_TYPE = ? "
                       + "and ITEM_KEY = ? and NAME = ?", value, itemtype, itemkey, aname) > 0)
      return;
    check(c, call, itemtype, itemkey);
    throw WfCore.raise(c, call, "WFENG_ITEM_ATTR", "TYPE", itemtype, "KEY", itemkey, "ATTRIBUTE", aname);
  }

  public static void setItemParent(Connection c, String itemtype, String itemkey, String parent_itemtype,
    String parent_itemkey, String parent_context) throws SQLException
  {
    String call = WfCore.call("Wf_Engine.SetItemParent", itemtype, itemkey, parent_itemtype, parent_itemkey,
                              parent_context);
    check(c, call, itemtype, itemkey);
    check(c, call, parent_itemtype, parent_itemkey);
    Session.update(c, "update WF_ITEMS set PARENT_ITEM_TYPE = ?, PARENT_ITEM_KEY = ?, PARENT_CONTEXT = ? "
      + "where ITEM_TYPE = ? and ITEM_KEY = ?", parent_itemtype, parent_itemkey, parent_context, itemtype, itemkey);
  }

  public static void setItemOwner(Connection c, String itemtype, String itemkey, String owner)
    throws SQLException
  {
    check(c, WfCore.call("Wf_Engine.SetItemOwner", itemtype, itemkey, owner), itemtype, itemkey);
    Session.update(c, "update WF_ITEMS set OWNER_ROLE = ? where ITEM_TYPE = ? and ITEM_KEY = ?",
                   owner, itemtype, itemkey);
  }

  public static void setItemUserKey(Connection c, String itemtype, String itemkey, String userkey)
    throws SQLException
  {
    check(c, WfCore.call("Wf_Engine.SetItemUserKey", itemtype, itemkey, userkey), itemtype, itemkey);
    Session.update(c, "update WF_ITEMS set USER_KEY = ? where ITEM_TYPE = ? and ITEM_KEY = ?",
                   userkey, itemtype, itemkey);
  }

  public static String getItemUserKey(Connection c, String itemtype, String itemkey) throws SQLException
  {
    check(c, WfCore.call("Wf_Engine.GetItemUserKey", itemtype, itemkey), itemtype, itemkey);
    return (String)Session.value(c, "select USER_KEY from WF_ITEMS where ITEM_TYPE = ? and ITEM_KEY = ?",
                                 itemtype, itemkey);
  }

  // ---------------------------------------------------------------- the walk

  private static boolean exists(Connection c, String itemtype, String itemkey) throws SQLException
  {
    return Session.value(c, "select 1 from WF_ITEMS where ITEM_TYPE = ? and ITEM_KEY = ?", itemtype, itemkey) != null;
  }

  private static void check(Connection c, String call, String itemtype, String itemkey) throws SQLException
  {
    if (!exists(c, itemtype, itemkey))
      throw WfCore.raise(c, call, "WFENG_ITEM", "TYPE", itemtype, "KEY", itemkey);
  }

  // The node of the item's root process under ROOT
  private static BigDecimal root(Connection c, String call, String itemtype, String itemkey) throws SQLException
  {
    check(c, call, itemtype, itemkey);
    return (BigDecimal)Session.value(c, "select pa.INSTANCE_ID from WF_ITEMS i, WF_PROCESS_ACTIVITIES pa "
      + "where i.ITEM_TYPE = ? and i.ITEM_KEY = ? and pa.PROCESS_ITEM_TYPE = i.ITEM_TYPE "
      + "and pa.PROCESS_NAME = 'ROOT' and pa.ACTIVITY_NAME = i.ROOT_ACTIVITY", itemtype, itemkey);
  }

  // The node of a label "PROCESS:LABEL" or "LABEL" of the item type
  private static BigDecimal label(Connection c, String call, String itemtype, String itemkey, String activity)
    throws SQLException
  {
    check(c, call, itemtype, itemkey);
    int colon = activity == null ? -1 : activity.indexOf(':');
    String sql = "select INSTANCE_ID from WF_PROCESS_ACTIVITIES where PROCESS_ITEM_TYPE = ? and INSTANCE_LABEL = ?";
    List<Object[]> ids = colon < 0 ? Session.rows(c, sql, itemtype, activity)
      : Session.rows(c, sql + " and PROCESS_NAME = ?", itemtype, activity.substring(colon + 1),
                     activity.substring(0, colon));
    if (ids.size() != 1)
      throw WfCore.raise(c, call, "WFENG_ACTIVITY_EXIST", "TYPE", itemtype, "KEY", itemkey, "NAME", activity);
    return (BigDecimal)ids.get(0)[0];
  }

  static String status(Connection c, String itemtype, String itemkey, BigDecimal id) throws SQLException
  {
    return (String)Session.value(c, "select ACTIVITY_STATUS from WF_ITEM_ACTIVITY_STATUSES where ITEM_TYPE = ? "
      + "and ITEM_KEY = ? and PROCESS_ACTIVITY = ?", itemtype, itemkey, id);
  }

  // 0 TYPE, 1 FUNCTION, 2 MESSAGE, 3 RESULT_TYPE, 4 START_END, 5 DEFAULT_RESULT, 6 PERFORM_ROLE,
  // 7 PERFORM_ROLE_TYPE, 8 PROCESS_NAME, 9 ACTIVITY_NAME, 10 ACTIVITY_ITEM_TYPE, 11 PROCESS_ITEM_TYPE
  private static Object[] node(Connection c, BigDecimal id) throws SQLException
  {
    return Session.rows(c, "select a.TYPE, a.FUNCTION, a.MESSAGE, a.RESULT_TYPE, pa.START_END, pa.DEFAULT_RESULT, "
      + "pa.PERFORM_ROLE, pa.PERFORM_ROLE_TYPE, pa.PROCESS_NAME, pa.ACTIVITY_NAME, pa.ACTIVITY_ITEM_TYPE, "
      + "pa.PROCESS_ITEM_TYPE from WF_PROCESS_ACTIVITIES pa, WF_ACTIVITIES a where pa.INSTANCE_ID = ? "
      + "and a.ITEM_TYPE = pa.ACTIVITY_ITEM_TYPE and a.NAME = pa.ACTIVITY_NAME", id).get(0);
  }

  private static void set(Connection c, String itemtype, String itemkey, BigDecimal id, String columns,
    Object... values) throws SQLException
  {
    Object[] args = new Object[values.length + 3];
    System.arraycopy(values, 0, args, 0, values.length);
    args[values.length] = itemtype;
    args[values.length + 1] = itemkey;
    args[values.length + 2] = id;
    Session.update(c, "update WF_ITEM_ACTIVITY_STATUSES set " + columns + " where ITEM_TYPE = ? and ITEM_KEY = ? "
                   + "and PROCESS_ACTIVITY = ?", args);
  }

  // Runs a node; what fails in it puts it in ERROR, as the engine does
  private static void run(Connection c, String itemtype, String itemkey, BigDecimal id) throws SQLException
  {
    Object[] n = node(c, id);
    Session.update(c, "delete from WF_ITEM_ACTIVITY_STATUSES where ITEM_TYPE = ? and ITEM_KEY = ? "
                   + "and PROCESS_ACTIVITY = ?", itemtype, itemkey, id);
    Session.update(c, "insert into WF_ITEM_ACTIVITY_STATUSES (ITEM_TYPE, ITEM_KEY, PROCESS_ACTIVITY, ACTIVITY_STATUS, "
      + "BEGIN_DATE, EXECUTION_TIME) values (?, ?, ?, 'ACTIVE', SYSDATE, next value for WF_EXECUTION_TIME_S)",
      itemtype, itemkey, id);
    String call = WfCore.call("Wf_Engine_Util.Function_Call", n[1], itemtype, itemkey, id, "RUN");
    try
    {
      if ("PROCESS".equals(n[0]))
      {
        for (Object[] start : Session.rows(c, "select INSTANCE_ID from WF_PROCESS_ACTIVITIES where PROCESS_ITEM_TYPE = ? "
                                           + "and PROCESS_NAME = ? and START_END = 'START' order by INSTANCE_ID", n[10], n[9]))
          run(c, itemtype, itemkey, (BigDecimal)start[0]);
      }
      else if ("NOTICE".equals(n[0]))
      {
        String role = (String)n[6];
        if ("ITEMATTR".equals(n[7]))
          role = (String)Session.value(c, "select TEXT_VALUE from WF_ITEM_ATTRIBUTE_VALUES where ITEM_TYPE = ? "
                                       + "and ITEM_KEY = ? and NAME = ?", itemtype, itemkey, role);
        call = WfCore.call("Wf_Engine_Util.Notification", itemtype, itemkey, id, n[2]);
        BigDecimal nid = WfNotification.send(c, role, (String)n[10], (String)n[2], null, "WF_ENGINE.CB",
                                             itemtype + ":" + itemkey + ":" + id, null, null);
        set(c, itemtype, itemkey, id, "ACTIVITY_STATUS = 'NOTIFIED', ASSIGNED_USER = ?, NOTIFICATION_ID = ?", role, nid);
        if (n[3] == null)
          complete(c, itemtype, itemkey, id, null);
      }
      else if ("WF_STANDARD.NOOP".equalsIgnoreCase((String)n[1]))
        complete(c, itemtype, itemkey, id, null);
      else
        throw new SQLException("ORA-06550: line 1, column 7:\nPLS-00201: identifier '" + n[1] + "' must be declared",
                               "65000", 6550);
    }
    catch (SQLException e)
    {
      Out name = new Out(null), message = new Out(null), stack = new Out(null);
      WfCore.getError(c, name, message, stack, null);
      set(c, itemtype, itemkey, id, "ACTIVITY_STATUS = 'ERROR', ACTIVITY_RESULT_CODE = '#EXCEPTION', ERROR_NAME = ?, "
          + "ERROR_MESSAGE = ?, ERROR_STACK = ?", name.value != null ? name.value : String.valueOf(-e.getErrorCode()),
          name.value != null ? message.value : e.getMessage(), (stack.value != null ? stack.value : "") + "\n" + call);
    }
  }

  // Completes a node: an END node completes its process, others go on by the
  // transitions with their result, else by those with the result '*'
  static void complete(Connection c, String itemtype, String itemkey, BigDecimal id, String result)
    throws SQLException
  {
    Object[] n = node(c, id);
    set(c, itemtype, itemkey, id, "ACTIVITY_STATUS = 'COMPLETE', ACTIVITY_RESULT_CODE = ?, END_DATE = SYSDATE", result);
    if ("ROOT".equals(n[8]))
    {
      Session.update(c, "update WF_ITEMS set END_DATE = SYSDATE where ITEM_TYPE = ? and ITEM_KEY = ?", itemtype, itemkey);
      return;
    }
    if ("END".equals(n[4]))
    {
      BigDecimal process = (BigDecimal)Session.value(c, "select s.PROCESS_ACTIVITY from WF_ITEM_ACTIVITY_STATUSES s, "
        + "WF_PROCESS_ACTIVITIES pa where s.ITEM_TYPE = ? and s.ITEM_KEY = ? and s.ACTIVITY_STATUS <> 'COMPLETE' "
        + "and pa.INSTANCE_ID = s.PROCESS_ACTIVITY and pa.ACTIVITY_ITEM_TYPE = ? and pa.ACTIVITY_NAME = ?",
        itemtype, itemkey, n[11], n[8]);
      if (process != null)
        complete(c, itemtype, itemkey, process, (String)n[5]);
      return;
    }
    // Transitions with the result #ANY get no special handling. The real engine follows them on
    // every result, in addition to the matching or default transitions.
    String sql = "select TO_PROCESS_ACTIVITY from WF_ACTIVITY_TRANSITIONS where FROM_PROCESS_ACTIVITY = ? "
      + "and RESULT_CODE = ? order by TO_PROCESS_ACTIVITY";
    List<Object[]> next = Session.rows(c, sql, id, result == null ? "#NULL" : result);
    if (next.isEmpty())
      next = Session.rows(c, sql, id, "*");
    for (Object[] to : next)
      run(c, itemtype, itemkey, (BigDecimal)to[0]);
  }
}
