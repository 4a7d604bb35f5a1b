/*
 * Builds per-responsibility menu trees from the FND menu tables, caches them, and answers
 * function-access questions against them. getRespTree finds the responsibility's root menu and
 * runs a hierarchical query over its menu entries. addNormalNode, or bothExist with
 * addBothExistNode, turns each row into a FunctionObj node and files it in an entry table under
 * "F" plus a function id or "M" plus a menu id. The tree is then pruned by the responsibility's
 * exclusion rules and by the maintenance-mode rules, and tree and entry table are stored in static
 * Hashtables under the same buildKey string. testResp, getFunctionObj, getMenuTree and
 * getDisplayableFunctionList read those caches and build a tree on first use, while the name and
 * id lookups keep caches of their own; all caches are shared by every instance, but responsibility
 * ids and the maintenance mode come from each instance's WebAppsContext.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleStatement;

/**
 * Each instance is bound to one WebAppsContext, whose environment values choose both the
 * responsibility and the cache key, while the trees it builds land in static tables that every
 * instance reads.
 */
public class FunctionManager
{
    public static final String RCS_ID = "$Header: FunctionManager.java 115.67 2002/12/23 19:00:58 devuser ship $";
    /**
     * Evaluated once at class initialization, so the header string is registered with VersionInfo
     * as a side effect of loading the class.
     */
    public static final boolean RCS_ID_RECORDED =
               VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


    /**
     * The stored value is the synthetic root made in getRespTree, whose only direct child is the
     * responsibility's top menu node.
     */
    private static Hashtable m_treeTable; // key=buildKey(resp, app), value=FunctionObj
    /**
     * Filled while the tree is built and pruned together with it, so a function id with no "F"
     * entry here counts as not granted in testResp.
     */
    private static Hashtable m_entryTable; // key=buildKey(resp, app), value=Hashtable(key="F"/"M"+id, value=FunctionObj)
    /**
     * Written by getUserTree after its query succeeds; testUser reads the first field as
     * application id and the second as responsibility id.
     */
    private static Hashtable m_user_resps; // key=UserId, value=String[] of app*resp*sg
    private static Hashtable m_functionListTable;  // key=buildKey(resp, app), value=FunctionObj[]
    /**
     * Only ids other than -1 and 0 are stored, so a name that was not found is queried again on
     * every call.
     */
    private static Hashtable m_menuNameIdTable; // key=menuname, value=menuid
    /**
     * The language and security group parts of the key come from the context in getMenuNameFromId,
     * so one menu id can have several entries.
     */
    private static Hashtable m_menuIdNameTable; // key=menuid\tlanguage\tsg, val=menuname
    /**
     * Same rule as the menu name table: ids -1 and 0 are never cached.
     */
    private static Hashtable m_funcNameIdTable; // key=funcname, value=funcid
    /**
     * Set by the first constructor call; the tables are never recreated afterwards, so cached
     * trees live as long as the class stays loaded.
     */
    private static boolean mLoaded = false;

    private WebAppsContext mCtx;
    private ErrorStack mErrorStack;
    /**
     * -1 means the value has not yet been read from the context; getRespId fills it lazily and
     * keeps it for later calls.
     */
    private int m_respid = -1;
    /**
     * Same lazy rule as m_respid, filled by getAppId from RESP_APPL_ID.
     */
    private int m_appid = -1;

    /**
     * Updated by getRespTree and getUserTree to the tree they last returned or built.
     */
    private FunctionObj m_ftree;
    private boolean mDebug = false;

    // tree query
    private final String get_resp_tree_sql =
	"select tl.menu_id, tl.entry_sequence, nvl(tree.sub_menu_id,-1) sm_id, " +
	" nvl(tree.function_id,-1) f_id, "+
	" tl.description, tl.prompt "+
	" , grant_flag "+
	" from (select menu_id, sub_menu_id, function_id, " +
	"  entry_sequence, grant_flag from fnd_menu_entries " +
	" start with menu_id = :1 " +
	" connect by menu_id = prior sub_menu_id) tree , fnd_menu_entries_tl tl "+
	" where tree.menu_id = tl.menu_id and "+
	" tree.entry_sequence = tl.entry_sequence and "+
	" tl.language=userenv('LANG')";

    // tree query for "HEAVY" mode
    private final String get_resp_tree_sql_heavy =
        " select distinct tree2.MENU_ID, tree2.ENTRY_SEQUENCE, tree2.sm_id, " +
        " tree2.f_id, tree2.description, tree2.prompt, " +
        " F.WEB_ICON, F.WEB_HTML_CALL, " +
        " F.WEB_HOST_NAME, F.WEB_AGENT_NAME, " +
        " DECODE(tree2.f_id, -1, " +
        " (select type from fnd_menus where menu_id=tree2.sm_id), F.TYPE), " +
        " F.FUNCTION_NAME, F.PARAMETERS, " +
        " tree2.GRANT_FLAG, F.MAINTENANCE_MODE_SUPPORT " +
        " FROM (select tl.menu_id, tl.entry_sequence, nvl(tree.sub_menu_id,-1) sm_id, " +
        " nvl(tree.function_id,-1) f_id, "+
        " tl.description, tl.prompt "+
        " , grant_flag "+
        " from (select menu_id, sub_menu_id, function_id, " +
        "  entry_sequence, grant_flag from fnd_menu_entries " +
        " start with menu_id = :1 " +
        " connect by menu_id = prior sub_menu_id) tree , fnd_menu_entries_tl tl "+
        " where tree.menu_id = tl.menu_id and "+
        " tree.entry_sequence = tl.entry_sequence and "+
        " tl.language=userenv('LANG')) tree2, FND_FORM_FUNCTIONS F " +
        " where F.FUNCTION_ID (+) = tree2.f_id ";

    // tree query for "LIGHT" mode
    private final String get_resp_tree_sql_light =
        " select MENU_ID, ENTRY_SEQUENCE, " +
        "       nvl(SUB_MENU_ID,-1), nvl(FUNCTION_ID,-1) from   FND_MENU_ENTRIES " +
        " where  MENU_ID = :1 " +
        " union all " +
        " select M.MENU_ID, M.ENTRY_SEQUENCE, " +
        "       nvl(M.SUB_MENU_ID,-1), nvl(M.FUNCTION_ID,-1) from   FND_MENU_ENTRIES M where " +
        " M.MENU_ID in " +
        "           (select SUB_MENU_ID " +
        "           from   FND_MENU_ENTRIES " +
        "           where SUB_MENU_ID is not NULL " +
        "           connect by MENU_ID = prior SUB_MENU_ID " +
        "           start with MENU_ID = :2 " +
        "            ) ";

    // function type

private static final String TYPE_WWW = "WWW";
/**
 * These codes mark functions that getDisplayableFunctionList may show and that bothExist files as
 * function nodes; getDisplayableFunctionList also accepts the code "FORMS".
 */
private static final String TYPE_WWK = "WWK";
private static final String TYPE_SERVLET = "SERVLET";
private static final String TYPE_JAVA = "JAVA";
private static final String TYPE_JSP = "JSP";
private static final String TYPE_FORM = "FORM";

    /**
     * Read once per instance from the profile; only "maint", "fuzzy" and "disabled" (any case)
     * change behaviour, and any other value, null included, keeps every function.
     */
    private String m_appsMaintenanceMode;

    /**
     * Constructor - takes in a context
     * NOTE: the caches are static and shared by all instances
     */

    public FunctionManager(WebAppsContext context) {
        mCtx = context;
        mErrorStack = mCtx.getErrorStack();
        // Only the first instance creates the shared tables; every later instance reuses them.
        if(!mLoaded)
        {
            m_treeTable = new Hashtable();
            m_entryTable = new Hashtable();
            m_user_resps = new Hashtable();
            m_functionListTable = new Hashtable();
            m_menuNameIdTable = new Hashtable();
            m_menuIdNameTable = new Hashtable();
            m_funcNameIdTable = new Hashtable();
            mLoaded = true;
        }

        // The mode is not part of buildKey, so a cached tree keeps whatever maintenance pruning
        // was applied by the instance that built it.
        m_appsMaintenanceMode = mCtx.getProfileStore().getProfile("APPS_MAINTENANCE_MODE");
    }

    public void setDebug(boolean mode)
    {
        mDebug = mode;
    }
    public boolean getDebug()
    {
        return mDebug;
    }

    public int getRespId()
    {
        // On a failed parse an error is recorded and -1 is returned; the field stays -1, so the
        // next call tries the context again.
        if(m_respid == -1)
        {
            try
            {
                m_respid = new Integer(mCtx.getEnvStore().getEnv("RESP_ID")).intValue();

            }catch(NullPointerException ex)
            {
                mErrorStack.addMessage("FND", "RESP_ID not set in WebAppsContext");
            }catch(NumberFormatException ex)
            {
                mErrorStack.addMessage("FND", "RESP_ID not set in WebAppsContext");
            }

        }
        return m_respid;
    }  

