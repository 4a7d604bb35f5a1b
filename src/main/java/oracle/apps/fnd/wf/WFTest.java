/*
 * Interactive console walkthrough of the workflow engine and notification APIs against a live
 * database. main reads credentials, builds one WFDB and WFContext that every later API call
 * shares, then drives a single WFDEMO item through create, attribute setup, start, suspend,
 * attribute edits, resume and approval or abort. Between steps it pauses so the user can quit with
 * "q". A second phase sends a standalone notification and exercises its attributes, delegation and
 * transfer. readEntry supplies all input, readNumber wraps it for numeric entry, and
 * displayDataSource prints each WFTwoDArray result as tab-separated rows.
 */
package oracle.apps.fnd.wf;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.engine.WFEngineAPI;
import oracle.apps.fnd.wf.engine.WFNotificationAPI;

public class WFTest
{
  public static final String RCS_ID="$Header: WFTest.java 26.4 2004/01/09 22:20:14 jdoe ship $";
  /**
   * Evaluated once during class initialization, so the header string is registered with
   * VersionInfo before main runs.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * Steps run strictly in sequence because each call reads the item state left by the calls before
   * it. Most failures are only reported through WFEngineAPI.showError and the run goes on. Only a
   * null connection and a failed RESULT update before respond end the run with status 1.
   */
  public static void main(String argv[]) throws SQLException
  {
    String user, password;
    System.out.println("Please enter information to test connection to the database");
    user = readEntry("user: ");

    // Accept "user/password" in a single entry
    int slash_index = user.indexOf('/');
    // indexOf finds the first slash, so "demo/secret" gives user "demo" and password "secret" with
    // no password prompt, and "a/b/c" gives user "a" and password "b/c".
    if (slash_index != -1)
    {
      password = user.substring(slash_index + 1);
      user = user.substring(0, slash_index);
    }
    else
    {
      password = readEntry("password: ");
    }

	// Passed to WFDB in the host:port:sid form the prompt asks for, alongside the separate thin
	// JDBC prefix.
	String database = readEntry("database (host:port:sid): ");

    // Set up the database connection
	System.out.println("Connecting to the database...");
    System.out.flush();
	WFDB myDB = new WFDB(user, password, "jdbc:oracle:thin:@", database);
	// This context is the single handle passed to every engine and notification call below.
	WFContext ctx = new WFContext(myDB, "UTF8");
    System.out.println("Instantiated WFDB and WFContext.");
    
    // Checked before any API call so that a bad login stops here with status 1.
    if(ctx.getDB().getConnection() == null)
    {
      System.out.println("Connection Problem");
      System.exit(1);
    }


    // get Available Item Types
    System.out.println("Available Item Types");
    WFTwoDArray dataSource = WFEngineAPI.getItemTypes(ctx);
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    // readEntry trims its input, so " q " also quits; empty input or any other text continues.
    String pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // This demo use WFDEMO as item type
    String iType = "WFDEMO"; // Item Type
    // pr stays null for the whole run and is passed as the process argument to both createProcess
    // and abortProcess.
    String pr = null; // Process
    String uKey = null; // User KEY
    String owner = "DEMOUSER"; // User owner

    BigDecimal mAmount = null;

    System.out.println("Launching a demo " +iType+ " with owner " +owner);
    
    // Create Process for WFDEMO
    String iKey = readEntry("ItemKey for WFDEMO = ");
    // createProcess has to come before the setItemAttr calls and startProcess, since they all
    // address the item it creates.
    if(WFEngineAPI.createProcess(ctx, iType, iKey, pr)) {
      System.out.println("Created Item");
    } else {
      System.out.println("createProcess failed");
      WFEngineAPI.showError(ctx);
    }

    // Setting REQUISITION_NUMBER
    if(WFEngineAPI.setItemAttrText(ctx, iType, iKey, "REQUISITION_NUMBER", "DEMO1234")) {
      System.out.println("Requistion Number: DEMO1234");
    } else
      WFEngineAPI.showError(ctx);

    // Setting REQUISITION_DESCRIPTION
    if(WFEngineAPI.setItemAttrText(ctx, iType, iKey, "REQUISITION_DESCRIPTION","Bat Mobile for Weekend get away")) {
      System.out.println("Requistion Description: Bat Mobile for Weekend get away");
    } else
      WFEngineAPI.showError(ctx);

    // Setting REQUISITION_AMOUNT
    mAmount = new BigDecimal("3000");
    if(WFEngineAPI.setItemAttrNumber(ctx, iType, iKey, "REQUISITION_AMOUNT", mAmount)) {
      System.out.println("Requistion Amount: 3000");
    } else
      WFEngineAPI.showError(ctx);

    // Setting REQUESTOR_USERNAME
    if(WFEngineAPI.setItemAttrText(ctx, iType, iKey, "REQUESTOR_USERNAME", owner))
      System.out.println("Requestor: " + owner);
    else
      WFEngineAPI.showError(ctx);

    // Setting FORWARD_TO_USERNAME
    if(WFEngineAPI.setItemAttrText(ctx, iType, iKey, "FORWARD_TO_USERNAME", owner))
      System.out.println("Forward to: " + owner);
    else
      WFEngineAPI.showError(ctx);

    // Setting REQUISITION_PROCESS_OWNER
    if(WFEngineAPI.setItemAttrText(ctx, iType, iKey, "REQUISITION_PROCESS_OWNER", owner))
      System.out.println("Requisition Process Owner: " + owner);
    else
      WFEngineAPI.showError(ctx);

    // Set owner
    if(WFEngineAPI.setItemOwner(ctx, iType, iKey, owner))
      System.out.println("Set Item Owner: " + owner);
    else {
      System.out.println("Cannot set owner.");
      WFEngineAPI.showError(ctx);
    }

    // Run the Process
    if(WFEngineAPI.startProcess(ctx, iType, iKey)) {
      System.out.println("Process Started successfully");
    } else {
      System.out.println("launch failed");
      WFEngineAPI.showError(ctx);
    }

    // Check Status and Result
    dataSource = WFEngineAPI.itemStatus(ctx, iType, iKey);
    System.out.print("Status and result for " +iType+ "/" +iKey+ " = ");
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Suspend Item
    System.out.println("Suspend Process " +iType+ "/" +iKey+ " ...");
    // The item is suspended here, its attributes are edited, and it is resumed further down.
    if(WFEngineAPI.suspendProcess(ctx, iType, iKey, null)) {
      System.out.println("Seems to suspend successfully");
    } else {
      System.out.println("suspend failed");
      WFEngineAPI.showError(ctx);
    }

    // Check Status and Result
    dataSource = WFEngineAPI.itemStatus(ctx, iType, iKey);
    System.out.print("Status and result for " +iType+ "/" +iKey+ " = ");
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Get Item Attributes
    dataSource = WFEngineAPI.getItemAttributes(ctx, iType, iKey);
    System.out.println(" +++ Item Attribute List (before) +++");
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);
      
