package oracle.apps.fnd.common;

/**
 * Thrown by the Pool classes when there is an error of some sort.
 *
 */
public class PoolException extends Exception
{
    public static final String RCS_ID =
                     "$Header: PoolException.java 115.1 2000/10/06 13:59:36 jdoe ship      $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    /**
     * This constructor allows one to throw a PoolException with a String
     * message attached.
     *
     * @param msg  The message to be associated with this exception.
     */
    public PoolException(String msg)
    {
        super(msg);
    }

    /**
     * This constructor allows one to "wrap" another Throwable object in
     * a PoolException and, if desired, provide an additional message.
     *
     * @param msg  The message to be associated with this exception.
     * @param t    The originating exception.
     */
    public PoolException(String msg, Throwable t)
    {
        // The origin is kept in this class's own field and not passed to the superclass, so
        // getCause() returns null. Read it through getWrappedException.
        super(msg);
        mWrappedException = t;
    }

    public PoolException()
    {
        super();
    }

    /**
     * @return java.lang.Throwable - The originating exception, if any.
     */
    public Throwable getWrappedException()
    {
        // Null for instances built with the other constructors.
        return( mWrappedException );
    }

    private Throwable mWrappedException;

} //end PoolException