    public int getAppId()
    {
        if(m_appid == -1)
        {
            try
            {
                // Same lazy pattern as getRespId, reading RESP_APPL_ID; a failure returns -1 and
                // is retried on the next call.
                m_appid = new Integer(mCtx.getEnvStore().getEnv("RESP_APPL_ID")).intValue();
            }catch(NullPointerException ex)
            {
                mErrorStack.addMessage("FND", "RESP_ID not set in WebAppsContext");

            }catch(NumberFormatException ex)
            {
                mErrorStack.addMessage("FND", "RESP_ID not set in WebAppsContext");
            }
        }
        return m_appid;
    }
    /**
     * Loads and returns the menu assigned to the User's current Responsibility.
     * @return a functionObj, or null if no menu exists.
     */
    public FunctionObj getRespTree()
    {
        // The mode string is passed along, but getRespTree(int, int, String) ignores it.
        return getRespTree("NORMAL");
    }

    public FunctionObj getRespTree(String mode)
    {
	// get appid and resp_id
	int appid = new Integer(mCtx.getEnvStore().getEnv("RESP_APPL_ID")).intValue();
	int respid = new Integer(mCtx.getEnvStore().getEnv("RESP_ID")).intValue();
        // A cache hit returns without touching the database; a miss delegates to getRespTree(int,
        // int, String), which checks the same key again.
        FunctionObj firstLevel = (FunctionObj)m_treeTable.get(buildKey(respid, appid));

	if(firstLevel == null)
            firstLevel = getRespTree(respid, appid, mode);
        return firstLevel;
    }

    
    /**
     * Loads the menu trees of all responsibilities assigned to the User with the given id and
     * returns them under one common root node.
      * @param user is the FND_USER id.
     * @return a dummy root function holding the responsibility trees
     */
    public FunctionObj getUserTree(int user)
    {
        // The mode only reaches getRespTree, which loads in HEAVY mode whatever is passed.
        return getUserTree(user, "NORMAL");
    }

    public FunctionObj getUserTree(int user, String mode)
    {
        Connection connection = null;
        int respid = 0;
        int appid = 0;
        int sgid = 0;
        int i = 0;
	// Collects one "appid*respid*sgid" string per row in query order; it becomes the user's entry
	// in m_user_resps.
	Vector local_resp = new Vector();

        connection = mCtx.getLocalJDBCConnection();
        if (connection == null)
        {
            mErrorStack.addMessage("FND", "GetLocalJDBCConnection returned null");
            return null;
        }

        String q1 = "select RESPONSIBILITY_ID,RESPONSIBILITY_APPLICATION_ID,   \t  SECURITY_GROUP_ID  from FND_USER_RESP_GROUPS where USER_ID = :1";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The dummy root is labelled with the user id; each responsibility tree that loads becomes
        // one of its children in query order.
        FunctionObj ftree = new FunctionObj("user " + user);

        try {
            stmt = connection.prepareStatement(q1);
            stmt.setInt(1, user);
            rs = stmt.executeQuery();

            // collect every responsibility of the user
            while(rs.next())
            {
                respid = rs.getInt(1);
                appid = rs.getInt(2);
                sgid = rs.getInt(3);
		// The field order matters: testUser parses the text before the first '*' as application id
		// and the next field as responsibility id, e.g. "101*50123*0".
		local_resp.addElement(String.valueOf(appid)+"*"+respid+"*"+sgid);

                // A responsibility whose tree is already cached costs no tree query; otherwise it
                // is loaded and cached here, and a null result adds no child.
                FunctionObj firstLevel = (FunctionObj)m_treeTable.get(buildKey(respid, appid));
                if(firstLevel == null)
                    firstLevel = getRespTree(respid, appid, mode);

                if(firstLevel != null)
                {
                    // A copy is inserted because DefaultMutableTreeNode.insert detaches a node
                    // from its current parent, which would strip the cached tree of its nodes.
                    ftree.insert(copyTree(firstLevel), i);

                }
                i++;
            }
            // The array replaces any earlier list for this user, and it is stored only when the
            // whole query finished without SQLException.
            String[] resps = new String[local_resp.size()];
            local_resp.copyInto(resps);
        	m_user_resps.put(new Integer(user), resps);
        } catch (SQLException e) {
            mErrorStack.addMessage( "FND", "SQL_PLSQL_ERROR");
            mErrorStack.addToken  ( "ERRNO", e.getErrorCode());
            mErrorStack.addToken  ( "REASON", e.toString());
            mErrorStack.addToken  ( "ROUTINE","FunctionManager.getUserTree");
        } finally {
            try
            {
                if (rs   != null) rs.close();
                if (stmt != null) stmt.close();
                mCtx.releaseLocalJDBCConnection(connection);
            } catch (Exception e) {  }  // ignore
        }
        // Set even after an SQL error, in which case it holds whatever children were added before
        // the failure.
        m_ftree = ftree;

        return ftree;
    }

    // a copy of a cached tree, so that the user tree does not take it from the cache
    private FunctionObj copyTree(FunctionObj node)
    {
        // Each child is copied recursively and appended in the same order, so the copy has the
        // cached subtree's shape while its nodes are distinct objects from the cached ones.
        FunctionObj copy = (FunctionObj)node.clone();
        Enumeration children = node.children();
        while(children.hasMoreElements())
            copy.add(copyTree((FunctionObj)children.nextElement()));
        return copy;
    }

    public FunctionObj getRespTree(int respid, int appid)
    {
        return getRespTree(respid, appid, "NORMAL");
    }

    /**
     * Same result as getRespTree(respid, appid), since the mode is not used when loading.
     */
    public FunctionObj getHeavyRespTree(int respid, int appid)
    {
        return getRespTree(respid, appid, "HEAVY");
    }
    
