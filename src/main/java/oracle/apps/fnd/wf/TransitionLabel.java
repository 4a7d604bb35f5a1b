/*
 * Holds a transition's label text and the placement read from the first five ';'-separated fields
 * of a geometry string. For example, "0;x;6;1;0.5" gives a visible label with flags "6", segment 1
 * and segmentPercent 0.5.
 */
package oracle.apps.fnd.wf;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

//===========================================================
// Class: TransitionLabel
//
// Notes: Decodes the transiton label geometry and holds
//				the info
//===========================================================
class TransitionLabel
{
  public static final String RCS_ID = "$Header: TransitionLabel.java 26.0 2000/07/05 22:24:13 devuser ship $";

  public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");
	boolean	hideLabel;
	String 	flags;
	int			segmentNum;
	double 	segmentPercent;
	String 	name;

	// label flags
	private static final int	TA_LEFT = 			0;
	private static final int 	TA_RIGHT = 			2;
	private static final int 	TA_CENTER = 		6;
	private static final int 	TA_TOP 		= 		0;
	private static final int 	TA_BOTTOM = 		8;

	TransitionLabel(String label)
	{
		// The geometry fields keep their defaults (visible, segment 0) until setGeometry runs.
		name = label;
	}

	void setGeometry(String geometry)
	{
    StringTokenizer gtoks = new StringTokenizer(geometry, ";");
		// Only "0" shows the label; any other value hides it. Fewer than five fields makes
		// nextToken throw NoSuchElementException, and a non-numeric segment field makes the
		// parsing throw NumberFormatException.
		String token = gtoks.nextToken();
		if (token.equals("0"))
			hideLabel = false;
		else
			hideLabel = true;
		// The second field is skipped.
		token = gtoks.nextToken();
		flags = gtoks.nextToken();
		token = gtoks.nextToken();
		segmentNum = Integer.parseInt(token);
		token = gtoks.nextToken();
		segmentPercent = Double.valueOf(token).doubleValue();
	}
}