    // add a dynamic attribute
    System.out.println("Adding Item Attr DEMO_DATE...");
    // Creates DEMO_DATE so the later setItemAttrDate call has an attribute to write; the return
    // value is not checked.
    WFEngineAPI.addItemAttr(ctx, iType, iKey, "DEMO_DATE");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);
    
    // Set Item Attribute
    System.out.println("Setting " + iType + " Note attribute ...");
    String mNote = readEntry("NOTE = ");
    
    // Unlike the earlier attribute setters, this call and the three that follow ignore their
    // boolean result.
    WFEngineAPI.setItemAttrText(ctx, iType, iKey, "NOTE", mNote);
    pause = readEntry("press enter to continue ...");
    
    System.out.println("Setting " + iType + " REQUISITION_AMOUNT attribute ...");
    try 
    {
      // Input such as "abc" or an empty line makes the BigDecimal constructor throw, and the
      // amount falls back to 0.
      mAmount = new BigDecimal(readEntry("REQUISITION_AMOUNT = "));
    } 
    catch (NumberFormatException ne) 
    {
      System.out.println("Setting Amount to 0");
      mAmount = new BigDecimal("0");
    }
    WFEngineAPI.setItemAttrNumber(ctx, iType, iKey, "REQUISITION_AMOUNT", mAmount);
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);
    
    System.out.println("Setting " + iType + " REQ_DOCUMENT attribute ...");
    String mDoc = readEntry("REQ_DOCUMENT = ");
    WFEngineAPI.setItemAttrDocument(ctx, iType, iKey, "REQ_DOCUMENT", mDoc);
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);
    
    System.out.println("Setting " + iType + " DEMO_DATE attribute ...");
    String mDate = readEntry("DEMO_DATE = ");
    // The date goes to the engine exactly as typed.
    WFEngineAPI.setItemAttrDate(ctx, iType, iKey, "DEMO_DATE", mDate);
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Get Item Attributes
    dataSource = WFEngineAPI.getItemAttributes(ctx, iType, iKey);
    System.out.println(" +++ Item Attribute List (after) +++");
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Resume Item
    System.out.println("Resume Process " +iType+ "/" +iKey+ " ...");
    if(WFEngineAPI.resumeProcess(ctx, iType, iKey, null)) {
      System.out.println("Seems to resume successfully");
    } else {
      System.out.println("resume failed");
      WFEngineAPI.showError(ctx);
    }

    // Check Status and Result
    dataSource = WFEngineAPI.itemStatus(ctx, iType, iKey);
    System.out.print("Status and result for " +iType+ "/" +iKey+ " = ");
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Find out the notifications for this item
    System.out.println("Finding out a list of notification for this item.");
    // displayDataSource reads getData(column, row), so getData(0,0) below is the first row's
    // notification id and getData(0,1) the second's; the list must hold at least two rows.
    dataSource = WFNotificationAPI.getNotifications(ctx, iType, iKey);
    System.out.println("Display the Nids, Assigned Users ...");
    displayDataSource(ctx, dataSource);

    // Get the first Nid
    BigDecimal myNid = new BigDecimal((String)dataSource.getData(0,0));

    System.out.println("Opening notification " + myNid);
    System.out.println(WFNotificationAPI.getSubject(ctx, myNid));
    System.out.println(" -------------------------------------------------------------------------");
    System.out.println(WFNotificationAPI.getBody(ctx, myNid, "text/plain"));
    System.out.println(" ------ END --------------------------------------------------------------");

    // The approver read from the first notification is used later as the responder in the respond
    // call.
    String approver = WFNotificationAPI.getAttrText(ctx, myNid, "FORWARD_TO_USERNAME");
    System.out.println("Approver is " + approver);

    System.out.println("Closing notification " + myNid);
    if (!WFNotificationAPI.close(ctx, myNid,  "DEMOUSER"))
	WFEngineAPI.showError(ctx);
    

    // The second row's notification is the one answered or left open by the choice below.
    myNid = new BigDecimal((String)dataSource.getData(0,1));
    System.out.println("Opening notification " + myNid);
    System.out.println(WFNotificationAPI.getSubject(ctx, myNid));
    System.out.println(" -------------------------------------------------------------------------");
    System.out.println(WFNotificationAPI.getBody(ctx, myNid, "text/plain"));
    System.out.println(" ------ END --------------------------------------------------------------");
    
