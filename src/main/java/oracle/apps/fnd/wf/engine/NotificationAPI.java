package oracle.apps.fnd.wf.engine;

import java.math.BigDecimal;

import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFTwoDArray;
import oracle.apps.fnd.wf.WFTwoDDataSource;

/**
 * This class contains set of static methods to call WFNTFY stored procedures
 */

public class NotificationAPI 
{
  public static final String RCS_ID = "$Header: NotificationAPI.java 26.2 2005/02/09 21:54:59 rroe ship $";
  public static final String doc_text = "text/plain";
  public static final String doc_html = "text/html";
  public static final String doc_attach = "text/dm";

/**
 * add an empty attribute to the notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param aName - attribute name
 * @return TRUE if added successfully
 */
  public static boolean addAttr(WFContext wCtx, BigDecimal nid, 
                                String aName)
  {
        // Every method here passes its arguments unchanged to the matching WFNotificationAPI
        // method.
        return WFNotificationAPI.addAttr(wCtx, nid, aName);   
  }

/**
 * set the value of a specific varchar type attribute
 * of a notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param aName - name of attribute whose value is to be set
 * @param aValue - varchar value of attribute
 * @return TRUE if value set successfully
 */
  public static boolean setAttrText(WFContext wCtx, BigDecimal nid, 
				    String aName, String aValue)
  {
        return WFNotificationAPI.setAttrText(wCtx, nid, aName, aValue);
  }
  
/**
 * set the value of a specific numeric type attribute 
 * of a notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param aName - name of attribute whose value is to be set
 * @param aValue - number value of attribute
 * @return TRUE if value set successfully 
 */
  public static boolean setAttrNumber(WFContext wCtx, BigDecimal nid, 
			              String aName, BigDecimal aValue)
  {
        return WFNotificationAPI.setAttrNumber(wCtx, nid, aName, aValue);
  }

/**
 * set the value of a specific date type attribute 
 * of a notification in string representation
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param aName - name of attribute whose value is to be set
 * @param aValue - date value of attribute
 * @return TRUE if value set successfully
 */
  public static boolean setAttrDate(WFContext wCtx, BigDecimal nid, 
                                    String aName, String aValue)
  {
          // The date is passed on as a string and is not parsed here.
          return WFNotificationAPI.setAttrDate(wCtx, nid, aName, aValue);
  }

/**
 * get the attribute information of a specific attribute of a notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param aName - name of attribute
 * @return list containing the value of attr
 */
  public static WFTwoDDataSource getAttrInfo(WFContext wCtx, BigDecimal nid,
			                     String aName)
  {
    WFTwoDArray dataArray = null;
    // Table results go through EngineAPI.TwoDArray2TwoDDataSource, so a null array from the call
    // returns null.
    dataArray = WFNotificationAPI.getAttrInfo(wCtx, nid, aName);
    return EngineAPI.TwoDArray2TwoDDataSource(dataArray);
  }

/** 
 * get the value of an text attribute of a notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param aName - name of attribute
 * @return value of attribute if exists, null otherwise
 */
  public static String getAttrText(WFContext wCtx, BigDecimal nid, 
				   String aName)
  {
      return WFNotificationAPI.getAttrText(wCtx, nid, aName);
  }

/** 
 * get the value of an number attribute of a notification
 * @param wCtx - workflow context
 * @param nid - notification
 * @param aName - name of attribute
 * @return value of attribute if exists, null otherwise
 */
  public static BigDecimal getAttrNumber(WFContext wCtx, BigDecimal nid, 
                                         String aName)
  {
      return WFNotificationAPI.getAttrNumber(wCtx, nid, aName);
  }

/** 
 * get the value of an date attribute of a notification
 * @param wCtx - workflow context
 * @param nid - notification
 * @param aName - name of attribute
 * @return value of attribute if exists, null otherwise
 */
  public static String getAttrDate(WFContext wCtx, BigDecimal nid, 
                                   String aName)
  {
      return WFNotificationAPI.getAttrDate(wCtx, nid, aName);
  }

/** 
 * get the document attribute from a notification 
 * @param wCtx - workflow context
 * @param nid - notification
 * @param aName - name of document attribute
 * @param dispType - display mechanism to use for document
 */
  public static String getAttrDoc(WFContext wCtx, BigDecimal nid, 
                                  String aName, String dispType)
  {
      // dispType is forwarded unchanged; this class does not interpret it.
      return WFNotificationAPI.getAttrDoc(wCtx, nid, aName, dispType);
  }

/** 
 * get the notification subject
 * @param wCtx - workflow context
 * @param nid - notification
 * return value of subject attribute if exists, null otherwise
 */
  public static String getSubject(WFContext wCtx, BigDecimal nid)
  {
      return WFNotificationAPI.getSubject(wCtx, nid);
  }
  
/** 
 * get the notification body
 * @param wCtx - workflow context
 * @param nid - notification
 * @param dispType - display method to use to access the body
 * @return value of body attribute if exists, null otherwise
 */
  public static String getBody(WFContext wCtx, BigDecimal nid, 
                               String dispType)
  {
        return WFNotificationAPI.getBody(wCtx, nid, dispType);
  }
  
/**
 * get the information associated with a notification
 * @param wCtx - workflow context
 * @param nid - notification
 * @return list containing the information on notification
 */
  public static WFTwoDDataSource getInfo(WFContext wCtx, BigDecimal nid)
  {
    WFTwoDArray dataArray = null;
    dataArray = WFNotificationAPI.getInfo(wCtx, nid);

    return EngineAPI.TwoDArray2TwoDDataSource(dataArray);
  }

/**
 * get the value of a responder of a notification
 * @param wCtx - workflow context
 * @param nid - notification
 * @return name of user
 */
  public static String responder(WFContext wCtx, BigDecimal nid)
  {
    return WFNotificationAPI.responder(wCtx, nid);
  }

/**
 * determine whether the current users has access to part of a notification
 * @param wCtx - workflow context
 * @param accessString - a list of attributes separated by ':'
 * @return name of access if true, otherwise null (access denied)
 */
  public static String accessCheck(WFContext wCtx, String accessString)
  {
      return WFNotificationAPI.accessCheck(wCtx, accessString);
  }

/**
 * send a notification message to a user
 * @param wCtx - workflow context
 * @param role - role to whom the message is sent (internal Name)
 * @param messageType - the message type (internal Name)	
 * @param messageName - the message name in the message type (internal Name)
 * @param dueDate - due date
 * @param callback - callback string
 * @param context - context string
 * @param sendComment - sender comment
 * @param priority - message priority
 */
  public static BigDecimal send(WFContext wCtx, String role, 
			          String messageType, String messageName, 		
                                  String dueDate, String callback, 
				  String context, String sendComment, 
				  BigDecimal priority)
  {
      // dueDate is a string and priority a BigDecimal; the BigDecimal from WFNotificationAPI.send
      // is returned as it comes.
      return WFNotificationAPI.send(wCtx, role, messageType, messageName, 
                               dueDate, callback, context, sendComment, 
				                       priority);
  }

/**
 * end a notification message by forwarding it to another user
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param newRole - user to whom the message will be forwarded
 * @param comment - forward comment
 * @return true if success
 */
  public static boolean forward(WFContext wCtx, BigDecimal nid, 
                                String newRole, String comment)
  {
        // forward and transfer map to separate WFNotificationAPI calls with the same argument
        // order, so they must not be swapped.
        return WFNotificationAPI.forward(wCtx, nid, newRole, comment);
  }

/**
 * end a notification message by transferring it to another user
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param newRole - user to whom the message will be transfered
 * @param comment - transfer comment
 * @return TRUE if successful
 */
  public static boolean transfer(WFContext wCtx, BigDecimal nid,
                                 String newRole, String comment)
  {
      return WFNotificationAPI.transfer(wCtx, nid, newRole, comment);
  }

/**
 * cancel a notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param comment - comment to describe why it's canceled
 * @return TRUE if canceled successfully.
 */
  public static boolean cancel(WFContext wCtx, BigDecimal nid,
                               String comment)
  {
      return WFNotificationAPI.cancel(wCtx, nid, comment);
  }

/**
 * respond to a notification for which user is the allowed responder
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param comment - raw user input comments
 * @param responder - username on whose behalf comments, attached files
 *			are submitted
 * @return true if responded successfully.
 */
  public static boolean respond(WFContext wCtx, BigDecimal nid,
                                String comment, String responder)
  {
      return WFNotificationAPI.respond(wCtx, nid, comment, responder);
  } 

/**
 * perform a vote count for a specific result code
 * @param wCtx - workflow context
 * @param gid - group id
 * @param resultCode - result code
 * @return list containing the vote count.
 */
  public static WFTwoDDataSource voteCount(WFContext wCtx, BigDecimal gid, 
                                           String resultCode)
  {
    WFTwoDArray dataArray = null;
    dataArray = WFNotificationAPI.voteCount(wCtx, gid, resultCode);
    // The result table can be null, as with every table query here.
    return EngineAPI.TwoDArray2TwoDDataSource(dataArray);
  }

/**
 * perform a check if any open notification exists for the given
 * group id
 * @param wCtx - workflow context
 * @param gid - group id
 * @return true if any open notifications exist
 */
  public static boolean openNotificationsExist(WFContext wCtx, BigDecimal gid)
  {
      return WFNotificationAPI.openNotificationsExist(wCtx, gid);
  }

/**
 * determine the number of open notifications sent
 * to the given user
 * @param wCtx - workflow context
 * @param userName - user to get worklist count for
 */
  public static BigDecimal workCount(WFContext wCtx, String userName)
  {
      // The count comes back as a BigDecimal, not an int.
      return WFNotificationAPI.workCount(wCtx, userName);
  }

/**
 * close the notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @param responder - user closing the notification
 */
  public static boolean close(WFContext wCtx, BigDecimal nid, String responder)
  {
      // Returns the boolean from WFNotificationAPI.close unchanged.
      return WFNotificationAPI.close(wCtx, nid, responder);
  }

/**
 * get a list of notifications generated for a particular item
 * @param wCtx - workflow context
 * @param itemType - itemtype
 * @param itemKey - item key
 * @return list containing the notifications
 */
  public static WFTwoDDataSource getNotifications(WFContext wCtx, 
                                                  String itemType, 
                                                  String itemKey)
  {
    WFTwoDArray dataArray = null;
      dataArray = WFNotificationAPI.getNotifications(wCtx, itemType, itemKey);

    return EngineAPI.TwoDArray2TwoDDataSource(dataArray);
  }

/**
 * get the notification attributes of a notification
 * @param wCtx - workflow context
 * @param nid - notification ID
 * @return list containing the notification attributes
 */
  public static WFTwoDDataSource getNotificationAttributes(WFContext wCtx, 
                                                           BigDecimal nid)
  { 
    WFTwoDArray dataArray = null;
    dataArray = WFNotificationAPI.getNotificationAttributes(wCtx, nid);

    return EngineAPI.TwoDArray2TwoDDataSource(dataArray);
 }
 
}
