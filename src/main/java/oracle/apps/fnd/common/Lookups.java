package oracle.apps.fnd.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jdbc.driver.OracleCallableStatement;

/**
 * Lookups finds lookup values (code and meaning) stored in the
 * FND_LOOKUP_VALUES table and maintains lookup types and codes.
 * <p>
 * Lookup values can be found by code, or enumerated for a particular
 * lookup type, for example to populate poplists. Loaded lookups are kept
 * in a LookupCache for reuse.
 */
public class Lookups
{
    public static final String RCS_ID="$Header: Lookups.java 115.27 2002/01/22 09:13:34 pkm ship  $";
    /**
     * Evaluated once at class initialization, which passes RCS_ID to
     * VersionInfo.recordClassVersion.
     */
    public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");
    private static final boolean DEBUG=false;        // to gate development messages
    /**
     * Enabled-flag values passed to changeCodeState when a disabled code is reopened.
     */
    private static final String  ENABLED  = "Y";
    private static final String  DISABLED = "N";
  
    private AppsContext   mCtx;                      // environment information
    private ErrorStack    mES;                       // error stack of the context
    private LookupCache   mCache;                    // REUSE previously found lookups
    /**
     * Read once in init. Later changes to SECURITY_GROUP_ID in the environment do not reach this
     * instance.
     */
    private int           mSGid;                     // security group holder
    
    /**
     * Initializes a Lookup object to an AppsContext.
     * @param ctx The AppsContext.
     */
    public Lookups(AppsContext ctx) {
      init(ctx);
    }

    /**
     * Initializes a Lookup object to a WebAppsContext.
     * @param wctx The WebAppsContext.
     */
    public Lookups(WebAppsContext wctx) {
        // init takes an AppsContext, so a WebAppsContext is accepted here as one.
        init(wctx);
    }
    
    private void init(AppsContext ctx) {
        mCtx = ctx;
        mES  = mCtx.getErrorStack();
        mCache = new LookupCache(mCtx); // keep track of previous lookups for performance
        // If getEnv returns null, the Integer constructor throws NumberFormatException. So a
        // missing, empty or non-numeric SECURITY_GROUP_ID all fall back to group 0.
        try { // handle cases where no security group is set in the environment
            mSGid = new Integer(mCtx.getEnvStore().getEnv("SECURITY_GROUP_ID")).intValue();
        } catch (NullPointerException e){
            mSGid = 0;
        } catch (NumberFormatException e){
            mSGid = 0;
        }
    } // init

    /**
     * Returns a table of lookup objects, keyed by unique string lookup code. 
     * Use to populate objects for display.
     * @param type The lookup (Specifies which lookup table to use.)
     * @return Hashtable Keys are lookup codes, values are popup sortable objects.
     */
     public Hashtable getLookupObjects(String type) {
        return getLookupObjects(type, 0); 
    }  
    
    /**
     * Returns a Table of lookup objects.
     * @param type The lookup (Specifies which lookup table to use.)
     * @param appId The app that "owns" table (0 is ANY app).
     * @return Hashtable Values are sortable popup objects.
     */
    public Hashtable getLookupObjects(String type, int appId) {
        return getLookupObjects(type, appId, null);
    } //lookupobjects  

  /**
   * Finds lookup objects based on type and application ID. Uses
   * the LookupCache object to make a hashtable of lookup objects
   * keyed by unique string lookup code for the session's security group.
   * @param type The lookup (Specifies which lookup table to use.)
   * @param appId The app ViewApp (0 is ALL apps)
   * @param srcLang The source language to load
   * @return Hashtable Keys are codes Values are sortable objects
   */  
    private Hashtable getLookupObjects(String type, int appId, String srcLang) {
      String key = buildKey(type, appId);
      Hashtable foundLookups = (Hashtable) mCache.get(key);
      if (foundLookups == null) {
        // Cache entries have two levels. The key from type and view application maps to a
        // Hashtable keyed by Integer security group, whose values are Hashtables from lookup code
        // to LookupObject. The load key also carries the session's security group, and the result
        // is then read back under the two-part key.
        this.mCache.load(buildKey(type, appId, mSGid), srcLang);//CACHE miss
      }
      foundLookups = (Hashtable) mCache.get(key);
      // This null reaches every public reader: getLookupObjectArray, getLookupObject, getFNDValue
      // and getFNDValues all return null in this case.
      if (foundLookups == null) return null; // unable to load lookups
      // arrived at cache ok, NOW we may have not found the proper security lookup values
      Hashtable secFoundLookups = (Hashtable) foundLookups.get(new Integer(mSGid));
      // An entry for the type can exist without the session's group, for example when only a code
      // cached by registerLookupCode put it there. So the group is loaded separately on this
      // second miss.
      if (secFoundLookups == null) {
        this.mCache.load(buildKey(type, appId, mSGid), srcLang);//CACHE miss
      }
      // This is still null if the group has no rows after the load, and callers treat that like an
      // unknown type.
      return (Hashtable)foundLookups.get(new Integer(mSGid));
    } //getLookups

    /**
     * Using a lookup type, builds an array of lookup objects sorted by
     * meaning for display in a poplist or other control.
     * This is typically used for constructs, such as SELECT menus in  
     * HTML data entry forms for defining a set of possible values for 
     * a particular lookup type.
     * @param type The lookup 
     * @return LookupObject[] 
     */
	public LookupObject[] getLookupObjectArray(String type){
	  return this.getLookupObjectArray(type, 0);
	} //getLookupObjectArray

    /**
     * Using a lookup type and view app id, builds an array of lookup objects sorted by meaning for display in a poplist
     * This is typically used for constructs, such as SELECT menus in HTML data entry forms for defining a set of possible values for a particular lookup type.
     * The form holds the meaning, but the database holds a unique string lookup code
     * @param type The lookup type (Specifies which set of lookups to return.)
     * @param ViewApp id, owner of the lookup table
     * @return array of lookup objects sorted by meaning, or null
     */
    public LookupObject[] getLookupObjectArray(String type, int ViewApp) {
      LookupObject[] lookups = null;
      // populate lookup objects THROUGH the cache
      Hashtable LookupTable = this.getLookupObjects(type, ViewApp);
      // An empty table gives an empty array, while null from the cache stays null.
      if (LookupTable != null) lookups = sortByMeaning(LookupTable);
      return lookups;
    } //getLookupObjectArray

	/**
	 * Returns a lookup object for a code of a lookup type.
	 * @param type The lookup 
	 * @param code The unique string lookup that maps to a meaning
	 * @return LookupObject
	 */
	public LookupObject getLookupObject(String type, String code) {
	      return this.getLookupObject(type, code, 0);
    }

