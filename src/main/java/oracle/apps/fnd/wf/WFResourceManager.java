/*
 * Resolves localized resource text and ids by application and name, caching each ResObject in a
 * static Hashtable shared by every instance under the key appName + "TKN" + resName. A cache miss
 * goes to queryResourceFromDB, which reads one resource from the web agent's
 * WF_MONITOR.GetResource page when a web agent is set, and otherwise from the WF_RESOURCES table
 * over JDBC through getJdbcResources. loadResources(resType, resPattern) preloads every resource
 * whose name starts with a pattern by the same two routes. getResourceText and getResourceID fall
 * back to the name and -1 when nothing is found.
 */
package oracle.apps.fnd.wf;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.ResObject;
import oracle.apps.fnd.common.Resource;
import oracle.apps.fnd.common.ResourceStore;
import oracle.apps.fnd.common.VersionInfo;

public class WFResourceManager implements ResourceStore
{

  public static final String RCS_ID=
             "$Header: WFResourceManager.java 26.13 2005/02/14 22:02:35 rroe ship $";
  public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /**
   * Keyed by type followed directly by name, with no language part; this class only ever adds
   * entries, never removes them.
   */
  protected static Hashtable wCache = new Hashtable();

  private WFContext wContext;
  /**
   * Language sent with HTTP fetches; the JDBC route uses the session language instead.
   */
  private String wLang;

  public WFResourceManager(WFContext cxt)
  {
    wContext = cxt;
    wLang = wContext.getCurrLangCode();
  }

  /**
   * Gets a resource from the resources store. 
   */
  public ResObject getResource(String appName, String resName)
  {
    // For appName "AB" and resName "X" the key is "ABTKNX"; callers of loadResources(String,
    // String) must pass resType in this same appName + "TKN" form for their entries to be found
    // here.
    String resType = appName + "TKN";
    ResObject result = (ResObject) wCache.get(resType + resName);
    if(result != null)
      return result;

    // not cached yet, so query the server for the resource
    return queryResourceFromDB(resType, resName);
  }

  /**
   * Gets the text of a resource
   */
  public String getResourceText(String appName, String resName)
  {
    ResObject result = getResource(appName, resName);
    if(result != null)
      return result.getResText();
    // Reached only when queryResourceFromDB returns null, which happens on the JDBC route when
    // there is no connection, no matching row, or a SQL error.
    return resName;
  }

  /**
   * Gets ID of a resource
   */
  public int getResourceID(String appName, String resName)
  {
    ResObject result = getResource(appName, resName);
    if(result != null)
      return Integer.valueOf(result.getResID()).intValue();
    return -1;
  }

// Static Code to Create Resources using JDBC
    static WFTwoDArray getJdbcResources(WFContext wCtx, String resType, String resName,
                                 String multirow)
    {
        // Returns rows of NAME, TEXT, ID as columns 0, 1 and 2, or null when there is no
        // connection, no matching row, or a SQLException; multirow "N" matches one exact name, any
        // other value matches names starting with resName, ordered by name, so "ABC" binds "ABC%".
        String sql = " select NAME, TEXT, ID " +
                     " from WF_RESOURCES " +
                     " where TYPE = ? ";
        int          colCount = 3;
        CallableStatement cStmt;
        Connection dbConn;
        String nameParam;
        if(multirow == "N") {
            sql = sql + " and NAME = ? " +
                        " and LANGUAGE = userenv('LANG') ";
            nameParam = resName;
        }
        else {
            // Fetch all resources whose name starts with the given pattern
            sql = sql + " and NAME like ? " +
                    " and LANGUAGE = userenv('LANG') " +
                        " order by NAME";
            nameParam = resName + "%";
        }
        try  {
            dbConn = wCtx.getDB().getConnection();
            if(dbConn == null) return null;
            cStmt = dbConn.prepareCall(sql);
            cStmt.setString(1, resType);
            cStmt.setString(2, nameParam);
            // The array starts with one row; each fetched row is written at index r and then
            // addRows grows it by one, so removeRows(r, 1) after the loop drops the last row,
            // which no fetch filled.
            WFTwoDArray dataSource  =
                new WFTwoDArray(colCount,1);
            ResultSet rs = cStmt.executeQuery();
            int r=0;
            while (rs.next())
            {
                for(int c=0; c<colCount; c++) {
                    dataSource.setData(c,r,rs.getString(c+1));
                }
                dataSource.addRows(false,r,1);
                r++;
            }
            dataSource.removeRows(r,1);
            rs.close();
            cStmt.close();
            if(r!=0)
                return dataSource;
            else
                return null;
        }
        catch(SQLException e) {
            WFBaseUtil.error("SQL Error in getJdbcResources() : " + e.getMessage());
            return null;
        }
    }

