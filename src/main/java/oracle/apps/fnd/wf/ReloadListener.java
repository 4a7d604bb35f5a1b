package oracle.apps.fnd.wf;

import oracle.apps.fnd.common.VersionInfo;

//===========================================================
// Simple Interface used to tell a caller to reload its data
//===========================================================
public interface ReloadListener
{
  public static final String RCS_ID = "$Header: ReloadListener.java 26.0 2000/07/05 22:23:31 devuser ship $";
 
  public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  public void reload();

  /**
   * s is the picked role name and ds is its display name, as sent by Reassign.
   */
  public void reloadRole(String s, String ds);

}