    /**
     * Returns a lookup object for a given lookup type, code and view app id.
     * @param type The lookup (Specifies which set to find the lookup value in.)
     * @param code The unique string lookup value that maps to a meaning in set
     * @param appId The app viewapp, owner of lookup table
     * @return LookupObject
     */
  	public LookupObject getLookupObject(String type, String code, int appId) {
        // first look for lookup objects in the cache of previously used objects
        Hashtable LookupsHash = this.getLookupObjects(type, appId);
        // The result is null both for an unknown type and for an unknown code within it.
        if (LookupsHash != null) return (LookupObject) LookupsHash.get(code);
        return null; // no hash so must be no LookupObject
    } //getLookupObject



  /**
  * Looks up the security group of a FND Lookup type in the database.
  * @param lookupType is FND_LOOKUP_TYPES.lookup_type
  * @param viewApp is FND_LOOKUP_TYPES.view_application_id
  * @return int SECURITY_GROUP_ID, or -1 on failure
  */
    int getLookupSecurityGroup(String lookupType, int viewApp) {
      // deleteLookupType allows deletion only when this returns 0, so the -1 from any failure
      // blocks it.
      Connection conn = this.mCtx.getLocalJDBCConnection();
      if (conn == null) {
        this.mES.addMessage("FND", "getLocalJDBCConnection return null");
        return -1;
      }
      PreparedStatement ps     = null;
      ResultSet       rs     = null;
	    int securityGroupId    = -1;
      try {
		    String sql =
		    "select FND_GLOBAL.LOOKUP_SECURITY_GROUP(:1,:2) from dual";
        ps = conn.prepareStatement(sql);
		    ps.setString(1, lookupType);
		    ps.setInt(2, viewApp);
		    rs = ps.executeQuery();
		    // The query selects from dual, so it returns at most one row. If none comes back, the
		    // result stays -1.
		    while (rs.next()) {
          // getInt returns 0 for a SQL NULL result.
          securityGroupId = rs.getInt(1);
        }// while
      } catch (SQLException e) { 
		    securityGroupId = -1;
        this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
        this.mES.addToken("ERRNO", e.getErrorCode());
        this.mES.addToken("REASON", e.toString());
        this.mES.addToken("ROUTINE", "Lookups.lookupSecurityGroup");
        this.mES.addStackTrace(e);
      } finally { 
        try {  
		    rs.close();
        ps.close();
		    this.mCtx.releaseLocalJDBCConnection(conn);
        } catch (Exception IGNORE) {}
      } // finally
      return securityGroupId;
    } //getLookupSecurityGroup

	  /**
	   * Inserts a row into FND_LOOKUP_VALUES Table
	   * Assigns security_group based on the value of the session
     * Uses view application id 0.
	   * @param lookupType from FND_LOOKUP_TYPES table
	   * @param lookupCode from FND_LOOKUP_CODES table
	   * @param meaning (maps lookupCode to a meaning)
	   * @param description (maps lookupCode to a description)
	   */
	  public boolean registerLookupCode(String lookupType,String lookupCode,
                        String meaning, String description) {
        return this.registerLookupCode(0, lookupType, lookupCode, meaning, description);
    }
  
    /**
	   * Inserts a row into FND_LOOKUP_VALUES Table
	   * Assigns security_group based on the value of the session
	   * @param viewApp The app ViewApp (must be a valid application id)
	   * @param l_Type from FND_LOOKUP_TYPES table
	   * @param l_Code from FND_LOOKUP_CODES table
	   * @param meaning (maps lookupCode to a meaning)
	   * @param description (maps lookupCode to a description)
	   */
     public boolean registerLookupCode(int viewApp, String l_Type, String l_Code,
                                       String meaning, String description) {
      // The session's group needs no check here, since verifySecGrpId always accepts mSGid.
      if (!this.verifyViewAppId(viewApp)) return false;
	    return registerLookupCode(viewApp, l_Type, l_Code,
                               meaning,
                               description, mSGid);
	  } // registerLookupCode

    /**
     * Inserts a row into FND_LOOKUP_VALUES Table for a given security group
     * and view application id 0.
     * @param l_Type the lookup type
     * @param l_Code to insert into the table
     * @param meaning returned, based on code
     * @param description of what this code means
     * @param secGp the security group id
     */
  	public boolean registerLookupCode(String l_Type, String l_Code,
                          String meaning, String description, int secGp) {
      if (!this.verifySecGrpId(secGp)) return false;
      return this.registerLookupCode(0, l_Type,
                                     l_Code, meaning, description, secGp);
	  } //registerLookupCode
  
