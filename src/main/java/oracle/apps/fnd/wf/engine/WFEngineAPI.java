/*
 * Wraps calls to workflow PL/SQL packages, and plain SQL queries, over the JDBC connection held by
 * a WFContext. Each method builds its statement text, binds its arguments by position, executes,
 * and closes the statement in its finally block. Success yields true, a value or a WFTwoDArray. A
 * null connection prints a line and yields false, null or "". On SQLException most methods call
 * getError, which runs Wf_Core.Get_Error on the same connection and pushes the returned name,
 * message and stack onto the context's ErrorStack. The class holds no state of its own, and no
 * method here commits.
 */
package oracle.apps.fnd.wf.engine;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import oracle.apps.fnd.common.ErrorStack;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFTwoDArray;
import oracle.jdbc.driver.OracleCallableStatement;

public class WFEngineAPI
{

  public static final String RCS_ID = "$Header: WFEngineAPI.java 26.15 2005/02/09 21:53:47 wfdev ship $";
  // registers this class version with VersionInfo
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf.engine");

  /**
   * Fetches the last PL/SQL workflow error and adds it to the error stack.
   */
  public static void getError(WFContext wCtx)
  {
    ErrorStack es = wCtx.getWFErrorStack();

    // The block fills three out parameters, in order the error name, message and stack, which
    // become the ERRNAME, ERRMESSAGE and ERRSTACK tokens below.
    String sql =
      new StringBuffer("Begin Wf_Core.Get_Error(:1, :2, :3);").append(" End;").toString();
    OracleCallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        // The cast is needed for the four-argument registerOutParameter overload, which takes a
        // maximum length; a driver whose statements are not OracleCallableStatement throws
        // ClassCastException here, which the SQLException handler does not catch.
        cStmt = (OracleCallableStatement)dbConn.prepareCall(sql);

        // Maximum lengths are 30, 2000 and 4000 characters for the name, message and stack.
        cStmt.registerOutParameter(1, java.sql.Types.VARCHAR,
        0, 30);
        cStmt.registerOutParameter(2, java.sql.Types.VARCHAR,
        0, 2000);
        cStmt.registerOutParameter(3, java.sql.Types.VARCHAR,
        0, 4000);

        cStmt.execute();

        // The message is pushed first and its three tokens straight after, each taking the raw
        // out-parameter string, which may be null.
        es.addMessage("WF", "WF_PLSQL_ERROR");
        es.addToken("ERRNAME", cStmt.getString(1), false);
        es.addToken("ERRMESSAGE", cStmt.getString(2), false);
        es.addToken("ERRSTACK", cStmt.getString(3), false);
      }
      else
      {
        // Unlike the wrappers that delegate to getError, this path leaves a message on the error
        // stack, so a caller can see why no error text was fetched.
        System.out.println("dbConn = null");
        es.addMessage("WF", "WF_NO_JDBC_CONNECTION");
      }
    }
    catch(SQLException e)
    {
      // getError is not called again here, so a failure while fetching the error ends with a
      // generic WF_DATABASE_ERROR message instead of recursion.
      System.out.println("sql statement executed fail: " +
        e.getMessage());
      es.addMessage("WF", "WF_DATABASE_ERROR");
    }
    finally
    {
      // Errors from close are swallowed so the finally block never replaces the method's own
      // outcome with an exception.
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
  }

  /**
   * Passes a token name and value to Wf_Core.Token. On failure it pushes WF_DATABASE_ERROR itself
   * rather than calling getError, and it returns true only once execute has finished without an
   * exception.
   */
  public static boolean token(WFContext wCtx, String tokenName, String tokenValue)
  {
    ErrorStack es = wCtx.getWFErrorStack();
    String sql =
      new StringBuffer("Begin Wf_Core.Token(:1,:2);").append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, tokenName);
        cStmt.setString(2, tokenValue);
        cStmt.execute();

        return true;
      }
      else
      {
        System.out.println("dbConn = null");
        es.addMessage("WF", "WF_NO_JDBC_CONNECTION");
      }
    }
    catch(SQLException e)
    {
      System.out.println("sql statement executed fail:" +
        e.getMessage());
      es.addMessage("WF", "WF_DATABASE_ERROR");
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;

  }

  /**
   * Prints the stack's message count, then that many nextMessage results; n is read once before
   * the loop, so the number of lines printed equals the count printed first.
   */
  public static void showError(WFContext wCtx)
  {
    ErrorStack es = wCtx.getWFErrorStack();
    System.out.println("Message Count = " + es.getMessageCount());
    for (int i = 0, n = es.getMessageCount(); i < n; i++)
    {
      System.out.println("Message " + i + " = " + es.nextMessage());
    }
  }

  /**
   * Only the item type, key and attribute name are passed, so any further parameters of the
   * procedure take their PL/SQL defaults. On a null connection it prints and returns false, with
   * nothing added to the error stack.
   */
  public static boolean addItemAttr(WFContext wCtx, String itemType, String itemKey, String aName)
  {
    String sql = new StringBuffer("Begin Wf_Engine.AddItemAttr(:1, :2, :3);").
      append(" End;").toString();

    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      // getError runs its own statement on the same connection while cStmt is still open; cStmt is
      // closed afterwards in finally.
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Chooses the call shape from which value is present, with textVal winning when both are set.
   * With textVal the call is AddItemAttr(:1, :2, :3, :4). With only dateVal it is AddItemAttr(:1,
   * :2, :3, NULL, to_number(NULL), to_date(:4)). With neither it is AddItemAttr(:1, :2, :3). In
   * every shape the bound value is parameter 4.
   */
  static boolean addItemAttr(WFContext wCtx, String itemType, String itemKey, String aName,
    String textVal, String dateVal)
  {
    //first text value, then date value
    StringBuffer sql = new StringBuffer("Begin Wf_Engine.AddItemAttr(:1, :2, :3");
    // The text value becomes the fourth positional argument.
    if (textVal != null)
    {
      sql.append(", :4");
    }
    else if (dateVal != null)
    {
      // The two typed NULLs fill the fourth and fifth positions, so the date built from :4 is
      // passed sixth; to_date with no mask parses by the session's default date format.
      sql.append(", NULL, to_number(NULL), to_date(:4)");
    }

    // The closing parenthesis is shared by all three shapes, so each built string is a complete
    // block.
    sql.append("); END;");

    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql.toString());
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);

        // These checks must mirror the ones above: binding a fourth value when the text has only
        // three placeholders, or the reverse, makes execute fail.
        if (textVal != null)
        {
          cStmt.setString(4, textVal);
        }
        else if (dateVal != null)
        {
          cStmt.setString(4, dateVal);
        }

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }


  /**
   * Passes a null date so the text shape is chosen; if aValue is itself null the three-argument
   * call is made and no value is sent.
   */
  public static boolean addItemAttrText(WFContext wCtx, String itemType, String itemKey,
    String aName, String aValue)
  {
    return addItemAttr(wCtx, itemType, itemKey, aName, aValue, null);
  }

  /**
   * The number goes in the fifth position, after a NULL text argument, and is bound as a
   * BigDecimal so it is not converted through a string.
   */
  public static boolean addItemAttrNumber(WFContext wCtx, String itemType, String itemKey,
    String aName, BigDecimal numberVal)
  {
    String sql = new StringBuffer("Begin Wf_Engine.AddItemAttr(:1, :2, :3,").
      append(" NULL, :4); End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);
        cStmt.setBigDecimal(4, numberVal);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * The string is converted by to_date under the session's default format; a null aValue falls
   * through to the three-argument call.
   */
  public static boolean addItemAttrDate(WFContext wCtx, String itemType, String itemKey,
    String aName, String aValue)
  {
    return addItemAttr(wCtx, itemType, itemKey, aName, null, aValue);
  }

  /**
   * Same pattern as its siblings: four string binds, true after execute, and the exception message
   * printed before getError fills the error stack.
   */
  public static boolean setItemAttrText(WFContext wCtx, String itemType, String itemKey,
    String aName, String aValue)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemAttrText(:1,:2,:3,:4);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);
        cStmt.setString(4, aValue);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Unlike most neighbours, a failure here prints nothing and goes straight to getError, so the
   * only trace is on the error stack.
   */
  public static boolean setItemAttrNumber(WFContext wCtx, String itemType, String itemKey,
    String aName, BigDecimal aValue)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemAttrNumber(:1,:2,:3,:4);").
      append(" End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);
        cStmt.setBigDecimal(4, aValue);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;

  }

  /**
   * The string is converted inside the block with to_date(:4) and no mask, so its expected layout
   * follows the session's date format; setItemAttrFormattedDate passes an explicit mask instead.
   */
  public static boolean setItemAttrDate(WFContext wCtx, String itemType, String itemKey,
    String aName, String aValue)
  {

    String sql = new StringBuffer("Begin Wf_Engine.SetItemAttrDate(:1,:2,:3,to_date(:4));").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);
        cStmt.setString(4, aValue);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * The document identifier is bound as a plain string and passed through unchanged.
   */
  public static boolean setItemAttrDocument(WFContext wCtx, String itemType, String itemKey,
    String aName, String documentId)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemAttrDocument(:1,:2,:3,:4);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, aName);
        cStmt.setString(4, documentId);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;

  }

  /**
   * Five string binds in the order item type, item key, parent type, parent key, parent context;
   * they must stay in the procedure's parameter order, because the binding is positional.
   */
  public static boolean setItemParent(WFContext wCtx, String itemType, String itemKey,
    String parentItemType, String parentItemKey, String parentContext)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemParent(:1,:2,:3,:4,:5);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, parentItemType);
        cStmt.setString(4, parentItemKey);
        cStmt.setString(5, parentContext);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Binds the owner string as the third argument; null connection and failure both return false.
   */
  public static boolean setItemOwner(WFContext wCtx, String itemType, String itemKey,
    String owner)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemOwner(:1,:2,:3);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, owner);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Binds the user key as the third argument of Wf_Engine.SetItemUserKey.
   */
  public static boolean setItemUserKey(WFContext wCtx, String itemType, String itemKey,
    String userKey)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemUserKey(:1,:2,:3);").
      append(" End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, userKey);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Uses JDBC call-escape syntax with :1 as the function result. A null return means the function
   * itself returned NULL, while "" means the call never ran or failed, in which case the error
   * stack tells which.
   */
  public static String getItemUserKey(WFContext wCtx, String itemType, String itemKey)
  {
    String sql = new StringBuffer("{call :1 := Wf_Engine.GetItemUserKey(:2,:3)}").toString();
    OracleCallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = (OracleCallableStatement)dbConn.prepareCall(sql);
        // The result is read as VARCHAR with a maximum of 240 characters.
        cStmt.registerOutParameter(1, java.sql.Types.VARCHAR,
        0, 240);
        cStmt.setString(2, itemType);
        cStmt.setString(3, itemKey);

        cStmt.execute();
        String retVal = cStmt.getString(1);

        return retVal;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return "";
  }

  /**
   * Binds item type, key and process name to Wf_Engine.CreateProcess and returns true once execute
   * returns.
   */
  public static boolean createProcess(WFContext wCtx, String itemType, String itemKey,
    String process)
  {
    String sql = new StringBuffer("Begin Wf_Engine.CreateProcess(:1,:2,:3);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, process);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Takes only the item type and key; which process runs is not chosen here.
   */
  public static boolean startProcess(WFContext wCtx, String itemType, String itemKey)
  {
    String sql = new StringBuffer("Begin Wf_Engine.StartProcess(:1,:2);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Passes process, user key and owner in one call to Wf_Engine.LaunchProcess, with the five binds
   * in that positional order.
   */
  public static boolean launchProcess(WFContext wCtx, String itemType, String itemKey,
    String process, String userKey, String owner)
  {
    String sql = new StringBuffer("Begin Wf_Engine.LaunchProcess(:1,:2,:3,:4,:5);").
      append(" End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, process);
        cStmt.setString(4, userKey);
        cStmt.setString(5, owner);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Binds the process name as the third argument; a failure is reported through getError.
   */
  public static boolean suspendProcess(WFContext wCtx, String itemType, String itemKey,
    String process)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SuspendProcess(:1,:2,:3);").
      append(" End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, process);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Binds four strings; result is the only argument this wrapper ever rewrites before binding.
   */
  public static boolean abortProcess(WFContext wCtx, String itemType, String itemKey,
    String process, String result)
  {
    String sql = new StringBuffer("Begin Wf_Engine.abortProcess(:1,:2,:3,:4);").
      append(" End;").toString();
    // A null result is never bound; the replacement below is sent instead.
    if (result == null)
    {
      result = "#FORCE"; // the value of wf_engine.eng_force
    }

    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, process);
        cStmt.setString(4, result);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  public static boolean resumeProcess(WFContext wCtx, String itemType, String itemKey,
    String process)
  {
    String sql = new StringBuffer("Begin Wf_Engine.ResumeProcess(:1,:2,:3);").
      append(" End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, process);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * The activity and result strings are passed through unchanged as the third and fourth
   * arguments.
   */
  public static boolean completeActivity(WFContext wCtx, String itemType,
    String itemKey, String activity, String result)
  {
    String sql = new StringBuffer("Begin Wf_Engine.CompleteActivity(:1,:2,:3,:4);").
      append(" End;").toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, activity);
        cStmt.setString(4, result);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }


  /**
   * Binds activity, command and result after the item type and key, five positional arguments in
   * all.
   */
  public static boolean handleError(WFContext wCtx, String itemType,
    String itemKey, String activity, String command, String result)
  {
    String sql = new StringBuffer("Begin Wf_Engine.HandleError(:1,:2,:3,:4,:5);").
      append(" End;").toString();
    CallableStatement cStmt = null;

    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, activity);
        cStmt.setString(4, command);
        cStmt.setString(5, result);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Calls Wf_Engine.ItemStatus with two inputs and reads two outputs. Returns a 2-by-1 WFTwoDArray
   * on success, or null on no connection or SQLException.
   */
  public static WFTwoDArray itemStatus(WFContext wCtx, String itemType, String itemKey)
  {

    String sql =
      new StringBuffer("Begin Wf_Engine.ItemStatus(:1,:2,:3,:4);").append(" End;").toString();

    OracleCallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = (OracleCallableStatement)dbConn.prepareCall(sql);
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        // Out parameter 3 allows up to 8 characters and out parameter 4 up to 30.
        cStmt.registerOutParameter(3, java.sql.Types.VARCHAR,
        0, 8);
        cStmt.registerOutParameter(4, java.sql.Types.VARCHAR,
        0, 30);
        cStmt.executeUpdate();

        // With c as the first index, out parameter 3 lands at (0,0) and out parameter 4 at (1,0).
        WFTwoDArray dataSource = new WFTwoDArray(2, 1);
        // copy the two out parameters into a single column
        for (int c = 0; c < 2; c++)
          dataSource.setData(c, 0, cStmt.getString(c + 3));

        return dataSource;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }

  /**
   * Reads one activity_status row. A process value of 0 or more matches that exact
   * process_activity; a negative value joins to wf_process_activities and picks the row whose
   * process name is 'ROOT'. The test uses intValue, which truncates, so -0.5 becomes 0 and takes
   * the direct branch with -0.5 bound. A null process throws NullPointerException before any
   * statement is prepared.
   */
  public static WFTwoDArray getProcessStatus(WFContext wCtx, String itemType, String itemKey,
    BigDecimal process)
  {

    // The buffer starts with room for 400 characters and grows if the query text is longer.
    StringBuffer sql = new StringBuffer(400);

    sql.append("select activity_status");
    sql.append(" from wf_item_activity_statuses");

    // a negative process value selects the root process
    if(process.intValue() >= 0)
      sql.append(" where item_type = :1 and item_key = :2 and " +
        "process_activity = :3");
    else
    {
      // The aliases wias and wpa are added only in this branch, so the first branch's unaliased
      // column names stay valid.
      sql.append(" wias, wf_process_activities wpa where wias.item_type = :1");
      sql.append(" and wias.item_key = :2 and " +
        "wias.process_activity = wpa.instance_id");
      sql.append(" and wpa.process_name = 'ROOT'");
    }


    CallableStatement cStmt = null;
    ResultSet rs = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql.toString());
        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);

        // :3 exists only in the direct branch, so it is bound only there; binding it in the ROOT
        // branch would fail.
        if(process.intValue() >= 0)
          cStmt.setBigDecimal(3, process);

        // Only the first row is read. With no rows the array is still returned, without any data
        // set, unlike _sqlQueryText, which returns null for no rows.
        WFTwoDArray dataSource = new WFTwoDArray(1, 1);
        rs = cStmt.executeQuery();
        if(rs.next())
        {
          String process_status = rs.getString(1);
          dataSource.setData(0, 0, process_status);
        }

        return dataSource;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      getError(wCtx);
    }
    finally
    {
      if(rs != null)
      {
        try
        {
          rs.close();
        }
        catch(SQLException sqle) {}
      }
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }


  /**
   * Lists every item type name as one column; returns null if there are none or the query fails.
   */
  public static WFTwoDArray getItemTypes(WFContext wCtx)
  {
    String sql = new StringBuffer("select name").append(" from wf_item_types").toString();
    return _sqlQueryText(wCtx, sql, 1);
  }

  /**
   * Returns three columns: name, type and value. The value column tries the text value first, then
   * the number, then the date, each converted to text. The second half of the UNION ALL adds
   * stored values that have no attribute definition, typed 'UNKNOWN', skipping names that begin
   * with '.' or '#'.
   */
  public static WFTwoDArray getItemAttributes(WFContext wCtx, String itemType, String itemKey)
  {
    StringBuffer sql = new StringBuffer("select wiav.name, wia.type TYPE,")
      .append(" nvl(wiav.text_value,")
      .append(" nvl(to_char(wiav.number_value), to_char(wiav.date_value))) value")
      .append(" from wf_item_attributes wia, wf_item_attribute_values wiav")
      .append(" where wiav.item_type = :1")
      .append(" and wiav.item_key  = :2")
      .append(" and wia.item_type  = wiav.item_type")
      .append("  and wia.name       = wiav.name")
      .append(" union all") // values without an attribute definition
            .append(" select wiav.name, 'UNKNOWN' TYPE,")
            .append(" nvl(wiav.text_value,")
            .append("   nvl(to_char(wiav.number_value), to_char(wiav.date_value))) value")
            .append("  from wf_item_attribute_values wiav")
            .append(" where wiav.item_type = :3")
            .append(" and wiav.item_key  = :4")
            .append(" and wiav.name not like '.%'")
            .append("  and wiav.name not like '#%'")
            .append("  and wiav.name  not in")
            .append("      (select wia.name from  wf_item_attributes wia")
            .append("        where wia.item_type = :5)");

    // The five entries fill :1 to :5 in order; the type and key repeat because each placeholder is
    // bound on its own.
    String bindVariables[] = {
                             itemType, itemKey, itemType, itemKey, itemType};

    return _sqlQueryText(wCtx, sql.toString(), 3, bindVariables);
  }

  public static WFTwoDArray getActivityAttributes(WFContext wCtx, String itemType,
    String itemKey, BigDecimal actID)
  {

    // actID is written into the query text through its string form rather than bound, so a null
    // actID gives "INSTANCE_ID = null", which matches no row, and the method returns null. The
    // date test keeps activity versions whose begin date has passed and whose end date is later
    // than now; an open end date becomes sysdate + 1 and so always passes.
    StringBuffer sql = new StringBuffer(" select WAA.name, WAA.type, NVL(WAAV.TEXT_VALUE,")
      .append("  NVL(to_char(WAAV.NUMBER_VALUE), TO_CHAR(WAAV.DATE_VALUE))) VALUE, ")
            .append("  WAAV.VALUE_TYPE ")
            .append(" from wf_activity_attr_values WAAV, ")
      .append("      WF_ACTIVITY_ATTRIBUTES WAA,  ")
      .append("      WF_PROCESS_ACTIVITIES WPA, ")
      .append("      WF_ACTIVITIES WA ")
      .append(" where WPA.INSTANCE_ID = " + actID)
            .append("   and WA.ITEM_TYPE = WPA.ACTIVITY_ITEM_TYPE ")
            .append("   and WA.NAME = WPA.ACTIVITY_NAME ")
            .append("   and sysdate >= WA.BEGIN_DATE ").append("   and sysdate < NVL(WA.END_DATE, sysdate +1) ").append("   and WAA.ACTIVITY_ITEM_TYPE = WA.ITEM_TYPE ").append("   and WAA.ACTIVITY_NAME = WA.NAME ").append("   and WAA.ACTIVITY_VERSION = WA.VERSION ").append("   and WAAV.process_activity_id = wpa.instance_id ").append("   and WAA.NAME = WAAV.NAME ");

    // Four columns come back: name, type, value and value type.
    return _sqlQueryText(wCtx, sql.toString(), 4);
  }

  public static WFTwoDArray getResources(WFContext wCtx, String resType, String resPattern)
  {

    StringBuffer sql = new StringBuffer(" select NAME, TEXT, ID ")
      .append(" from WF_RESOURCES ")
      .append(" where TYPE = :1")
      .append(" and NAME like :2 ")
      .append(" and LANGUAGE = userenv('LANG') ")
      .append(" order by NAME ");
    // The pattern is matched as a prefix: "WF" becomes "WF%". A null pattern becomes the string
    // "null%" through Java concatenation.
    String bindVariables[] = {
                             resType, resPattern + "%"};
    return _sqlQueryText(wCtx, sql.toString(), 3, bindVariables);
  }

  /**
   * Same columns and language filter as getResources, but the name must match exactly, so at most
   * one row per name and language is expected.
   */
  public static WFTwoDArray getResource(WFContext wCtx, String resType, String resName)
  {

    StringBuffer sql = new StringBuffer("select NAME, TEXT, ID ")
      .append(" from WF_RESOURCES ")
      .append(" where TYPE = :1")
      .append(" and NAME = :2")
            .append(" and LANGUAGE = userenv('LANG') ");

    String bindVariables[] = {
                             resType, resName};

    return _sqlQueryText(wCtx, sql.toString(), 3, bindVariables);
  }

  /**
   * Expects a block with colCount out parameters at positions 1 to colCount, all registered as
   * dataType and none as input. Each is read back with getString into index (c,0); for example,
   * colCount 2 gives (0,0) from parameter 1 and (1,0) from parameter 2.
   */
  private static WFTwoDArray _sqlProcedure(WFContext wCtx, String sql, int dataType,
    int colCount)
  {
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        // The out parameters are registered without a length, unlike the Oracle-specific
        // registrations elsewhere in this class.
        for (int c = 0; c < colCount; c++)
          cStmt.registerOutParameter(c + 1, dataType);
        cStmt.executeUpdate();

        WFTwoDArray dataSource = new WFTwoDArray(colCount, 1);
        for (int c = 0; c < colCount; c++)
          dataSource.setData(c, 0, cStmt.getString(c + 1));

        return dataSource;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }

  /**
   * Runs a function call whose result is parameter 1. Only NUMERIC and VARCHAR results are
   * returned, through getObject, so NUMERIC yields the driver's usual BigDecimal. Any other
   * dataType executes the call but returns null, the same value returned for failure.
   */
  private static Object _sqlFunction(WFContext wCtx, String sql, int dataType)
  {
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        cStmt.registerOutParameter(1, dataType);
        cStmt.executeUpdate();

        Object genericData;
        // This switch decides which result types reach the caller; any other type yields null even
        // after a successful call.
        switch(dataType)
        {
          case java.sql.Types.NUMERIC:
          case java.sql.Types.VARCHAR:
            genericData = cStmt.getObject(1);
            break;
          default:
            genericData = null;
        }

        return genericData;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }

  /**
   * Bind values start at position 2 because position 1 is the function result. For example, "{call
   * :1 := f(:2,:3)}" with two values binds them to 2 and 3.
   */
  static Object _sqlFunction(WFContext wCtx, String sql, int dataType,
    String bindVariables[])
  {
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        // parameter 1 is the function result
        for(int i = 0; i < bindVariables.length; i++)
          cStmt.setString(i + 2, bindVariables[i]);

        // Out parameters may be registered after the inputs are set, as long as this happens
        // before execute.
        cStmt.registerOutParameter(1, dataType);
        cStmt.executeUpdate();

        Object genericData;
        switch(dataType)
        {
          case java.sql.Types.NUMERIC:
          case java.sql.Types.VARCHAR:
            genericData = cStmt.getObject(1);
            break;
          default:
            genericData = null;
        }

        return genericData;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }

  /**
   * sql must be a PL/SQL boolean expression; it is placed inside an IF in an anonymous block that
   * writes 'T' or 'F' to :1. Returns true only for 'T'; a null out value, a null connection and a
   * failure all return false, so only the error stack separates false from a failure.
   */
  static boolean _sqlBooleanFunction(WFContext wCtx, String sql)
  {
    // The expression text is concatenated into the block, so it cannot contain bind placeholders
    // of its own; :1 is reserved for the result.
    StringBuffer _sql = new StringBuffer("Declare char_result varchar2(1);").
      append(" Begin if (" + sql + ") then char_result := 'T';").
      append("       else char_result := 'F'; end if;").append(" :1 := char_result; End;");

    OracleCallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = (OracleCallableStatement)dbConn.prepareCall(_sql.toString());
        cStmt.registerOutParameter(1, java.sql.Types.VARCHAR,
        0, 1);
        cStmt.execute();

        // A one-character VARCHAR is read back and compared to "T".
        String value = cStmt.getString(1);
        if(value == null)
          return false;
        return value.equals("T");
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Runs an unbound query and copies colCount string columns per row into a WFTwoDArray. Returns
   * null for zero rows, no connection or failure, so callers must treat null as "nothing to show"
   * and check the error stack if they need to know which.
   */
  static WFTwoDArray _sqlQueryText(WFContext wCtx, String sql, int colCount)
  {
    CallableStatement cStmt = null;
    ResultSet rs = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        WFTwoDArray dataSource = new WFTwoDArray(colCount, 1);
        // issue the query and get a result set
        rs = cStmt.executeQuery();
        // r counts rows copied. Each filled row is followed by addRows at index r, and once the
        // loop ends the trailing row at r is removed; for two rows, removeRows is called at index
        // 2.
        int r = 0;
        while(rs.next())
        {
          for(int c = 0; c < colCount; c++)
            dataSource.setData(c, r, rs.getString(c + 1));
          dataSource.addRows(false, r, 1);
          r++;
        }
        // removeRows runs even when r is 0, before the null return below.
        dataSource.removeRows(r, 1);

        // Zero rows returns null rather than an empty array.
        if(r == 0)
          return null; /* in 'no data found' case,
                 instead of returning an empty array, just return null
                 to the callers */
        return dataSource;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(rs != null)
      {
        try
        {
          rs.close();
        }
        catch(SQLException sqle) {}
      }
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }


  /**
   * Same copying as the unbound version. Array entries are bound as strings to positions 1, 2, …
   * in array order, so the array length must equal the number of placeholders in sql.
   */
  static WFTwoDArray _sqlQueryText(WFContext wCtx, String sql, int colCount,
    String bindVariables[])
  {
    CallableStatement cStmt = null;
    ResultSet rs = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        // Every bind is a string; the database converts each to the column's type when the
        // comparison needs it.
        for(int i = 0; i < bindVariables.length; i++)
        {
          cStmt.setString(i + 1, bindVariables[i]);
        }

        WFTwoDArray dataSource = new WFTwoDArray(colCount, 1);
        // issue the query and get a result set
        rs = cStmt.executeQuery();
        int r = 0;
        while(rs.next())
        {
          for(int c = 0; c < colCount; c++)
            dataSource.setData(c, r, rs.getString(c + 1));
          dataSource.addRows(false, r, 1);
          r++;
        }
        dataSource.removeRows(r, 1);

        if(r == 0)
          return null; /* in 'no data found' case,
                 instead of returning an empty array, just return null
                 to the callers */
        return dataSource;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(rs != null)
      {
        try
        {
          rs.close();
        }
        catch(SQLException sqle) {}
      }
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return null;
  }

  /**
   * Executes the given text unchanged and returns true once execute returns. Failures go through
   * getError, and a null connection prints and returns false.
   */
  static boolean _sqlExecute(WFContext wCtx, String sql)
  {

    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);

    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }


  /**
   * Public entry point that delegates to _sqlExecute, so both return the same results.
   */
  public static boolean sqlExecute(WFContext wCtx, String sql)
  {
    return _sqlExecute(wCtx, sql);
  }


  /**
   * Binds a java.util.Date as a Timestamp into the sixth AddItemAttr position, after NULL text and
   * number arguments, so no to_date conversion or session date format is involved.
   */
  static boolean addItemAttrDate(WFContext wCtx, String itemType, String itemKey,
    String attributeName, Date attributeValue)
  {

    StringBuffer sql = new StringBuffer("Begin Wf_Engine.AddItemAttr(:1,:2,:3").
      append(", NULL, to_number(NULL),:4);").append(" END;");
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql.toString());
        // A null attributeValue throws NullPointerException here, after prepareCall; the finally
        // block still closes the statement, but the exception is not caught.
        Timestamp date = new Timestamp(attributeValue.getTime());

        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, attributeName);
        cStmt.setTimestamp(4, date);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("SQL Error : " +
        e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Binds the date directly as a Timestamp instead of converting a string, so its result does not
   * depend on the session's date format.
   */
  public static boolean setItemAttrDate(WFContext wCtx, String itemType, String itemKey,
    String attributeName, Date attributeValue)
  {
    String sql = new StringBuffer("Begin Wf_Engine.SetItemAttrDate(:1,:2,:3,:4); End;").
      toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        // The Timestamp is built before prepareCall, so a null attributeValue throws before any
        // statement exists.
        Timestamp date = new Timestamp(attributeValue.getTime());
        cStmt = dbConn.prepareCall(sql);

        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, attributeName);
        cStmt.setTimestamp(4, date);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Adds a date attribute from a string parsed with an explicit mask through to_date(:4,:5); the
   * value's layout must match the mask, or execute fails and getError records the database error.
   */
  static boolean addItemAttrFormattedDate(WFContext wCtx, String itemType, String itemKey,
    String attributeName, String attributeValue, String dateFormat)
  {

    // A null mask means four-digit year, month and day separated by slashes, then hours on a
    // 24-hour clock, minutes and seconds.
    if(dateFormat == null)
      dateFormat = "YYYY/MM/DD HH24:MI:SS";

    StringBuffer sql = new StringBuffer("Begin Wf_Engine.AddItemAttr(:1,:2,:3").
      append(", NULL, to_number(NULL), to_date(:4,:5)); END;");

    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql.toString());

        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, attributeName);
        cStmt.setString(4, attributeValue);
        cStmt.setString(5, dateFormat);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

  /**
   * Sets an existing date attribute from a masked string, with the same default mask as
   * addItemAttrFormattedDate, so values written by either method parse the same way.
   */
  public static boolean setItemAttrFormattedDate(WFContext wCtx, String itemType, String itemKey,
    String attributeName, String attributeValue, String dateFormat)
  {
    if(dateFormat == null)
      dateFormat = "YYYY/MM/DD HH24:MI:SS";

    String sql =
      new StringBuffer("Begin Wf_Engine.SetItemAttrDate(:1,:2,:3,to_date(:4,:5)); End;").
      toString();
    CallableStatement cStmt = null;
    try
    {
      Connection dbConn = wCtx.getDB().getConnection();
      if (dbConn != null)
      {
        cStmt = dbConn.prepareCall(sql);

        cStmt.setString(1, itemType);
        cStmt.setString(2, itemKey);
        cStmt.setString(3, attributeName);
        cStmt.setString(4, attributeValue);
        cStmt.setString(5, dateFormat);

        cStmt.execute();
        return true;
      }
      else
      {
        System.out.println("dbConn = null");
      }
    }
    catch(SQLException e)
    {
      System.out.println("Other exception: " + e.getMessage());
      getError(wCtx);
    }
    finally
    {
      if(cStmt != null)
      {
        try
        {
          cStmt.close();
        }
        catch(SQLException sqle) {}
      }
    }
    return false;
  }

}
