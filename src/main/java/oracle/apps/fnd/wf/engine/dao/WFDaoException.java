/*
 * Engine exception raised by DAO code, for example when getConnection finds no JDBC connection in
 * the context. Both constructors pass the context, source object, message key and token map
 * unchanged to WorkflowEngineException, and the five-argument form also carries the underlying
 * cause.
 */
package oracle.apps.fnd.wf.engine.dao;

import java.util.Map;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.common.WorkflowContext;
import oracle.apps.fnd.wf.engine.WorkflowEngineException;

public class WFDaoException extends WorkflowEngineException
{

public static final String RCS_ID="$Header: WFDaoException.java 26.0 2005/02/15 09:23:44 wfdev noship $";
public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
  (RCS_ID, "oracle.apps.fnd.wf.engine");

  public WFDaoException(WorkflowContext pCtx,
                        Object pSource, 
                        String pMessage, 
                        Map tokens, 
                        Throwable pThrowable)
  {
    super(pCtx, pSource, pMessage, tokens, pThrowable);
  }


  public WFDaoException(WorkflowContext pCtx, Object pSource, String pMessage, Map tokens)
  {
    super(pCtx, pSource, pMessage, tokens);
  }



}