    /**
	   * Inserts a row into FND_LOOKUP_VALUES Table
     * After a successful insert, caches the new row.
     * If the insert fails but a disabled row for the code exists, that row is
     * enabled again and false is returned.
	   * @param viewApp the view application id
	   * @param lookupType from FND_LOOKUP_TYPES table
	   * @param lookupCode from FND_LOOKUP_CODES table
	   * @param meaning (maps lookupCode to a meaning)
	   * @param description (maps lookupCode to a description)
	   * @param secGp the security group id
	   */
    public boolean registerLookupCode(int viewApp, String lookupType,  String lookupCode, 
                                      String meaning, String description, int secGp) {
      // View application 0 and the session's own security group pass without a query. Any other
      // value must exist in FND_APPLICATION or FND_SECURITY_GROUPS.
      if (!this.verifyViewAppId(viewApp)) return false;
      if (!this.verifySecGrpId(secGp)) return false;
      Connection conn = this.mCtx.getLocalJDBCConnection();
      if (conn == null) {
        this.mES.addMessage("FND", "getLocalJDBCConnection return null");
        return false;// no connection
      }
      PreparedStatement ps     = null;
      // Binds are positional against INSERT_ROW's argument list: :1 type, :2 security group, :3
      // view application and :4 code. Then come the enabled flag 'Y', start date SYSDATE, :5
      // meaning, :6 description and the who-columns from FND_GLOBAL. Moving a placeholder shifts
      // every later argument.
      String inline =
        "declare rowid VARCHAR2(55);begin FND_LOOKUP_VALUES_PKG.INSERT_ROW (rowid, "
        +":1,  :2 ,:3, :4,  null, null, null, null,null, null, 'Y', SYSDATE, null, "
        +"null,null,null,null,null, null,null,null,null, null, null,null, :5, :6, "
        +"SYSDATE, FND_GLOBAL.USER_ID, SYSDATE, FND_GLOBAL.USER_ID, FND_GLOBAL.LOGIN_ID); end;";
      try {////////////////////////////////////////////////////////////////// INSERT
        ps = conn.prepareStatement( inline );
        ps.setString(1, lookupType);
        ps.setInt(2, secGp);
        ps.setInt(3, viewApp);
        ps.setString(4, lookupCode);
        // A null meaning is stored as the code itself. The cache step below applies the same
        // substitution, so cached and stored values agree.
        if (meaning == null) ps.setString(5, lookupCode);
        else ps.setString(5, meaning);
        
        // A null description binds SQL NULL, and the cached LookupObject then carries a null
        // description too.
        if (description == null) { 
          ps.setNull(6, Types.VARCHAR);
        }
        else ps.setString(6, description);
        // If the insert fails, a disabled row with the same type and code is treated as a reopen.
        // changeCodeState switches it back to enabled, and the method returns false with nothing
        // on the error stack and the cache untouched. Only when no row was re-enabled is the
        // original exception rethrown to the outer handler, which records it.
        try { 
          ps.executeUpdate();
        } catch (SQLException e) {
          // changeCodeState matches on type, code and flag only, so it can re-enable rows of any
          // view application, security group or language. It takes and releases a connection of
          // its own while this statement is still open.
          if (this.changeCodeState(lookupType, lookupCode, ENABLED, DISABLED) != 0) {
            // The finally block below still runs on this return. It closes the statement again and
            // releases the connection.
            ps.close();
            return false;
          } else throw e; // not a reopen -- probably duplicate key
        }
        ps.close();
      }
      catch (SQLException e) { ///////////////////////////////////// probably duplicate key
        this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
        this.mES.addToken("ERRNO", e.getErrorCode());
        this.mES.addToken("REASON", e.toString());
        this.mES.addToken("ROUTINE", "Lookups.registerLookupCode");
        this.mES.addStackTrace(e);
        return false;
      } finally { 
        try {  
          ps.close();
          this.mCtx.releaseLocalJDBCConnection(conn);
        } catch (Exception IGNORE) {}
      }// finally
      // SUCCESS -->> now check CACHE and insert if not there
      if (meaning == null) meaning = lookupCode; // as stored in the database
      Hashtable secLookupHash = null;
      // The new row is cached only when the type and view-application entry is already loaded.
      // Otherwise nothing is cached, and the next read loads the type from the database with this
      // row included.
      Hashtable foundLookups = (Hashtable) this.mCache.get(this.buildKey(lookupType, viewApp));
      if (foundLookups != null) {
        secLookupHash = (Hashtable) foundLookups.get(new Integer(secGp));
        // The entry exists but has no table for this security group, so a one-row table is created
        // rather than loaded. Later reads of this group return that table as it stands, since
        // getLookupObjects loads only when the group is missing.
        if (secLookupHash == null) {
          secLookupHash = new Hashtable();
          secLookupHash.put(lookupCode, new LookupObject(lookupType, lookupCode, meaning, description));
          foundLookups.put(new Integer(secGp), secLookupHash);
        } else {
          secLookupHash.put(lookupCode, new LookupObject(lookupType, lookupCode, meaning, description));
        }
      } // CACHE the row into its rightful sec GP
      return true;
    } // registerLookupCode

	  /**
	   * Inserts a row into FND_LOOKUP_VALUES Table with all given values.
	   * The cache is not updated.
	   * @return the rowid of the new row, or null on failure
	   */
  public String registerLookupCode(String LookupType, String LookupCode, String Meaning,
                                      String Desc, String enabflg, Date StartDate, Date EndDate,
                                        int SecGrpId, int ViewAppId, String territoryCode, String tag)
    {
      String returnVal = null; // default null
      Connection l_conn = null;
      // Binds by position: :1 is the returned rowid, :2 type, :3 security group, :4 view
      // application, :5 code, :6 tag, :7 enabled flag, :8 and :9 start and end dates, :10
      // territory, :11 meaning and :12 description.
      String sqlCall = "begin FND_LOOKUP_VALUES_PKG.INSERT_ROW(:1,:2,:3,:4,:5,:6,null,null,null,null,null,:7,:8,:9,:10,null,null,null,null,null,null,null,null,null,null,null,:11,:12,SYSDATE,FND_GLOBAL.USER_ID,SYSDATE,FND_GLOBAL.USER_ID,FND_GLOBAL.LOGIN_ID); end;";
      OracleCallableStatement cstmt = null;
      if (!this.verifyViewAppId(ViewAppId)) return null;
      if (!this.verifySecGrpId(SecGrpId)) return null;
      l_conn = mCtx.getLocalJDBCConnection();
      // A missing connection yields null here without an error-stack entry, unlike the other
      // writers.
      if (l_conn == null) return null;
      // Exceptions other than SQLException are also absorbed; they leave null and add nothing to
      // the error stack. This form never touches the cache.
      try {  
        cstmt       = (OracleCallableStatement)l_conn.prepareCall(sqlCall);
        // Oracle's extended registerOutParameter takes scale 0 and a maximum length of 55
        // characters for the rowid string.
        cstmt.registerOutParameter(1,Types.VARCHAR,0,55);
        cstmt.setString(2,LookupType);
        cstmt.setInt(3,SecGrpId);
        cstmt.setInt(4,ViewAppId);
        cstmt.setString(5,LookupCode);
        cstmt.setString(6,tag);
        cstmt.setString(7,enabflg);
        cstmt.setDate(8,StartDate);
        cstmt.setDate(9,EndDate);
        cstmt.setString(10,territoryCode);
        cstmt.setString(11,Meaning);
        cstmt.setString(12,Desc);
        cstmt.execute();
        // The return value stays null unless execute completes and the rowid is read.
        returnVal = cstmt.getString(1);
      }
      catch (SQLException e) {
        this.catchSQLException(e, "Lookups.registerLookupCode");
      } catch (Exception e) {}
      finally {
        try {
          this.closeSQL(null, cstmt);
          if ( l_conn != null) {
            this.mCtx.releaseLocalJDBCConnection(l_conn);
          }
        } catch(Exception IGNORE) {}
      } // finally
      return returnVal;
    } // registerLookupCode

    /**
     * Deletes by lookup Type and lookup code, using view application id 0.
     * The security group is determined from the lookup type.
     * @param lookupType
     * @param lookupCode (the lookup code to delete within a type)
     */
    public boolean deleteLookupTypeCode(String lookupType, String lookupCode) {
    return this.deleteLookupTypeCode(0, lookupType, lookupCode);
  }
	
