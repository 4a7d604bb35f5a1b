package oracle.apps.fnd.wf.engine;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFTwoDArray;
import oracle.jdbc.driver.OracleCallableStatement;

/**
 * Static wrappers around the Wf_Notification PL/SQL package. Each method takes its connection from
 * wCtx, prepares one call and closes that statement before returning. The connection itself is
 * never closed here, because it belongs to the context.
 */
public class WFNotificationAPI {
	public static final String RCS_ID = "$Header: WFNotificationAPI.java 26.13 2005/02/15 10:15:27 devuser ship $";
	/**
	 * This is evaluated once when the class loads, so the header string is recorded with
	 * VersionInfo before any method runs.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf.engine");

	/**
	 * These MIME-style strings are display types a caller can pass as dispType.
	 */
	public static final String doc_text = "text/plain";
	public static final String doc_html = "text/html";
	public static final String doc_attach = "text/dm";

	/*
	** addAttr
	**
	** Purpose:	Adds an attribute to the notification message.
	**
	** Input params:
	**
	** nid - notification ID
	** aName - attribute name
	** 
	** Output params:
	**
	** Notes:
	**	Example of use:
	**
	** if (Wf_Notification.addAttr(notification_id, 'ITEM_NAME'))
	** {
	**	Wf_Notification.SetAttrText(notification_id,'ITEM_NAME','ABC');
	** }
	**
	** Design mand may be better in some cases to start with defining 
	** the attributes to be associated with message then subsequent api
	** calls could access by the attribute name
	**
	*/
	public static boolean addAttr(WFContext wCtx, BigDecimal nid, String aName)
	{
		String sqlStmt = "Begin Wf_Notification.AddAttr(:1,:2); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			// A null connection returns false at once, without calling WFEngineAPI.getError. An
			// SQLException returns false only after the stack trace is printed and getError has
			// been called with wCtx.
			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, aName);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			// The statement is closed in finally so that it is released on the success, error and
			// early-return paths alike. A failure while closing is only printed and leaves ret
			// unchanged.
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return ret;
	} /* addAttr */

	/*
	** setAttrText
	**
	** Purpose:	sets the text attribute in a message
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	** aValue	- value
	 
	** Output params:
	**
	** Notes:
	** Variable must be first added (see addAttr) before you can set 
	** its value. This allows design time definition of the attributes
	** to be associated with the messages.
	**	
	**
	*/
	public static boolean setAttrText(WFContext wCtx, BigDecimal nid, String aName, String aValue)
	{
		String sqlStmt = "Begin Wf_Notification.SetAttrText(:1,:2,:3); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, aName);
				cStmt.setString(3, aValue);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return ret;
	} /* setAttrText */

	/*
	** setAttrNumber
	**
	** Purpose:	sets the number attribute in a message
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	** aValue	- value
	 
	** Output params:
	**
	** Notes:
	** Variable must be first added (see addAttr) before you can set 
	** its value. This allows design time definition of the attributes
	** to be associated with the messages.
	**	
	**
	*/
	public static boolean setAttrNumber(WFContext wCtx, BigDecimal nid, String aName, BigDecimal aValue)
	{
		String sqlStmt = "Begin Wf_Notification.SetAttrNumber(:1,:2,:3); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, aName);
				cStmt.setBigDecimal(3, aValue);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return ret;
	} /* setAttrNumber */

	/*
	** setAttrDate
	**
	** Purpose:	sets the date attribute in a message
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	** aValue	- value
	 
	** Output params:
	**
	** Notes:
	** Variable must be first added (see addAttr) before you can set 
	** its value. This allows design time definition of the attributes
	** to be associated with the messages.
	**	
	**
	*/
	public static boolean setAttrDate(WFContext wCtx, BigDecimal nid, String aName, Date aValue)
	{
		String sqlStmt = "Begin Wf_Notification.SetAttrDate(:1,:2,:3); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
		java.sql.Date date = null;

		/* convert aValue into java.sql.Date */ 
		if (aValue != null)
		{
			// setDate takes a java.sql.Date, so the java.util.Date is wrapped and keeps its
			// millisecond value. A null aValue stays null and is passed on as null.
			date = new java.sql.Date(aValue.getTime());
		}
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, aName);
				cStmt.setDate(3, date);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return ret;
	} /* setAttrDate */

	/*
	** setAttrDate
	**
	** Purpose:	sets the date attribute in a message
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	** aValue	- value, converted with to_date in the default date format
	** 
	** Output params:
	**
	** Notes:
	** Variable must be first added (see addAttr) before you can set 
	** its value. This allows design time definition of the attributes
	** to be associated with the messages.
	**	
	**
	*/
	public static boolean setAttrDate(WFContext wCtx, BigDecimal nid, String aName, String aValue)
	{
		// to_date(:3) has no format mask, so aValue must match the session's default date format.
		// A mismatch raises an SQLException, and the method then returns false.
		String sqlStmt = "Begin Wf_Notification.SetAttrDate(:1,:2,to_date(:3)); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, aName);
				cStmt.setString(3, aValue);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return ret;
	} /* setAttrDate */

	/*
	** getAttrInfo
	**
	** Purpose:	get attribute type and subtype
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	**
	** Output params:
	**
	** 2D array where
	**	col0  (argout[row][0]) - attribute type ("text", "number", "date" or 
	**			"document")
	**	col1  (argout[row][1]) - attribute subtype (null, "start", "result", "note", 
	**			"requester", "accessKey", "resultLookup" or "any")
	**	col2  (argout[row][2]) - auto role (for requesters)
	**
	** Notes:
	**	The attribute must be added first if an error occurrs, null is returned
	**	
	**
	*/
	public static WFTwoDArray getAttrInfo(WFContext	wCtx, BigDecimal nid, String aName)
	{
		String sqlStmt = "Begin Wf_Notification.GetAttrInfo(:1,:2, :3, :4, :5); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		int numFields = 3;
		WFTwoDArray dataSource = null;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, aName);
				// The last argument is the largest length accepted for the value: 8 characters for
				// type and subtype, and 240 for the role.
				cStmt.registerOutParameter(3, Types.VARCHAR, 0, 8);
				cStmt.registerOutParameter(4, Types.VARCHAR, 0, 8);
				cStmt.registerOutParameter(5, Types.VARCHAR, 0, 240);
				cStmt.executeUpdate();

				// There is one entry per out parameter, so numFields must match the number of
				// parameters registered above.
				dataSource = new WFTwoDArray(numFields,1);

				// Out parameters 3, 4 and 5 go into slots 0, 1 and 2, which is why the read uses
				// c+3: slot 0 holds the type, slot 1 the subtype and slot 2 the role.
				for (int c=0; c<numFields; c++) {
					dataSource.setData(c, 0, cStmt.getString(c+3));
				}
				cStmt.close();
			}	
			else
			{
				System.out.println("dbConn = null");
				return null;
			}
		}
		catch( SQLException e )
		{
			dataSource = null;
			e.printStackTrace();
			WFEngineAPI.getError(wCtx);
		}
		finally {

			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {  }
			}
		}
			
		return dataSource;
	} /* getAttrInfo */

	/*
	** getAttrText
	**
	** Purpose:	get attribute value if value is stored 
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	**
	** Output params:
	**
	** attibute value
	**
	** Notes:
	**	Attribute must be added first (see addAttr)
	**	
	**
	*/
	public static String getAttrText(WFContext	wCtx, BigDecimal nid, String aName)
	{
		// In the {call :1 := ...} form, position 1 is the function result, so the inputs start at
		// :2.
		String sqlStmt = "{call :1 := Wf_Notification.GetAttrText(:2,:3)}";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		String aValue = null;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(2, nid);
				cStmt.setString(3, aName);
				// The function result is accepted up to 4000 characters.
				cStmt.registerOutParameter(1, Types.VARCHAR, 0, 4000);
				cStmt.executeUpdate();
				// If an SQLException occurs, aValue stays null. A null return therefore means
				// either no stored value or a failed call.
				aValue = cStmt.getString(1);
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return aValue;
	} /* getAttrText */

	/*
	** getAttrNumber
	**
	** Purpose:	get attribute value if value is stored 
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	**
	** Output params:
	**
	** attibute value
	**
	** Notes:
	**	Attribute must be added first (see addAttr)
	**
	*/
	public static BigDecimal getAttrNumber(WFContext wCtx, BigDecimal nid, String aName)
	{
		String sqlStmt 		= "{call :1 := Wf_Notification.getAttrNumber(:2,:3)}";
		Connection dbConn;
		OracleCallableStatement cStmt 	= null;
		BigDecimal	aValue 		= null;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(2, nid);
				cStmt.setString(3, aName);
				cStmt.registerOutParameter(1, Types.NUMERIC);
				cStmt.executeUpdate();
				// As with the text getter, null is returned both for an unset number and for a
				// failed call.
				aValue = cStmt.getBigDecimal(1);
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return aValue;
	} /* getAttrNumber */

	/*
	** getAttrDate
	**
	** Purpose:	get attribute value if value is stored 
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	**
	** Output params:
	**
	** attibute value
	**
	** Notes:
	**	Attribute must be added first (see addAttr)
	**
	*/
	public static String getAttrDate(WFContext wCtx, BigDecimal nid, String aName)
	{
		String sqlStmt = "{call :1 := Wf_Notification.GetAttrDate(:2,:3)}";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		String aValue = null;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(2, nid);
				cStmt.setString(3, aName);
				// The date comes back as text in the database's default date format, at most 32
				// characters, not as a Date object.
				cStmt.registerOutParameter(1, Types.VARCHAR, 0, 32);
				cStmt.executeUpdate();
				aValue = cStmt.getString(1);
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {

			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return aValue;
	} /* getAttrDate */

	/*
	** getAttrDoc
	**
	** Purpose:	get attribute value if value is stored 
	**	
	** Input params:
	**
	** nid	- notification ID
	** aName - attribute name
	** dispType - display type
	**
	** Output params:
	**
	** attibute value
	**
	** Notes:
	**	Attribute must be added first (see addAttr)
	**
	*/
	public static String getAttrDoc(WFContext wCtx, BigDecimal nid, String aName, String dispType)
	{
		String sqlStmt = "{call :1 := Wf_Notification.GetAttrDoc(:2,:3,:4)}";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		String aValue = null;


			try {
			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);

				cStmt.setBigDecimal(2, nid);
				cStmt.setString(3, aName);
				cStmt.setString(4, dispType);
				// The document text is accepted up to 32000 characters.
				cStmt.registerOutParameter(1, Types.VARCHAR, 0, 32000);
				cStmt.executeUpdate();

				aValue = cStmt.getString(1);
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return aValue;
	} /* getAttrDoc */

	/*
	** getText
	**
	** Purpose: returns value for an attribute or token
	**
	** Input Variables
	** sometext - text in the format &attribute 
	**	     or &#PIECES.TOKEN.VALUE (...) 
	**           or text
	**  	    - passed by value
	** nid - notification id (for attribute)
	**      Format refers to these variables
	** dispType - display format, defaults to plain text
	*/

	public static String getText(	WFContext	wCtx,
			String		someText,
			BigDecimal 	nid,
			String 		dispType)
	{
		String sqlStmt 		= "{call :1 := Wf_Notification.GetText(:2,:3,:4)}";
		Connection dbConn;
		OracleCallableStatement cStmt	= null;
		String				aValue 		= null;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setString(2, someText);
				cStmt.setBigDecimal(3, nid);
				cStmt.setString(4, dispType);
				// The substituted text is accepted up to 32000 characters. someText binds to :2
				// and nid to :3.
				cStmt.registerOutParameter(1, Types.VARCHAR, 0, 32000);
				cStmt.executeUpdate();
				aValue = cStmt.getString(1);
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return aValue;
	} /* getText */

	/*
	** Notification Standard Calls
	*/

	/*
	** getSubject
	** 
	** Purpose:	Message subject is returned as text
	**
	** Input Variables:
	** nid - notification id
	** 
	** Output Variables:
	** subject	- message subject
	**
	** Notes:
	**	check result == null for errors
	**
	*/

	public static String getSubject(WFContext wCtx, BigDecimal nid) {

		String sqlStmt = "{call :1 := Wf_Notification.GetSubject(:2)}";

		// nid+"" passes the id as its decimal text, and a null nid becomes the text "null" rather
		// than SQL NULL. The cast throws a ClassCastException if anything other than a String or
		// null comes back.
		Object object = WFEngineAPI._sqlFunction(wCtx, sqlStmt, Types.VARCHAR,
				new String[] {nid+""});
		return (String) object;
	} /* getSubject */


	/*
	** getBody
	** 
	** Purpose:	Message body is returned
	**
	** Input Variables:
	** nid - notification id
	** dispType - display type 
	** 	(if body is document, display type must be "text/plain", "text/html" 
	** 	or left blank (to return the body attachment data (DM))	
	** 
	** Output Variables:
	** body - body of the message after token substitution
	**
	** Notes:
	** 	if not successful, result is null
	**
	*/

	public static String getBody(WFContext wCtx, BigDecimal nid, String dispType) {

		// A non-null dispType selects the two-argument GetBody. A null dispType selects the
		// one-argument form, which leaves the display type to the procedure; the notes above say
		// this returns the attachment data when the body is a document.
		if (dispType != null) {
			String sqlStmt = "{call :1 := Wf_Notification.GetBody(:2,:3)}";

			Object object = WFEngineAPI._sqlFunction(wCtx, sqlStmt, Types.VARCHAR,
					new String[] {nid+"", dispType});
			return (String) object;
		} else {
			String sqlStmt = "{call :1 := Wf_Notification.GetBody(:2)}";

			Object object = WFEngineAPI._sqlFunction(wCtx, sqlStmt, Types.VARCHAR,
					new String[] {nid+""});
			return (String) object;
		}
	} /* getBody */


	/*
	** getInfo
	**
	** Purpose: retrieves notifications details
	**
	** Input Variables:
	** nid - notification id
	** 
	** Output Variables:
	**	2D array holding the six values returned by
	**	Wf_Notification.GetInfo, one per row
	**
	** Notes:
	**	check result for errors or nulls indicate a failure
	**
	*/

	public static WFTwoDArray getInfo(WFContext wCtx, BigDecimal nid)
	{
		String sqlStmt 		= "Begin Wf_Notification.GetInfo( :1, :2, :3, :4, :5, :6, :7); End;";
		Connection dbConn;
		OracleCallableStatement cStmt	= null;
		WFTwoDArray dataSource	= null;
			int 		numFields	= 6;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				// Out parameters 2 through 7 are registered in the order of the procedure's out
				// arguments. Each carries the longest text it may return, from 8 up to 320
				// characters.
				cStmt.registerOutParameter(2, Types.VARCHAR, 0, 320);
				cStmt.registerOutParameter(3, Types.VARCHAR, 0, 8);
				cStmt.registerOutParameter(4, Types.VARCHAR, 0, 30);
				cStmt.registerOutParameter(5, Types.VARCHAR, 0, 16);
				cStmt.registerOutParameter(6, Types.VARCHAR, 0, 32);
				cStmt.registerOutParameter(7, Types.VARCHAR, 0, 8);
				cStmt.executeUpdate();

				dataSource = new WFTwoDArray(numFields,1);

				// Slot c takes out parameter c+2, so slot 0 holds parameter 2 and slot 5 holds
				// parameter 7. numFields must stay equal to the six registered out parameters.
				for (int c=0; c<numFields; c++) {
					dataSource.setData(c, 0, cStmt.getString(c+2));
				}
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			dataSource = null;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return dataSource;

	} /* getInfo */

	/*
	** responder
	** 
	** Purpose:	Gets the person responding to this message
	**
	** Input Variables:
	** nid - notification id
	** 
	** Output Variables:
	** agent -	user id
	**
	** Notes:
	** 	an invalid responder is represented by a null result
	**
	*/

	public static String responder(WFContext wCtx, BigDecimal nid) {

		String sqlStmt = "{call :1 := Wf_Notification.Responder(:2)}";

		Object object = WFEngineAPI._sqlFunction(wCtx, sqlStmt, Types.VARCHAR,
				new String[] {nid+""});
		return (String) object;
	} /* responder */


	/*
	** accessCheck
	**
	** Purpose:	Checks an access string against Wf_Notification.AccessCheck
	**
	** Input Variables:
	** accessString - access string to check
	**
	** Notes:
	** 	returns the function result as a string
	**
	*/

	public static String accessCheck(WFContext wCtx, String accessString) {

		String sqlStmt = "{call :1 := Wf_Notification.AccessCheck(:2)}";

		Object object = WFEngineAPI._sqlFunction(wCtx, sqlStmt, Types.VARCHAR,
				new String[] {accessString});
		return (String) object;

	} /* accessCheck */

	/*
	** send
	** 
	** Purpose:	sends/creates a new notification message
	**
	** Input Variables:
	** role - recipient of notification
	** messageType - name of message type in database to use
	** messageName - title of a message in above message type
	** dueDate - due
	** callback - specially formed string in the format 
	** `package.procedure/type' where type is either 'X' for message
	** namespace of 'I' for item type namespace. For example, 'SO1002:I' 
	** is procedure with item key of 1002 and item type of SO. 
	** context - user defined context info
	** sendComment - comment
	** priority - priority
	** 
	** Output Variables:
	** nid - notification id
	**
	** Notes:
	** 	if not successful, result is null
	** 	optional arguments are only bound when not null
	*/

	public static BigDecimal send(  WFContext 	wCtx,
			String 		role, 
			String 		messageType,
			String 		messageName,
			String 		dueDate, 
			String 		callback, 
			String 		context,
			String 		sendComment, 
			BigDecimal	priority) {

		// The call uses named notation so that any optional argument that is null is left out of
		// the call entirely instead of being bound as SQL NULL. Role, message type and message
		// name are always passed as :2, :3 and :4.
		StringBuffer sqlStmt =
			new StringBuffer("{call :1 := Wf_Notification.Send(")
			.append("role=>:2,")
			.append("msg_type=>:3,")
			.append("msg_name=>:4");
		// Placeholder numbers continue from :5 and advance only for arguments that are actually
		// appended. Example: with dueDate and context null and callback and priority given, the
		// text reads callback=>:5,priority=>:6.
		int off = 5;
		if (dueDate != null)
			sqlStmt.append(",due_date=>to_date(:").append(off++).append(")");
		if (callback != null)
			sqlStmt.append(",callback=>:").append(off++);
		if (context != null)
			sqlStmt.append(",context=>:").append(off++);
		if (sendComment != null)
			sqlStmt.append(",send_comment=>:").append(off++);
		if (priority != null)
			sqlStmt.append(",priority=>:").append(off++);
		sqlStmt.append(")}");

		Connection dbConn;
		OracleCallableStatement cStmt = null;
		BigDecimal nid = null;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt.toString());
				cStmt.setString(2, role);
				cStmt.setString(3, messageType);
				cStmt.setString(4, messageName);
				// Binding restarts at 5 and must test the same conditions in the same order as the
				// text built above. If the two sequences differ, values land on the wrong
				// placeholders or a placeholder is left unbound.
				off = 5;
				if (dueDate != null)
					cStmt.setString(off++, dueDate);
				if (callback != null)
					cStmt.setString(off++, callback);
				if (context != null)
					cStmt.setString(off++, context);
				if (sendComment != null)
					cStmt.setString(off++, sendComment);
				if (priority != null)
					cStmt.setBigDecimal(off++, priority);

				// Position 1 is the function result, the new notification id. It stays null when
				// the call fails, so a null return covers both a missing connection and an SQL
				// error.
				cStmt.registerOutParameter(1, Types.NUMERIC);
				cStmt.executeUpdate();
				nid = cStmt.getBigDecimal(1);
			}	
			else
			{
				return null;
			}
		}
		catch( SQLException e )
		{
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}
			
		return nid;
	} /* send */


	/*
	** forward
	** 
	** Purpose:	Forwards an existing message
	**
	** Input Variables:
	** nid - notification id
	** new user name
	** comment	- forwarded message comments
	** 
	** Output Variables:
	**
	** Notes:
	**	the user must be current user to do this
	**	the original original recipient of the message must be notified
	**	that is has been forwarded
	**	the current user must also be notified, so they can not forget
	**	they have forwarded it.
	** 
	*/

	public static boolean forward(WFContext  wCtx,
			BigDecimal nid,
			String	  newRole, 
			String	  comment) {

		String sqlStmt = "Begin Wf_Notification.Forward(:1,:2,:3); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;

		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, newRole);
				cStmt.setString(3, comment);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			// Only an SQLException clears ret. A runtime exception from the context or the driver
			// propagates to the caller.
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {

			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}

		}
			
		return ret;
	}  /* forward */


	/*
	** transfer
	** 
	** Purpose:	Transfers an existing message to another user.
	**
	** Input Variables:
	** nid - notification id
	** newRole - new recipient
	** comment - transfer comments
	** 
	** Output Variables:
	**
	** Notes:
	**	the user must be current user to do this
	**	the original recipient of the message must be notified
	**	that is has been forwarded
	**	the current user must also be notified, so they can not forget
	**	they have forwarded it.
	** 
	*/

	public static boolean transfer(WFContext wCtx, 
			BigDecimal nid, 
			String	   newRole, 
			String	   comment) {

		String sqlStmt = "Begin Wf_Notification.Transfer(:1,:2,:3); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, newRole);
				cStmt.setString(3, comment);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}

		return ret;
	}  /* transfer */


	/*
	** cancel
	** 
	** Purpose:	Cancels an existing message.
	**
	** Input Variables:
	** nid - notification id
	** comment - cancel comments
	** 
	** Output Variables:
	**
	** Notes:
	** Implies the notification has no further relevance to sender,
	** receiver etc.
	**
	*/

	public static boolean cancel(WFContext  wCtx,
			BigDecimal nid,
			String comment) {
		String sqlStmt = "Begin Wf_Notification.Cancel(:1,:2); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, comment);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}

		return ret;
	}  /* cancel */


	/*
	** respond
	** 
	** Purpose:	responds to a message for a particular user
	**
	** Input Variables:
	** nid - notification id
	** comments - optional
	** responder - optional
	** 
	** Output Variables:
	**
	** Notes:
	** Generates a callback to the focus item to indicate
	** a reponse has been made to the notification. This will allow
	** other acivities referencing this notification to be updated accordingly.
	** If result is an item, the activity will look for a transition on event 
	** function code with l_function = result else it looks for l_result
	**
	** Recalculate execution mand. (must be able to identify the responder.)
	**
	*/

	public static boolean respond(WFContext  wCtx,
			BigDecimal nid,
			String 	   comment,
			String	   responder) {
		String sqlStmt = "Begin Wf_Notification.Respond(:1,:2,:3); End;";
		Connection dbConn;
		OracleCallableStatement cStmt = null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid); 
				cStmt.setString(2, comment);
				// comment and responder are bound as given, so a null binds as null instead of
				// being left out as the optional arguments of send are.
				cStmt.setString(3, responder);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}

		return ret;
	}  /* respond */


	/*
	** voteCount
	**
	**	Desc: To count the number of votes in a group
	**	
	** Notes
	**
	**	Retrive votes as a 2D array. Format is as follows
	**
	**		col0  (argout[row][0]) - approve 	(number of positive votes
	**			in the group)
	**		col1  (argout[row][1]) - reject      (number of negative
	**			votes in the group)
	**		col2  (argout[row][2]) - other       (votes which do not
	**			contain a valid result)
	*/

	public static WFTwoDArray voteCount(WFContext wCtx, 
			BigDecimal gid,
			String resultCode)
	{

		String sqlStmt 		= "Begin Wf_Notification.VoteCount(:1,:2,:3,:4,:5); End;";
		Connection dbConn;
		OracleCallableStatement	cStmt		= null;
		WFTwoDArray dataSource	= null;
			int numFields = 3;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				// The group id is bound as text, not as a number. A null gid throws a
				// NullPointerException at this point, and the SQLException handler below does not
				// catch it.
				cStmt.setString(1, gid.toString());
				cStmt.setString(2, resultCode);
				cStmt.registerOutParameter(3, java.sql.Types.NUMERIC);
				cStmt.registerOutParameter(4, java.sql.Types.NUMERIC);
				cStmt.registerOutParameter(5, java.sql.Types.NUMERIC);
				cStmt.executeUpdate();

				dataSource = new WFTwoDArray(numFields,1);

				// The counts are registered as NUMERIC but read back as strings. Slot 0 holds
				// approve, slot 1 reject and slot 2 other, matching out parameters 3, 4 and 5.
				for (int c=0; c<numFields; c++) {
					dataSource.setData(c, 0, cStmt.getString(c+3));
				}
				cStmt.close();
			}	
			else
			{
				System.out.println("dbConn = null");
				return null;
			}
		}
		catch( SQLException e )
		{
			dataSource = null;
			System.out.println ("SQL Error : " + e.getMessage());
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {  }
			}
		}
			
		return dataSource;
	}  /* voteCount */


	/*
	** openNotificationsExist
	** 
	** Purpose:	Determines it anything is waiting an answer
	**
	** Input Variables:
	** gid - group id
	** 
	** Output Variables:
	** open -	true if open messages in group
	**
	** Notes:
	** Called to see if a call back is needd (by the result function)
	** 
	*/

	public static boolean openNotificationsExist(WFContext wCtx, BigDecimal gid) {
		// The gid value is written into the statement text rather than bound, so a null gid
		// appears in the call as the literal null.
		String sqlStmt = "Wf_Notification.OpenNotificationsExist("+gid+")";

		boolean open = WFEngineAPI._sqlBooleanFunction(wCtx, sqlStmt);
		return open;
	}  /* openNotificationsExist */


	/*
	** workCount
	** 
	** Purpose:	Determines number of messages waiting for a donator
	**
	** Input Variables:
	** donator
	** 
	** Output Variables:
	** count -	number of messages still waiting
	**
	** Notes:
	** Notified used for vacation rules.
	*/

	public static BigDecimal workCount(WFContext wCtx, String userName) {
		String sqlStmt = "{call :1 := Wf_Notification.WorkCount(:2)}";

		// NUMERIC is requested so that the result can be cast to BigDecimal. A null result passes
		// through the cast unchanged.
		Object object = WFEngineAPI._sqlFunction(wCtx, sqlStmt, Types.NUMERIC,
				new String[] {userName});
		return (BigDecimal) object;
	}  /* workCount */


	/*
	** close
	** 
	** Purpose:	Closes a message after an answer corresponding
	**		message answer has been previously executed.
	**
	** Input Variables:
	** nid - notification id
	** responder - closinh agent
	** 
	** Output Variables:
	**
	** Notes:
	** Corresponding message becomes relevant again to the message sender
	** thru message queue.
	*/

	public static boolean close(WFContext wCtx, BigDecimal nid, String responder) {

		String sqlStmt = "Begin Wf_Notification.Close(:1,:2); End;";
		Connection dbConn;
		OracleCallableStatement	cStmt		= null;
		boolean ret = true;
			
		try {

			dbConn = wCtx.getDB().getConnection();
			if (dbConn != null)
			{
				cStmt = (OracleCallableStatement) dbConn.prepareCall(sqlStmt);
				cStmt.setBigDecimal(1, nid);
				cStmt.setString(2, responder);
				cStmt.execute();
			}	
			else
			{
				return false;
			}
		}
		catch( SQLException e )
		{
			ret = false;
			e.printStackTrace(System.err);
			WFEngineAPI.getError(wCtx);
		}
		finally {
			if (cStmt != null)
			{
				try {
					cStmt.close();
				} catch (SQLException e) {
					e.printStackTrace(System.err);
				}
			}
		}

		return ret;
	}  /* close */


	/*
	** getNotifications
	** 
	** Purpose:	
	** Returns a table of workflow notificatons for an item
	**
	** Input Variables:
	**
	**  itemType	- the internal name of the item type
 	**  itemKey	- the key of the item
	** 
	** Output Variables:
	** notifications - records set of notification info.
	**
	** Notes:
	**   This table is derived from WF_ITEM_ACTIVITY_STATUSES_V, excluding
	**   activities with a null notification_id.  Each record corresponds
	**   to a notification.
	**
	**   fields:
	**	NOTIFICATION_ID
	**	ASSIGNED_USER
	**
	*/

	public static WFTwoDArray getNotifications(WFContext wCtx,
						   String itemType,
						   String itemKey) {
		StringBuffer sqlStmt =
			new StringBuffer("select notification_id, assigned_user");
		sqlStmt.append(" from WF_ITEM_ACTIVITY_STATUSES_V");
		sqlStmt.append(" where item_type = :1");
		sqlStmt.append(" and   item_key  = :2");
		sqlStmt.append(" and   notification_id is not null");
		// Rows follow the order in which the activities began, with ties broken by execution time.
		sqlStmt.append(" order by activity_begin_date, execution_time");


		String[] bindVariables = new String[] {itemType, itemKey};
		// 2 is the column count, matching notification_id and assigned_user. itemType and itemKey
		// bind to :1 and :2 in that order.
		WFTwoDArray notifications = WFEngineAPI._sqlQueryText(
			wCtx, sqlStmt.toString(), 2, bindVariables);
		return notifications;
	} /* getNotifications */


	/*
	** getNotificationAttributes
	** 
	** Purpose:	
	** Returns a table of notification attributes (name, value) for a
	** notification.
	**
	** Input Variables:
	**
	**  nid		- the notification Id
 	**  
	** 
	** Output Variables:
	** attributes - records set of notification attributes
	**
	** Notes:
	**   This table is derived from info in WF_NOTIFICATION_ATTRIBUTES.
	**   Each record corresponds to a notification attribute.
	**
	**   fields:
	**	NAME
	**	VALUE (computed based on type)
	**
	*/

	public static WFTwoDArray getNotificationAttributes(WFContext wCtx,
							    BigDecimal nid) {
		StringBuffer sqlStmt =
			new StringBuffer(
			"select name, nvl(text_value,");
		// The value column prefers text_value, then number_value as text, then date_value as text
		// in the session's default date format. A row with all three null gets a null value.
		sqlStmt.append(
			" nvl(to_char(number_value), to_char(date_value))) value");
		sqlStmt.append("  from wf_notification_attributes");
		// The id is written into the statement text, which is why no bind variables are passed
		// below.
		sqlStmt.append(" where notification_id = "+nid);

		// Each row has 2 columns, name then value, matching the select list.
		WFTwoDArray attributes = WFEngineAPI._sqlQueryText(
			wCtx, sqlStmt.toString(),
			2
		);
		return attributes;
	} /* getNotificationAttributes */

} /* END OF CLASS DEFINITION */