    /**
     * Loads the menu for the given responsibility and application into the menu table and
     * applies the exclusion rules and the maintenance mode exclusions. A tree already in the
     * menu table is returned directly.
     * @return the valid menu for the responsibility, or null if no menu exists.
     */
    public FunctionObj getRespTree(int respid, int appid, String mode)
    {
        // the requested mode is ignored; the tree is always loaded in HEAVY mode
        String treeMode = "HEAVY";
        // Debug output goes to standard output, not to the error stack.
        if(mDebug)
            System.out.println("Begin getRespTree: appid=" + appid + ",respid=" + respid);

        // A cached tree is returned as is and also becomes the current tree.
        FunctionObj firstLevel= (FunctionObj)m_treeTable.get(buildKey(respid, appid));
        if(firstLevel != null)
        {
            m_ftree = firstLevel;
            return firstLevel;
        }
        
        Connection connection = null;
        // Every return inside the try below, including the early one when no menu exists, still
        // runs the finally block, which releases this connection.
        connection = mCtx.getLocalJDBCConnection();
        if (connection == null)
        {
            mErrorStack.addMessage("FND", "GetLocalJDBCConnection returned null");
            System.out.println("GetLocalJDBCConnection returned null");
            return null;
        }

        FunctionObj thisEntry = null;
	// Entry table for the tree being built; it is published to m_entryTable only if the whole
	// build succeeds.
	Hashtable function_table = new Hashtable();

	// Joins the responsibility to its menu to get the root menu id and its user-visible name.
	String q1 = "select r.MENU_ID, m.USER_MENU_NAME from FND_RESPONSIBILITY r, fnd_menus_vl m where r.APPLICATION_ID = :1 AND " +
            "      r.RESPONSIBILITY_ID = :2 AND "+
	    "      m.MENU_ID = r.MENU_ID";


        PreparedStatement stmt = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        FunctionObj function = null;
	String menu_name =  "";
	String function_name = "";
	String description = "";
	String prompt = "";
	String grant_flag = "";
	String web_html_call = null;
	String web_icon = null;
	String web_host_name = null;
	String web_agent_name = null;
	String type = null;
	String _function_name = null;
	String _parameters = null;
	Object mSg = null;
        String _maintenanceMode = null;

        try
        {
            stmt = connection.prepareStatement(q1);
            stmt.setInt(1, appid);
            stmt.setInt(2, respid);

            // Synthetic root; the root menu node is inserted as its only direct child at index 0.
            firstLevel = new FunctionObj("Menu Tree for Responsibility (" + respid + ")");
	    int menuid=0;

	    String sub = "";

	    rs2 = stmt.executeQuery();
	    // No row means the responsibility has no menu; null is returned and nothing is cached, so
	    // the next call queries again.
	    if(!rs2.next())
	    {
		rs2.close();
		stmt.close();
		System.out.println("menu_id not found for this responsibility");
		return null;
	    }
	    menuid = rs2.getInt(1);
	    menu_name = rs2.getString(2);
	    // The root menu is filed under "M" plus its id, so rows whose menu_id is the root attach
	    // beneath it when nodes are added.
	    thisEntry = new FunctionObj(menuid, menu_name +"("+menuid+")");
	    firstLevel.insert(thisEntry, 0);
	    function_table.put("M"+menuid, thisEntry);
	    
	    if(mDebug)
	    {
		System.out.println("add menu root: "+menuid+"/"+menu_name);
	    }

            rs2.close();
	    stmt.close();

            String query = null;
            
            // treeMode is fixed to "HEAVY" above, so the heavy query is always chosen; the other
            // branches apply only if that assignment changes.
            if(treeMode.toUpperCase().equals("LIGHT"))
                query = get_resp_tree_sql_light;
            else if(treeMode.toUpperCase().equals("HEAVY"))
                query = get_resp_tree_sql_heavy;
            else
                query = get_resp_tree_sql;
            
            stmt = connection.prepareStatement(query);
	    stmt.setInt(1, menuid);
            // The light query binds the root menu id twice, once for the direct entries and once
            // as the start of the connect-by.
            if(treeMode.toUpperCase().equals("LIGHT"))
                stmt.setInt(2,menuid);

	    rs = stmt.executeQuery();
	    int total = 0;

	    if(mDebug) System.out.println("menuid--submenu--func---prompt");
	    // Each row is one menu entry of the root menu or of a menu below it; -1 in the submenu or
	    // function column marks that part as absent.
	    while(rs.next())
	    {
		total++;
		menuid = rs.getInt(1);
		int seq = rs.getInt(2);
		int submenuid = rs.getInt(3);
		int funcid = rs.getInt(4);

                if(!treeMode.equals("LIGHT"))
                {
                    description = rs.getString(5);
                    prompt = rs.getString(6);
                    grant_flag = rs.getString(7);
                }
                else
                {
                    description = "";
                    prompt = "";
                    grant_flag = "";
                }

                // get the rest of the attributes if in HEAVY mode
                if(treeMode.equals("HEAVY"))
                {
                    // get web_icon etc
                    web_icon = rs.getString(7);
                    web_html_call = rs.getString(8);
                    web_host_name = rs.getString(9);
                    web_agent_name = rs.getString(10);
                    // For an entry with no function the query's DECODE returns the submenu's
                    // FND_MENUS type; otherwise it returns the function's FND_FORM_FUNCTIONS type.
                    type = rs.getString(11);
                    _function_name = rs.getString(12);
                    _parameters= rs.getString(13);
                    // In the heavy query the grant flag is column 14; this replaces the column 7
                    // value read earlier, which in this query is WEB_ICON.
                    grant_flag = rs.getString(14);
                    _maintenanceMode = rs.getString(15);
                }
                    

		if(mDebug) System.out.println(menuid + "--" + submenuid + "--" +funcid + "--" + prompt);
		// When only one id is present, submenuid+funcid+1 yields it: submenu -1 and function 42
		// give 42, submenu 7 and function -1 give 7, and both -1 give -1, which equals funcid and
		// is filed under "F-1".
		if(submenuid == -1 || funcid == -1)
		{
                    // on failure the partial tree is returned without being cached
                    if(!addNormalNode(menuid, seq, submenuid, funcid, description,
                                      prompt, function_table,
                                      (submenuid+funcid+1), web_html_call, web_icon,
                                      web_host_name, web_agent_name, type,
                                      _function_name, _parameters, grant_flag, _maintenanceMode))
                        return firstLevel;
		}
		else
		{
                    // Entries naming both a submenu and a function go through bothExist, which
                    // decides by function type whether the node is filed as a function or as a
                    // submenu.
                    bothExist(menuid, seq, submenuid, funcid, description,
                              prompt, appid, respid, function_table, type, connection,
                              web_icon, web_html_call,
                              web_host_name, web_agent_name,
                              _function_name, _parameters, grant_flag, _maintenanceMode);
		}
	    }

	    rs.close();
	    stmt.close();
	    if(mDebug)
                System.out.println("total rows returned: " + total);

	    // Exclusions run before the maintenance filter and before caching; an SQLException here
	    // reaches the catch below, which returns null, so no tree is cached.
	    applyExclusionRule(function_table, respid, appid, firstLevel, connection);

            // Does nothing unless the maintenance profile is "maint", "fuzzy" or "disabled".
            applyMaintenanceModeExclusions(function_table, firstLevel);
        } catch (SQLException e) {
            mErrorStack.addMessage( "FND", "SQL_PLSQL_ERROR");
            mErrorStack.addToken  ( "ERRNO", e.getErrorCode());
            mErrorStack.addToken  ( "REASON", e.toString());
            mErrorStack.addToken  ( "ROUTINE","FunctionManager.getRespTree");
            // On SQL failure null is returned and nothing is cached; the finally block still
            // closes the statements and releases the connection.
            return null;
        }
        finally
        {
            try
            {
                if (rs   != null) rs.close();
                if (rs2  != null) rs2.close();
                if (stmt != null) stmt.close();
                mCtx.releaseLocalJDBCConnection(connection);
            }catch(Exception ex) {} // ignore
        }
	// Tree and entry table are written together under one key, which lets testResp read the entry
	// table once a tree is found; removeRespTree also removes both.
	m_treeTable.put(buildKey(respid, appid), firstLevel);
	m_entryTable.put(buildKey(respid, appid), function_table);

        m_ftree = firstLevel; // set current function tree

	return firstLevel;
    }
    private void applyExclusionRule(Hashtable function_table,
				    int resp_id,
				    int appl_id,
				    FunctionObj firstLevel,
				    Connection connection) throws SQLException
    {
	PreparedStatement nStmt = null;
	ResultSet rs1 = null;
	// Each FND_RESP_FUNCTIONS row excludes one function (rule type "F") or one menu ("M") for this
	// responsibility; rows of other rule types are skipped below.
	String q_exclude = "select ACTION_ID, RULE_TYPE "+
	                   " from FND_RESP_FUNCTIONS " +
			   " where RESPONSIBILITY_ID = :1 "+
			   " and APPLICATION_ID = :2 ";

	try {
	    nStmt = connection.prepareStatement(q_exclude);
	    nStmt.setInt(1, resp_id);
	    nStmt.setInt(2, appl_id);
	    rs1 = nStmt.executeQuery(); 
	    while(rs1.next())
	    {
		int exclude_id = rs1.getInt(1);
		String rule_type = rs1.getString(2);
		FunctionObj foo=null;
		if(rule_type.equals("F") || rule_type.equals("M"))
		{
		    // The key has the same form as the node keys, e.g. rule "F" with id 42 gives "F42",
		    // because concatenating the Integer appends its decimal text.
		    foo = (FunctionObj)function_table.get(rule_type+new Integer(exclude_id));

		    if(foo != null)
		    {		
		      // The node is taken out of the tree before its entry is dropped, so neither the
		      // display list nor testResp can reach it afterwards.
		      firstLevel.remove(foo, rule_type);
		      function_table.remove(rule_type+new Integer(exclude_id));

		      // For an excluded menu the entries below it would otherwise stay in the entry table,
		      // and testResp would still grant their functions.
		      if(rule_type.equals("M"))
		      {
			    // if this is a submenu, we need to remove all the
			    // children as well.
			    Enumeration children = foo.preorderEnumeration();
			    // The preorder walk starts with the excluded menu itself and then visits every
			    // node beneath it.
			    while (children.hasMoreElements())
			    {
                        FunctionObj enumChild = (FunctionObj)children.nextElement();
				// A node reached through more than one path only has its occurrence count lowered,
				// so its entry stays for the other paths; e.g. a function under two menus goes
				// from 2 to 1 and keeps its "F" entry.
				if(enumChild.getNumOfOccurrence() > 1)
				{
				    enumChild.setNumOfOccurrence(enumChild.getNumOfOccurrence() -1);
				}
				else
				{
				    // BF nodes are keyed by their function id and BM nodes by their submenu id,
				    // the same ids addBothExistNode uses as their index.
				    String nodeType = enumChild.getNodeType();
				    int objectId = -1;
				    
				    // store as F or M based on bf/bm                                               
				    if(nodeType.equals("F") || nodeType.equals("BF"))
				    {
					nodeType = "F";
					objectId = enumChild.getFuncId();
				    }
				    else if(nodeType.equals("M") || nodeType.equals("BM"))
				    {
					nodeType = "M";
					objectId = enumChild.getSubmenuId();
				    }
				    else
				    {
					// For an unknown type objectId stays -1, so the removal below targets that
					// type text followed by -1.
					System.out.println("unknown nodetype for node: " + enumChild.getFuncDefInfo());
				    }
				    function_table.remove(nodeType+new Integer(objectId));
				}
			    }
			}
		    }
		}
	    }


	}  catch (SQLException e) {
	    mErrorStack.addMessage( "FND", "SQL_PLSQL_ERROR");
	    mErrorStack.addToken  ( "ERRNO", e.getErrorCode());
	    mErrorStack.addToken  ( "REASON", e.toString());
	    mErrorStack.addToken  ( "ROUTINE","FunctionManager.applyExclusionRule");
	    throw e; // the tree is not kept without its exclusions
	}
	finally
	{
	    try
	    {
		if (rs1   != null) rs1.close();
		if (nStmt != null) nStmt.close();
	    }
	    catch(Exception ex) {} // ignore
	}
    }
    
