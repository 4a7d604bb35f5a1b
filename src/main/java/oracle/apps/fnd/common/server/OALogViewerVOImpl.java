package oracle.apps.fnd.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class OALogViewerVOImpl extends OAViewObjectImpl
{

  /**
   * This is the default constructor
   */
  public OALogViewerVOImpl()
  {
  }

    /**
     * Runs the log query with the given where clause. whereClause must not be null, because equals
     * is called on it after it is applied.
     */
    public void initQuery(String whereClause)
    {

    // A value of -1 lifts the fetch limit, so every matching row is fetched.
    setMaxFetchSize(-1);
    ((OADBTransactionImpl)getRootApplicationModule().getDBTransaction()).writeDiagnostics(this,whereClause,1);
    setWhereClause(whereClause);
    // An empty clause leaves the order-by clause as it was. Otherwise rows are sorted by
    // log_sequence.
    if(!(whereClause.equals("")))
    {
    	setOrderByClause("log_sequence");
    }
    executeQuery();
    }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleOALogViewerVOImplExportable()
  {
  }

  /**
   * Exportable sample method; does nothing.
   */
  public void sampleOALogViewerVOImplExportable2(String userId)
  {
  }


  // String Id used for version control by the CM
  public static final String RCS_ID="$Header: OALogViewerVOImpl.java 115.6 2002/07/03 18:58:09 nlo noship $";

  // Records this class version with VersionInfo at class load time
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common.server");

}
