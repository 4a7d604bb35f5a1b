package oracle.apps.fnd.common.pool.event;

import java.sql.Connection;
import java.util.EventObject;

import oracle.apps.fnd.common.VersionInfo;

//-----------------------------------------------------------------------------
/**
 * The PoolEvent represents a base functionality for 
 * Pool events. PoolEvent extends java.util.EventObject.
 */
//-----------------------------------------------------------------------------
public class PoolEvent extends EventObject
{

    public static final String RCS_ID =
    "$Header: PoolEvent.java 115.1 2002/04/30 13:41:17 jdoe ship    $";

    /**
     * Calls VersionInfo.recordClassVersion with this file's RCS id and package name when the class
     * is initialized.
     */
    public static final boolean RCS_ID_RECORDED= 
        VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.fnd.common.pool.event");
    
//public methods-----------------------------------------------------------------------------

    /**
    * Constructs a PoolEvent object with information 
    * for data source-specific connection pools.
    * @param pConnection    data source connection, must not be null
    */
    public PoolEvent( Connection pConnection ) 
    {
        // The connection becomes the event source. EventObject throws IllegalArgumentException for
        // a null source.
        super( pConnection);
    } // PoolEvent()
    
    /**
     * returns a String containing all relevant PoolEvent
     * information. 
     *                      
     */
    public String toString() 
    {
        StringBuffer lObj = new StringBuffer();
        
        // Produces "[<RCS id> @<hash> extends <EventObject text> {}]". Subclasses put their own
        // fields inside the braces.
        lObj.append( "[" ).append( PoolEvent.RCS_ID);
        lObj.append( " @" ).append( Integer.toHexString( hashCode())); 
        lObj.append( " extends " ).append( super.toString());
        lObj.append( " {");      
        lObj.append( "}]");
        return lObj.toString();
    } // toString()
} // class PoolEvent
