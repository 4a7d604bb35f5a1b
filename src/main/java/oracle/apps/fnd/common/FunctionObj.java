package oracle.apps.fnd.common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  The FunctionObj object will be used by other class to represent a FND menu or function node.
 *
 *@see VersionInfo
 *
 */
public class FunctionObj extends DefaultMutableTreeNode {
    /**
     *  Identifier for this class
     */
    public final static String RCS_ID="$Header: FunctionObj.java 115.24 2002/06/13 13:50:37 build ship      $";
    /**
     * Evaluated during class initialization, so the version is recorded as soon as the class
     * loads.
     */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");
    
    //Information for menu nodes.
    private int mMenuId = -1;
    private int mSeq;
    private int mSubMenuId = -1;//submenu id if this is a menu node, otherwise it equals to -1;
    private int mFuncId = -1;//function id if this is a function node, otherwise it equals to -1.
    
    private String mDescription;
    private String mPrompt;
    
    //Information for function nodes.
    private String mType;
    private String mWebHtmlCall;
    private String mWebHost;
    private String mWebAgent;
    private String mWebIcon;
    private String mFunctionName;
    private String mParameters;
    
    
    private int mLevel;//indent level from root node.
    /**
     * -1 means "not set", which makes getNumOfOccurrence count the duplicate chain.
     */
    private int mNumOfOccurrence = -1;
    
    private boolean mDisplay = true;//true: show it. false: hide it.
    
    /**
     * Next duplicate in a singly linked chain of nodes for the same submenu, appended to by
     * setNextDupNode.
     */
    private FunctionObj m_nextDupSubMenu;
    /**
     * Next duplicate in a singly linked chain of nodes for the same function.
     */
    private FunctionObj m_nextDupFunc;

    /**
     * Stays "U" for nodes built by the package-private constructors; the public constructors set
     * "F", "M" or a caller-given type.
     */
    private String mNodeType = "U";//"M" means "menu"; "F" means "function".
    
    private String m_grantFlag;
    private String m_maintenanceModeSupport;
    
    
    FunctionObj() {
    }
    
    FunctionObj(Object userObject) {
        super(userObject);
        
        // The user object must be a String or null; any other type throws ClassCastException here.
        mPrompt = (String) userObject;
    }

    FunctionObj(int submenuId) {
        super(new Integer(submenuId));
        mSubMenuId = submenuId;
    }
    
    FunctionObj(int submenuId, String prompt) {
        super(new Integer(submenuId));
        mSubMenuId = submenuId;
        
        mPrompt = prompt;
    }
    
    /**
     *  To construct a FunctionObj object for a menu node (submenu id != -1) or a function node.
     *
     * @param menuId  menu id (treeset id).
     * @param seq  the sequence order of the submenu inside the menu.
     * @param submenuId  submenu id.
     * @param funcId  function id.
     * @param description  menu item description.
     * @param prompt  menu item prompt.
     */
    public FunctionObj(int menuId, int seq, int submenuId, int funcId, 
                       String description, String prompt) {
        // The label is the prompt plus whichever id is set, since the unused one is -1. For
        // example, submenuId -1 and funcId 42 give "(42)", and submenuId 7 and funcId -1 give
        // "(7)".
        super(prompt+"("+ (submenuId+funcId+1) +")");

        // Only submenuId decides the node type; funcId is not looked at.
        if (submenuId == -1)
            mNodeType = "F";//function node.
        else
            mNodeType = "M";//menu node.

        mDescription = description;
        mMenuId = menuId;
        mSeq = seq;
        mSubMenuId = submenuId;
        mFuncId = funcId;
        mPrompt = prompt;
    }
    
    
    /**
     *  To construct a FunctionObj object for a function node (submenu id == -1) or a menu node.
     *
     * @param menuId  menu id (treeset id).
     * @param seq  the sequence order of the function inside the menu.
     * @param submenuId  for function node, this id should be -1.
     * @param funcId  function id.
     * @param description  function description.
     * @param prompt  function prompt.
     * @param webHtmlCall  html call for the function.
     * @param webIcon  web icon.
     * @param webHost  web host.
     * @param webAgent  web agent.
     * @param type  function type.
     * @param functionName  function name.
     * @param parameters  function parameters.
     * @param grantFlag  grant flag.
     */
    public FunctionObj(int menuId, int seq, int submenuId, int funcId, 
                       String description, String prompt, 
                       String webHtmlCall, String webIcon, 
                       String webHost, String webAgent, 
                       String type, String functionName, 
                       String parameters, String grantFlag) {
        // Same label rule as the shorter constructor: submenuId + funcId + 1 yields the id that is
        // not -1.
        super(prompt+"("+ (submenuId+funcId+1) +")");
        
        if (submenuId == -1)
            mNodeType = "F";//function node.
        else
            mNodeType = "M";//menu node.
        
        mDescription = description;
        mMenuId = menuId;
        mSeq = seq;
        mSubMenuId = submenuId;
        mFuncId = funcId;
        mPrompt = prompt;
        mWebHtmlCall = webHtmlCall;
        mWebIcon = webIcon;
        mWebHost = webHost;
        mWebAgent = webAgent;
        mFunctionName = functionName;
        mParameters = parameters;
        mType = type;
        
        m_grantFlag = grantFlag;
    }
    