    /**
     * Deletes a code by type, code and viewApp.
     * The security group is determined from the lookup type.
     * @param viewApp The app, owner of the lookup table
     * @param lookupType
     * @param lookupCode
     */
    public boolean deleteLookupTypeCode(int viewApp, String lookupType, String lookupCode) {
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        CallableStatement ps = null;
        try {
        // The security group is resolved inside the same block from type and view application and
        // passed straight to DELETE_ROW; :3 hands it back out of the block. Type and view
        // application are bound twice, at :1 and :2 and again at :4 and :5.
        String sql = new StringBuffer().append("DECLARE ")
                      .append("sec_gp_id NUMBER; ")
                      .append("BEGIN ")
                      .append("sec_gp_id := FND_GLOBAL.LOOKUP_SECURITY_GROUP(:1,:2); ")
                      .append(":3 :=sec_gp_id; ") // will return secGpId in 3
            	      .append("FND_LOOKUP_VALUES_PKG.DELETE_ROW(:4 , sec_gp_id,")
                      .append(":5, :6 ); ")
                      .append(" END;")
                      .toString();
            ps = conn.prepareCall(sql);
            ps.setString(1, lookupType);
            ps.setInt(2, viewApp);
            ps.setString(4, lookupType);
            ps.setInt(5, viewApp);
            ps.setString(6, lookupCode);
            ps.registerOutParameter(3, Types.INTEGER);
      	    ps.executeUpdate();
            ps.close();
          }
          catch (SQLException e) {
            this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
            this.mES.addToken("ERRNO", e.getErrorCode());
            this.mES.addToken("REASON", e.toString());
            this.mES.addToken("ROUTINE", "Lookups.deleteLookupTypeCode");
            this.mES.addStackTrace(e);
            return false;
      	  } finally {
              try {  ps.close();
                     this.mCtx.releaseLocalJDBCConnection(conn);
              } catch (Exception IGNORE) {}
      	  } // finally
          // Success drops the cached entry for the type and view application across all security
          // groups, whether or not a row was deleted.
          this.mCache.remove(this.buildKey(lookupType, viewApp));
          return true;
    } // deleteLookupTypeCode(appid, type, code)

    /**
     * Deletes a code by type and code in a given security group,
     * using view application id 0.
     * @param lookupType
     * @param lookupCode
     * @param secGp the security group id
     */
    public boolean deleteLookupTypeCode(String lookupType, String lookupCode, int secGp) {
      return this.deleteLookupTypeCode(0, lookupType, lookupCode, secGp);
    }

    /**
     * Deletes a code by type, code, viewApp id and security group.
     * @param viewApp The app, owner of the lookup table
     * @param lookupType
     * @param lookupCode
     * @param secGp the security group id
     */
    public boolean deleteLookupTypeCode(int viewApp, String lookupType, String lookupCode, int secGp) {
        // The security group goes to DELETE_ROW as given, without verifySecGrpId.
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        PreparedStatement ps = null;
        String sql = "BEGIN FND_LOOKUP_VALUES_PKG.DELETE_ROW(:1 , :2 ,:3, :4 ); END;";
        try {
          ps = conn.prepareStatement(sql);
          ps.setString(1, lookupType);
          ps.setInt(2, secGp);
          ps.setInt(3, viewApp);
          ps.setString(4, lookupCode);
          ps.executeUpdate();
          ps.close();
        } catch (SQLException e) {
          this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
          this.mES.addToken("ERRNO", e.getErrorCode());
          this.mES.addToken("REASON", e.toString());
          this.mES.addToken("ROUTINE", "Lookups.deleteLookupTypeCode");
          this.mES.addStackTrace(e);
          return false;
        } finally {
              try {  ps.close();
                     this.mCtx.releaseLocalJDBCConnection(conn);
              } catch (Exception IGNORE) {}
        } // finally
        this.mCache.remove(this.buildKey(lookupType, viewApp));
        return true;
    }

    /**
     * Deletes all codes of a type, using view application id 0.
     * @param lookupType
     */
    public boolean deleteLookupCode(String lookupType) {
      return this.deleteLookupCode(0, lookupType);
    }
  
    /**
     * Deletes all codes of a type in a given security group,
     * using view application id 0.
     * @param lookupType
     * @param secGp the security group id
     */
    public boolean deleteLookupCode(String lookupType, int secGp) {
      return this.deleteLookupCode(0, lookupType, secGp);
    }

    /**
     * Deletes all codes of a type for a view application.
     * The security group is determined from the lookup type.
     * @param viewApp
     * @param lookupType
     */
    public boolean deleteLookupCode(int viewApp, String lookupType) {
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        CallableStatement ps = null;
        int modified=-1;   
        // The group is resolved in the WHERE clause from type and view application, and
        // SQL%ROWCOUNT hands the number of deleted rows back through :5. Type and view application
        // are each bound twice.
        String sql = "DECLARE n NUMBER; BEGIN delete from FND_LOOKUP_VALUES "
                    +"where LOOKUP_TYPE = :1 and SECURITY_GROUP_ID = FND_GLOBAL.LOOKUP_SECURITY_GROUP(:2,:3) "
                    +"and VIEW_APPLICATION_ID = :4; :5:=SQL%ROWCOUNT; END;";
        try {
          ps = conn.prepareCall(sql);
          ps.setString(1, lookupType);
          ps.setString(2, lookupType);
          ps.setInt(3, viewApp);
          ps.setInt(4, viewApp);
          ps.registerOutParameter(5, Types.INTEGER);
          ps.executeUpdate();
          modified = ps.getInt(5);
          // This count goes to standard output on every call, not to the error stack.
          System.out.println("deleted : "+ modified +" rows");
          ps.close();
        } catch (SQLException e) {
          this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
          this.mES.addToken("ERRNO", e.getErrorCode());
          this.mES.addToken("REASON", e.toString());
          this.mES.addToken("ROUTINE", "Lookups.deleteLookupCode");
          this.mES.addStackTrace(e);
          return false;
        } finally {
          try {  ps.close();
                 this.mCtx.releaseLocalJDBCConnection(conn);
          } catch (Exception IGNORE) {}
      	} // finally
        // The cache entry is dropped only when rows were deleted. Zero rows still returns true.
        if (modified > 0) this.mCache.remove(this.buildKey(lookupType, viewApp));
        return true;
    }

    /**
     * Deletes all codes of a type for a view application and security group.
     * <br> o if no connection, returns false
     * <br> o if the delete fails, returns false
     * <br> o if not found, returns TRUE anyway
     * <br> o if found, returns true and removes cache
     * @param viewApp
     * @param lookupType
     * @param secGp the security group id
     */
    public boolean deleteLookupCode(int viewApp, String lookupType, int secGp) {
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        CallableStatement ps = null;
        int modified=-1;   
        // The delete matches the given security group exactly, and :4 returns the number of rows
        // removed.
        String sql = "declare n number; begin delete from FND_LOOKUP_VALUES "
	                  +"where LOOKUP_TYPE = :1 and SECURITY_GROUP_ID = :2 "
	                  +"and VIEW_APPLICATION_ID = :3;:4:=SQL%ROWCOUNT; end;";
        try {
          ps = conn.prepareCall(sql);
          ps.setString(1, lookupType);
          ps.setInt(2, secGp);
          ps.setInt(3, viewApp);
          ps.registerOutParameter(4, Types.INTEGER);
          ps.executeUpdate();
          modified =  ps.getInt(4);
          ps.close();
        } catch (SQLException e) {
          this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
          this.mES.addToken("ERRNO", e.getErrorCode());
          this.mES.addToken("REASON", e.toString());
          this.mES.addToken("ROUTINE", "Lookups.deleteLookupCode");
          this.mES.addStackTrace(e);
          return false;
        } finally {
          try {  ps.close();
                 this.mCtx.releaseLocalJDBCConnection(conn);
          } catch (Exception IGNORE) {}
      	}// finally
		if (modified > 0) this.mCache.remove(this.buildKey(lookupType, viewApp));
        return true;
    } // deleteLookupCode(appid, type, sgid)