  /**
   * Loads a resource from the resources store. This method is used by 
   * subclasses and implementations to retrieve resources directly at the
   * startup of the Application, so that later calls to getResource 
   * can be served from the cache.
   */
  public void loadResource(String appName, String resName)
  {
    // queries the db for it unless it was fetched before
    getResource(appName, resName);
  }

  /**
   * Loads an array of resources 
   */
  public void loadResources(Resource[] resources)
  {
    Resource anRes;
    int count = 0;

    // Stops at the end of the array or at the first null entry, whichever comes first; entries
    // after a null are not loaded.
    while((count < resources.length) && 
          ((anRes=resources[count++]) != null))
    {
      loadResource(anRes.getAppShortName(), anRes.getResourceName());
    }
  }

  /**
   * Loads multiple resources at one time
   */
  public void loadResources(String resType, String resPattern)
  {
    URL url = null;

    //use getJdbcResources to Create Resources using JDBC
    if(wContext.getWebAgent() == null)
    {
        try
        {
            // Without a web agent, every matching row is cached under resType + NAME, replacing
            // any entry already there.
            WFTwoDArray dataSource = getJdbcResources(wContext, resType, resPattern, "Y");
            if(dataSource != null)
            {
                int row = dataSource.getRowCount();
                for(int r=0; r<row; r++)
                {
                    String lresName = (String) dataSource.getData(0, r);
                    String lresText = (String) dataSource.getData(1, r);
                    String lresId = (String) dataSource.getData(2, r);
                    ResObject lresObj = new ResObject(lresText, lresId);
                    wCache.put(resType + lresName, lresObj);
                }
            }
        }
        catch(Exception e)
        {
            // Any failure is logged and stops the load; rows cached before it stay.
            WFBaseUtil.error("Unable to load Resource: " + e);
        }
    }
    else
    {
        try
        {
            url = new URL(wContext.getWebAgent() + "WF_MONITOR.GetResources?" + 
                      "x_restype=" + resType + 
                      "&x_respattern=" + resPattern );

            // fetchThuUrl is given the current language; a null reader means nothing is read.
            BufferedReader data = WFBaseUtil.fetchThuUrl(url, wLang, this);

            try 
            {
                String line = null;

                // Each line is expected as RESOURCE: then name, text and id separated by tabs,
                // each right-trimmed; lines lacking a colon, with another token, or with fewer
                // than three fields are logged and skipped.
                while (data != null && (line = data.readLine()) != null)
                {
                    int n = line.indexOf(":");
            
                    if (n == -1) {
                       WFBaseUtil.error("Token missing for line:" + line +
                                    " in loadResources()");
                       continue;
                    }
                
                    String token = line.substring(0, n);
            
                    if(token.equals("RESOURCE")) {
                        StringTokenizer st = 
                           new StringTokenizer( line.substring(n+1), "\t" );
    
                        try {
                            String resName = WFBaseUtil.rtrimNext(st);
                            String resText = WFBaseUtil.rtrimNext(st);
                            String resId = WFBaseUtil.rtrimNext(st);
                      
                            ResObject resObj = new ResObject(resText, resId);
    
                            wCache.put(resType+resName, resObj);
                        }
                        catch(NoSuchElementException ne) {
                           WFBaseUtil.error("Parsing error, not enough fields in the line: ");
                           continue;
                        }
                    }
                    else {
                       WFBaseUtil.error("Unknown token for line:" + line +
                                    " in loadResources()");
                       continue;
                    }
                }
            }
            catch(IOException exp) {
                // A read error ends the loop; lines already cached stay.
                WFBaseUtil.error("Bad readLine in loadResources()");
            }
        }
        catch(MalformedURLException e)
        {
            WFBaseUtil.error("Malformed URL "+ url);
        }
    }
  }