    /**
     *  To construct a special FunctionObj object which represents a duplicate menu/func node.
     *
     * @param menuId  menu id (treeset id).
     * @param seq  the sequence order inside the menu.
     * @param submenuId  submenu id.
     * @param funcId  function id.
     * @param description  node description.
     * @param prompt  node prompt.
     * @param no  number shown after the prompt.
     * @param type  node type.
     */
    public FunctionObj(int menuId, int seq, int submenuId, int funcId, 
                       String description, String prompt, int no, String type) {
        // Duplicate nodes take the caller's number and type as given, so the type can be a value
        // like "BM" or "BF" that the other constructors never set.
        super(prompt + "(" + no + ")");
        mNodeType = type;
        mDescription = description;
        
        mMenuId = menuId;
        mSeq = seq;
        mSubMenuId = submenuId;
        mFuncId = funcId;
        
        mPrompt = prompt;
    }
    
    /**
     * Appends func at the tail of one duplicate chain by walking the whole chain. A menu node ("M"
     * or "BM") puts func on the submenu chain only when the submenu ids match. Every other case,
     * including mismatched ids, uses the function chain.
     */
    void setNextDupNode(FunctionObj func) {
        if ((mNodeType.equals("M") || mNodeType.equals("BM")) && 
              func.getSubmenuId() == mSubMenuId) {
            
            FunctionObj tmp_func;
            for (tmp_func = this; 
                  tmp_func.m_nextDupSubMenu != null; 
                  tmp_func = tmp_func.m_nextDupSubMenu) {
                //nothing
            }
            tmp_func.m_nextDupSubMenu = func;
        } else {
            FunctionObj tmp_func;
            for (tmp_func = this; 
                  tmp_func.m_nextDupFunc != null; 
                  tmp_func = tmp_func.m_nextDupFunc) {
                //nothing
            }
            tmp_func.m_nextDupFunc = func;
        }
    }
    
    FunctionObj getNextDupSubMenu() {
        return m_nextDupSubMenu;
    }
    
    FunctionObj getNextDupFunc() {
        return m_nextDupFunc;
    }
    
    public String getNodeType() {
        return mNodeType;
    }
    
    /**
     * Appends node to this menu and to every menu further along this menu's duplicate-submenu
     * chain. Each duplicate gets its own clone, and the clones are linked through setNextDupNode
     * so remove() can later reach all of them. DefaultMutableTreeNode.clone() returns a copy with
     * no parent and no children, so each clone can be attached to a different parent.
     */
    void insert(FunctionObj node, int index) {
        //each duplicate of this menu gets its own copy of the node.
        simpleInsert(node);
        
        FunctionObj next;
        FunctionObj newNode;
        for (next = this, newNode = node; 
             next.m_nextDupSubMenu != null; 
             next = next.m_nextDupSubMenu) {
            // Cloning from the previous copy rather than from node keeps each clone's chain tail
            // where the next clone gets linked.
            FunctionObj tmpNode = (FunctionObj) newNode.clone();
            newNode.setNextDupNode(tmpNode);
            next.m_nextDupSubMenu.simpleInsert(tmpNode);
            newNode = tmpNode;
        }
    }
    
    private void simpleInsert(FunctionObj node) {
        // A "BF" node never takes children; the insert is silently dropped.
        if (!mNodeType.equals("BF")) {//not a dup node of a function node.
            super.insert(node, getChildCount());
        }
    }
    
    /**
     * Detaches node and then every node after it in its duplicate chain. Type "F" follows the
     * function chain, and any other value follows the submenu chain. The chain links themselves
     * are left in place.
     */
    void remove(FunctionObj node, String type) {
        node.removeFromParent();
        if (type.equals("F")) {
            FunctionObj func = node;
            while (func.m_nextDupFunc != null) {
                FunctionObj dupFunc = func.m_nextDupFunc;
                
                dupFunc.removeFromParent();
                func = dupFunc;
            }
        } else {
            FunctionObj func = node;
            while (func.m_nextDupSubMenu != null) {
                FunctionObj dupFunc = func.m_nextDupSubMenu;
                
                dupFunc.removeFromParent();
                func = dupFunc;
            }
        }
    }
    
    void setFuncDefInfo(String webIcon, String webHtmlCall, 
                        String webHost, String webAgent, String type, 
                        String functionName, String parameters, String maintModeSupport) {
        mType = type;
        mWebHost = webHost;
        mWebAgent = webAgent;
        mWebHtmlCall = webHtmlCall;
        mWebIcon = webIcon;
        mFunctionName = functionName;
        mParameters = parameters;
        m_maintenanceModeSupport = maintModeSupport;
    }
    
