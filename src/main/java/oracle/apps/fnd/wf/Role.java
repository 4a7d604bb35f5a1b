/*
 * Splits one tab-separated row into a role's internal name and display name, in that order,
 * trimming each field with rtrimNext. When the row has too few fields, the error is reported and
 * the missing field stays null.
 */
package oracle.apps.fnd.wf;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

//=======================================================================
//  Class: 	Role.java
//
//  Notes:	Each Role object holds the name and display name
//		of a role.
//
//=======================================================================
public class Role {

  public static final String RCS_ID = "$Header: Role.java 26.0 2000/07/05 22:21:30 devuser ship $";
 
  public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  String	name;
  String	dispName;

	public Role (String rowInfo)
	{
    StringTokenizer st = new StringTokenizer(rowInfo, "\t");
		try 
    	{
      name = WFUtil.rtrimNext(st);
			dispName = WFUtil.rtrimNext(st);
    }
		catch(NoSuchElementException ne)
		{	
			WFUtil.error("Parsing error, not enough fields in the line: " + rowInfo);
		}
  }

}
