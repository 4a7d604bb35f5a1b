package oracle.apps.fnd.wf;

import java.awt.Color;
import java.awt.Graphics;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

//=====================================================================
// Class: Transition
//=====================================================================
public class Transition extends WorkFlowObject
{
  public static final String RCS_ID = "$Header: Transition.java 26.0 2000/07/05 22:23:20 devuser ship $";

  public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");
	String	fromGeometry;
	int	fromInstanceID;
	String	resultCode;
	String	activityResult;
	String	arrowGeometry;
	String	activityStatus;
	String	activityResultCode;
	String 	lookupCode;
	String	toGeometry;
	int	toInstanceID;

  //Graphics specific

	TransitionLabel		label;
  Vector				points;

	Color color;

	private static final int ICONOFFSET = 16;

	/**
	 * rowInfo holds ten tab-separated fields in the order read below. Both instance IDs must parse
	 * as integers. low and high are widened to take in every point of this transition.
	 */
	public Transition(String rowInfo, Monitor mon, Coordinate low, Coordinate high)
	{
			super(mon);
      StringTokenizer st = new StringTokenizer(rowInfo, "\t");
			try 
      {
      	fromGeometry = WFUtil.rtrimNext(st);
				fromInstanceID = Integer.parseInt(WFUtil.rtrimNext(st));
				resultCode = WFUtil.rtrimNext(st);
				activityResult = WFUtil.rtrimNext(st);
				arrowGeometry = WFUtil.rtrimNext(st);
				activityStatus = WFUtil.rtrimNext(st);
				activityResultCode = WFUtil.rtrimNext(st);
				lookupCode = WFUtil.rtrimNext(st);
				toGeometry = WFUtil.rtrimNext(st);
				toInstanceID = Integer.parseInt(WFUtil.rtrimNext(st));
			}
			catch(NoSuchElementException ne)
			{	
				WFUtil.error("Parsing error, not enough fields in the line: " + rowInfo);
			}
			label = new TransitionLabel(activityResult);
			parseGeometry(arrowGeometry, low, high);
			// Drawn green and thick for lookup code T unless the result code is #FORCE.
			// drawSegment repeats this test.
			if (lookupCode.equals("T") && !activityResultCode.equals("#FORCE"))
				color = new Color(0, 220, 0);
			else
				color = Color.black;
	}

	//===========================================================
	//  Method: 	drawSelf
	//
	//  Notes:	Draws the transition (arc arrow) and label
	//		with the transition name
	//===========================================================
	void drawSelf(Graphics g, int xOffset, int yOffset)
  {
    Color save = g.getColor();

		g.setColor(color);

		// Needs at least one point. Segments are numbered from 1, and only the last one gets an
		// arrowhead.
		Coordinate c1 = (Coordinate)points.elementAt(0);
    Coordinate c2;
		int sz = points.size();
    for (int i = 1; i < sz; i++)
    {
			c2 = (Coordinate)points.elementAt(i);
			if (i == (sz - 1))
				drawSegment(c1, c2, i, g, xOffset, yOffset, true);
			else
      	drawSegment(c1, c2, i, g, xOffset, yOffset, false);
			c1 = c2;
    }
		g.setColor (save);
  }

	//===========================================================
	//  Method: 	parseGeometry
	//
	//  Parameters: string
	//
	//  Notes:	Does all the string processing for
	//		the graphics attributes.
	//===========================================================
	private void parseGeometry(String g, Coordinate low, Coordinate high)
	{
    // Geometry fields are separated by ';'. The first five belong to the label, and the sixth is a
    // ':'-separated list of points. Fewer than six fields throws NoSuchElementException.
    StringTokenizer gtoks = new StringTokenizer(g, ";");
		// first set the label geometry
		label.setGeometry(g);
		// get to the point data skipping elements we don't care about
		for (int i = 0; i < 5; i++)
			gtoks.nextToken();
		// build string for the point data
		String pts = new String(gtoks.nextToken());
		StringTokenizer ptoks = new StringTokenizer(pts, ":");
		points = new Vector (5, 2);
		// break up the points
		while (ptoks.hasMoreTokens())
		{
			String point = ptoks.nextToken();
			Coordinate coord = new Coordinate(point);
			points.addElement(coord);
			// find the lowest and highest x and y points
			if (coord.x < low.x)
				low.x = coord.x;
			// low and high are only ever widened, so they collect the bounds over every transition
			// built with the same pair.
			if (coord.y < low.y)
				low.y = coord.y;
			if (coord.x > high.x)
				high.x = coord.x;
			if (coord.y > high.y)
				high.y = coord.y;
		}
	}

