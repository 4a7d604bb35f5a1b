package oracle.apps.fnd.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public class OALogViewerAMImpl extends OAApplicationModuleImpl
{
  /**
   * This is the default constructor
   */
  public OALogViewerAMImpl()
  {
  }

  /**
   * Container's getter for OALogViewerVO
   */
  public OALogViewerVOImpl getOALogViewerVO()
  {
    // The instance is looked up by name once and then cached. A null lookup result is not kept, so
    // the lookup repeats on the next call.
    if (OALogViewerVO == null) {
        OALogViewerVO = (OALogViewerVOImpl) findViewObject("OALogViewerVO");
    }

    return OALogViewerVO;
  }

  /**
   * Returns TRUE when the user holds at least one SYSTEM_ADMINISTRATOR
   * responsibility, FALSE otherwise.
   */
  public Boolean checkAdmin(String userID)
  {
      ViewObject ssviewObject = createViewObjectFromQueryStmt("", "select count(*) from FND_USER_RESP_GROUPS furg, FND_RESPONSIBILITY fr where furg.USER_ID = :1 and furg.RESPONSIBILITY_ID = fr.RESPONSIBILITY_ID and fr.RESPONSIBILITY_KEY = 'SYSTEM_ADMINISTRATOR'");
      // Parameter index 0 binds the :1 placeholder.
      ssviewObject.setWhereClauseParam(0, userID);
      System.out.println(ssviewObject.getQuery());
      ssviewObject.executeQuery();
      // count(*) without GROUP BY always returns exactly one row, so next() has a row to return.
      Row row1 = ssviewObject.next();
      String retString  = row1.getAttribute(0).toString();
      // The temporary view object is removed once its value is read, so repeated calls do not
      // leave view objects behind in this module.
      ssviewObject.remove();
      // Any nonzero count gives TRUE. For example, a count of 2 for two matching assignments still
      // gives TRUE.
      if (!retString.equals("0"))
      {
          return (Boolean.TRUE);
      } else
      {
          return (Boolean.FALSE);
      } //fi
  }
  
  public void setMaxFetchSizeOnOALogViewerVO(){
    // A max fetch size of -1 removes the limit on how many rows are fetched.
    findViewObject("OALogViewerVO").setMaxFetchSize(-1);
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleOALogViewerAMImplExportable()
  {
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleOALogViewerAMImplExportable2(String param1)
  {
  }

  /**
   * Sample main to emulate AM on the desktop
   */
  public static void main(String[] args)
  {
    launchTester("oracle.apps.fnd.common.server", "OALogViewerAMLocal");
  }

    // String Id used for version control by the CM
    public static final String RCS_ID="$Header: OALogViewerAMImpl.java 115.3 2002/04/10 21:25:20 pkm ship        $";

    // Records this class version with VersionInfo at class load time
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common.server");

    // Class instance variable declarations
    protected OALogViewerVOImpl OALogViewerVO;
}