    /**
     * Tests if the current responsibility has valid access to the specified function name.
     * The responsibility is taken from the context. It will load a new menu if needed.
     * @param entry_name Is the FUNCTION_NAME of the function
     * @return true if valid access, false otherwise or errors encountered.
     * NOTE: menu access is not tested.
     */
    public boolean testFunc(String entry_name)
    {
	// The context values are parsed without a guard, so one that does not parse throws instead of
	// returning false.
	return testResp(new Integer(mCtx.getEnvStore().getEnv("RESP_APPL_ID")).intValue(),
                        new Integer(mCtx.getEnvStore().getEnv("RESP_ID")).intValue(),
			entry_name);
    }

    /**
     * Tests if the current responsibility has valid access to the specified function id.
     * The responsibility is taken from the context. It will load a new menu if needed.
     * @param entry_id Is the FUNCTION_ID of the function.
     * @return true if valid access, false otherwise or errors encountered.
     * NOTE: menu access is not tested.
     */
    public boolean testFunc(int entry_id)
    {
	// Same unguarded parsing of RESP_APPL_ID and RESP_ID as the name-based variant.
	return testResp(new Integer(mCtx.getEnvStore().getEnv("RESP_APPL_ID")).intValue(),
                        new Integer(mCtx.getEnvStore().getEnv("RESP_ID")).intValue(),
			entry_id);
    }
    public boolean testUser(int user, String entry_name)
    {
        // A name that resolves to -1 yields false without loading any tree.
        int entry_id = getFuncIdFromName(entry_name);

        if(entry_id != -1)
	    return testUser(user, entry_id);
        else return false;
    }
    
    public boolean testUser(int user, int entry_id)
    {
        FunctionObj m_respTree;
        
        m_respTree = (FunctionObj)m_treeTable.get(new Integer(user));
        if(m_respTree == null)
            getUserTree(user);

	// The list comes from getUserTree; if none is stored for this user, access is denied.
	String[] part_key = (String[])m_user_resps.get(new Integer(user));
	if(part_key == null) return false;
	for(int i=0; i<part_key.length; i++)
	{
	    // For "101*50123*0" the first '*' is at 3, so the application id is 101 and the
	    // responsibility id is 50123 from position 4 to the next '*'; the security group field is
	    // not used.
	    int index = part_key[i].indexOf('*');
	    if(testResp(new Integer(part_key[i].substring(0,index)).intValue(),
			new Integer(part_key[i].substring(index+1,part_key[i].indexOf('*',index+1))).intValue(),
			entry_id))
	    {
		// The first responsibility that grants the function ends the search.
		return true;
	    }
	}
	return false;
    }

    /**
     * Tests if the specified function name has valid access for the given responsibility.
     * It will load a new set of menu's if needed. It searchs within the menu table.
     * @param appid the application_id
     * @param respid is the resposibility id.
     * @param entry_name Is the FUNCTION_NAME of the function
     * @return true if valid access, false otherwise or errors encountered.
     * NOTE: menu access is not tested.
     */
    public boolean testResp(int appid, int respid, String entry_name)
    {
        // Unlike getFunctionObj(String), an id of 0 from the name lookup is still passed on.
        int entry_id = getFuncIdFromName(entry_name);
        if(entry_id != -1)
	    return testResp(appid, respid, entry_id);
        else return false;
    }

    /**
     * Tests if the specified function id is valid for the given responsibility.
     * It will load a new set of menu's if needed. It searchs within the menu table.
     * @param appid the application_id
     * @param respid is the resposibility id.
     * @param entry_id Is the FUNCTION_ID of the function
     * @return true if valid access, false otherwise or errors encountered.
     * NOTE: menu access is not tested.
     */
    public boolean testResp(int appid, int respid, int entry_id)
    {
	Hashtable functionObj = null;
        FunctionObj firstLevel = (FunctionObj)m_treeTable.get(buildKey(respid, appid));

	// The mode argument is not used by getRespTree, which always loads in HEAVY mode.
	if(firstLevel == null)
            firstLevel = getRespTree(respid, appid, "HEAVY");

        // Null means no menu, no connection or a failed build, all of which deny access.
        if(firstLevel == null) return false;

	functionObj = (Hashtable) m_entryTable.get(buildKey(respid, appid));
	// Only the "F" key is checked, so access to a menu id is never tested here.
	FunctionObj foo = (FunctionObj) functionObj.get("F"+new Integer(entry_id));
	if(foo != null)
	{
            // A function in the tree still fails when the maintenance mode rules it out, e.g.
            // "disabled" refuses every function.
            if(testMaintenanceMode(foo))
                return true;
        }

        return false;
    }

    /**
     * Returns the displayable entries of the current responsibility's menu tree.
     * @return an array of function obj which has all of the displayable entries under the current
     * tree.
     */
    public FunctionObj[] getDisplayableFunctionList()
    {
        if(mDebug)
            System.out.println("getDisplableFunctionList: WAC: " + mCtx);

        // Both environment values are parsed without a guard, so a bad value throws to the caller.
        int appid = new Integer(mCtx.getEnvStore().getEnv("RESP_APPL_ID")).intValue();
        return getDisplayableFunctionList(new Integer(mCtx.getEnvStore().getEnv("RESP_ID")).intValue(),
                                          appid);
     }

    /**
     * @param respid the responsibility id
     * @param appid the applicaion_id    
     */
    public FunctionObj[] getDisplayableFunctionList(int respid, int appid)
    {
        if(mDebug)
            System.out.println("getDisplableFunctionList: WAC: " + mCtx);

        if(mDebug)
            System.out.println("appid=" + appid + "; respid =" + respid);
        // The list is cached under the same key as the tree, but removeRespTree does not clear
        // this table, so a cached list outlives a removed tree.
        FunctionObj[] functionList = (FunctionObj[])m_functionListTable.get(buildKey(respid, appid));

        if(functionList != null) // yes, this functionList has been built before
            return functionList;

        DefaultMutableTreeNode firstLevel = (FunctionObj)m_treeTable.get(buildKey(respid, appid));

        if(firstLevel == null)
            firstLevel = getRespTree(respid, appid, "NORMAL");
        if(firstLevel == null)
        {
            System.out.println("No tree returned for appid:" + appid + ",respid:" + respid);
            return null;
        }

        // The preorder walk visits the synthetic root first, then each menu before its entries,
        // which becomes the order of the returned array.
        Enumeration nodes = firstLevel.preorderEnumeration();
        Vector list = new Vector();
        FunctionObj foo = null;
        // One connection serves every type lookup in the loop and is released after it; an early
        // return before that point returns without using it.
        Connection connection = mCtx.getLocalJDBCConnection();

        if (connection == null)
        {
            System.out.println("get null connection");
            mErrorStack.addMessage("FND", "GetLocalJDBCConnection returned null");
            mErrorStack.addMessage("ROUTINE", "FunctionManager.getDisplayableFunctionList");
            return null;
        }

        while(nodes.hasMoreElements())
        {
            foo = (FunctionObj)nodes.nextElement();
            // The level is the depth below the synthetic root: the root is 0, the root menu 1 and
            // its entries 2.
            foo.setLevel(foo.getPath().length-1);
            // Nodes with a positive function id other than BM submenu nodes are treated as
            // functions; all others are handled as menus.
            if(foo.getFuncId() > 0 && !foo.getNodeType().equals("BM"))
            {
                // The type found is stored on the shared tree node itself, so this call changes
                // the cached tree as well as the list.
                String result = getFunctionType(foo.getFuncId(), appid, respid, connection);
                foo.setType(result);

                // A node with a prompt and one of the listed types is shown and a node without a
                // prompt is hidden; a node with a prompt and any other type keeps its previous
                // display flag.
                if(foo.getPrompt() != null
                   && (result != null &&
                       (result.equals(TYPE_WWW) || 
                        result.equals(TYPE_WWK) ||
                        result.equals(TYPE_SERVLET) ||
                        result.equals(TYPE_FORM) ||
                        result.equals("FORMS") ||
                        result.equals(TYPE_JAVA) ||
                        result.equals(TYPE_JSP))))
                    foo.setDisplay(true);
                else if(foo.getPrompt() == null)
                    foo.setDisplay(false);

                if(mDebug)
                    System.out.println("id:" +foo.getFuncId() + ",prompt=" + foo.getPrompt() + ", type=" + foo.getType() +", display: " + foo.getDisplay());
            }
            else
            {
                // Menu nodes are shown exactly when they have a prompt.
                foo.setType("MENU");
                if(foo.getPrompt() != null)
                    foo.setDisplay(true);
                else
                    foo.setDisplay(false);
            }
            if(foo.getDisplay()) // true, display it
            {
                list.addElement(foo);
            }
        }
        // The array holds the cached tree's own nodes, not copies, so callers that change them
        // change the cached tree.
        functionList = new FunctionObj[list.size()];
        list.copyInto(functionList);
        m_functionListTable.put(buildKey(respid, appid), functionList);
        mCtx.releaseLocalJDBCConnection(connection);
        return functionList;
    }

