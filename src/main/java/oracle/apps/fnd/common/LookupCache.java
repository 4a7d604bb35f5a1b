/*
 * Loads the lookup codes of one lookup type from FND_LOOKUPS or FND_LOOKUP_VALUES and keeps them
 * in one AppsCache shared by every instance. load splits a tab-separated key and routes view
 * application id "0" to loadFromFNDLookups and any other id to loadFromFNDLookupValues. Each
 * loader fills a code-to-LookupObject table and stores it under a buildKey key, inside a per-key
 * table indexed by security group id. Writes to that table happen under CACHE_LOCK, and a query
 * with no rows leaves the cache unchanged. Failures are reported on the context's ErrorStack and
 * as a false result.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import oracle.apps.fnd.cache.AppsCache;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleStatement;

/** <B>Caching mechanism for validation lookups in apps model layer. </B>
 *  Using CACHE_LOCK for synchronizing the creation of the shared cache. <P>
 *  Each cache entry is keyed by lookup type, view application id and
 *  the language code loaded, and holds a Hashtable that maps the
 *  security group id to a Hashtable of LookupObject per lookup code.
 */
public class LookupCache
{
    public static final String RCS_ID = "$Header: LookupCache.java 115.16 2002/01/22 09:13:33 relmgr ship     $";
    /**
     * Runs during static initialization, so the registration call happens when the class is first
     * loaded.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


    /**
     * A compile-time false constant, so the debug calls in the loaders are skipped.
     */
    private static final boolean DEBUG = false;

    /**
     * Bound to the enabled_flag parameter in both queries, so only enabled rows are loaded.
     */
    private static final String ENABLED = "Y";
    private static final String DISABLED = "N";

    /**
     * Volatile, so the double-checked creation in init publishes a fully built cache to other
     * threads.
     */
    private static volatile AppsCache s_cache;
    private static final Object CACHE_LOCK = new Object();

    private AppsContext mCtx;
    private ErrorStack  mES;

    /**
     * Both constructors go through init, which must run before get, put, remove or load because
     * they use mCtx and s_cache.
     */
    public LookupCache(AppsContext ctx)
    {
        init(ctx);
    }

    /**
     * The sizing arguments are accepted for compatibility and ignored;
     * all instances share one AppsCache.
     */
    public LookupCache(AppsContext ctx,
                          int maxHashtableSize,
                          int maxRetirementNumber,
                          int flushInterval,
                          int threshold)

    {
         init(ctx);
    }

    private void init(AppsContext ctx)
    {
        mCtx = ctx;
        mES = mCtx.getErrorStack();

        // The unlocked check skips the lock once the cache exists; the second check inside the
        // lock stops two first callers from each creating a cache.
        if (s_cache == null) {
            synchronized(CACHE_LOCK) {
                if (s_cache == null) {
                    s_cache = new AppsCache();
                }
            }
        }
    }

    Object get(Object key)
    {
        // Passes the instance's context along with the key to the shared cache.
        return s_cache.get(key, mCtx);
    }


    boolean put(Object key,Object obj)
    {
        // Returns true whatever the cache does with the entry; remove below does the same.
        s_cache.put(key,obj, mCtx);
        return true;
    }

    boolean remove(Object key)
    {
        s_cache.remove(key, mCtx);
        return true;
    }


    boolean load(Object key)
    {
        // A null language makes the values loader use the context's current language.
        return load(key, null);
    }

    // Object key formatted as lookupType\tviewApplicationId\tsecurityGroupId\t...
    boolean load(Object key, String languageCode)
    {
        // Expects at least three tab characters; with fewer, indexOf returns -1 and substring
        // throws. For example, "YES_NO\t200\t5\tUS" gives type YES_NO, view application 200 and
        // security group 5, and goes to loadFromFNDLookupValues.
        String strKey = (String)key;
        int lookupTypeEnd = strKey.indexOf("\t");
        int viewApplicationIdEnd = strKey.indexOf("\t", lookupTypeEnd+1);
        int securityGroupIdEnd = strKey.indexOf("\t", viewApplicationIdEnd+1);
        String lookupType = strKey.substring(0, lookupTypeEnd);
        String viewApplicationIdStr = strKey.substring(lookupTypeEnd+1, viewApplicationIdEnd);
        String securityGroupIdStr = strKey.substring(viewApplicationIdEnd+1, securityGroupIdEnd);

        // A plain string comparison, so only the exact text "0" selects FND_LOOKUPS.
        if (viewApplicationIdStr.equals("0"))
            return loadFromFNDLookups(lookupType, new Integer(securityGroupIdStr).intValue());
        else
            return loadFromFNDLookupValues(lookupType,
                                           new Integer(viewApplicationIdStr).intValue(),
                                           new Integer(securityGroupIdStr).intValue(), languageCode);
    }

