package oracle.apps.fnd.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Adds no behaviour of its own. Querying and row handling come from OAViewObjectImpl, both sample
 * methods are empty, and the version string is recorded when the class loads.
 */
public class LogLevelPoplistVOImpl extends OAViewObjectImpl
{

  /**
   * This is the default constructor
   */
  public LogLevelPoplistVOImpl()
  {
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleLogLevelPoplistVOImplExportable()
  {
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleLogLevelPoplistVOImplExportable2(String userId)
  {
  }


  // String Id used for version control by the CM
  public static final String RCS_ID="$Header: LogLevelPoplistVOImpl.java 115.2 2001/12/28 03:22:58 pkm ship   $";

  // Records this class version with VersionInfo at class load time
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common.server");

}
