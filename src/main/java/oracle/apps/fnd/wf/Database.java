package oracle.apps.fnd.wf;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One process of a workflow item as the web agent gives it: the process's own
 * activity, its activities with their status and attributes, its transitions,
 * and the bounds of their geometry.
 */
public class Database
{
  public static final String RCS_ID =
    "$Header: Database.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * Both bounds start at the far ends of int, so the first point compared sets each of them; with
   * no ACTIVITY or TRANSITION row they stay inverted.
   */
  public Coordinate lowXY = new Coordinate(Integer.MAX_VALUE, Integer.MAX_VALUE);
  public Coordinate highXY = new Coordinate(Integer.MIN_VALUE, Integer.MIN_VALUE);
  /**
   * Built from a PROCESS row with its own fresh coordinates, so it never widens lowXY and highXY.
   */
  public ProcessActivity rootProc;
  public Vector procActs = new Vector(20, 10);
  public Vector trans = new Vector(20, 10);
  /** The lines of the answer that are no rows, i.e. the error; or why there was no answer. */
  public String message = "";

  /**
   * Reads the rows of the web agent's answer to query (e.g.
   * "WF_MONITOR.GetProcess?x_item_type=..&x_item_key=..&x_process=.."), each
   * behind its kind: PROCESS:, ACTIVITY:, then ACTATTR: and NOTFATTR: of the
   * activity before them, and TRANSITION:.
   */
  public Database(Monitor mon, WFContext context, String query)
  {
    BufferedReader data = null;
    try
    {
      // A malformed URL is swallowed here and leaves data null, which the check below turns into
      // the message.
      data = WFUtil.fetchThuUrl(new URL(context.getWebAgent() + query), context.getCurrLangCode());
    }
    catch (MalformedURLException e)
    {
    }
    if (data == null)
    {
      // The message names the full URL that was asked for, agent plus query.
      message = context.wResStore.getResourceText("WF", "WFMON_IO_EXCEPTION_OWA") + " "
        + context.getWebAgent() + query;
      return;
    }

    try
    {
      // The activity that the following ACTATTR and NOTFATTR rows belong to. Such a row needs a
      // PROCESS or ACTIVITY row before it.
      ProcessActivity last = null;
      String line;
      while ((line = data.readLine()) != null)
      {
        // Each prefix length is the substring offset: "PROCESS:" is 8 characters, "ACTIVITY:" 9,
        // "NOTFATTR:" 9, "TRANSITION:" 11.
        if (line.startsWith("PROCESS:"))
        {
          rootProc = new ProcessActivity(line.substring(8), mon, new Coordinate(), new Coordinate());
          last = rootProc;
        }
        else if (line.startsWith("ACTIVITY:"))
        {
          // Every activity and transition gets the same two bound objects, not copies of them.
          last = new ProcessActivity(line.substring(9), mon, lowXY, highXY);
          procActs.addElement(last);
        }
        else if (line.startsWith("ACTATTR:"))
          last.addActAttribute(line.substring(8));
        else if (line.startsWith("NOTFATTR:"))
          last.addNotfAttribute(line.substring(9));
        else if (line.startsWith("TRANSITION:"))
          trans.addElement(new Transition(line.substring(11), mon, lowXY, highXY));
        else
          message = message + line + "\n";
      }
      data.close();
    }
    catch (IOException e)
    {
      // Lines already gathered stay, and the exception text is added after them.
      message = message + e;
      // A failing close is ignored so that the read error stays the message.
      try { data.close(); } catch (IOException ce) { }
    }
  }
}
