package oracle.apps.fnd.common;

import java.util.Hashtable;

/**
 * An interface that declares methods to be implemented by Poolable
 * object implementations.  To be used with Pool.
 *
 */
public interface Poolable
{
    /**
     * A compile-time constant, so code reading it gets the value inlined and does not initialize
     * this interface.
     */
    public static final String RCS_ID =
                     "$Header: Poolable.java 115.2 2000/08/09 10:57:50 jdoe ship      $";

    /**
     * Interface fields are implicitly public static final. Loading an implementing class does not
     * initialize this interface, so this call runs only when the interface itself is initialized,
     * such as on the first read of this field.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    /**
     * This method is called by Pool just before this object is delivered
     * to a client.  The object must determine whether the presented
     * initialization Hashtable is valid.  If so, it must initialize
     * itself with that parameter and return true.  If not, it must
     * return false.
     *
     * The Poolable object should not synchronize on Pool.mPool or any
     * other critical piece of data in the Pool, to prevent the possibility
     * of deadlock.
     *
     * @return boolean  True if this object is appropriate for the given
     *                  Hashtable, false otherwise.
     */
    public boolean initialize(Hashtable i);


    /**
     * This method is called by Pool to allow the Poolable object to
     * determine whether it can be initialized with the given Hashtable.
     *
     * @return int      The "cost" of re-initializing this Poolable object:
     *                  zero if it thinks it can re-initialize at no cost,
     *                  positive to indicate some non-prohibitive cost
     *                  (the higher the cost, the less the chance that Pool
     *                  will choose it), or a negative number to indicate that
     *                  this Poolable object cannot be initialized with the
     *                  Hashtable parameters.
     */
    public int initializationCost(Hashtable i);


    /** 
     * Called by Pool in order to determine whether this Poolable instance
     * is still valid.  Note that while the return value may be false, we do
     * not know what kind of trouble this object is in, and it may have caused
     * problems in the rest of the java virtual machine.  Synchronization
     * "tricks" using the system's monitors and such may be very dangerous
     * as a result.  Also note that we do not provide additional traps for
     * exceptions thrown from this method, so please be careful!
     *
     * One strategy:  you may wish to have this method throw a reasonable
     * exception, since the calling method traps Throwable.
     */
    public boolean isUsable();


    /**
     * Returns true if the object is allowed to be re-used by other clients,
     * false otherwise.  If the return value is true, then Poolable will be
     * asked to initialize this object with a different set of Hashtable
     * initialization parameters.
     *
     * As with the isUsable method, we do not provide additional exception
     * traps here.
     *
     */
    public boolean isReusable();


    /**
     * Returns an object (usually a String) that serves as a key into a Hashtable.
     * This key has the capability of being different from Pool's mPoolKey if
     * necessary; if this functionality is not required, simply return
     * mPool.mPoolKey.
     *
     * When the Pool expands to add a new object, it will place the new
     * Poolable object in this hashtable to ensure that any two threads
     * cannot attempt to create the same object at the same time.
     *
     * Example:  a SQL*Plus database connection pool wants to receive
     * different sets of Poolable SQLplusConnection objects based on
     * different database accounts -- thus, the primaryKey could
     * be made up of the database host name, instance name, schema name
     * and responsibility name.
     *
     * One obvious way to implement this would be to concatenate strings
     * such that "myHost_myDB_mySchema_myRespname" = returned value.
     */
    public Object primaryKey(Hashtable initArgs);
    /**
     * No-argument overload of the method above; implementations must provide both forms. The key
     * contract described above is written for the Hashtable form.
     */
    public Object primaryKey();


    /**
     * This sets the object responsible for telling this particular
     * Poolable object that it has been selected by Pool -- this is done
     * before its initialize method is called.
     *
     * This thread could be any thread invoking the PoolThread's
     * select method.  Uninitialized Poolable objects will always 
     * have this set to null.
     *
     */
    public void setBorrowingThread(Thread t);


    /**
     * This returns the Thread object that is borrowing the Poolable object.
     */
    public Thread getBorrowingThread();


    /**
     * This method is called by Pool when it kills/shuts down an
     * existing Poolable object.  One should thoroughly render this
     * object incapable of causing further problems -- based on the
     * theory that an exception has been thrown.
     */
    public void dispose();


} //end Poolable
