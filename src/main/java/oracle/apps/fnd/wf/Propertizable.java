/*
 * Declares one method that returns an object's properties as a Vector.
 */
package oracle.apps.fnd.wf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public interface Propertizable
{
  String RCS_ID = 
    "$Header: Propertizable.java 26.0 2000/07/05 22:22:25 wfdev ship $";
  boolean RCS_ID_RECORDED = 
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");
  
  public Vector getProperties();
  
}
