package oracle.apps.fnd.wf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A result line of an activity (ProcessActivity.addActResult); nothing reads
 * its fields, so it keeps none.
 */
class ActResult
{
  public static final String RCS_ID =
    "$Header: ActResult.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  public ActResult(String rowInfo)
  {
  }
}
