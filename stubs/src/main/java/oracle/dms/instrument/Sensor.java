/*
 * Stand-in for a sensor of Oracle DMS, the Dynamic Monitoring Service
 * (oracle.dms.instrument.Sensor), with only the members that JservAdmin reads
 * by reflection.  The sensors are those that the process manager keeps for a
 * Jserv of the local Apache; each reads its value from system properties of
 * this JVM, when asked:
 *   /jserv/OPM/apacheHost  APACHE_HOST, else localhost
 *   /jserv/OPM/apachePort  APACHE_PORT
 *   /jserv/OPM/opmProcID   CLIENT_PROCESSID (the Jserv id), a number
 *   /jserv/host            JSERV_HOST, else APACHE_HOST, else localhost
 *   /jserv/port            JSERV_PORT, else APACHE_PORT, a number
 * A sensor whose properties are not set has no value (null).
 */
package oracle.dms.instrument;

import java.util.Hashtable;

/** A DMS sensor of the local Apache and its Jserv. */
public class Sensor
{
  /** The metric of a sensor that holds its current value. */
  public static final int value = 0;

  private static Hashtable sSensors = new Hashtable();

  static
  {
    sSensors.put("/jserv/OPM/apacheHost", new Sensor(new String[] {"APACHE_HOST"}, "localhost", false));
    sSensors.put("/jserv/OPM/apachePort", new Sensor(new String[] {"APACHE_PORT"}, null, false));
    sSensors.put("/jserv/OPM/opmProcID", new Sensor(new String[] {"CLIENT_PROCESSID"}, null, true));
    sSensors.put("/jserv/host", new Sensor(new String[] {"JSERV_HOST", "APACHE_HOST"}, "localhost", false));
    sSensors.put("/jserv/port", new Sensor(new String[] {"JSERV_PORT", "APACHE_PORT"}, null, true));
  }

  private String[] mProperties;
  private String mDefault;
  private boolean mNumber;

  private Sensor(String[] pProperties, String pDefault, boolean pNumber)
  {
    mProperties = pProperties;
    mDefault = pDefault;
    mNumber = pNumber;
  }

  /** Returns the sensor of a name, or null when there is no such sensor. */
  public static Sensor get(String pName)
  {
    return (Sensor)sSensors.get(pName);
  }

  /** Returns a metric of this sensor: a String, an Integer, or null. */
  public Object getValue(int pMetric)
  {
    if (pMetric != value)
      return null;
    String lValue = null;
    for (int i = 0; i < mProperties.length && lValue == null; i++)
      lValue = System.getProperty(mProperties[i]);
    if (lValue == null)
      lValue = mDefault;
    if (lValue == null || !mNumber)
      return lValue;
    return Integer.valueOf(lValue.trim());
  }
}