    private boolean loadFromFNDLookups(String lookupType, int securityGroupId)
    {
        StringBuffer queryStatement = new StringBuffer(" SELECT t.LOOKUP_CODE, t.MEANING, t.DESCRIPTION ");
        queryStatement.append(" FROM FND_LOOKUPS t ");
        queryStatement.append(" WHERE t.LOOKUP_TYPE = :1 AND  t.enabled_flag = :2 AND ");
        queryStatement.append("(SYSDATE>start_date_active or start_date_active IS NULL) AND ");
        queryStatement.append("(end_date_active IS NULL or SYSDATE<end_date_active)");

        oracle.jdbc.driver.OraclePreparedStatement stmt = null;
        ResultSet rset = null;
        // With no connection, the method records a message and returns false before any query
        // runs.
        Connection conn = mCtx.getLocalJDBCConnection();
        if (conn == null)  {
             mES.addMessage( "FND", "getJDBCConnection return null" );
             return false;
        }

        try {
            // The Oracle driver is told ahead of time that the three columns are VARCHAR of at
            // most 30, 80 and 240 characters.
            stmt = (oracle.jdbc.driver.OraclePreparedStatement)conn.prepareStatement(queryStatement.toString());
            ((oracle.jdbc.driver.OracleStatement)stmt).defineColumnType(1, Types.VARCHAR, 30);
            ((oracle.jdbc.driver.OracleStatement)stmt).defineColumnType(2, Types.VARCHAR, 80);
            ((oracle.jdbc.driver.OracleStatement)stmt).defineColumnType(3, Types.VARCHAR, 240);
            stmt.setString(1, lookupType);
            stmt.setString(2, ENABLED);

            rset = stmt.executeQuery();
            Hashtable objsPerKey = new Hashtable(); // Objects per key
            // Stays true when no row matches, so the method returns false and stores nothing
            // instead of caching an empty table.
            boolean rsetEmpty = true;

            while (rset.next()) {
                rsetEmpty = false;
                String lCode = rset.getString(1);
                String meaning = rset.getString(2);
                String description = rset.getString(3);
                if (DEBUG) {
                   debug("loadFromFND lCode: " + lCode);
                   debug("loadFromFND meaning: " + meaning);
                   debug("loadFromFND description: " + description);
                }
                objsPerKey.put(lCode,
                               new LookupObject(lookupType,
                                               lCode, meaning,
                                               description));
            }
            stmt.close();
            if (!rsetEmpty) {
                // Read, update and write back happen under one lock, so two loaders of the same
                // type cannot each start a new table and drop the other's security group entry.
                synchronized(CACHE_LOCK) {
                // Stored under buildKey(lookupType, 0), which adds the context's current language
                // even though this query has no language filter.
                Hashtable table = (Hashtable)get(buildKey(lookupType, 0));
                if (table == null) table = new Hashtable();
                table.put(new Integer(securityGroupId), objsPerKey);
                put(buildKey(lookupType, 0), table);
                }
                return true;
            }
            else
                return false;


        }
        catch (SQLException sqle) {
            // The SQL error code and text go onto the error stack as tokens, and false is
            // returned; callers must check the result.
            mES.addMessage( "FND", "SQL_PLSQL_ERROR" );
            mES.addToken( "ERRNO", sqle.getErrorCode() );
            mES.addToken( "REASON", sqle.toString() );
            mES.addToken( "ROUTINE", "Lookups.getLookupObjects" );
            mES.addStackTrace( sqle );
            return false;
        }
        finally {
            // Exceptions from closing or from releasing the connection are discarded, so they
            // cannot replace the result already being returned.
            try {
                 if (rset != null) rset.close();
                 if (stmt != null) stmt.close();
                 mCtx.releaseLocalJDBCConnection(conn);
            }
            catch (Exception e) {};
        }
    }

