/*
 * Gives each pool event type a distinct int code by incrementing one shared counter during class
 * initialization. DEPRECATED's initializer runs first in textual order, while s_number still has
 * its default 0. So DEPRECATED is 0 and the static block numbers NUMBER_AVAILABLE 1 through
 * CLIENT_WAITING 19. NUMBER_OF_EVENTS then records 20, and getMaximum reports 19.
 */
package oracle.apps.fnd.common;

/**
 * Defines codes for pool event types.
 *
 */
public class PoolEventCodes implements EventCodes
{
    public static final String RCS_ID =
                     "$Header: PoolEventCodes.java 115.0 2001/02/20 10:45:53 jdoe ship      $";

    /**
     * Evaluated once, when the class is initialized.
     */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    public static final int NUMBER_AVAILABLE;
    public static final int NUMBER_LOCKED;
    public static final int POOL_SIZE;
    public static final int BEING_CREATED;
    public static final int CREATED;
    public static final int DESTROYED;
    public static final int CREATED_BY_THREAD;
    public static final int DESTROYED_BY_THREAD;
    public static final int REQUEST;
    public static final int REQUEST_SUCCESSFUL;
    public static final int REQUEST_TIMED_OUT;
    public static final int CREATE_FAILED;
    public static final int CREATE_FAILED_BY_THREAD;
    public static final int BUFFER_EMPTY;
    public static final int ABANDONED;
    public static final int AVAILABLE_REMOVED;
    public static final int MAXIMUM_LOCKED;
    public static final int RESTART;
    public static final int CLIENT_WAITING;
    /**
     * The qualified name is needed because Java rejects a simple-name read of a static field
     * declared further down; this takes 0 and leaves s_number at 1.
     */
    public static final int DEPRECATED = PoolEventCodes.s_number++;
    public static final int NUMBER_OF_EVENTS;

    /**
     * Returns the maximum value for valid events. 
     *
     * @return int - The maximum value for valid events.
     */
    public int getMaximum()
    {
        // With NUMBER_OF_EVENTS at 20 this yields 19, the highest code assigned.
        return( NUMBER_OF_EVENTS - 1 );
    }

    // Not explicitly initialized, so the increment made for DEPRECATED is kept.
    private static int s_number;

    /**
     * Assignment order defines each code, so inserting a line shifts every later value and
     * NUMBER_OF_EVENTS.
     */
    static
    {
        NUMBER_AVAILABLE           = s_number++;
        NUMBER_LOCKED              = s_number++;
        POOL_SIZE                  = s_number++;
        BEING_CREATED              = s_number++;
        CREATED                    = s_number++;
        DESTROYED                  = s_number++;
        CREATED_BY_THREAD          = s_number++;
        DESTROYED_BY_THREAD        = s_number++;

        REQUEST                    = s_number++;
        REQUEST_SUCCESSFUL         = s_number++;
        REQUEST_TIMED_OUT          = s_number++;
        CREATE_FAILED              = s_number++;
        CREATE_FAILED_BY_THREAD    = s_number++;

        BUFFER_EMPTY               = s_number++;
        ABANDONED                  = s_number++;
        AVAILABLE_REMOVED          = s_number++;
        MAXIMUM_LOCKED             = s_number++;
        RESTART                    = s_number++;
        CLIENT_WAITING             = s_number++;

        // Read without incrementing: the count of codes handed out, one past the largest.
        NUMBER_OF_EVENTS           = s_number;
    }

    


} //end PoolEventCodes
