/*
 * Holds running counts of DAO saves, loads, creates, locks and unlocks in public fields that
 * callers update directly. add folds another instance's counts into this one, and toString prints
 * them.
 */
package oracle.apps.fnd.wf.engine.dao;

import oracle.apps.fnd.common.VersionInfo;

public class Stats
{

public static final String RCS_ID="$Header: Stats.java 26.0 2005/02/15 09:23:41 wfdev noship $";
public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
  (RCS_ID, "oracle.apps.fnd.wf.engine.dao.");


public long numberOfSaves=0L;
public long numberOfLoads=0L;
public long numberOfCreates=0L;
public long numberOfLocks=0L;
public long numberOfUnlocks=0L;
  
  
  public String toString()
  {
    // Output is one "Label : count" line per counter, each ending in a newline, e.g. "Saves : 3\n"
    // first.
    return new StringBuffer().append("Saves : ").append(numberOfSaves).append("\n")
         .append("Loads : ").append(numberOfLoads).append("\n")
         .append("Creates : ").append(numberOfCreates).append("\n")
         .append("Locks : ").append(numberOfLocks).append("\n")
         .append("Unlocks : ").append(numberOfUnlocks).append("\n")
         .toString();
  }
         
  public void add(Stats pStats)
  {
    // Each counter is summed field by field, e.g. 3 saves here plus 2 in pStats leaves 5; pStats
    // must not be null.
    this.numberOfSaves += pStats.numberOfSaves;
    this.numberOfLoads += pStats.numberOfLoads;
    this.numberOfCreates += pStats.numberOfCreates;
    this.numberOfUnlocks += pStats.numberOfUnlocks;
    this.numberOfLocks += pStats.numberOfLocks;
  }
  
  
  
}
