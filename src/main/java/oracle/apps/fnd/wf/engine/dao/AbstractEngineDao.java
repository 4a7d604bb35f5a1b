/*
 * Base data access class in which find, child loading, lock, unlock and synch do nothing or return
 * empty results, so concrete subclasses must supply save, create, load and setHostObject.
 * getConnection takes the JDBC connection from the workflow context. The string find wraps its
 * filter in a DefaultPredicate and passes it to the predicate find, so overriding only that form
 * serves both.
 */
package oracle.apps.fnd.wf.engine.dao;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.common.BaseComponent;
import oracle.apps.fnd.wf.common.Predicate;
import oracle.apps.fnd.wf.common.WorkflowContext;
import oracle.apps.fnd.wf.common.WorkflowException;
import oracle.apps.fnd.wf.engine.WorkflowEngineException;

/**
* EngineDao implementation that implements the find, lock and unlock
* methods in a no-op.
*/
public abstract class AbstractEngineDao implements EngineDao
{
  public static final String RCS_ID="$Header: AbstractEngineDao.java 26.0 2005/02/15 09:23:15 wfdev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.fnd.wf.engine.dao");


  /**
   * One counter set shared by every instance; getStatistics returns this same live object, and any
   * class in the package can update it.
   */
  static Stats  loaderStats= new Stats();
  
  public static Stats getStatistics()
  {
    return loaderStats;
  }


  /**
   * 
   * @return a JDBC connection
   * @throws WorkflowEngineException if no connection found
   */
  protected Connection getConnection(WorkflowContext pCtx) throws WorkflowEngineException
  {
    Connection conn=pCtx.getJDBCConnection();
    if (conn == null)
    {
      // A missing connection is a hard failure, keyed WF_DAO_CONNECTION_NOTFOUND with no message
      // tokens.
      throw new WFDaoException(pCtx, this, "WF_DAO_CONNECTION_NOTFOUND", null);
    }
    
    // The write happens only when the log accepts this source at level 1.
    if(pCtx.getLog().test(this, 1)) {
      pCtx.getLog().write(this,"getConnection",1);
    }
    
    return conn;
  }
  
  /**
   * No-Op. To be defined in sub-class
   */
  public void lock(WorkflowContext pCtx) throws WorkflowException
  {
  }
  

  public void unlock(WorkflowContext pCtx) throws WorkflowException
  {
    
  }

 /**
   * Does nothing by default.
   */
  public void synch(WorkflowContext pCtx) throws WorkflowException
  {
   
  }


  public List find(WorkflowContext pCtx, Predicate pPredicate) throws WorkflowException
  {
    return Collections.EMPTY_LIST;
  }

  public List find(WorkflowContext pCtx, String pFilter) throws WorkflowException
  {

    return find(pCtx, new DefaultPredicate(pFilter));
    
  }


  public List loadChildren(WorkflowContext pCtx, Class pChildClass) throws WorkflowException {
    return Collections.EMPTY_LIST;
  }

  public BaseComponent loadChild(WorkflowContext pCtx, Class pChildClass, String id) throws WorkflowException {
    return null;
  }

  Calendar getCalendar(Timestamp timeStamp) {
    // A null timestamp gives null; otherwise a default-zone Calendar set to the timestamp's
    // instant.
    if(timeStamp == null) return null;
    Calendar calendar =Calendar.getInstance();
    calendar.setTime(timeStamp);
    return calendar;
  }
  
}
