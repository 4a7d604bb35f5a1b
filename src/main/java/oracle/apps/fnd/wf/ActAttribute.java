package oracle.apps.fnd.wf;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An attribute of an activity with its value in the process, from a row of
 * the web agent: display name, type, format, value.
 */
class ActAttribute
{
  public static final String RCS_ID =
    "$Header: ActAttribute.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  String dispName;
  String type;
  String format;
  String value;

  public ActAttribute(String rowInfo)
  {
    StringTokenizer st = new StringTokenizer(rowInfo, "\t");

    try
    {
      dispName       = WFUtil.rtrimNext(st);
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