    private boolean loadFromFNDLookupValues(String lookupType, int viewApplicationId, int securityGroupId, String languageCode)
    {
        // default languageCode to userenv('LANG'); quotes are doubled inside the SQL literal
        String languageClause = null;
        if (languageCode == null)
        {
            // A null context language falls back to the database session language. Otherwise the
            // code is written as a quoted literal, so US becomes 'US' and O'X becomes 'O''X'.
            if (mCtx.getCurrLangCode() == null)
                languageClause = "userenv('LANG')";
            else
                languageClause = new StringBuffer("'").append(mCtx.getCurrLangCode().replace("'", "''")).append("'").toString();
        }
        else
            languageClause = new StringBuffer("'").append(languageCode.replace("'", "''")).append("'").toString();

        Connection conn = mCtx.getLocalJDBCConnection();
        ErrorStack es = mCtx.getErrorStack();
        Hashtable objsPerKey = new Hashtable(); // Objects per key

        if (conn == null)
        {
            es.addMessage( "FND", "getJDBCConnection return null" );
            return false;
        }

        OraclePreparedStatement stmt = null;
        ResultSet rset = null;
        try
        {
            // The lookup type, view application id and enabled flag are bound, while the language
            // is placed in the SQL text. The security group is chosen by a database function, not
            // by the securityGroupId argument.
            String queryStatement = new StringBuffer(" SELECT t.LOOKUP_CODE, t.MEANING, t.DESCRIPTION ").
                                append(" FROM FND_LOOKUP_VALUES t ").
                                append(" WHERE t.LOOKUP_TYPE = :1 AND  VIEW_APPLICATION_ID = :2 AND ").
                                append(" SECURITY_GROUP_ID = ").
                                append(" fnd_global.lookup_security_group(t.LOOKUP_TYPE, t.VIEW_APPLICATION_ID) AND ").
                                append(" t.enabled_flag = :3 AND ").
                                append(" t.language = ").append(languageClause).append(" AND ").
                                append("(SYSDATE>start_date_active or start_date_active IS NULL) AND ").
                                append("(end_date_active IS NULL or SYSDATE<end_date_active)").toString();
            // Column types are defined as in loadFromFNDLookups.
            stmt = (OraclePreparedStatement)conn.prepareStatement(queryStatement);
            ((OracleStatement)stmt).defineColumnType(1, Types.VARCHAR, 30);
            ((oracle.jdbc.driver.OracleStatement)stmt).defineColumnType(2, Types.VARCHAR, 80);
            ((oracle.jdbc.driver.OracleStatement)stmt).defineColumnType(3, Types.VARCHAR, 240);
            stmt.setString(1, lookupType);
            stmt.setInt(2, viewApplicationId);
            stmt.setString(3, ENABLED);

            rset = stmt.executeQuery();
            boolean rsetEmpty = true;

            while (rset.next())
            {
                rsetEmpty = false;
                String lCode = rset.getString(1);
                String meaning = rset.getString(2);
                String description = rset.getString(3);

                if (DEBUG) {
                   debug("loadFromFNDLookupValues lCode: " + lCode);
                   debug("loadFromFNDLookupValues meaning: " + meaning);
                   debug("loadFromFNDLookupValues description: " + description);
                }

                objsPerKey.put(lCode,
                               new LookupObject(lookupType, lCode, meaning,
                                                description));
            }

            // put the lookup into the table
            if (!rsetEmpty)
            {
                // cached under the language loaded
                String key = buildKey(lookupType, viewApplicationId,
                                      (languageCode == null) ? mCtx.getCurrLangCode() : languageCode);
                // Locked for the same reason as in loadFromFNDLookups: the per-key table is read,
                // changed and stored back.
                synchronized(CACHE_LOCK) {
                Hashtable table = (Hashtable)get(key);
                if (table == null) table = new Hashtable();
                // securityGroupId is used only as the key of the inner table here and plays no
                // part in the query.
                table.put(new Integer(securityGroupId), objsPerKey);
                put(key, table);
                }
            }
            else
            {
                // An empty result returns false; the statement and connection are still handled by
                // the finally block.
                return false;
            }

            stmt.close();
            return true;
        }
        catch (SQLException sqle) {
            es.addMessage( "FND", "SQL_PLSQL_ERROR" );
            es.addToken( "ERRNO", sqle.getErrorCode() );
            es.addToken( "REASON", sqle.toString() );
            es.addToken( "ROUTINE", "Lookups.getLookupObjects" );
            es.addStackTrace( sqle );
            return false;
        }
        finally {
            try {
                 if (rset != null) rset.close();
                 if (stmt != null) stmt.close();
                 mCtx.releaseLocalJDBCConnection(conn);
            }
            catch (Exception e) {};
        }

    }


    /**
     * Uses the context's current language, so the same type and view application id read under
     * another language map to a different entry.
     */
    String buildKey(String lookupType, int viewApplicationId)
    {
        return buildKey(lookupType, viewApplicationId, mCtx.getCurrLangCode());
    }

    /** The key of a lookup type loaded in the given language. */
    String buildKey(String lookupType, int viewApplicationId, String langCode)
    {
        // Joins the fields with tabs, so ("YES_NO", 0, "US") gives "YES_NO\t0\tUS".
        StringBuffer sb = new StringBuffer() ;
        sb.append(lookupType).append("\t");
        sb.append(viewApplicationId).append("\t");
        sb.append(langCode);


       return sb.toString();
    }


    /**
     * Builds the four-field layout that load parses. For example, ("YES_NO", 0, 5) with current
     * language US gives "YES_NO\t0\t5\tUS", which load sends to FND_LOOKUPS with security group 5.
     */
    String buildKey(String lookupType, int viewApplicationId, int securityGroupId)
    {
        StringBuffer sb = new StringBuffer() ;
        sb.append(lookupType).append("\t");
        sb.append(viewApplicationId).append("\t");
        sb.append(securityGroupId).append("\t");
        sb.append(mCtx.getCurrLangCode());


       return sb.toString();
    }


    private void debug(String msg)
    {
        // Reached only when DEBUG is true, and writes to standard output.
        System.out.println(msg);
    }
}