	//===========================================================
	//  Method: 	drawSegment
	//
	//  Parameters: Coordinates, Graphics
	//
	//  Notes:	Draws the line segments for the transition
	//		arcs from the beginning point to the end
	//		point
	//===========================================================
	private void drawSegment(Coordinate start, Coordinate end, int segNo, 
															Graphics g, int xOffset, int yOffset, boolean lastSegment)
	{
		Coordinate arrowEnd = new Coordinate();

		// check to see if there is no line
		if (start.x == end.x && start.y == end.y)
			return;

		// calculate the line from x1, y1 to x2, y2
		// add the xOffset and yOffset to the x and y coordinates
		int x1 = start.x + xOffset;
		int y1 = start.y + yOffset;
		int x2 = end.x + xOffset;
		int y2 = end.y + yOffset;

		// set up the x and y line ratios
		int xdiff = x2 - x1;
		int ydiff = y2 - y1;
		// Limit the x and y ratios to 1.
		double xRatio = ratioCeiling(xdiff, ydiff);
		// Each ratio is clamped to [-1, 1] against the other axis. For xdiff 30 and ydiff 10,
		// xRatio is 1 and yRatio is 0.33, so the 16-pixel icon offset moves the point 16 along x
		// and 5 along y. The zero-length check above keeps both diffs from being zero here.
		double yRatio = ratioCeiling(ydiff, xdiff);

		// Find the length of the line 
		double maxLength = Math.sqrt((Math.pow(xdiff, 2) + Math.pow(ydiff, 2))); 
		// The first segment's start and the last segment's end are pulled in by ICONOFFSET so
		// lines stop at the icon edges.
		if (segNo == 1)
		{
			// move the beginning of the line to the edge of the item icon
			x1 = (int) ((double) x1 + ((double)ICONOFFSET * xRatio));
			y1 = (int) ((double) y1 + ((double)ICONOFFSET * yRatio));
		}
		if (lastSegment)
		{
      x2 = (int) ((double)x2 - ((double)ICONOFFSET * xRatio));
    	y2 = (int) ((double)y2 - ((double)ICONOFFSET * yRatio));

			// When the line runs steeply upward, the arrow tip is moved a further 15 ratio-scaled
			// pixels back along the line.
			if (yRatio < -0.5)
			{
				int x3 = x2 - (int) (xRatio * 15.0);
				int y3 = y2 - (int) (yRatio * 15.0);
	
      	drawArrowHead(x1, y1, x3, y3, g, xOffset, yOffset);
			}
			else
				drawArrowHead(x1, y1, x2, y2, g, xOffset, yOffset);
		}
		// Draw the line
		g.drawLine(x1, y1, x2, y2);
		if ((lookupCode.equals("T")) && (!activityResultCode.equals("#FORCE")))
		{
			g.drawLine(x1, y1 + 1, x2, y2 + 1);
			g.drawLine(x1, y1 - 1, x2, y2 - 1);
			g.drawLine(x1 - 1, y1, x2 - 1, y2);
			g.drawLine(x1 + 1, y1, x2 + 1, y2);
		}
		// segmentNum counts from 0, while segNo starts at 1.
		if (!label.hideLabel && label.segmentNum == segNo - 1)
		{
			Coordinate from = new Coordinate(x1, y1);
			Coordinate to = new Coordinate(x2, y2);
    	Color save = g.getColor();
			g.setColor(Color.black);
			drawLabel(label.name, g, from, to, label.flags, label.segmentPercent);
			g.setColor (save);
		}
	}

	//===========================================================
	//  Method: 	drawArrowHead
	//
	//  Parameters: (x, y) of begin and end points and Graphics
	//
	//  Notes:	Draws arrow head
	//===========================================================
	private void drawArrowHead(int x1, int y1, int x2, int y2, Graphics g, 
						int xOffset, int yOffset)
	{
		// Fills a triangle with its tip at (x2, y2), its base 8 pixels back and 4 pixels out on
		// each side. For xdiff 30 and ydiff 40 (length 50), the base centre sits 5, 6 back from
		// the tip. A zero-length line gives NaN, which rounds to 0, so the triangle collapses.
		int[] xpts = new int[3];
		int[] ypts = new int[3];

		// calculate the length of the arrow center to the
		// edge boundary	
		int xdiff = x2 - x1;
		int ydiff = y2 - y1;
		double hyp = Math.sqrt((Math.pow(xdiff, 2) + Math.pow(ydiff, 2)));
		// calculate the center of the base of the arrow head
		int xbase = x2 - (int)Math.round(xdiff * 8 / hyp);
    int ybase = y2 - (int)Math.round(ydiff * 8 / hyp);

		// calculate the points for the polygon that 
		// makes up the arrow head
		xpts[0] = x2;
		ypts[0] = y2;
		xpts[1] = xbase + (int)Math.round(ydiff * 4 / hyp);
    ypts[1] = ybase - (int)Math.round(xdiff * 4 / hyp);
    xpts[2] = xbase - (int)Math.round(ydiff * 4 / hyp);
    ypts[2] = ybase + (int)Math.round(xdiff * 4 / hyp);

		// draw the polygon
		g.fillPolygon(xpts, ypts, 3);
	}

	// Calculate the ceiling of a ratio (limited to 1)
	public double ratioCeiling(int num, int denom)
	{
		// if the denominator is zero the ratio is the sign of the numerator
		if (denom == 0)
			return (num / Math.abs(num));

		// The sign comes from num alone. For example, num -10 with denom -30 gives -0.33, and num
		// 90 with denom 30 is clamped to 1. When denom is 0, integer division yields the sign of
		// num and throws if num is also 0.
		double theRatio = (double)num / (double)Math.abs(denom);
		if (theRatio < 0)
		 return (Math.max(theRatio, -1.0));
		else
			return (Math.min(theRatio, 1.0));
	}
}
