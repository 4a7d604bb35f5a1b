package oracle.apps.fnd.wf.engine;

import java.math.BigDecimal;

import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFTwoDArray;
import oracle.apps.fnd.wf.WFTwoDDataSource;

/**
 * This class contains set of static methods to call WFENG stored procedures.
 */

public class EngineAPI
{
  public static final String RCS_ID = "$Header: EngineAPI.java 26.4 2005/02/09 21:53:14 rroe ship $";

/** 
 * generate a client-side error message stack using information from wCtx
 * @param wCtx - workflow context
 */
  public static void getError(WFContext wCtx)
  {
      // Every method here passes its arguments unchanged to the matching WFEngineAPI method and
      // returns its result.
      WFEngineAPI.getError(wCtx);
  }

/** 
 * replace a token in the error message with the user-specified value
 * @param wCtx - workflow context
 * @param tokenName - name of token to replace
 * @param tokenValue - value to replace the token with
 * @return true if replacement occurs successfully
 */
  public static boolean token(WFContext wCtx, String tokenName, 
                              String tokenValue)
  {
      return WFEngineAPI.token(wCtx, tokenName, tokenValue);
  }

/** 
 * show a client-side error message if error occured
 * @param wCtx - workflow context
 */
  public static void showError(WFContext wCtx)
  {
      WFEngineAPI.showError(wCtx);
  }

/** 
 * add a varchar type attribute to the item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @return true if attribute create successed
 */
  public static boolean addItemAttr(WFContext wCtx, String itemType, 
                                    String itemKey, String aName)
  {
      // This overload creates the attribute without setting a value.
      return WFEngineAPI.addItemAttr(wCtx, itemType, itemKey, aName);
  }

/** 
 * add a varchar type attribute to the item, and set its value
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param aValue - value of attribute
 * @return true if attribute add successed
 */
  public static boolean addItemAttrText(WFContext wCtx, String itemType, 
                                        String itemKey, String aName, 
                                        String aValue)
  {
      // Text and date attributes share one WFEngineAPI.addItemAttr overload: the text value goes
      // in the fifth argument, the date in the sixth, the other null. addItemAttrDate uses the
      // same call with the slots reversed.
      return WFEngineAPI.addItemAttr(wCtx, itemType, itemKey, 
                                     aName, aValue, null);
  }

/** 
 * add a number type attribute to the item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param aValue - value of attribute
 * @return true if attribute add successed
 */
  public static boolean addItemAttrNumber(WFContext wCtx, String itemType, 
                                          String itemKey, String aName, 
                                          BigDecimal aValue)
  {
    // Numbers use a separate call because the value is a BigDecimal, not a string.
    return WFEngineAPI.addItemAttrNumber(wCtx, itemType, itemKey, 
                                         aName, aValue);
  }

/** 
 * add a date type attribute to the item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param aValue - value of attribute
 * @return true if attribute add successed
 */
  public static boolean addItemAttrDate(WFContext wCtx, String itemType, 
                                        String itemKey, String aName, 
                                        String aValue)
  {
    // The date travels as a string in the sixth argument; nothing parses it here.
    return WFEngineAPI.addItemAttr(wCtx, itemType, itemKey, aName, 
                                   null, aValue);
  }

/** 
 * set the value of a specific varchar type attribute of an item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param aValue - value of attribute
 * @return true if success
 */
  public static boolean setItemAttrText(WFContext wCtx, String itemType, 
                                        String itemKey, String aName, 
                                        String aValue)
  {
    return WFEngineAPI.setItemAttrText(wCtx, itemType, itemKey, aName, 
                                       aValue);
  }

/** 
 * set the value of a specific number type attribute of an item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param aValue - value of attribute
 * @return true if success
 */
  public static boolean setItemAttrNumber(WFContext wCtx, String itemType, 
                                          String itemKey, String aName, 
                                          BigDecimal aValue)
  {
    return WFEngineAPI.setItemAttrNumber(wCtx, itemType, itemKey, 
                                         aName, aValue);
  }

/** 
 * set the value of a specific date type attribute of an item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param aValue - value of attribute
 * @return true if success
 */
  public static boolean setItemAttrDate(WFContext wCtx, String itemType, 
                                        String itemKey, String aName, 
                                        String aValue)
  {
    return WFEngineAPI.setItemAttrDate(wCtx, itemType, itemKey, aName, 
                                       aValue);
  }

/** 
 * set the value of a specific document type attribute of an item
 * @param wCtx - workflow context
 * @param itemType - name of item type
 * @param itemKey - name of item
 * @param aName - name of attribute
 * @param documentId - document identifier
 * @return true if success
 */
public static boolean setItemAttrDocument(WFContext wCtx, String itemType, 
                                        String itemKey, String aName, 
                                        String documentId)
  {
    // The document identifier is passed as a plain string.
    return WFEngineAPI.setItemAttrDocument(wCtx, itemType, itemKey, aName, 
                                       documentId);
  }

/** 
 * tell the workflow engine to create a workflow process and 
 * initialize the process for execution, but doesn't start execution
 * @param wCtx - workflow context
 * @param itemType - name of a workflow item type
 * @param itemKey - item key
 * @param process - name of process to create
 * @return true if process create successed
 */
  public static boolean createProcess(WFContext wCtx, String itemType, 
                                        String itemKey, String process)
  {
    // Creates without starting; startProcess with the same itemType and itemKey is needed before
    // execution.
    return WFEngineAPI.createProcess(wCtx, itemType, itemKey, process);
  }

/** 
 * tell the workflow engine to start the process
 * @param wCtx - workflow context
 * @param itemType - name of a workflow item type
 * @param itemKey - item key
 * @return true if process start successed
 */
  public static boolean startProcess(WFContext wCtx, String itemType, 
                                        String itemKey)
  {
    return WFEngineAPI.startProcess(wCtx, itemType, itemKey);
  }
  /**
   * Forwards the process name, userKey and owner in the same order they arrive.
   */
  public static boolean launchProcess(WFContext wCtx, String itemType,
                          String itemKey, String process,
                          String userKey, String owner)
  {
    return WFEngineAPI.launchProcess(wCtx, itemType, itemKey,
                                     process, userKey, owner);
  }

/** 
 * suspend a running process
 * @param wCtx - workflow context
 * @param itemType - name of a workflow item type
 * @param itemKey - item key
 * @param process - the process in a running status
 * @return true if process suspend successed
 */
  public static boolean suspendProcess(WFContext wCtx, String itemType,
                                       String itemKey, String process)
  {
    return WFEngineAPI.suspendProcess(wCtx, itemType, itemKey, process);
  }
  /**
   * result is handed to WFEngineAPI.abortProcess unchanged.
   */
  public static boolean abortProcess(WFContext wCtx, String itemType, 
				      String itemKey, String process, 
				      String result)
  {
    return WFEngineAPI.abortProcess(wCtx, itemType, itemKey, process,
						result);
  }

/** 
 * resume a suspended process 
 * @param wCtx - workflow context
 * @param itemType - name of a workflow item type
 * @param itemKey - item key
 * @param process - the process in a suspended status
 * @return true if process resume successed
 */
  public static boolean resumeProcess(WFContext wCtx, String itemType, 
                                        String itemKey, String process)
  {
    return WFEngineAPI.resumeProcess(wCtx, itemType, itemKey, process);
  }

/** 
 * get the status of a process
 * @param wCtx - workflow context
 * @param itemType - name of a workflow item type
 * @param itemKey - item key
 * @param process - activity ID of the process
 * @return WFTwoDDataSource which contains the information of the activity 
 */
 public static WFTwoDDataSource getProcessStatus(WFContext wCtx, String itemType, 
                                     String itemKey, BigDecimal process)
  {
    // The process is identified by its activity ID as a BigDecimal, unlike the name strings taken
    // by suspend, resume and abort.
    WFTwoDArray dataArray = WFEngineAPI.getProcessStatus(wCtx, itemType, itemKey, 
                                            process);
    // A null array comes back as null, so callers of every table query must check for null.
    return TwoDArray2TwoDDataSource(dataArray);
}

/** 
 * get all item types
 * @param wCtx - workflow context
 * @return WFTwoDDataSource which contains a list of item types
 */
  public static WFTwoDDataSource getItemTypes(WFContext wCtx)
  {
    WFTwoDArray dataArray = WFEngineAPI.getItemTypes(wCtx);
    return TwoDArray2TwoDDataSource(dataArray);
  }

/** 
 * get item attributes information of an item
 * @param wCtx - workflow context
 * @param itemType - itemtype to query
 * @param itemKey
 * @return WFTwoDDataSource which contains information of item attributes
 */
 public static WFTwoDDataSource getItemAttributes(WFContext wCtx, String itemType, 
                                      String itemKey)
  {
    WFTwoDArray dataArray = WFEngineAPI.getItemAttributes(wCtx, itemType, 
                                                 itemKey);
    return TwoDArray2TwoDDataSource(dataArray);
  }

/** 
 * get activity attributes information of an item
 * @param wCtx - workflow context
 * @param itemType - itemtype to query
 * @param itemKey
 * @param actID
 * @return WFTwoDDataSource which contains information of activity attributes
 */
  public static WFTwoDDataSource getActivityAttributes(WFContext wCtx, 
                   String itemType, String itemKey, BigDecimal actID)
  {
    WFTwoDArray dataArray = WFEngineAPI.getActivityAttributes(wCtx, 
                             itemType, itemKey, actID);
    return TwoDArray2TwoDDataSource(dataArray);
  }

/** 
 * get item status
 * @param wCtx - workflow context
 * @param itemType - itemtype to query
 * @param itemKey
 * @return WFTwoDDataSource which contains information of an item status 
 */
  public static WFTwoDDataSource itemStatus(WFContext wCtx, 
                   String itemType, String itemKey)
  {
    WFTwoDArray dataArray = WFEngineAPI.itemStatus(wCtx, 
                             itemType, itemKey);
    return TwoDArray2TwoDDataSource(dataArray);
  }

/** 
 * get resouces
 * @param wCtx - workflow context
 * @param resType - resource type
 * @param resPattern - pattern of resource
 * @return WFTwoDDataSource which contains a list of resources
 */
  public static WFTwoDDataSource getResources(WFContext wCtx, String resType, 
                                       String resPattern)
  {
    WFTwoDArray dataArray = WFEngineAPI.getResources(wCtx, resType, 
                                                 resPattern);
    return TwoDArray2TwoDDataSource(dataArray);
  }

/** 
 * get resouce info
 * @param wCtx - workflow context
 * @param resType - resource type
 * @param resName - name of resource
 * @return WFTwoDDataSource which contains the details of the resouce
 */
 public static WFTwoDDataSource getResource(WFContext wCtx, String resType, 
                                      String resName)
  {
    WFTwoDArray dataArray = WFEngineAPI.getResource(wCtx, resType, 
                                                 resName);
    return TwoDArray2TwoDDataSource(dataArray);
  }

 /**
  * The SQL text goes to WFEngineAPI._sqlExecute exactly as given.
  */
 public static boolean sqlExecute(WFContext wCtx, String sql)
 {
     return WFEngineAPI._sqlExecute(wCtx, sql);
 }
 
 //
 // Transform WFTwoDArray to WFTwoDDataSource
 //
 static WFTwoDDataSource TwoDArray2TwoDDataSource(WFTwoDArray dataArray)
 {
    if (dataArray == null) // no rows, or the call failed
      return null;
    // Package-private so NotificationAPI reuses the same conversion.
    int row = dataArray.getRowCount();
    int col = dataArray.getColumnCount();
    // WFTwoDDataSource takes the column count first, then the row count.
    WFTwoDDataSource dataSource = new WFTwoDDataSource(col, row);

    // With zero rows or columns the loops do nothing and an empty source of that size is returned.
    for (int i = 0; i < row; i++) {
       for (int j = 0; j < col; j++) {
           // Both classes index cells column first: row 2, column 0 is copied with setData(0, 2,
           // ...).
           dataSource.setData(j, i, dataArray.getData(j, i));
       }  
   }
   return dataSource;
 }  
 
}