    public String getFuncDefInfo() {
        // Returns a readable multi-line dump; every line, including the last, ends with a newline
        // followed by a tab.
        String info = "Dump of FunctionObj:\n\t";
        info += "MenuId:  " + mMenuId + "\n\t";
        info += "SubMenuId:  " + mSubMenuId + "\n\t";
        info += "FuncId:  " + mFuncId + "\n\t";
        info += "Description:  " + mDescription + "\n\t";
        info += "Prompt:  " + mPrompt + "\n\t";
        info += "WebHost:  " + mWebHost + "\n\t";
        info += "WebAgent:  " + mWebAgent + "\n\t";
        info += "WebHtmlCall:  " + mWebHtmlCall + "\n\t";
        info += "WebIcon:  " + mWebIcon + "\n\t";
        info += "FunctionName:  " + mFunctionName + "\n\t";
        info += "Parameters:  " + mParameters + "\n\t";
        info += "MaintenanceModeSupport:  " + m_maintenanceModeSupport + "\n\t";
        
        return info;
    }
    
    void setCall( String call ) {
        mWebHtmlCall = call;
    }

    void setIcon( String icon ) {
        mWebIcon = icon;
    }
    
    public String getType() {
        return mType;
    }
    
    void setType( String type ) {
        mType = type;
    }
    
    public String getHost() {
        return mWebHost;
    }
    
    public void setHost( String host ) {
        mWebHost = host;
    }
    
    public String getAgent() {
        return mWebAgent;
    }
    
    public void setAgent( String agent ) {
        mWebAgent = agent;
    }
    
    public String getCall() {
        return mWebHtmlCall;
    }


    public String getIcon() {
        return mWebIcon;
    }

    public int getFuncId() {
        return mFuncId;
    }
    
    public void setFuncId(int id) {
        mFuncId = id;
    }
    
    public int getSubmenuId() {
        return mSubMenuId;
    }
    
    public int getMenuId() {
        return mMenuId;
    }
    
    void setMenuId(int menuId) {
        mMenuId = menuId;
    }
    
    public int getLevel() {
        return mLevel;
    }
    
    void setLevel(int level) {
        mLevel = level;
    }
    
    /**
     * Nodes built without a description fall back to the user object's text, which is the
     * prompt-and-id label for most nodes.
     */
    public String getDescription() {
        if (mDescription != null)
            return mDescription;
        
        //for root node
        if (getUserObject() != null)
            return getUserObject().toString();
        
        return null;
    }
    
    void setDescription(String description) {
        mDescription = description;
    }
    
    void setSeq(int seq) {
        mSeq = seq;
    }
    
    public String getPrompt() {
        return mPrompt;
    }
    
    public void setPrompt(String prompt) {
        mPrompt = prompt;
    }
    
    void setDisplay(boolean display) {
        mDisplay = display;
    }
    
    public boolean getDisplay() {
        return mDisplay;
    }

    public String getFunctionName() {
        return mFunctionName;
    }
    
    public void setFunctionName(String functionName) {
        mFunctionName = functionName;
    }

    void setNumOfOccurrence(int no) {
        mNumOfOccurrence = no;
    }
    
    /**
     * A value set through setNumOfOccurrence wins; -1 means count on demand. The count covers the
     * nodes after this one in its duplicate chain, not this node itself. For example, this -> a ->
     * b gives 2. Types other than F, BF, M and BM, such as the default "U", give 0.
     */
    int getNumOfOccurrence() {
        if (mNumOfOccurrence != -1) {
            return mNumOfOccurrence;
        }

        int count = 0;
        FunctionObj tmp_func;
        FunctionObj temp;
        if (getNodeType().equals("F") || getNodeType().equals("BF")) {
            tmp_func = this;
            while ((temp = tmp_func.getNextDupFunc()) != null) {
                count++;
                tmp_func = temp;
            }
        } else if (getNodeType().equals("M") || getNodeType().equals("BM")) {
            tmp_func = this;
            while ((temp = tmp_func.getNextDupSubMenu()) != null) {
                count++;
                tmp_func = temp;
            }
        }
        
        return count;
    }
    
    public String getGrantFlag() {
        return m_grantFlag;
    }
    
    public void setGrantFlag(String grantFlag) {
        m_grantFlag = grantFlag;
    }

    public String getParameters() {
        return mParameters;
    }

    public void setParameters(String parameters) {
        mParameters = parameters;
    }

    String getMaintenanceModeSupport() {
        return m_maintenanceModeSupport;
    }
    
    void setMaintenanceModeSupport(String maintenanceModeSupport) {
        m_maintenanceModeSupport = maintenanceModeSupport;
    }
}