    /**
     * Updates the lookup value of a code found in a table by type,
     * using view application id 0.
     * @param lookupType
     * @param lookupCode
     * @param foundName the new meaning
     * @param description the new description
     */
    public void updateLookupValue(String lookupType, String lookupCode, 
                                      String foundName, String description) {
      // The boolean result of the five-argument form is discarded, so a failure here shows only on
      // the error stack.
      this.updateLookupValue(lookupType, lookupCode, foundName, description, 0);
    }

    /**
     * Updates the meaning and description of a code found in a table by type and viewApp.
     * The security group is determined from the lookup type.
     * @param lookupType found in FND_LOOKUP_TYPES
     * @param lookupCode found in FND_LOOKUP_CODES
     * @param foundName the new meaning (the code is used if null)
     * @param description the new description
     * @param viewApp view application id the lookup type is attached to
     */
    public boolean updateLookupValue(String lookupType, String lookupCode, 
                                String foundName, String description, int viewApp) {
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        PreparedStatement ps = null;
        // The rows matched are those for the type and code whose language or source language
        // equals the session language: the session-language row and the rows still translated from
        // it. SOURCE_LANG is then set to the session language on all of them. The security group
        // is resolved in the database from type and view application, not taken from mSGid.
        String sqlCall =
        " UPDATE FND_LOOKUP_VALUES t " 
        +" SET t.description = :1,  t.MEANING = :2 ,  SOURCE_LANG = userenv('LANG') "
        +" WHERE t.LOOKUP_TYPE = :3 AND  t.LOOKUP_CODE = :4 AND  userenv('LANG') IN (LANGUAGE, SOURCE_LANG)"
        +" AND  t.SECURITY_GROUP_ID = FND_GLOBAL.LOOKUP_SECURITY_GROUP(:5,:6) "
        +" AND  t.VIEW_APPLICATION_ID = :7";
        try { 
          ps = conn.prepareStatement(sqlCall);
          // A null description binds SQL NULL and so clears any existing description.
          if (description == null) ps.setNull(1, Types.VARCHAR);
          else ps.setString(1, description);
          // meaning updated
          if (foundName == null) ps.setString(2, lookupCode);
          else ps.setString(2, foundName);
          // Type and view application are each bound twice: once for the row match and once as
          // arguments to LOOKUP_SECURITY_GROUP.
          ps.setString(3, lookupType);
          ps.setString(4, lookupCode);
          ps.setString(5, lookupType);
          ps.setInt(6, viewApp);
          ps.setInt(7, viewApp);
          ps.executeUpdate();
          ps.close()          ;
        }
      catch (SQLException e) {  
        this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
        this.mES.addToken("ERRNO", e.getErrorCode());
        this.mES.addToken("REASON", e.toString());
        this.mES.addToken("ROUTINE", "Lookups.updateLookupValue");
        this.mES.addStackTrace(e);
        return false;
      } finally {
          try {  ps.close();
              this.mCtx.releaseLocalJDBCConnection(conn);
          } catch (Exception IGNORE) {}
      } // finally
      // The whole type and view-application entry is dropped, covering every cached security
      // group. True is returned even when no row matched, and the next read reloads from the
      // database.
      this.mCache.remove(this.buildKey(lookupType, viewApp));
      return true;
    } // updateLookupValue

   /**
	   * Inserts a row into FND_LOOKUP_TYPES Table
	   * Uses the security group of the session and view application id 0.
	   * @param appId application id
	   * @param type the lookup type
	   * @param meaning
	   * @param name
	   * @param desc description
	   */
	public boolean registerLookupType(int appId, String type, String meaning, String name, String desc)
	{
	  return this.registerLookupType(appId, 0, type, meaning, name, desc);
	}

	/**
	 * Inserts a row into FND_LOOKUP_TYPES Table
	 * Uses the security group of the session.
	 * @param appId application id
	 * @param viewApp view application id
	 * @param type the lookup type
	 * @param meaning
	 * @param name
	 * @param desc description
	 */
	public boolean registerLookupType(int appId, int viewApp, String type, String meaning, String name, String desc)
	{
      // Only the view application is checked; appId goes to the database unchecked.
      if (!this.verifyViewAppId(viewApp)) return false;
      Connection conn = this.mCtx.getLocalJDBCConnection();
      if (conn == null) {
        this.mES.addMessage("FND", "getLocalJDBCConnection return null");
        return false;
      }
      PreparedStatement ps = null;
      // The security group comes from FND_GLOBAL.SECURITY_GROUP_ID in the database session, not
      // from mSGid. Positional binds: :1 type, :2 view application, :3 owning application, :4
      // meaning, :5 name and :6 description.
      String sqlCall =  new StringBuffer()
                      .append(" DECLARE ")
                      .append("rowid VARCHAR2(56); ")
                      .append(" BEGIN ") 
                      .append("   FND_LOOKUP_TYPES_PKG.INSERT_ROW(")
                      .append("rowid, :1 ,")
                      .append("FND_GLOBAL.SECURITY_GROUP_ID")
                      .append(",")
                      .append(":2 ,")
                      .append(":3 ,")
                      .append(":4 ,")
                      .append(":5 ,")
                      .append(":6 ,")
                      .append("SYSDATE,")
                      .append("FND_GLOBAL.USER_ID, ")
                      .append("SYSDATE,")
                      .append("FND_GLOBAL.USER_ID, ")
                      .append("FND_GLOBAL.LOGIN_ID); ")
                      .append("END;").toString();
            try {
                ps = conn.prepareStatement(sqlCall);
                ps.setString(1, type);
                ps.setInt(2, viewApp);
                ps.setInt(3, appId);
                ps.setString(4, meaning);
                ps.setString(5, name);
                ps.setString(6, desc);
                ps.executeUpdate();
                ps.close();    
            } catch (SQLException e) { ///////////////////////////////////// probably duplicate key
                this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
                this.mES.addToken("ERRNO", e.getErrorCode());
                this.mES.addToken("REASON", e.toString());
                this.mES.addToken("ROUTINE", "Lookups.RegisterLookupType");
                this.mES.addStackTrace(e);
                return false;
                } finally {
                  try {  ps.close();
                         this.mCtx.releaseLocalJDBCConnection(conn);
                  } catch (Exception IGNORE) {}
                }// finally
        // Registering a type leaves the lookup cache unchanged.
        return true;
	} // registerLookupType 

