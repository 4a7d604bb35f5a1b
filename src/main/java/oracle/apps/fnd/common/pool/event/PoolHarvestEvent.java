package oracle.apps.fnd.common.pool.event;

import java.sql.Connection;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
/**
 * The PoolHarvestEvent represents a base functionality for pool harvester
 * events. PoolHarvestEvent extends PoolEvent.
 */
//-----------------------------------------------------------------------------
public class PoolHarvestEvent extends PoolEvent
{
    public static final String RCS_ID =
    "$Header: PoolHarvestEvent.java 115.1 2002/04/30 13:41:21 jdoe ship    $";

    public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.fnd.common.pool.event");

//instance variables------------------------------------------------------------------------------
    private AppsContext mCtx;
    /**
     * The constructor always overwrites this default. Values are expected to be
     * PoolHarvestListener's RELEASE_PRIORITY_ constants, but no range check is made.
     */
    private int     	mReleasePriority = PoolHarvestListener.RELEASE_PRIORITY_HIGH;
    
//public methods-----------------------------------------------------------------------------

    /**
    * Constructs a PoolHarvestEvent object with information 
    * for data source-specific connection pools.
    * @param pCtx           AppsContext associated with a connection
    * @param pConnection    data source connection, must not be null
    * @param pReleasePrty   priority to release connection
    */
    public PoolHarvestEvent( AppsContext pCtx, Connection pConnection, int pReleasePrty ) 
    {
        super( pConnection);
        // pCtx may be null, in which case getAppsContext returns null and toString prints "null".
        mCtx = pCtx;
        mReleasePriority = pReleasePrty;
    } // PoolHarvestEvent()
   
    /**
     * returns an AppsContext object
     * @return AppsContext object
     */
    public AppsContext getAppsContext()
        { 
        return mCtx; 
        }
    
    /**
     * gets a release priority
     * @return release priority
     */
    public int getReleasePriority()
        { return mReleasePriority; }

    /**
     * return the connection
     * @return connection 
     */
    public Connection getConnection()
        { return (Connection)super.getSource(); }
    
    /**
     * returns a String containing all relevant PoolHarvestEvent
     * information. 
     *                      
     */
    public String toString() 
    {
        StringBuffer lObj = new StringBuffer();
        
        lObj.append( "[" ).append( PoolHarvestEvent.RCS_ID);
        lObj.append( " @" ).append( Integer.toHexString( hashCode())); 
        // Nests PoolEvent's full text, so the output carries both RCS ids, e.g. "[<id> @.. extends
        // [<PoolEvent id> @.. extends ... {}] {2,<context>}]".
        lObj.append( " extends " ).append( super.toString());
        lObj.append( " {");      

        // An exception from the context's toString is dropped, so formatting an event never
        // throws.
        try
            {
            lObj.append( mReleasePriority).append( "," ).append( mCtx);
            }
        catch( Exception e) // forget it
            {
            }
        lObj.append( "}]");
        return lObj.toString();
    } // toString()
} // class PoolHarvestEvent