    /**
     * Returns the details for a specific function id, populating the FunctionDefInfo section of the
     * FunctionObj. If no information exists, null is returned.
     * @param entry_id is the function id to find.
     * @return a FunctionObj if found, with the metadata for the the entry, or null.
     */
    public FunctionObj getFunctionObj(int entry_id)
    {
	FunctionObj foo;
	// getRespId and getAppId return -1 when the context lacks the ids, which then becomes part of
	// the key.
	Hashtable functionObj = (Hashtable) m_entryTable.get(buildKey(getRespId(), getAppId()));

        if(functionObj == null)
            getRespTree(getRespId(), getAppId(), "HEAVY");
        functionObj = (Hashtable) m_entryTable.get(buildKey(getRespId(), getAppId()));
	if(functionObj == null)
	{
            mErrorStack.addMessage(
                "FND", "WARNING:No menu tree for current user/responsibility");
            mErrorStack.addToken("ROUTINE","FunctionManager.getFunctionObj");
	    mErrorStack.addToken("APPLID",getAppId());
	    mErrorStack.addToken("RESPID",getRespId());
	    mErrorStack.addToken("USERID",getContext().getUserId());
	    mErrorStack.addToken("COOKIEVALUE",getContext().getSessionCookieValue());
	    // Without an entry table the function is built straight from FND_FORM_FUNCTIONS, as an
	    // object not attached to any tree.
	    return load(entry_id, null);
	}
	// "F" + entry_id gives the same text as the keys filed while building, e.g. "F42".
	foo = (FunctionObj) functionObj.get("F" + entry_id);

	// A function not in the tree is still returned, as a new object built from FND_FORM_FUNCTIONS.
	if(foo == null)
	    return load(entry_id, foo);
	else
	{
	    // A tree node without a call is filled in place by load, which returns that same node; if
	    // the database call is null too, every later request loads again.
	    if(foo.getCall() == null)
		return load(entry_id, foo);
	}
	return foo;
    }

    /**
     * Returns the details for a specific function name, populating the FunctionDefInfo section of the
     * FunctionObj. If no information exists, null is returned.
     * @param entry_name is the function name to find.
     * @return a FunctionObj if found, with the metadata for the the entry, or null.
     */
    public FunctionObj getFunctionObj(String entry_name)
    {
        int entry_id = getFuncIdFromName(entry_name);
        // Both 0 and -1 from the name lookup are treated as not found.
        if(entry_id == -1 || entry_id == 0)
            return null;
        else return getFunctionObj(entry_id);
    }

    /**
     * Returns the FunctionObj cooresponding to the MenuName, or null is it does not exist OR is the user/
     * responsibility does not have access to it.
     * @param menu_name the menu attribute MENU_NAME.
     * @return the FunctionObj for this menu_name.
     */
    public FunctionObj getMenuTree(String menu_name)
    {
        int menu_id = getMenuIdFromName(menu_name);
        // Same rule as getFunctionObj(String): ids 0 and -1 mean the name was not found.
        if(menu_id == -1 || menu_id == 0)
            return null;
        return getMenuTree(menu_id);
    }
    
    /**
     * Returns the FunctionObj cooresponding to the MenuID, or null is it does not exist OR is the user/
     * responsibility does not have access to it.
     * @param menu_id the menu id attribute (menu_id).
     * @return the FunctionObj for this submenu.
     */
    public FunctionObj getMenuTree(int menu_id)
    {
	FunctionObj foo;
	// Same lazy loading as getFunctionObj: a missing entry table triggers getRespTree, then the
	// cache is read again.
	Hashtable functionObj = (Hashtable) m_entryTable.get(buildKey(getRespId(), getAppId()));

        if(functionObj == null)
            getRespTree(getRespId(), getAppId(), "HEAVY");
        functionObj = (Hashtable) m_entryTable.get(buildKey(getRespId(), getAppId()));

	if(functionObj == null)
	{
            mErrorStack.addMessage("FND", "WARNING:No menu tree for current user/responsibility");
            mErrorStack.addToken("ROUTINE","FunctionManager.getMenuTree");
	    mErrorStack.addToken("APPLID",getAppId());
	    mErrorStack.addToken("RESPID",getRespId());
	    mErrorStack.addToken("USERID",getContext().getUserId());
	    mErrorStack.addToken("COOKIEVALUE",getContext().getSessionCookieValue());
	    return null;
	}
	// A menu excluded by an exclusion rule was removed from the entry table, so this returns null
	// and records a warning.
	foo = (FunctionObj) functionObj.get("M" + menu_id);

	if(foo == null)
	{
            mErrorStack.addMessage("FND", "WARNING: current user/resp doesn't have privilege on menu " + menu_id + ".");
	    mErrorStack.addToken   ("APPLID",getAppId());
	    mErrorStack.addToken   ("RESPID",getRespId());
	    mErrorStack.addToken   ("USERID",getContext().getUserId());
	    mErrorStack.addToken   ("COOKIEVALUE",getContext().getSessionCookieValue());
	    mErrorStack.addToken   ("ROUTINE","FunctionManager.getMenuTree");
	}
	// The returned node belongs to the cached tree, so changes to it affect every caller of this
	// responsibility.
	return foo;
    }

    //
    // creates a new function object when foo == null,
    // otherwise loads the details into foo.
    //
    private FunctionObj load(int entry_id, FunctionObj foo)
    {
	Connection connection = null;
	
	// Each load takes its own connection, separate from any connection the caller holds.
	connection = mCtx.getLocalJDBCConnection();
	if (connection == null)
	{
	    mErrorStack.addMessage("FND", "GetLocalJDBCConnection returned null");
	    return null;
	}

	String web_html_call = null;
	String web_icon = null;
	String web_host_name = null;
	String web_agent_name = null;
	String type = null;
	String function_name = null;
	String parameters = null;
        String maintenanceMode = null;
	String sql = "select  F.WEB_ICON, F.WEB_HTML_CALL, "+
            " F.WEB_HOST_NAME, F.WEB_AGENT_NAME, " +
            " F.TYPE, " +
            " F.FUNCTION_NAME, F.PARAMETERS, " +
            " F.MAINTENANCE_MODE_SUPPORT " +
            " from FND_FORM_FUNCTIONS F " +
            " where function_id = :1";
	PreparedStatement stmt = null;
	ResultSet rs = null;

	try {
	    stmt = connection.prepareStatement(sql);
            stmt.setInt(1, entry_id);
	    rs = stmt.executeQuery();
	    
	    // If no row matches, foo is returned unchanged, which is null when none was passed in.
	    while(rs.next())
	    {
                web_icon           = rs.getString(1);
                web_html_call      = rs.getString(2);
                web_host_name      = rs.getString(3);
                web_agent_name     = rs.getString(4);
                type               = rs.getString(5);
                function_name      = rs.getString(6);
                parameters         = rs.getString(7);
                maintenanceMode    = rs.getString(8);

		// A new object is made only when a row exists, so a missing function yields null rather
		// than an empty object.
		if(foo == null)
		{
		    foo = new FunctionObj();
		    foo.setFuncId(entry_id);
		}
                
		foo.setFuncDefInfo(web_icon,
				   web_html_call,
				   web_host_name,
				   web_agent_name,
				   type,
				   function_name,
				   parameters,
                                   maintenanceMode);
	    }
	    
	}
	catch(SQLException e)
        {
             // After an SQL error foo is returned with whatever was filled before the failure.
             mErrorStack.addMessage    ( "FND", "SQL_PLSQL_ERROR");
             mErrorStack.addToken      ( "ERRNO", e.getErrorCode());
             mErrorStack.addToken      ( "REASON", e.toString());
             mErrorStack.addToken      ( "ROUTINE","FunctionManager.load");
        }
	finally
	{
	    try
	    {
		if (rs   != null) rs.close();
		if (stmt != null) stmt.close();
		mCtx.releaseLocalJDBCConnection(connection);
	    }catch(Exception ex) {} // ignore
	}
	
	
	return foo;
    }
    private String buildKey(int respid, int appid)
    {
        String language = null;
        String sg = null;
        String tt = null;
        String smh = null;

        // Without a context or env store every part except the ids falls back: the language to
        // "US" and the rest to the text "null".
        if(mCtx != null && mCtx.getEnvStore() != null)
        {
            language = mCtx.getEnvStore().getEnv("DISPLAY_LANGUAGE");
            sg = mCtx.getEnvStore().getEnv("SECURITY_GROUP_ID");
            tt = mCtx.getEnvStore().getEnv("TWO_TASK");
            smh = mCtx.getEnvStore().getEnv("SHOW_HIDDEN_MENUS");
        }

        if(language == null)
            language = "US";

        // For responsibility 50123, application 101 and only the language set, the key is
        // "50123\t101\tUS\tnull\tnull\tnull"; so the same responsibility has separate trees per
        // language, security group, TWO_TASK and hidden-menu setting.
        return String.valueOf(respid)+"\t" + String.valueOf(appid) + "\t" + language + "\t" + sg +"\t" + tt + "\t" + smh;
    }