// Choose either Approve notification way or
// CompleteActivity way     
    String ans = readEntry("Choose <a>bort, approve <n>otification or <c>ompleteActivity with approval..."); 
    if (ans.equals("n"))
    {
      // Respond Wait Notification
      if (!WFNotificationAPI.setAttrText(ctx, myNid, "RESULT", "APPROVED"))
      {
          WFEngineAPI.showError(ctx);
          System.exit(1);
      }
      if (!WFNotificationAPI.respond(ctx, myNid, "You can get away", approver))
      {
          WFEngineAPI.showError(ctx);
      }
      else
          System.out.println("Approved successful by notification api.");
    }
    else if (ans.equals("c"))
    {
      // CompleteActivity
      if (!WFEngineAPI.completeActivity(ctx, iType, iKey, "NTF_APPROVE_REQUISITION", "APPROVED"))
          WFEngineAPI.showError(ctx);
      else
          System.out.println("Approved successful by completeActivity.");
    }
    else
    {
      // This will abort the process.
      System.out.println("Abort Process ..." +iType+ "/" +iKey);
      if(!WFEngineAPI.abortProcess(ctx, iType, iKey, pr, null)) {
          System.out.println("Seemed to have problem aborting...");
          WFEngineAPI.showError(ctx);
      }
    }
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);
    // Runs only after an approval; an abort skips straight to the status check.
    if (ans.equals("n") || ans.equals("c"))
    {
      System.out.println("Finding out the updated list of notification for this item.");
      dataSource = WFNotificationAPI.getNotifications(ctx, iType, iKey);
      System.out.println("Display the Nids, Assigned Users ...");
      displayDataSource(ctx, dataSource);
      // Pick the third row
      myNid = new BigDecimal((String)dataSource.getData(0,2));
      
      System.out.println("Opening notification " + myNid);
      System.out.println(WFNotificationAPI.getSubject(ctx, myNid));
      System.out.println(" -------------------------------------------------------------------------");
      System.out.println(WFNotificationAPI.getBody(ctx, myNid, "text/plain"));
      System.out.println(" ------ END --------------------------------------------------------------");

      System.out.println("Closing notification " + myNid);
      if (!WFNotificationAPI.close(ctx, myNid,  (String) dataSource.getData(1,2)))
          WFEngineAPI.showError(ctx);
      else
          System.out.println("Close successful");
      pause = readEntry("press enter to continue or q <enter> to quit...");
      if (pause.equals("q")) 
          System.exit(0);
      System.out.println("Retry by forcing verify authority to succeed...");
      // Issued after the third notification is closed; the literal activity label and the "SKIP"
      // and "Y" arguments go to the engine unchanged.
      if (!WFEngineAPI.handleError(ctx, iType, iKey, "REQUISITION_APPROVAL:VERIFYAUTHORITY-1", "SKIP", "Y"))
          WFEngineAPI.showError(ctx);
      else
          System.out.println("Retry successful");
      pause = readEntry("press enter to continue or q <enter> to quit...");
      if (pause.equals("q")) 
          System.exit(0);

    }
    // Check Status and Result
    dataSource = WFEngineAPI.itemStatus(ctx, iType, iKey);
    System.out.print("Status and result for " +iType+ "/" +iKey+ " = ");
    displayDataSource(ctx, dataSource);
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);


    // Start Notification TEST
    System.out.println("");
    System.out.println("About to start Notification Testing");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Send Notification
    myNid = WFNotificationAPI.send(ctx, "DEMOUSER", "WFDEMO", 
                               "APPROVE_REQUISITION", "15-APR-99",
                               null, null, "check this notification out", 
                               new BigDecimal(50.0));
    System.out.println("Notification " + myNid + " sent.");

    // Notification Info
    System.out.println("Notification Info for nid " + myNid);
    dataSource = WFNotificationAPI.getInfo(ctx, myNid);
    displayDataSource(ctx, dataSource);
    
    // List Attributes for a notification
    System.out.println("List of Attributes for id " + myNid + ":");
    dataSource = WFNotificationAPI.getNotificationAttributes(ctx, myNid);
    displayDataSource(ctx, dataSource);

     
    // Get Subject
    System.out.println("Subject for nid " + myNid + " = " + 
                        WFNotificationAPI.getSubject(ctx, myNid));

    // Get Body
    System.out.println("Body for nid " + myNid + " =");
    // Passes null as the content type, where the earlier body reads asked for "text/plain".
    System.out.println(WFNotificationAPI.getBody(ctx, myNid, null));
    System.out.println("  ... ");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);


    // Get Attribute Information
    String myAttr = readEntry("Choose attribute for nid " + myNid + ": ");
    String value = null;
    dataSource = WFNotificationAPI.getAttrInfo(ctx, myNid, myAttr);
    displayDataSource(ctx, dataSource);

    // Column 0 of row 0 is taken as the attribute type. "DATE", "NUMBER" and "DOCUMENT" pick the
    // matching getter, and any other value, including null, falls back to the text getter.
    String myAttrType = (String)dataSource.getData(0, 0);
    
    if ("DATE".equals(myAttrType))
      value = WFNotificationAPI.getAttrDate(ctx, myNid, myAttr);
    else if ("NUMBER".equals(myAttrType))
      value = String.valueOf(WFNotificationAPI.getAttrNumber(ctx, myNid, myAttr));
    else if ("DOCUMENT".equals(myAttrType))
      value = WFNotificationAPI.getAttrDoc(ctx, myNid, myAttr, null);
    else 
      // default to TEXT
      value = WFNotificationAPI.getAttrText(ctx, myNid, myAttr);
      
    System.out.println(myAttr.toString() + " = '" + value + "'");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    System.out.println("Add an date variable to " + myNid + ".");
    myAttr = readEntry("Enter a date variable name : ");
    // addAttr gives the new attribute a name but no declared type, which is why the getAttrInfo
    // call below is expected to fail.
    if (!WFNotificationAPI.addAttr(ctx, myNid, myAttr))
        System.out.println("Add attribute " + myAttr + " failed.");
    value = readEntry("Enter a date for " + myAttr + ": ");
    // The same attribute then receives a date, a number and a text value in turn, and the
    // attribute list is printed after each change.
    if (!WFNotificationAPI.setAttrDate(ctx, myNid, myAttr, value))
        System.out.println("set attribute " + myAttr + " to " + value + " failed.");
    System.out.println("You should see the attribute info fail, because attribute added does not have type defined.");
    System.out.println("Attr Info for " + myAttr);
    dataSource = WFNotificationAPI.getAttrInfo(ctx, myNid, myAttr);
    displayDataSource(ctx, dataSource);
    System.out.println("List of Attributes for id " + myNid + ":");
    dataSource = WFNotificationAPI.getNotificationAttributes(ctx, myNid);
    displayDataSource(ctx, dataSource);


    // readNumber returns null for input that is not a number, and then the number update is
    // skipped.
    BigDecimal amount = readNumber("Enter a numeric value for " + myAttr + ": ");
    if (amount != null)
    {
      if (!WFNotificationAPI.setAttrNumber(ctx, myNid, myAttr, amount))
          System.out.println("set attribute " + myAttr + " to " + amount + " failed.");
    }
    System.out.println("List of Attributes for id " + myNid + ":");
    dataSource = WFNotificationAPI.getNotificationAttributes(ctx, myNid);
    displayDataSource(ctx, dataSource);
    value = readEntry("Enter a text value for " + myAttr + ": ");
    if (!WFNotificationAPI.setAttrText(ctx, myNid, myAttr, value))
        System.out.println("set attribute " + myAttr + " to " + value + " failed.");
    System.out.println("List of Attributes for id " + myNid + ":");
    dataSource = WFNotificationAPI.getNotificationAttributes(ctx, myNid);
    displayDataSource(ctx, dataSource);
    System.out.println(myAttr + " has all three types of value set.");

    System.out.println("");
    System.out.println("After all the modifications ...");
    // Get Subject
    System.out.println("Subject for nid " + myNid + " = " + 
                        WFNotificationAPI.getSubject(ctx, myNid));
    // Get Body
    System.out.println("Body for nid " + myNid + " =");
    System.out.println(WFNotificationAPI.getBody(ctx, myNid, null));
    System.out.println("  ... ");


    // Test Delegate
    System.out.println("Delegate Test");
    // The count is read before and after the forward so that the printed figures show its effect
    // on TESTUSER.
    BigDecimal count = WFNotificationAPI.workCount(ctx, "TESTUSER");
    System.out.println("There are " + count + " open notification(s) for"+
                       " TESTUSER");

    System.out.println("Delegate nid " + myNid + " from DEMOUSER to TESTUSER");
    // Neither forward nor either transfer has its result checked; only the workCount figures and
    // the printed query show whether they took effect.
    WFNotificationAPI.forward(ctx, myNid, "TESTUSER", "Pat, Please handle.");

    count = WFNotificationAPI.workCount(ctx, "TESTUSER");
    System.out.println("There are " + count + 
                       " open notification(s) for" +
                       " TESTUSER after Delegate.");
    // The query is only printed for the user to run by hand; it is never executed here.
    System.out.println("select * from wf_notifications where notification_id = "
       + myNid + ";");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Test Transfer
    System.out.println("Transfer Test");
    System.out.println("Transfer nid " + myNid + " from DEMOUSER to TESTUSER");
    WFNotificationAPI.transfer(ctx, myNid, "TESTUSER", "Pat, You own it now.");
    count = WFNotificationAPI.workCount(ctx, "TESTUSER");
    System.out.println("There are " + count + " open notification(s) for" + 
		       " TESTUSER after Transfer.");
    System.out.println("select * from wf_notifications where notification_id = "
       + myNid + ";");
    pause = readEntry("press enter to continue or q <enter> to quit...");
    if (pause.equals("q")) 
      System.exit(0);

    // Test Transfer
    System.out.println("Transfer Test 2");
    System.out.println("Transfer nid " + myNid + " from TESTUSER to DEMOUSER");
    // Moves the notification back so DEMOUSER's open count can be compared.
    WFNotificationAPI.transfer(ctx, myNid, "DEMOUSER", "Do your job.");
    count = WFNotificationAPI.workCount(ctx, "DEMOUSER");
    System.out.println("There are " + count + " open notification(s) for" + 
		       " DEMOUSER after Transfer.");	
    System.out.println("select * from wf_notifications where notification_id = "
       + myNid + ";");

    // Closes the shared connection on the normal path before exiting with status 0.
    ctx.getDB().close();
    System.exit(0);
  }
  
  /**
   * Reads raw bytes up to '\n' or end of input and casts each one to char, so multi-byte
   * characters come through byte by byte. trim strips the '\r' of a CRLF line, so "q\r\n" yields
   * "q". At end of input, or on an IOException, the result is an empty string, so every pause
   * continues.
   */
  static String readEntry(String prompt)
  {   
    try
    {
      StringBuffer buffer = new StringBuffer();
	      System.out.print(prompt);
      System.out.flush();
      
      int c = System.in.read();
      while(c != '\n' && c != -1)
      {
        buffer.append((char) c);
        c = System.in.read();
      }
      
      return buffer.toString().trim();
    }
    catch (IOException e)
    {
      return "";
    }
  }

  /**
   * "12.5" yields 12.5. Non-numeric or empty input prints the exception message and returns null,
   * which callers treat as no value.
   */
  static BigDecimal readNumber(String prompt)
  {
     try {
       return new BigDecimal(readEntry(prompt));
     } catch (NumberFormatException e) {
        System.out.println(e.getMessage());
        return null;
     }
  }
  
  /**
   * Prints nothing for a null array. Within a row, cells are separated by tabs and a null cell
   * prints as empty but keeps its tab, so a row ["A", null] prints "A\t" followed by a newline.
   * getData is indexed column first.
   */
  static void displayDataSource(WFContext wCtx, WFTwoDArray dataSource)
  {
    if (dataSource == null)
      return;

    int row = dataSource.getRowCount();
    int column = dataSource.getColumnCount();
    for(int r = 0; r < row; r++)
    {
      for(int c = 0; c < column; c++)
      {
        if(c > 0)
          System.out.print("\t");

        Object data = dataSource.getData(c, r);
        if (data != null)
          System.out.print(data);
      }
      System.out.print("\n");
    }
  }
}
