package oracle.apps.fnd.common.pool.event;

import java.util.EventListener;

import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
/**
 * PoolListener - interface definition for all listeners
 * for firing pool events.  PoolListener extends 
 * java.util.EventListener.
 */
//-----------------------------------------------------------------------------
public interface PoolListener extends EventListener
{

    /**
     * Marker interface with no methods. Listener behaviour is defined by sub-interfaces such as
     * PoolHarvestListener.
     */
    public static final String RCS_ID =
    "$Header: PoolListener.java 115.1 2002/04/30 13:41:32 jdoe ship    $";

    public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.fnd.common.pool.event");

} // interface PoolListener
