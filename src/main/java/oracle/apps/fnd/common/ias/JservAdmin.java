package oracle.apps.fnd.common.ias;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

//------------------------------------------------------------------------------------------
// JSERVADMIN
//------------------------------------------------------------------------------------------
/** 
 * The JservAdmin class provides a way to get information about Jservs within an instance.
 * Limited functionality is provided when DMS is not active.
 * The DMS classes are accessed via reflection.
 */
public class JservAdmin
{
    public final static String RCS_ID =
    "$Header: JservAdmin.java 115.3 2002/09/30 22:18:49 asmith ship $";

    // jserv
    private static String localApacheHost = null;
    private static String localApachePort = null;
    private static String myJservID = null;
    private static String myJservPort = null;
    private static String myJservHost = null;
    private static JservDescriptor myJservNoSessionId = null;

    //DMS specific methods and variables
    private static boolean dmsFlag;
    private static Method getMethod;
    private static Field valueField;
    private static Method getValueMethod;
    private static Constructor OHSConnectorConstructor;
    private static Method getNewProcInfoMethod;
    private static Method getCookieMethod;

    static 
    {
        // Class initialization never fails because of DMS: any error while probing leaves
        // isDMSActive() false, and the getters return null until a probe succeeds.
        setDmsFlag(); // must occur after the field initializers above
    }
    
    /**
     * Determine if DMS is active or not
     */
    private static void setDmsFlag() 
    {
        // Every reflective lookup and the local sensor read must succeed before dmsFlag becomes
        // true. Any Throwable, including a missing DMS class, reports DMS as inactive.
        try
        {
            Class sensorClass = Class.forName("oracle.dms.instrument.Sensor");
            getMethod = sensorClass.getMethod("get", new Class[]{Class.forName("java.lang.String")});
            valueField = sensorClass.getField("value");
            getValueMethod = sensorClass.getMethod("getValue", new Class[]{valueField.getType()});
            Class ohsProcClass = Class.forName("oracle.dms.ohs.OHSProc");
            Class connectorClass = Class.forName("oracle.dms.ohs.OHSConnector");
            OHSConnectorConstructor = connectorClass.getConstructor(new Class[]{Class.forName("java.lang.String"),
                                                                                java.lang.Integer.TYPE});
            getNewProcInfoMethod = connectorClass.getMethod("getNewProcInfo",new Class[]{});
            getCookieMethod = ohsProcClass.getMethod("getCookie",new Class[]{});
            // This runs before dmsFlag is set, so a failed sensor read marks DMS inactive even
            // when all the classes loaded.
            getLocalApacheInfo();
            dmsFlag = true;
        }
        catch(Throwable t)
        {
            // Handles looked up before the failure stay assigned, so callers must test
            // isDMSActive() rather than those fields.
            dmsFlag = false;
        }
    }

    /**
     * reset local apache information
     */
    private static void getLocalApacheInfo() throws Exception
    {
        Object sensor;
        Object result;
        Object[] params0 = new Object[1];
        // The value of the Sensor's static "value" field is the argument to every getValue call
        // below.
        Object[] params1 = new Object[]{valueField.get(null)};
        
        //get local apache host
        params0[0] = "/jserv/OPM/apacheHost";
        sensor = getMethod.invoke(null,params0);
        result = getValueMethod.invoke(sensor,params1);
        localApacheHost = (java.lang.String)result;
        //get local apache port
        params0[0] = "/jserv/OPM/apachePort";
        sensor = getMethod.invoke(null,params0);
        result = getValueMethod.invoke(sensor,params1);
        localApachePort = (java.lang.String)result;
        //get local jserv id
        params0[0] = "/jserv/OPM/opmProcID";
        sensor = getMethod.invoke(null,params0);
        result = getValueMethod.invoke(sensor,params1);
        // The process ID and port sensors must yield Integer. Any other type throws
        // ClassCastException, which setDmsFlag treats as DMS inactive.
        myJservID = ((java.lang.Integer)result).toString();
        //get local jserv port
        params0[0] = "/jserv/port";
        sensor = getMethod.invoke(null,params0);
        result = getValueMethod.invoke(sensor,params1);
        myJservPort = ((java.lang.Integer)result).toString();
        //get local host
        params0[0] = "/jserv/host";
        sensor = getMethod.invoke(null,params0);
        result = getValueMethod.invoke(sensor,params1);
        myJservHost = (java.lang.String)result;    
        //create JservDescriptor of the local jserv
        JservInfo myJservInfo = new JservInfo(myJservID,"",myJservPort);
        myJservNoSessionId = new JservDescriptor(localApacheHost,localApachePort,myJservInfo);
    }
    
    private JservAdmin() 
    {

    }

    /**
     * Check to see if DMS is active.
     * @return  True if DMS is Active.
     */
    public static boolean isDMSActive()
    {
        return dmsFlag;
    }
    