    public String getURL(int func_id)
    {
        int appid = 0;
        int respid = 0;
        int sgid = 0;
        try
        {
            // All three ids must parse; only NumberFormatException is caught, and it records the
            // current values and returns null.
            appid = new Integer(mCtx.getEnvStore().getEnv("RESP_APPL_ID")).intValue();
            respid = new Integer(mCtx.getEnvStore().getEnv("RESP_ID")).intValue();
            sgid = new Integer(mCtx.getEnvStore().getEnv("SECURITY_GROUP_ID")).intValue();
        }catch(NumberFormatException ex)
        {
            mErrorStack.addMessage("FND", "You don't currently have a complete and correct security " +
                                   "context to be able to retrieve an URL, Please make sure you have a valid application id, "+
                                   "responsibility id and security group id. Current Settings: appid="
                                   +mCtx.getEnvStore().getEnv("RESP_APPL_ID")+", respid="+mCtx.getEnvStore().getEnv("RESP_ID")+
                                   ",security_group_id="+mCtx.getEnvStore().getEnv("SECURITY_GROUP_ID"));
            mErrorStack.addToken("ROUTINE", "FunctionManager.getURL");
            return null;
        }
        // The URL itself is built by the context from the four ids.
        return mCtx.getURL(func_id, appid, respid, sgid);
    }
	// returns the type of the given function, or null if it is unknown
	private String getFunctionType(int fid, int appid, int respid, Connection connection)
    {
        try
        {
            FunctionObj foo = null;
		Hashtable functionObj= (Hashtable)m_entryTable.get(buildKey(respid, appid));
		// When nothing is found under this key, the function definition is loaded from
		// FND_FORM_FUNCTIONS instead.
		foo = (FunctionObj)functionObj.get(new Integer(fid));

		if(foo == null)
		    foo = load(fid, foo);

		if(foo.getType() != null)
		    return foo.getType();
		// With no type yet, load fills the same object again and its type is returned, which may
		// still be null.
		return load(fid, foo).getType();
        }catch (NullPointerException ex)
        {
            return null; // function type has not defined, cause null pointer.
        }
    }

        
    /**
     * Returns the id for a given menu or function name. The menu name is tried first.
     * @param entry_name is the MENU_NAME or the FUNCTION_NAME attribute.
     * @return the integer id of the menu or function.
     */
    public int getEntryIdFromName(String entry_name)
    {
        // Menu names are tried first, so a name used by both a menu and a function resolves to the
        // menu id.
        int entry_id = getMenuIdFromName(entry_name);
        if(entry_id != -1 && entry_id != 0)
            return entry_id;

        return getFuncIdFromName(entry_name);
    }

    /**
     * Returns the FunctionId for the given function name (FUNCTION_NAME). If one does not exist, or
     * there is an error, -1 is returned
     * @param short_code is the form functions unique name (FUNCTION_NAME)
     * @return the function id.
     */
    public int getFuncIdFromName(String short_code)
    {
        // Only successful lookups are cached, so a hit always holds an id other than -1 and 0.
        Object key = m_funcNameIdTable.get(short_code);

        if(key != null)
            return ((Integer)key).intValue();

        Connection connection = mCtx.getLocalJDBCConnection();

        if (connection == null)
        {
            mErrorStack.addMessage("FND", "GetLocalJDBCConnection returned null");
            mErrorStack.addMessage("ROUTINE", "FunctionManager.getEntryIdFromName");
            return -1;
        }
        int entry_id = -1;

	String q = "   select FUNCTION_ID "+
            "     from FND_FORM_FUNCTIONS " +
            "     where FUNCTION_NAME = :1";
        
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = connection.prepareStatement(q);
            stmt.setString(1, short_code);
            rs = stmt.executeQuery();

            // Only the first row is used.
            if(rs.next())
            {
                entry_id = rs.getInt(1);
            }
            else
            {
                // An unknown name records an error and returns -1; it is not cached, so each later
                // call queries again.
                mErrorStack.addMessage("FND", "Function "+short_code+" not found in db.");
                mErrorStack.addToken  ("ROUTINE", "FunctionManager.getFuncIdFromName");
            }

            // 0 is treated like -1 and never cached.
            if(entry_id != -1 && entry_id != 0)
                m_funcNameIdTable.put(short_code,new Integer(entry_id));
        }catch(SQLException e)
        {
            mErrorStack.addMessage    ( "FND", "SQL_PLSQL_ERROR");
            mErrorStack.addToken      ( "ERRNO", e.getErrorCode());
            mErrorStack.addToken      ( "REASON", e.toString());
            mErrorStack.addToken      ( "ROUTINE","FunctionManager.getFuncIdFromName");
        }finally
        {
            try
            {
                if (rs   != null) rs.close();
                if (stmt != null) stmt.close();
                mCtx.releaseLocalJDBCConnection(connection);
            }
            catch(Exception ex)
            {
                // ignore
            }
        }
        
