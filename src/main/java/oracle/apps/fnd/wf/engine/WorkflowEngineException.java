/*
 * Exception type for the workflow engine package that adds no state of its own; each constructor
 * passes its arguments to the WorkflowException superclass, and loading the class records its
 * version header.
 */
package oracle.apps.fnd.wf.engine;

import java.util.Map;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.common.WorkflowContext;
import oracle.apps.fnd.wf.common.WorkflowException;

/**
 * Exception in Workflow Engine. 
 */
public class WorkflowEngineException extends WorkflowException
{
  public static final String RCS_ID = "$Header: WorkflowEngineException.java 26.0 2005/02/15 09:21:26 jdoe noship $";
  /**
   * Set when the class loads, so the header is recorded with VersionInfo before any instance is
   * built.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf.engine");


  public WorkflowEngineException(WorkflowContext pCtx,
                                       String pMessage)
  {
    super(pMessage);

  }

  public WorkflowEngineException(WorkflowContext pCtx,
                                       Object  pSource,
                                       String pMessage,
                                       Map     pTokens)
  {
    super(pCtx, pSource, pMessage, pTokens);
  }

  /**
   * Same as the four-argument form, but also hands the Throwable pException to the superclass.
   */
  public WorkflowEngineException(WorkflowContext pCtx,
                                       Object  pSource,
                                       String pMessage,
                                       Map     pTokens,
                                       Throwable  pException)
  {
    super(pCtx, pSource, pMessage, pTokens, pException);
  }
}