  /**
   * Queries the server to get the resource and returns this value. 
   */
  public ResObject queryResourceFromDB(String resType, String resName)
  {
    URL url = null;

    //if Web Agent exists, use it for connecting to the server
    if(wContext.getWebAgent() != null)
    {    
        try
        {
            // Web agent route: only the first line of the reply is read, in the same RESOURCE:
            // name, text, id format as loadResources.
            url = new URL(wContext.getWebAgent() + "WF_MONITOR.GetResource?" + 
                        "x_restype=" + resType + "&x_resname=" + resName );

            BufferedReader data = WFBaseUtil.fetchThuUrl(url, wLang, this);
    
            try {
                String line = (data == null) ? null : data.readLine();
                if(line != null) 
                {
                    int n = line.indexOf(":");
            
                    if (n != -1) {
                       String token = line.substring(0, n);
                
                       if(token.equals("RESOURCE")) {
                           StringTokenizer st = 
                              new StringTokenizer( line.substring(n+1), "\t" );
                  
                           try {
                               String resNm = WFBaseUtil.rtrimNext(st);
                               String resText = WFBaseUtil.rtrimNext(st);
                               String resId = WFBaseUtil.rtrimNext(st);
                         
                               ResObject resObj = new ResObject(resText, resId);

                               // Cached under the name in the reply rather than the requested one.
                               wCache.put(resType+resNm, resObj);
                               return resObj;
                           }
                           catch(NoSuchElementException ne) {
                              WFBaseUtil.error("Parsing error, not enough fields in the line: ");
                           }
                       }
                    }
                }
            }
            catch(IOException ex) {
              WFBaseUtil.error("Bad BufferedReader in queryResourceFromDB");
            }
        }
        catch(MalformedURLException ee)
        {
            WFBaseUtil.error("Malformed URL:" + url);
        }
    }
    //call getJdbcResources to create a resource using JDBC
    else
    {
        try
        {
            // JDBC route: only the first matching row is used.
            WFTwoDArray dataSource = getJdbcResources(wContext, resType, resName, "N");
            if(dataSource == null)
                return null;
            String lresName = (String) dataSource.getData(0, 0);
            String lresText = (String) dataSource.getData(1, 0);
            String lresId = (String) dataSource.getData(2, 0);
            ResObject lresObj = new ResObject(lresText, lresId);
            wCache.put(resType + lresName, lresObj);
            return lresObj;
        }
        catch(Exception e)
        {
            WFBaseUtil.error("Unable to load Resource: " + e);
        }
    }

    // Reached after any failure on the web agent route, an unusable reply, or an exception on the
    // JDBC route: caches the name itself with id "-1", so later lookups of this key skip the
    // server.
    ResObject resObj = new ResObject(resName, "-1");
    wCache.put(resType+resName, resObj);
    return resObj;
  }

  public int getCacheSize()
  {
    return wCache.size();
  }

  /**
   * Affects only later HTTP fetches; entries already cached keep the text of the language they
   * were fetched in.
   */
  public void setLang(String lang)
  {
    wLang = lang;
  }

}