        return entry_id;
    }

    /**
     * Gets the menu id given the menu name or -1 if no menu exists.
     * @param menu_name the attribute MENU_NAME
     * @return the menu id.
     */
    public int getMenuIdFromName(String menu_name)
    {
        // Same caching scheme as getFuncIdFromName, but against FND_MENUS.MENU_NAME.
        Object key = m_menuNameIdTable.get(menu_name);

        if(key != null)
            return ((Integer)key).intValue();

        Connection connection = mCtx.getLocalJDBCConnection();

        if (connection == null)
        {
            mErrorStack.addMessage("FND", "GetLocalJDBCConnection returned null");
            mErrorStack.addMessage("ROUTINE", "FunctionManager.getMenuIdFromName");
            return -1;
        }
        int entry_id = -1;

	String q = " select MENU_ID from FND_MENUS " +
                   "   where MENU_NAME = :1";
        
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = connection.prepareStatement(q);
            stmt.setString(1, menu_name);
            rs = stmt.executeQuery();

            if(rs.next())
            {
                entry_id = rs.getInt(1);
            }
            else
            {
                // An unknown menu name records an error and returns -1 without caching.
                mErrorStack.addMessage("FND", "Function/Menu name "+menu_name+" not found in db.");
                mErrorStack.addToken  ("ROUTINE", "FunctionManager.getmenuIdFromName");
            }

            if(entry_id != -1 && entry_id != 0)
                m_menuNameIdTable.put(menu_name,new Integer(entry_id));
        }catch(SQLException e)
        {
            mErrorStack.addMessage    ( "FND", "SQL_PLSQL_ERROR");
            mErrorStack.addToken      ( "ERRNO", e.getErrorCode());
            mErrorStack.addToken      ( "REASON", e.toString());
            mErrorStack.addToken      ( "ROUTINE","FunctionManager.getmenuIdFromName");
        }finally
        {
            try
            {
                if (rs   != null) rs.close();
                if (stmt != null) stmt.close();
                mCtx.releaseLocalJDBCConnection(connection);
            }
            catch(Exception ex)
            {
                // ignore
            }
        }
        
        return entry_id;
    }
    
    /**
     * Returns the menu name given the menu id, or null if no menu exists.
     */
       public String getMenuNameFromId(int menu_id)
       {
		   String language = null;
		   String sg = null;
		   if(mCtx != null && mCtx.getEnvStore() != null)
		   {
			   language = mCtx.getEnvStore().getEnv("DISPLAY_LANGUAGE");
			   sg = mCtx.getEnvStore().getEnv("SECURITY_GROUP_ID");
		   }
		   if(language == null)
			   language = "US";

		   // The key carries the language and security group from the context, although the query
		   // uses only the menu id.
		   String key = String.valueOf(menu_id)+"\t" + language + "\t" + sg;
		   String menu_name = (String)m_menuIdNameTable.get(key);

		   if(menu_name != null)
			   return menu_name;
		   
		   Connection connection = mCtx.getLocalJDBCConnection();
		   if (connection == null)
			   return null;
		   
		   String q = "select MENU_NAME from FND_MENUS where MENU_ID = :1";
		   
		   OraclePreparedStatement stmt = null;
		   ResultSet rs = null;
		    
		   try {
		// The Oracle statement type is needed for defineColumnType, which declares the result
		// column as VARCHAR of length 30 before the query runs.
		stmt = (OraclePreparedStatement)connection.prepareStatement(q);
		((OracleStatement)stmt).defineColumnType(1, java.sql.Types.VARCHAR,30);
		stmt.setInt(1, menu_id);
		rs = stmt.executeQuery();
		
		if(rs.next())
		{
			menu_name = rs.getString(1);
		}
	    }catch(SQLException e)
	    {
		mErrorStack.addMessage    ( "FND", "SQL_PLSQL_ERROR");
		mErrorStack.addToken      ( "ERRNO", e.getErrorCode());
		mErrorStack.addToken      ( "REASON", e.toString());
		mErrorStack.addToken      ( "ROUTINE","FunctionManager.getMenuNameFromId");
		mErrorStack.addStackTrace ( e );
	    }finally
	    {
		try
		{
		    if (rs   != null) rs.close();
		    if (stmt != null) stmt.close();
		    mCtx.releaseLocalJDBCConnection(connection);
		}
		catch(SQLException ex)
		{
		    // ignore
		}
	    }
	    
	    // Only found names are cached, so unknown ids query the database each time.
	    if(menu_name != null)
		m_menuIdNameTable.put(key, menu_name);
	    
	    return menu_name;
    }

    private void bothExist(int menuid, int seq, int submenuid, int funcid, String description,
			   String prompt, int appid, int respid, Hashtable function_table,
			   String type, 
			   Connection connection,
			   String web_icon,
			   String web_html_call,
			   String web_host_name,
			   String web_agent_name,
			   String _function_name,
			   String _parameters, String grant_flag, String maintenanceMode)
    {
	// find the function type when it is not known yet
	if(type == null)
	{
	    // When the heavy query gave no type, the function definition is loaded to find it; a
	    // failed load leaves the type null, which leads to a BM node.
	    FunctionObj foo = load(funcid, null);
	    if(foo != null)
	    {
		type = foo.getType();
	    }
	}
	// a displayable function is stored as a function node (BF) unless hidden
	// menus are to be shown; everything else is stored as a submenu node (BM)
        if(type != null && (type.equals("WWW") || 
                            type.equals("WWK") ||
                            type.equals("FORM") ||
                            type.equals(TYPE_SERVLET) ||
                            type.equals(TYPE_JAVA) ||
                            type.equals(TYPE_JSP)) && 
           !"true".equalsIgnoreCase(mCtx.getEnvStore().getEnv("SHOW_HIDDEN_MENUS")))
        {
	    // For type "JSP" with SHOW_HIDDEN_MENUS not "true", the node is a BF node indexed by the
	    // function id; otherwise it is a BM node indexed by the submenu id.
	    addBothExistNode(menuid, seq, submenuid, funcid, description,
			     prompt, function_table, funcid, "BF", type, 
			     web_icon, web_html_call, web_host_name,
			     web_agent_name, _function_name, _parameters, grant_flag, maintenanceMode);
	}
	else
	    addBothExistNode(menuid, seq, submenuid, funcid, description,
			     prompt, function_table, submenuid, "BM", type, web_icon,
			     web_html_call, web_host_name, web_agent_name, _function_name, _parameters, grant_flag, maintenanceMode);
    }
    private boolean addNormalNode(int menuid, int seq, int submenuid, int funcid, String description,
				  String prompt, Hashtable function_table, int index,
				  String web_html_call,
				  String web_icon,
				  String web_host_name,
				  String web_agent_name,
				  String type,
				  String _function_name,
				  String _parameters, String grant_flag, String maintenanceMode)
    {
	String key = "";
	// Function 42 with submenu -1 gives index 42, equal to funcid, so key "F42"; submenu 7 with
	// function -1 gives index 7, so key "M7".
	if(index == funcid)
	    key = "F";
	else
	    key = "M";

	// An "M" node may already exist as a placeholder, made when a row of that submenu arrived
	// before the row that links it into its parent.
	FunctionObj foo = (FunctionObj)function_table.get(key+index);
	
	// The first node for a key is registered so later rows can find it as a parent or as a
	// duplicate.
	if(foo == null)
	{
	    foo = new FunctionObj(menuid, seq, submenuid, funcid, description, prompt,
				  web_html_call, web_icon, web_host_name,
				  web_agent_name, type, _function_name, _parameters, grant_flag);
            foo.setMaintenanceModeSupport(maintenanceMode);
	    function_table.put(key+index, foo);

	}
	else
        {
	    // A label without '(' marks a node not yet filled by its own entry row; it is completed in
	    // place with this row's values.
	    if(foo.toString().indexOf('(') == -1) 
	    {

                // Prompt "Orders" with index 7 gives the label "Orders(7)".
                foo.setUserObject(new String(prompt+"("+index+")"));
                foo.setMenuId(menuid);
                foo.setSeq(seq);
                foo.setDescription(description);
                foo.setPrompt(prompt);
                foo.setType(type);
	    }
	    else
	    {
                // A key already filled means the same function or menu appears again; the new node
                // is chained as a duplicate and not registered in the table.
                FunctionObj foo2 = foo;
                foo = new FunctionObj(menuid, seq, submenuid, funcid, description, prompt,
                                      web_html_call, web_icon, web_host_name,
                                      web_agent_name, type, _function_name, _parameters, grant_flag);
                foo.setMaintenanceModeSupport(maintenanceMode);
                // if we already inserted one, we make it a duplicate:
                foo2.setNextDupNode(foo);            
            }
	}

        
	try
	{
	    // The node is appended under its parent menu's node, so siblings follow query row order.
	    FunctionObj foo2 = (FunctionObj)function_table.get("M"+new Integer(menuid));
	    foo2.insert(foo, foo2.getChildCount());
	}
	catch(NullPointerException ex1)
	{
	    // With no node for the parent menu yet, the get returns null and this placeholder parent
	    // is made and registered; it is attached to the tree once the row linking that menu is
	    // processed.
	    FunctionObj foo2 = new FunctionObj(menuid, prompt);
	    foo2.insert(foo, 0);
	    function_table.put("M"+menuid, foo2);
	}
	catch(ArrayIndexOutOfBoundsException ex)
	{
	    // This failure makes getRespTree return the partial tree without caching it.
	    System.out.println("getRespTree: " + ex);
	    System.out.println("menu: " + menuid);
	    System.out.println("submenu: " + submenuid);
	    System.out.println("seq: " + seq);
	    System.out.println("func: "+ funcid);
	    return false;
	}
        return true;
    }
    private boolean addBothExistNode(int menuid, int seq, int submenuid, int funcid, String description,
				     String prompt, Hashtable function_table, int index, String key2,
				     String type,
				     String web_icon,
				     String web_html_call,
				     String web_host_name,
				     String web_agent_name,
				     String _function_name,
				     String _parameters, String grant_flag, String maintenanceMode)
    {
	String key = "";
	// BF nodes arrive with the function id as index and BM nodes with the submenu id, which picks
	// the key looked up here.
	if(index == submenuid)
	    key = "M";
	else
	    key = "F";

	FunctionObj foo = (FunctionObj)function_table.get(key+index);
	if(foo == null)
	{
	    foo = new FunctionObj(menuid, seq, submenuid, funcid, description, prompt,
				  index, key2);
	    foo.setType(type);
	    foo.setCall(web_html_call);
	    foo.setHost(web_host_name);
	    foo.setAgent(web_agent_name);
	    foo.setFunctionName(_function_name);
	    foo.setParameters(_parameters);
	    foo.setGrantFlag(grant_flag);
            foo.setMaintenanceModeSupport(maintenanceMode);
	    // A new node is filed under both keys, e.g. submenu 7 and function 42 give "M7" and "F42",
	    // so rows of menu 7 attach under it and testResp finds function 42.
	    function_table.put("M"+submenuid, foo);
	    function_table.put("F"+funcid, foo);
	}
	else
        {
	    if(foo.toString().indexOf('(') == -1) // if we already reached up here, then we just update
		foo.setUserObject(new String(prompt+"("+index+")"));    
	    else
	    {
		FunctionObj foo2 = foo;
		// A repeated entry becomes a duplicate chained to the first node and is not registered in
		// the table.
		foo = new FunctionObj(menuid, seq, submenuid, funcid, description, prompt,
				      index, key2);
		// if we already inserted one, we make it a duplicate:
		foo2.setNextDupNode(foo);    
	    }
	}

	try
	{
	    // Same parent lookup and placeholder creation as in addNormalNode; the appended node keeps
	    // query row order among siblings.
	    FunctionObj foo2 = (FunctionObj)function_table.get("M"+menuid);
	    foo2.insert(foo, foo2.getChildCount());
	}
	catch(NullPointerException ex1)
	{
	    FunctionObj foo2 = new FunctionObj(menuid, prompt);
	    foo2.insert(foo, 0);
	    function_table.put("M"+menuid, foo2);
	}
	catch(ArrayIndexOutOfBoundsException ex)
	{
	    System.out.println("getRespTree: " + ex);
	    System.out.println("menu: " + menuid);
	    System.out.println("submenu: " + submenuid);
	    System.out.println("seq: " + seq);
	    System.out.println("func: "+ funcid);
	    return false;
	}
        return true;
    }
    

    /*  
     *    Same as the full version, without a package id.
     */
    public boolean testInstance(String function_name,
                             String user_id,
                             String resp_id,
                             String appl_id,
                             String sgroup_id,
                             String product_code,
                             String f_instance_id,
                             Connection dbc
	    ){

        // The package id is passed as null.
        return testInstance(function_name,
                            user_id,
                            resp_id,
                            appl_id,
                            sgroup_id,
                            product_code,
                            f_instance_id, 
                            null,
                            dbc);
    }

    /*  
     *    Tests instance access through fnd_function.test_instance.
     *    Returns false without a connection or on error.
     */
    public boolean testInstance(String function_name,
				String user_id,
				String resp_id,
				String appl_id,
                                String sgroup_id,
				String product_code,
				String f_instance_id,
                                String package_id,
                                Connection dbc
	    ){
	
	// Without a connection access is refused and no error is recorded.
	if(dbc == null)
	    return false;

	// The block turns the PL/SQL boolean into 'T' or 'F' so the result can come back through a
	// VARCHAR out bind.
	String plsql =
	    "declare retbool boolean; retval varchar2(1); " +
	    "begin retbool := fnd_function.test_instance(:1,:2,:3,:4,:5,:6,:7, :8); " +
		"if (retbool = true) then retval := 'T'; else retval := 'F'; end if;  "+
	    ":9 := retval; end;";

	OracleCallableStatement ocs = null;

	try
	{
	    ocs = (OracleCallableStatement)dbc.prepareCall(plsql);
	    ocs.setString(1, function_name);
	    ocs.setString(2, user_id);
	    ocs.setString(3, resp_id);
	    ocs.setString(4, appl_id);
            ocs.setString(5, sgroup_id);
	    ocs.setString(6, product_code);
            ocs.setString(7, f_instance_id);
	    ocs.setString(8, package_id);
	    // Out bind 9 is registered as VARCHAR with a maximum length of one character, enough for
	    // 'T' or 'F'.
	    ocs.registerOutParameter(9, java.sql.Types.VARCHAR, 0, 1);
            ocs.execute();
            String retval = ocs.getString(9);

	     // Anything other than 'T', including null, is a refusal.
	     if(retval != null && retval.equals("T"))
		return true;
	     else 
		 return false;
	}catch (SQLException e)
		{
		     mErrorStack.addMessage    ( "FND", "SQL_PLSQL_ERROR");
		     mErrorStack.addToken      ( "ERRNO", e.getErrorCode());
		     mErrorStack.addToken      ( "REASON", e.toString());
		     mErrorStack.addToken      ( "ROUTINE","testInstance");
		     mErrorStack.addStackTrace ( e );
		}
	finally
	{
	    try
	    {
		// Only the statement is closed; the connection belongs to the caller and stays open.
		if(ocs != null)
		    ocs.close();
	    } catch (SQLException e)
	    {     }// ignore
	}
	return false;
	}
    /**
     * Returns an array of all FunctionObj's for the given function id, following the chain
     * of duplicate function nodes.
     * @return an array of FunctionObj matching the specified function id
      */
    public FunctionObj[] getFunctions(int funcid)
    {
        FunctionObj foo = null;
	// The object may come from the cached tree or be freshly loaded when the function is not in
	// the tree.
	foo = getFunctionObj(funcid);
	
	if(foo == null) return null;
	// The size is the occurrence count plus one; e.g. a count of 2 gives three elements, the first
	// node and two duplicates reached through getNextDupFunc.
	FunctionObj[] bar = new FunctionObj[foo.getNumOfOccurrence()+1];
	for(int i=0; i<bar.length; i++)
	{
	    bar[i] = foo;
	    foo = foo.getNextDupFunc();
	}
        return bar;
    }

    /**
     * Returns an array of all FunctionObj's for the given menu id, following the chain
     * of duplicate submenu nodes.
     * @return an array of FunctionObj matching the specified menu id
      */
    public FunctionObj[] getMenus(int menuid)
    {
	FunctionObj foo = null;
	foo = getMenuTree(menuid);

	if(foo == null) return null;
	// Same sizing as getFunctions, with duplicates reached through getNextDupSubMenu.
	FunctionObj[] bar = new FunctionObj[foo.getNumOfOccurrence()+1];
	for(int i=0; i<bar.length; i++)
	{
	    bar[i] = foo;
	    foo = foo.getNextDupSubMenu();
	}
        return bar;
    }

    /**
     * Remove the cached menu tree and entry table of a responsibility from memory
     */
    public void removeRespTree(int respid, int appid){
	
        // The key is built from the current context, so only the tree cached under this context's
        // language, security group and other settings is removed; cached display lists and user
        // lists stay.
        String key = buildKey(respid, appid);

        if(m_treeTable.get(key) != null)
	    m_treeTable.remove(key);

        if(m_entryTable.get(key) != null)
	    m_entryTable.remove(key);
    }

    /**
     * Package-private access to the context, used for the error tokens in getFunctionObj and
     * getMenuTree.
     */
    WebAppsContext getContext()
    {
      return mCtx;
    }

    //
    // apply maintenance mode exclusions
    //
    private void applyMaintenanceModeExclusions(Hashtable function_table, FunctionObj firstLevel)
    {
        // Returns at once without a tree or when the profile is none of the three modes that
        // restrict functions.
        if (firstLevel == null || (!"maint".equalsIgnoreCase(m_appsMaintenanceMode) &&
                                   !"fuzzy".equalsIgnoreCase(m_appsMaintenanceMode) &&
                                   !"disabled".equalsIgnoreCase(m_appsMaintenanceMode)))
            return;
	
        // Breadth-first walk using the Vector as a queue, starting at the synthetic root.
        Vector queue = new Vector();
        FunctionObj foo = null;
        queue.addElement(firstLevel);
        while(!queue.isEmpty())
	  {
	    foo = (FunctionObj)queue.elementAt(0);
	    queue.removeElementAt(0);

	    // Children are queued before the node is tested, so nodes below a removed node are still
	    // visited and tested.
	    Enumeration children = foo.children();
	    if(children != null)
	        {
		  while(children.hasMoreElements())
		    {
	              FunctionObj bar = (FunctionObj)children.nextElement();
		      if(bar != null)
		             queue.addElement(bar);
		    }
		}
            // A failing node is taken out only through its "F" entry; a node whose function id has
            // no entry stays in the tree.
            if(!testMaintenanceMode(foo))
            {  
                // remove this one.
                FunctionObj foo2 = (FunctionObj)function_table.get("F"+foo.getFuncId());
                if(foo2 != null)
                {
		  firstLevel.remove(foo2, "F");
		  function_table.remove("F"+foo.getFuncId());
                }
            }
	  }
    }
    
    private boolean testMaintenanceMode(FunctionObj foo)
    {
        // A null node passes.
        if(foo == null)
            return true;
        
        String appsMaintenanceMode = m_appsMaintenanceMode;
        String functionMode = foo.getMaintenanceModeSupport();

        // In "fuzzy" mode functions marked "none", "query" or "maint" fail; in "maint" mode only
        // "none" fails; a null or other function value passes both.
        if("fuzzy".equalsIgnoreCase(appsMaintenanceMode))
        {
            if("none".equalsIgnoreCase(functionMode) ||
               "query".equalsIgnoreCase(functionMode) ||
               "maint".equalsIgnoreCase(functionMode))
                return false;
        }
        else if("maint".equalsIgnoreCase(appsMaintenanceMode))
        {
            if("none".equalsIgnoreCase(functionMode))
                return false;
        }
        else if("disabled".equalsIgnoreCase(appsMaintenanceMode))
        {
            // "disabled" refuses every function, whatever its own setting.
            return false;
        }
        
        // Any other profile value, null included, allows the function.
        return true;
    }
}