	/**
	 * Inserts a row into FND_LOOKUP_TYPES Table for a given security group,
	 * using view application id 0.
	 * @param appId application id
	 * @param type the lookup type
	 * @param meaning
	 * @param name
	 * @param desc description
	 * @param secGp the security group id
	 */
	public boolean registerLookupType(int appId, String type, String meaning, String name, String desc, int secGp) {
	  return this.registerLookupType(appId, 0, type, meaning, name, desc, secGp);
	}
	
	/**
	 * Inserts a row into FND_LOOKUP_TYPES Table for a given security group.
	 * @param appId application id
	 * @param viewApp view application id
	 * @param type the lookup type
	 * @param meaning
	 * @param name
	 * @param desc description
	 * @param secGp the security group id
	 */
	public boolean registerLookupType(int appId, int viewApp, 
                                    String type, String meaning, String name, String desc, int secGp)
	{
        if (!this.verifyViewAppId(viewApp)) return false;
        if (!this.verifySecGrpId(secGp)) return false;
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        PreparedStatement ps = null;
		// Positional binds: :1 type, :2 security group, :3 view application, :4 owning
		// application, :5 meaning, :6 name and :7 description.
		String sqlCall =  new StringBuffer()
        .append(" DECLARE ")
        .append("rowid VARCHAR2(56); ")
        .append(" BEGIN ") 
        .append("   FND_LOOKUP_TYPES_PKG.INSERT_ROW(")
        .append("rowid, :1 ,")
        .append(":2 ,")
        .append(":3 ,")
        .append(":4 ,")
        .append(":5 ,")
        .append(":6 ,")
        .append(":7 ,")
        .append("SYSDATE,")
        .append("FND_GLOBAL.USER_ID, ")
        .append("SYSDATE,")
        .append("FND_GLOBAL.USER_ID, ")
        .append("FND_GLOBAL.LOGIN_ID); ")
        .append("END;").toString();
        try {
            ps = conn.prepareStatement(sqlCall);
            ps.setString(1, type);
            ps.setInt(2, secGp);
            ps.setInt(3, viewApp);
            ps.setInt(4, appId);
            ps.setString(5, meaning);
            ps.setString(6, name);
            ps.setString(7, desc);
            ps.executeUpdate();
            ps.close();
            } 
        catch (SQLException e) { // probably duplicate key 
            this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
            this.mES.addToken("ERRNO", e.getErrorCode());
            this.mES.addToken("REASON", e.toString());
            this.mES.addToken("ROUTINE", "Lookups.RegisterLookupType");
            this.mES.addStackTrace(e);
            return false;  } 
        finally {
            try {  ps.close();
                   this.mCtx.releaseLocalJDBCConnection(conn);
            } catch (Exception IGNORE) {}
        }// finally
        return true;
	} // registerLookupType

    /**
     * Removes lookup type; allowed only if it is in security group 0.
     * NOT FOUND AND NOT ALLOWED both return false.
     * @param appId the app that you THINK owns the table
     * @param type the table
     */
    public boolean deleteLookupType(int appId, String type) {
	  // appId is used as the view application id, both for the group lookup and for the delete. On
	  // failure getLookupSecurityGroup records its own error and returns -1, and the check below
	  // then also reports DELETION_NOT_ALLOWED.
	  int secGp = this.getLookupSecurityGroup(type, appId);
      if (secGp != 0) {
        this.mES.addMessage("FND", "DELETION_NOT_ALLOWED");
        this.mES.addToken("ROUTINE", "Lookups.deleteLookupType");
        return false;
      }
	  return this.doDeleteLookupType(appId, type, secGp);
    }

    /**
     * Removes lookup type in the session's security group,
     * using view application id 0.
     * @param type 
     * @param global true if the session's security group is expected to be 0
     */
    public boolean deleteLookupType(String type, boolean global) {
	  return deleteLookupType(0, type, global);
    }

    /** 
     * Removes lookup type in the session's security group.
     * Not allowed if global does not match whether the session's
     * security group is 0.
     * @param appId the app that you THINK owns the table
     * @param type 
     * @param global true if the session's security group is expected to be 0
     */
    public boolean deleteLookupType(int appId, String type, boolean global) {
      // global must agree with the session's group: true requires mSGid 0, and false requires any
      // other group. Mismatched pairs are refused before any database work.
      int secGp = this.mSGid;
	  if (secGp == 0 && global == false) {
        this.mES.addMessage("FND", "DELETION_NOT_ALLOWED");
        this.mES.addToken("ROUTINE", "Lookups.deleteLookupType");
        return false;
      }
      if (secGp != 0 && global == true) {
        this.mES.addMessage("FND", "DELETION_NOT_ALLOWED");
        this.mES.addToken("ROUTINE", "Lookups.deleteLookupType");
        return false;
      }
	  return this.doDeleteLookupType(appId, type, secGp);

    }

    /** 
     * Removes lookup type; allowed only for the session's security group.
     * @param type 
     * @param secGp the security group id
     */
    public boolean deleteLookupType(String type, int secGp) {
        // Only the session's own security group may be deleted through this form, and view
        // application 0 is used.
        if (this.mSGid != secGp) {
          this.mES.addMessage("FND", "DELETION_NOT_ALLOWED");
          this.mES.addToken("ROUTINE", "Lookups.deleteLookupType");
          return false;
        }
    	return this.doDeleteLookupType(type, secGp);
    }

    /**
     * Removes lookup type by security group, using view application id 0.
     * @param type lookup type
     * @param secGp the security group
     */
    private boolean doDeleteLookupType(String type, int secGp) {
      return this.doDeleteLookupType(0, type, secGp);
    }
  
