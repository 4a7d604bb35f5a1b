package oracle.apps.fnd.common;

/**
 * Counts the events of a Pool, one counter per event code.
 */
public class Statistics
{
  public static final String RCS_ID =
    "$Header: Statistics.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  private int[] mCounters;

  public Statistics(EventCodes pEventCodes)
  {
    mCounters = new int[pEventCodes.getMaximum() + 1];
  }

  /** Adds one to the counter of an event. */
  public synchronized void record(int pEventCode)
  {
    record(pEventCode, true);
  }

  /** Adds one to, or takes one from, the counter of an event. */
  public synchronized void record(int pEventCode, boolean pIncrement)
  {
    mCounters[pEventCode] += pIncrement ? 1 : -1;
  }

  /** Returns a copy of the counters, indexed by event code. */
  public synchronized int[] get()
  {
    return (int[])mCounters.clone();
  }

  /** Sets every counter to zero. */
  public synchronized void reInitialize()
  {
    mCounters = new int[mCounters.length];
  }

  public synchronized String toString()
  {
    StringBuffer lBuf = new StringBuffer("[");
    for (int i = 0; i < mCounters.length; i++)
    {
      lBuf.append(i == 0 ? "" : ",").append(mCounters[i]);
    }
    return lBuf.append("]").toString();
  }
}
