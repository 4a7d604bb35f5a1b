/*
 * Lazily creates a single Pool subclass instance configured with a 10000 wait-time setting and a
 * seven-object limit. It names PoolableExample as its pooled class by reflection, and its custom
 * selection hook always returns null.
 */
package oracle.apps.fnd.common;

import java.util.Hashtable;

/**
 * Example implementation of Pool.
 *
 */
public class PoolExample extends Pool
{
    public static final String RCS_ID =
                     "$Header: PoolExample.java 115.0 2000/07/14 15:22:52 jdoe ship        $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    private PoolExample()
    {
        super();
        setMaxWaitTime(10000L);
        setMaxNumberObjects(7);
    }

    /**
     * volatile makes the unlocked first check see a fully constructed instance.
     */
    private static volatile PoolExample instance;

    /**
     * Returns the singleton instance.
     */
    public static PoolExample getInstance()
    {
        if(instance == null)
            synchronized(PoolExample.class)
                {
                    // Checked again under the lock, so two racing threads create only one
                    // instance.
                    if(instance == null)
                    {
                        instance = new PoolExample();
                        System.out.println("Created new PoolExample instance.");
                    }
                }

        return( instance );
    }

    /**
     * Returns a Class object for the Poolable implementation.
     */
    public Class getPoolableClass()
        throws ClassNotFoundException
    {
      // Throws ClassNotFoundException if PoolableExample cannot be loaded.
      return( Class.forName("oracle.apps.fnd.common.PoolableExample") );
    }

    protected Poolable userdefinedSelection(Hashtable initArgs)
    {
        return( null );
    }


} //end PoolExample
