/*
 * Caches ProfileObject entries, each holding a profile option's site, application, responsibility
 * and user enabled flags plus an optional validation object. getProfileObject first looks in the
 * cache under a key built from the profile name and the context's SECURITY_GROUP_ID. On a miss it
 * queries FND_PROFILE_OPTIONS, through the caller's connection or one borrowed from the context.
 * SQL and setup failures go onto the context's error stack rather than being thrown. clone gives a
 * copy of the cache to a different context.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleStatement;

/**
 * Used for caching profile options.
 *
 */
public class ProfileCache extends Cache implements AOLCloneable
{
    public static final String RCS_ID =
                     "$Header: ProfileCache.java 115.16 2002/05/23 15:51:49 asmith ship $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    ProfileCache(AppsContext ctx)
    {
      super(ctx);
    }

    protected ProfileCache(AppsContext ctx, ProfileCache src)
    {
      super(ctx, src);
    }

    /**
     * Always returns false and never touches the cache; entries are added only by the put at the
     * end of getProfileObject.
     */
    public boolean load(Object o)
    {
        // Nothing to load...
        // Profiles *are* cached, but loaded on demand rather than as a block
        // set.
        return( false );
    }



    /**
     * Tries to load the ProfileObject associated with profileName.  It returns
     * the instance from the cache if it is already present there.  If it's not
     * there, it will execute the appropriate SQL to load the profile.
     *
     * If con == null, then this routine will try to use a connection from
     * ctx.getLocalJDBCConnection.
     */
    ProfileObject getProfileObject(String profileName, Connection con, AppsContext ctx)
    {
        if(profileName == null)
            return( null );

        // With name X and security group 5 the key is "X\t5", so one profile read under different
        // security groups is cached as separate entries.
        ProfileObject pro =
             (ProfileObject)get(buildKey(profileName, ctx));

        if(pro != null)
            return( pro );

        // Non-null only when the connection was borrowed here, so the finally block releases that
        // connection and never one the caller passed in.
        Connection localCon = null;

        if(con == null)
        {
            localCon = ctx.getLocalJDBCConnection(this);
            con = localCon;

            // Returns before anything is cached, so a later call for the same profile queries
            // again.
            if(con == null)
            {
                getES(ctx).addMessage("FND", "AOLJ_JAVA_EXCEPTION");
                getES(ctx).addToken("MESSAGE",
                    "ProfileCache:  getLocalJDBCConnection() == null");

                return( null );
            }
        }

        String selectProfile = "" +
          "select " +
            "SITE_ENABLED_FLAG, " +
            "APP_ENABLED_FLAG, " +
            "RESP_ENABLED_FLAG, " +
            "USER_ENABLED_FLAG, " +
            "SQL_VALIDATION " + 
          "from " +
            "FND_PROFILE_OPTIONS " +
          "where " +
            "PROFILE_OPTION_NAME = :1";

        OraclePreparedStatement stmt = null;
        ResultSet rset = null;

        try 
        { 
          // The casts assume the connection's driver returns Oracle statement classes; the defined
          // column types fix the first four columns at one character and the fifth at 2000.
          stmt = (OraclePreparedStatement)
              con.prepareStatement(selectProfile);

          ((OracleStatement)stmt).defineColumnType(1, Types.VARCHAR, 1);
          ((OracleStatement)stmt).defineColumnType(2, Types.VARCHAR, 1);
          ((OracleStatement)stmt).defineColumnType(3, Types.VARCHAR, 1);
          ((OracleStatement)stmt).defineColumnType(4, Types.VARCHAR, 1);
          ((OracleStatement)stmt).defineColumnType(5, Types.VARCHAR, 2000);

          stmt.setString(1, profileName);
          rset = stmt.executeQuery();

          // An unknown profile name still produces an object, all flags false and no validation
          // object, and it is cached too, so repeated lookups of the name skip the query.
          if(rset.next())
          {
            // Only an exact "Y" enables a level: null, "N" or "y" all give false.
            boolean siteEnabled =
                ((rset.getString(1) != null) &&
                 rset.getString(1).equals("Y"));

            boolean appEnabled =
                ((rset.getString(2) != null) &&
                 rset.getString(2).equals("Y"));

            boolean respEnabled =
                ((rset.getString(3) != null) &&
                 rset.getString(3).equals("Y"));

            boolean userEnabled =
                ((rset.getString(4) != null) &&
                 rset.getString(4).equals("Y"));

            // This string could be any SQL string or LOV-type thing.
            String quickPick = rset.getString(5);
            ProfileValidationObject pvo = null;

            // If building the validation object throws, the error goes on the stack and the
            // profile is still cached with a null validation object.
            if(quickPick != null)
                try { pvo = new ProfileValidationObject(profileName, quickPick); }
                catch(RuntimeException e)
                {
                    getES(ctx).addMessage("FND", "PROFILES_BAD_QUICKPICK");
                    getES(ctx).addToken("PROFILE_NAME", profileName);
                    getES(ctx).addStackTrace(e);
                }

            pro = new ProfileObject(profileName,
                                    siteEnabled,
                                    appEnabled,
                                    respEnabled,
                                    userEnabled, pvo);
          }
          else
          {
              // This profile does not exist.
              pro = new ProfileObject(profileName,
                                 false,
                                 false,
                                 false,
                                 false, null);
          }
        }
        catch (SQLException e)
        {
          // When this runs, pro is still null, so nothing is cached and the method returns null.
          catchSQLException(e, "ProfileCache.getProfileObject", ctx);
        }
        finally
        {
            // Runs on success and on failure, so the statement is closed and a borrowed connection
            // is returned either way.
            closeSQL(rset, stmt);

            if(localCon != null)
                ctx.releaseLocalJDBCConnection(localCon);
        }

        if(pro != null)
            put(buildKey(profileName, ctx), pro);

        return( pro );
    }


    // Private methods...


    private void catchSQLException(SQLException e, String routine, AppsContext ctx)
    {
        // Pushes one SQL_PLSQL_ERROR message with tokens for the error code, exception text and
        // routine name, then the stack trace.
        getES(ctx).addMessage("FND", "SQL_PLSQL_ERROR");
        getES(ctx).addToken("ERRNO", e.getErrorCode());
        getES(ctx).addToken("REASON", e.toString());
        getES(ctx).addToken("ROUTINE", routine);
        getES(ctx).addStackTrace(e);
    }

    // END catchSQLException


    ////////////////////////////////////////////////////////////////


    private void closeSQL(ResultSet rs, Statement st)
    {
        try
        {
            if(rs != null) rs.close();
            // A null statement is skipped, and any close failure is swallowed.
            if(st == null) return;
            st.close();
        }
        catch(SQLException se) { }
    }

    // END closeSQL


    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////


    private ErrorStack getES(AppsContext ctx)
    {
        return( ctx.getErrorStack() );
    }



    // Private methods...


    private String buildKey(String profileName, AppsContext ctx)
    {
        String secId = null;

        try
        {
            // Any exception from the environment lookup leaves secId null, so the key ends in
            // "\tnull".
            secId = ctx.getEnvStore().getEnv("SECURITY_GROUP_ID");
        }
        catch(Exception e) {}
            
        // The tab keeps the profile name and the group id apart within the combined key.
        return( profileName + "\t" + secId );
    }


    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////


    // Implementation of AOLCloneable...


    public Object clone(Context ctx)
    {
        // Returns null for a null context or this cache's own context; a copy is made only for a
        // different context.
        if((ctx == null) || (ctx == mCtx))
            return( null );

        return( new ProfileCache((AppsContext)ctx, this) );
    }


} //end ProfileCache
