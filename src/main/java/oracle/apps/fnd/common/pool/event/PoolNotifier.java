package oracle.apps.fnd.common.pool.event;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
/**
 * Interface definition for classes that fire PoolEvents.
 *<br>*
 */
//-----------------------------------------------------------------------------
public interface PoolNotifier
{
    public static final String RCS_ID =
        "$Header: PoolNotifier.java 115.2 2002/05/17 07:37:54 jdoe ship    $";

    /**
     * Every method below is implicitly public and abstract. Handling of duplicate listeners and
     * the meaning of notifyListeners' return value are left to implementations.
     */
    public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.fnd.common.pool.event");

//public methods ------------------------------------------------

    /**
     * adds a new listener
     * @param pCtx      AppsContext object
     * @param pListener new listener object to be notified
     * @return pool listener         
     */
    public abstract PoolListener addListener( AppsContext pCtx, PoolListener pListener);

    /**
     * removes a listener
     * @param pListener   listener to be removed
     * @return pool listener
     */
    public PoolListener removeListener( PoolListener pListener);
    
    /**
     * fire off events
     */
    public int notifyListeners();

    
    /**
     * get number of listeners
     * @return number of listeners
     */
    public int listenerCount();
        
} // interface PoolNotifier
