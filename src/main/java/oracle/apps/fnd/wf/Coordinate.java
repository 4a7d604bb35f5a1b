package oracle.apps.fnd.wf;

import java.awt.Point;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A point of a workflow diagram: an icon's place or a point of a transition,
 * written "x,y" in the geometry the web agent sends.
 */
public class Coordinate extends Point
{
  public static final String RCS_ID =
    "$Header: Coordinate.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  public Coordinate()
  {
  }

  public Coordinate(int x, int y)
  {
    super(x, y);
  }

  /**
   * @param point "x,y"
   */
  public Coordinate(String point)
  {
    StringTokenizer st = new StringTokenizer(point, ",");
    x = Integer.parseInt(st.nextToken());
    y = Integer.parseInt(st.nextToken());
  }
}