    /**
     * Removes lookup type by security group, then deletes its codes.
     * @param appId view application id
     * @param type lookup type
     * @param secGp the security group
     */
    private boolean doDeleteLookupType(int appId, String type, int secGp) {
      Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
        PreparedStatement ps = null;
        String sqlCall = new StringBuffer()
          .append(" BEGIN ")
          .append("FND_LOOKUP_TYPES_PKG.DELETE_ROW( ")
          .append(" :1, ")
          .append(" :2, ")
          .append(" :3);")
          .append(" END; ").toString();
        try {
            ps = conn.prepareStatement(sqlCall);
            ps.setString(1, type);
		    ps.setInt(2, secGp);
			ps.setInt(3, appId);
            ps.executeUpdate();
            ps.close();
            // Codes are deleted after the type row, on a connection deleteLookupCode takes while
            // this one is still held. Its boolean result is not checked: a failure there is
            // recorded on the error stack, but this method still returns true. The cache entry is
            // dropped only if codes were actually deleted.
            deleteLookupCode(appId, type, secGp);
            } 
        catch (SQLException e) {
            this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
            this.mES.addToken("ERRNO", e.getErrorCode());
            this.mES.addToken("REASON", e.toString());
            this.mES.addToken("ROUTINE", "Lookups.deleteLookupType");
            this.mES.addStackTrace(e);
            return false;  } 
        finally {
            try {  ps.close();
                   this.mCtx.releaseLocalJDBCConnection(conn);
            } catch (Exception IGNORE) {}
        }// finally
        return true;
    } // deleteLookupType

  
   /**
    * Changes the enabled flag of a lookup code from one value to another.
    * @param toFlag the new flag value
    * @param fromFlag the current flag value
    * @return number of rows updated, 0 on failure
    */
    private int changeCodeState(String lookupType,String lookupCode, String toFlag, String fromFlag) {
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return 0;
        }
        PreparedStatement ps = null;
        // This matches every row of the type and code with the given flag, across view
        // applications, security groups and languages, so one call may update several rows.
        String sqlCall = " UPDATE FND_LOOKUP_VALUES t "
                         + " SET t.enabled_flag = :1 " 
                         + " WHERE  t.LOOKUP_TYPE = :2 AND "
                         + " t.LOOKUP_CODE = :3 AND t.enabled_flag = :4 "
        ;
        int rowsUpdated = 0;
        try {
              ps = conn.prepareStatement(sqlCall);
              ps.setString(1, toFlag);
              ps.setString(2, lookupType);
              ps.setString(3, lookupCode);
              ps.setString(4, fromFlag);
              rowsUpdated = ps.executeUpdate();
              ps.close();
            } 
            catch (SQLException e) {
                        this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
                        this.mES.addToken("ERRNO", e.getErrorCode());
                        this.mES.addToken("REASON", e.toString());
                        this.mES.addToken("ROUTINE", "Lookups.changeCodeState");
                        this.mES.addStackTrace(e);
                        return 0;
            } 
            finally {
                  // If closing or releasing throws, the return in the catch below replaces the
                  // count with 0, even after a successful update.
                  try {   ps.close();
                          this.mCtx.releaseLocalJDBCConnection(conn);
                  } catch (Exception IGNORE) {return 0;}
            }// finally
      return rowsUpdated;
    } // changeCodeState

  
     /**
      * Determines if application exists (0 is always accepted).
      * @param ViewAppId (id from FND application)
      */
   private boolean verifyViewAppId(int ViewAppId) {
		// 0 is accepted without taking a connection.
		if (ViewAppId == 0) return true;
        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
		boolean success;
		PreparedStatement ps = null;
		ResultSet rs = null;
        String sqlCall = " SELECT application_short_name "
                         +" FROM FND_APPLICATION "
                         +"WHERE application_id = :1";
		try {
			ps = conn.prepareStatement(sqlCall);
			ps.setInt(1,ViewAppId);
			rs = ps.executeQuery();
			// Any matching row counts, and the column value is not read.
			success = rs.next();
			ps.close();
			return success;
		} catch (SQLException e) { 
			this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
			this.mES.addToken("ERRNO", e.getErrorCode());
			this.mES.addToken("REASON", e.toString());
			this.mES.addToken("ROUTINE", "Lookups.verifyViewAppId");
			this.mES.addStackTrace(e);
			return false;
		} finally {
            // This runs before the return value leaves the method, so the connection is released
            // on every path past the null check.
            this.closeSQL(rs, ps);
            this.mCtx.releaseLocalJDBCConnection(conn);
		}
  } // verifyViewAppId


  
    /**
     * true if the security group exists or is the session's one, false otherwise
	 * @param securityGroupId
	 */
	private boolean verifySecGrpId(int securityGroupId)	{
		// The session's group passes without a query, including 0 when none is set in the
		// environment.
		if (securityGroupId == this.mSGid) return true;

        Connection conn = this.mCtx.getLocalJDBCConnection();
        if (conn == null) {
          this.mES.addMessage("FND", "getLocalJDBCConnection return null");
          return false;
        }
		PreparedStatement ps = null;
		ResultSet         rs = null;
		boolean success = false;
		String sqlCall = " SELECT security_group_key"
						 +" FROM FND_SECURITY_GROUPS"
						 +" WHERE security_group_id = :1";
		try {
			ps = conn.prepareStatement(sqlCall);
			ps.setInt(1, securityGroupId);
			rs = ps.executeQuery();
			success = rs.next();
			ps.close();   }
		catch (SQLException e) { 
			success = false;
			this.mES.addMessage("FND", "SQL_PLSQL_ERROR");
			this.mES.addToken("ERRNO", e.getErrorCode());
			this.mES.addToken("REASON", e.toString());
    		this.mES.addToken("ROUTINE", "Lookups.verifySecGpId");
    		this.mES.addStackTrace(e);
			success = false; }
		finally { 
            try {
                	ps.close();
                	this.mCtx.releaseLocalJDBCConnection(conn);
            } 
            catch (Exception IGNORE) {}
		} // finally
		return success;
	}  // verify the security group

  /**
   * The code for the lookup is obtained from the cache, OR from the database.
   * This call returns the corresponding meaning field for the lookup code or
   * null if none is found.
   * @param type
   * @param code
   */
	public String getFNDValue(String type, String code) {
        LookupObject temp = this.getLookupObject(type, code);
	    if (temp == null) return null;
	    return temp.getMeaning();
	} //getFNDValue

  /**
   * The code for the lookup is obtained from the cache, OR from the database.
   * This call returns the corresponding meaning field for the lookup code or
   * null if none is found.
   * @param type
   * @param code
   * @param appId of the lookup
   */
	public String getFNDValue(String type, String code, int appId) {
        LookupObject temp = this.getLookupObject(type, code, appId);
	    if (temp == null) return null;
	    return temp.getMeaning();
	} //getFNDValue

	/**
	 * Returns a table of the lookup values of the given lookup type.
     * @param type
	 * @return Hashtable keys are lookup codes and values are meanings
	 */
	public Hashtable getFNDValues(String type) {
   	    LookupObject[] objArray = this.getLookupObjectArray(type);
	    if (objArray == null) return null;
	    Hashtable hashTable = new Hashtable();
	    int done = objArray.length;
	    // Hashtable rejects null keys and values, so a null code or meaning throws
	    // NullPointerException here.
	    for (int i = 0; i < done; i++) 
		   hashTable.put(objArray[i].getLookupCode(), objArray[i].getMeaning());
 	     return hashTable;
	} //getFNDValues
  
	/**
	 * Returns a table mapping codes to meanings for the lookup
	 * values in the FND_LOOKUP_VALUES table for a specified lookup
	 * type based on application and lookup type values.
	 * @param type
	 * @param appId application id 
	 * @return Hashtable
	 */
	public Hashtable getFNDValues(String type, int appId) {
   	    // This reads the cached table directly, without the sort the one-argument form performs.
   	    Hashtable lookupTable = this.getLookupObjects(type, appId);
	    if (lookupTable == null) return null;
	    Hashtable hashTable = new Hashtable();
        Enumeration e = lookupTable.elements();
        while (e.hasMoreElements()) {
          LookupObject lo = (LookupObject) e.nextElement();
	      hashTable.put(lo.getLookupCode(), lo.getMeaning());
        }
 	    return hashTable;
	} //getFNDValues
  
	/**
	 * Builds string for lookup cache hash key
	 * @param type
	 * @return String
	 */
	private String buildKey( String type, int viewApp) {
		// The two-part key names a cache entry. The three-part form below names what to load for
		// one security group.
		return mCache.buildKey(type, viewApp);
	}
  
 	/**
	 * Builds string for lookup cache hash key
	 * @param lookupType
	 * @return String
	 */
	private String buildKey( String lookupType, int viewApp, int securityGroup) {
		return mCache.buildKey(lookupType, viewApp, securityGroup);
	}

	/**
	 *	Returns the LookupObjects of a table as an array sorted by meaning.
	 *  Good for poplist displays
	 *  @return array of objects
	 */
	private LookupObject[] sortByMeaning( Hashtable currentHash )
	{
		Enumeration e = currentHash.elements();
		int indexCounter = 0;
		// The array is sized from the table, so every slot is filled and none is null.
		LookupObject[] LObj = new LookupObject[currentHash.size()];
		while (e.hasMoreElements()) {
            LObj[indexCounter++] = (LookupObject) e.nextElement();
		}
		// A failed sort, for example on a null meaning, is recorded on the error stack. The array
		// is then returned in whatever order it had reached.
		try {
      		this.sort(LObj, 0, LObj.length-1);
		} catch (Exception eh) {
            this.mES.addMessage("FND", "Lookups.sortByMeaning: "+ eh);
        }
		return LObj;
	} //sortByMeaning

    /*
     * Sorts an array of lookup objects by meaning (in-place merge sort)
     */
	private void sort(LookupObject[] arr, int lb, int ub)
	throws Exception {
		int lowerSub   = lb;
    	int upperSub   = ub;
		// Runs of zero or one element are already sorted. This also covers an empty table, where
		// ub is -1.
		if ( lowerSub >= upperSub ) return;
		int midElement = ( lowerSub + upperSub )/2;
		this.sort(arr, lowerSub, midElement);
		this.sort(arr, midElement + 1, upperSub);
		// Worked merge of [B, C | A, D]: B is not below A, so A is lifted to the front, giving [A,
		// B, C, D]. Then B and C each compare below D, and the loop ends once the left run is used
		// up, with D already in place.
		int last = midElement;
		int curr = midElement + 1;
		// merge the two sorted halves
		while (( lowerSub <= last ) && ( curr <= upperSub )) {
			// String.compareTo orders by UTF-16 code units, so the order is case-sensitive and not
			// locale-aware: "Zebra" comes before "apple". A null meaning on either side throws
			// here, and sortByMeaning catches it.
			if ( arr[lowerSub].getMeaning().compareTo(arr[curr].getMeaning()) < 0 ) lowerSub++;
      		else {
				LookupObject temp = arr[curr];
				for (int last1 = curr - 1; last1 >= lowerSub; last1--) 
                    arr[last1 + 1] = arr[last1]; // shove stuff down
				arr[lowerSub] = temp;     // put where it was and set the next one up
				lowerSub++;
				// The left run moved one place right, so its end index and the right cursor both
				// advance with it.
				last++;
				curr++;
            }
		}
	} // sort(arr, lb,ub)

  /**
     * The lookup cache is not exposed.
     * @return always null
     */
    public LookupCache getCache() {
        return null;
    }

    /**
     * Returns the ctx value.
     * @return Context of the transaction
     */
    public AppsContext getCtx() {
        return mCtx;
    }

    /**
     * Loads into the cache all lookup types of a view application whose
     * type matches a pattern and whose source language matches.
     * @param viewApp view application id
     * @param toBeFound lookup type pattern (all types if null)
     * @param sourceLang source language pattern
     */
    public boolean loadMatchingLookups(int viewApp, String toBeFound, String sourceLang) {
      // In Oracle, select unique means select distinct, so each type is loaded once.
      String sqlGetSrc =
            "select unique lookup_type"
            + " from fnd_lookup_values"
            + " where view_application_id = :1"
            + " and lookup_type like :2"
            + " and source_lang like :3"
      ;
      boolean success = false; // success of SQL operations
      PreparedStatement  ps = null;
      ResultSet           rs = null;
      Connection l_conn = this.mCtx.getLocalJDBCConnection(this);
      if (l_conn == null) return false;
      // A null type pattern matches every type. A null sourceLang is bound as SQL NULL, and LIKE
      // NULL matches nothing, so no type is loaded yet true is returned.
      if (toBeFound == null) toBeFound = "%";
      try {
        ps = l_conn.prepareStatement(sqlGetSrc);
        ps.setInt(1, viewApp); // app id
        ps.setString(2, toBeFound);// type
        ps.setString(3, sourceLang);// source language
        rs = ps.executeQuery();
        // number of lookup types found
        int howMany = 0;
        while (rs.next()) {
          howMany++;
          String typ = rs.getString(1);
          try {
            // This loads with srcLang null rather than sourceLang; the pattern only selects which
            // types get loaded.
            this.getLookupObjects(typ, viewApp, null); // cached under the session's language
          } catch (Exception e) { // could not load one lookup
            this.mES.addMessage("FND", "ERROR: getLookupObjects("+ typ +","+ viewApp +","+ sourceLang+")");
          }
        }
        // Per-type failures are recorded but do not clear success. Only a failure of the type
        // query itself does.
        success = true;
      } catch (SQLException e) { this.catchSQLException(e,"Lookups.loadMatchingLookups");
      } catch (Exception NOT_FOUND) {
      } finally {
          try {   this.closeSQL(rs, ps);
                if (l_conn != null) {
                  this.mCtx.releaseLocalJDBCConnection(l_conn);
                }
          } catch(Exception IGNORE) {}
      } // finally
      return success;
    } // loadMatchingLookups
  
    /**
     * This records the same message and tokens as the inline handlers, reading the error stack
     * from the context on each call.
     */
    private void catchSQLException(SQLException e, String routine) {
        this.getES().addMessage("FND", "SQL_PLSQL_ERROR");
        this.getES().addToken("ERRNO", e.getErrorCode());
        this.getES().addToken("REASON", e.toString());
        this.getES().addToken("ROUTINE", routine);
        this.getES().addStackTrace(e);
    }

    /**
     * Either argument may be null, and close errors are swallowed.
     */
    private void closeSQL(ResultSet rs, Statement st) {
      try {
        if (rs != null) rs.close();
        if (st == null) return;
        st.close();
      } catch (SQLException IGNORE) {}
    } // closeSQL

    /**
     * Gets the error stack.
     * @return ErrorStack
     */
    private ErrorStack getES() {
        return this.mCtx.getErrorStack();
    }

  // debugging
  private void debug ( String message ) { // debugging this module
    System.out.println( message );
  } // debug
}
