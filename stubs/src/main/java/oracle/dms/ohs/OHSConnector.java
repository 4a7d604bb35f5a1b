/*
 * Stand-in for Oracle DMS's connector to an Oracle HTTP Server
 * (oracle.dms.ohs.OHSConnector), with only the members that JservAdmin calls
 * by reflection.  It knows the processes of the local Apache only, the one
 * that the DMS sensors of this JVM report (see oracle.dms.instrument.Sensor):
 * its one Jserv, whose session cookie routes to it by its process id.  Of any
 * other Apache no process is known.
 */
package oracle.dms.ohs;

import java.net.InetAddress;
import java.util.Vector;

import oracle.dms.instrument.Sensor;

/** A connection to the process information of an Apache. */
public class OHSConnector
{
  private String mHost;
  private int mPort;

  public OHSConnector(String pHost, int pPort)
  {
    mHost = pHost;
    mPort = pPort;
  }

  /** Returns the Jserv processes of the Apache, a Vector of OHSProc. */
  public Vector getNewProcInfo() throws Exception
  {
    Vector lProcs = new Vector();
    Object lHost = Sensor.get("/jserv/OPM/apacheHost").getValue(Sensor.value);
    Object lPort = Sensor.get("/jserv/OPM/apachePort").getValue(Sensor.value);
    Object lId = Sensor.get("/jserv/OPM/opmProcID").getValue(Sensor.value);
    if (lId != null && String.valueOf(mPort).equals(lPort) &&
        InetAddress.getByName(mHost).equals(InetAddress.getByName((String)lHost)))
      lProcs.addElement(new OHSProc("JServSessionIdroot=" + lId));
    return lProcs;
  }
}
