/*
 * Holds one notification attribute row parsed from a tab-separated line: six notification fields
 * (id, recipient, status, due, begin and end dates), then the attribute's name, display name,
 * type, format and value, all kept as strings.
 */
package oracle.apps.fnd.wf;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

class NotfAttribute
{

  public static final String RCS_ID =
    "$Header: NotfAttribute.java 26.0 2000/07/05 22:24:08 wfdev ship $";
  public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  String notificationID;
  String notRecipient;
  String notStatus;
  String notDueDate;
  String notBeginDate;
  String notEndDate;

  String name;
  String dispName;
  String type;
  String format;
  String value;

  /**
   * Reads eleven fields in fixed order. If the line runs short, fields already read keep their
   * values, the rest stay null, and the NoSuchElementException is passed to WFUtil.error rather
   * than thrown.
   */
  public NotfAttribute(String rowInfo)
  {
    StringTokenizer st = new StringTokenizer(rowInfo, "\t");

    try
    {
      notificationID = WFUtil.rtrimNext(st);
      notRecipient   = WFUtil.rtrimNext(st);
      notStatus      = WFUtil.rtrimNext(st);
      notDueDate     = WFUtil.rtrimNext(st);
      notBeginDate   = WFUtil.rtrimNext(st);
      notEndDate     = WFUtil.rtrimNext(st);
      name           = WFUtil.rtrimNext(st);
      dispName       = WFUtil.rtrimNext(st);

      if (notificationID.equals("507")) {
        System.out.println("name = " + name);
        System.out.println("dispName = " + dispName);
      }

      type           = WFUtil.rtrimNext(st);
      format         = WFUtil.rtrimNext(st);
      value          = WFUtil.rtrimNext(st);
    }
    catch (NoSuchElementException ne)
    {
      WFUtil.error("Parsing error, not enough fields in the line: " + rowInfo);
    }
  }
}
