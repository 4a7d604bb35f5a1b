package oracle.apps.fnd.common.pool.event;

import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
/**
 * Interface definition for classes that fire PoolHarvestEvents
 *<br>*
 */
//-----------------------------------------------------------------------------
public interface PoolHarvestNotifier extends PoolNotifier
{
    public static final String RCS_ID =
    "$Header: PoolHarvestNotifier.java 115.1 2002/04/30 13:41:28 jdoe ship    $";

    /**
     * Interface constants are initialized only when the interface itself is initialized. This
     * record may not run just because a class implements the interface.
     */
    public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.fnd.common.pool.event");

//public methods-----------------------------------------------------------------------------
    /**
     * Returns release level
     * @return relase level
     */
    public int getReleaseLevel();

    /**
     * Sets release level
     * @param pLevel  level to set
     */
    public void setReleaseLevel( int pLevel);

    /**
     * Returns last access time in milliseconds
     * @return last access time, in milliseconds
     */
    public long getLastAccessMillis();
    
} // interface PoolHarvestNotifier
