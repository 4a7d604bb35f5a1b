package oracle.apps.fnd.common.pool.event;

import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
/**
 * The PoolHarvestListener - interface definition for all listeners
 * for firing pool harvest events.  PoolHarvestListener extends 
 * PoolListener.
 */
//-----------------------------------------------------------------------------
public interface PoolHarvestListener extends PoolListener
{
    public static final String RCS_ID =
    "$Header: PoolHarvestListener.java 115.1 2002/04/30 13:41:25 jdoe ship    $";

    public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.fnd.common.pool.event");

//class constants----------------------------------------------------------------------------
    public static final int RELEASE_PRIORITY_LOCKED = 0;
    public static final int RELEASE_PRIORITY_LOW    = 1;
    public static final int RELEASE_PRIORITY_HIGH   = 2;
    
//public methods-----------------------------------------------------------------------------

    /**
     * Release a connection, called from the pool 
     * harvester
     * @param pEvent    the event passed in
     */    
    public void releaseConnection( PoolHarvestEvent pEvent);
    
} // interface PoolHarvestListener
