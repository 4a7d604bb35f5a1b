package oracle.apps.fnd.wf.engine.dao;

import java.util.List;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.common.BaseComponent;
import oracle.apps.fnd.wf.common.Element;
import oracle.apps.fnd.wf.common.Predicate;
import oracle.apps.fnd.wf.common.WorkflowContext;
import oracle.apps.fnd.wf.common.WorkflowException;

/**
 * Data Access Object
 */
public interface EngineDao
{
  /**
   * A compile-time constant, so it is inlined into every class that reads it.
   */
  public static final String RCS_ID="$Header: EngineDao.java 26.0 2005/02/15 09:23:32 wfdev noship $";
  /**
   * This is not a constant expression, so it runs only when the interface itself is initialized.
   * That happens when a field like this one is first read, not just because an implementing class
   * loads.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.fnd.wf.engine.dao");

  /**
   * Save the attributes of the WorkflowComponent passed in the
   * instance variable in WorkflowContext in the attributes of
   * the EngineDao object. This method can assume that the
   * context has a non-null host object - ie. the WorkflowComponent.
   * @pre pCtx is not null and pCtx.getHost() returns a non-null WorkflowComponent
   * @param pCtx
   * @throws WorkflowException
   */
  public void save(WorkflowContext pCtx) throws WorkflowException;

  /**
   * Create the persistent attributes in pCtx.getHost() 
   * @param pCtx
   * @throws WorkflowException
   */
  public void create(WorkflowContext pCtx) throws WorkflowException;


  /**
   * Opposite of save. 
   * @param pCtx
   * @throws WorkflowException
   */
  public void load(WorkflowContext pCtx) throws WorkflowException;

  /**
   * Loads a child entity of the HostObject.
   * 
   * @param pCtx
   * @param pChildClass
   * @param id
   * @throws WorkflowException
   */
   public BaseComponent loadChild(WorkflowContext pCtx, Class pChildClass, String id) throws WorkflowException;


  /**
   * Loads all child entities of the HostObject 
   * @param pCtx
   * @param pChildClass
   * @throws WorkflowException
   */
   public List loadChildren(WorkflowContext pCtx, Class pChildClass) throws WorkflowException;


  /**
   * Let the persistent service syncrhonize the state of the Workflow
   * component and its associated persistent object. Any objects that
   * are not persistent within the system (such as JDBC result sets)
   * should be reconstructed.
   * @param pCtx
   * @throws WorkflowException
   */
  public void synch(WorkflowContext pCtx) throws WorkflowException;

  /**
   * Finds Workflows datastore for the required predicate
   * @param pCtx Current Context
   * @param pPredicate predicate instance matching the domain object
   */
  public List find(WorkflowContext pCtx, Predicate pPredicate) throws WorkflowException;


  /**
   * Finds Workflows datastore for the required predicate
   * @param pCtx Current Context
   * @param pFilter filter is assumed to be a SQLWhere predicate
   */
  public List find(WorkflowContext pCtx, String pFilter) throws WorkflowException ;
  


  /**
   * Locks the host object
   * @param pCtx Current Context
   */
  public void lock(WorkflowContext pCtx) throws WorkflowException;


  /**
   * Unlocks the host object
   * @param pCtx Current Context
   */
  public void unlock(WorkflowContext pCtx) throws WorkflowException;
  
  /**
   * Sets the element that the javadoc above calls the host object. lock, unlock, loadChild and
   * loadChildren are documented as acting on it.
   */
  public void setHostObject(Element pHostObject);

}
