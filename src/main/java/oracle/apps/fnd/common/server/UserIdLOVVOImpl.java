package oracle.apps.fnd.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Adds nothing to OAViewObjectImpl. The query and rows come entirely from the base class, and the
 * two sample methods do nothing.
 */
public class UserIdLOVVOImpl extends OAViewObjectImpl
{

  /**
   * This is the default constructor
   */
  public UserIdLOVVOImpl()
  {
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleUserIdLOVVOImplExportable()
  {
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleUserIdLOVVOImplExportable2(String userId)
  {
  }


  // String Id used for version control by the CM
  public static final String RCS_ID="$Header: UserIdLOVVOImpl.java 115.2 2001/12/28 03:23:04 pkm ship   $";

  // Records this class version with VersionInfo at class load time
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common.server");

}