    /**
     * Check to see if DMS is active on a remote machine via SPY
     * @param  apacheHost  the remote host name
     * @param  apachePort  the remote port name
     * @return true if DMS is active
     */
    public static boolean isDMSActive(String apacheHost, String apachePort)
        throws Exception
    {
        // Remote checks use the local DMS classes, so they throw here rather than return false.
        if (isDMSActive() == false) 
        {
            throw new Exception("Local DMS is not Active");
        }
        try
        {
            // A Spy failure or a call still running after 3000 ms is reported as false, not
            // thrown.
            if (getJservInfoFromSpy(apacheHost, apachePort, null) == null) return false;
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Get the local JservDescriptor
     * @return JservDescriptor of the local jserv
     */
    public static JservDescriptor getMyJservNoSessionId() 
    {
        return myJservNoSessionId;
    }
    
    /**
     * Get the local JservDescriptor with SessionId
     * @return JservDescriptor of the local jserv
     */
    public static JservDescriptor getMyJserv() throws Exception
    {
        // Matches on the OPM process ID read at startup and skips null slots left by failed Spy
        // lookups.
        Vector vJservs = getAll();
        JservDescriptor jserv;
        for (int i=0; i<vJservs.size(); i++)
        {
            jserv = (JservDescriptor)vJservs.elementAt(i);
            if (jserv != null && jserv.getJservID().equals(myJservID)) 
            {
                return jserv;
            }
        }
        // if code reaches this point, then there is a error
        throw new Exception("ERROR: JservAdmin.getMyJserv(): jserv ID "+
                            myJservID + " does not exist");
    }

    /**
     * get all Jserv descriptors for local server
     * @return Vector of all jserv descriptors for local server 
     */
    public static Vector getAll() throws Exception 
    {
        return getAll(localApacheHost,localApachePort);
    }

    /**
     * get all Jserv descriptors for a host/port
     * @param apacheHost host name
     * @param apachePort port
     * @return Vector of all jserv descriptors for a host/port 
     */
    public static Vector getAll(String apacheHost, String apachePort) throws Exception 
    {
        JservInfo[] jInfos = getJservInfo(apacheHost, apachePort);
        // A null result, meaning OHS reported no processes, becomes an empty Vector.
        if (jInfos == null) return new Vector();
        Vector vJservs = new Vector(jInfos.length);
        for (int i=0; i<jInfos.length; i++) 
        {
            if (jInfos[i] != null) 
            {
                vJservs.addElement(
                    new JservDescriptor(apacheHost, apachePort, jInfos[i]));
            }
            else 
            {
                // The null is kept so positions match the OHS process list, and callers must allow
                // for null elements.
                vJservs.addElement(null);
            }
        }
        return vJservs;
    }

    /**
     * get all Jserv descriptors for a host:port
     * @param hostport host:port
     * @return Vector of all jserv descriptors for a host/port 
     */
    public static Vector getAll(String hostport) throws Exception 
    {
        // Splits at the first colon, so "web1:8000" gives "web1" and "8000". Without a colon,
        // indexOf is -1 and substring throws StringIndexOutOfBoundsException.
        int seppos = hostport.indexOf(":");
        return getAll(hostport.substring(0,seppos),hostport.substring(seppos+1));
    }

    /**
     * Get information on Jservs specific to DMS and OHS
     */
    private static JservInfo[] getJservInfo(String apacheHost, String apachePort)
        throws Exception
    {
        if (isDMSActive() == false) 
        {
            throw new Exception("Local DMS is not Active!");
        }
        try
        {
            Object[] params = new Object[]{apacheHost,
                                           new Integer(apachePort)};
            Object OHSConnector = OHSConnectorConstructor.newInstance(params);
            Vector ohsJservVector = (Vector)getNewProcInfoMethod.invoke(OHSConnector, new Object[]{});
            if (ohsJservVector == null) return null;
            int ohsJservVectorSize = ohsJservVector.size();
            // An empty or missing process list returns null, not an empty array.
            if (ohsJservVectorSize <= 0) return null;
            JservInfo[] jInfo = new JservInfo[ohsJservVectorSize];
            for (int i=0; i < ohsJservVectorSize; i++)
            {
                // Each OHS process cookie is sent to Spy so the reply describes that particular
                // jserv.
                String sessionId = 
                    (String)getCookieMethod.invoke(ohsJservVector.elementAt(i),new Object[]{});
                try
                {
                    // A failed or timed-out lookup leaves null in this slot, and the loop goes on.
                    jInfo[i] = getJservInfoFromSpy(apacheHost,apachePort,sessionId);
                }
                catch (Exception e){}
            }
            return jInfo;
        }
        catch (Exception e)
        {
            throw e;
        }
    } // getJservInfo()

    /**
     * Access SPY agent to gather Jserv information.
     * SPY is currently required so that Jserv IDs can be matched to 
     * Jserv Session Cookies.
     */
    private static JservInfo getJservInfoFromSpy(
        String apacheHost, String apachePort, String jservSessionID)
        throws Exception
    {
        // set up this way so can set a time limit on Spy call
        // in case process is hung
        JservAdminHelper jah =
            new JservAdminHelper(apacheHost,apachePort,jservSessionID);
        Thread t = new Thread(jah);
        t.start();
        // Waits at most 3000 ms. If the helper has not finished, the result is whatever it has set
        // so far, normally null, and the thread keeps running.
        t.join(3000);
        return jah.getJservInfo();
    } // getJservInfoFromSpy()
    
    /** 
     * error messages for any errors in methods in this class
     * @param errMessage  The error message as a string
     */
    private static void errMsg (String errMessage)
    {
        System.err.println( "JSERVADMIN ERROR: " + errMessage);
    } // errMsg()

} // class JservAdmin
