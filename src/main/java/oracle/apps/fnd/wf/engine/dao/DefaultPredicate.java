package oracle.apps.fnd.wf.engine.dao;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.wf.common.Predicate;

/**
 * Default predicate used in find processing. The dao specific predicate
 * implementation should extend from this class. The toString method 
 * should be overwritten in concrete implementation to do all value binding.
 */
public class DefaultPredicate implements Predicate
{
  public static final String RCS_ID="$Header: DefaultPredicate.java 26.0 2005/02/15 09:23:28 wfdev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.fnd.wf.engine.dao");

  /**
   * The filter text is kept exactly as given and may be null. toString returns it unchanged.
   */
  String mFilter;

  public DefaultPredicate(String filter)
  {
    mFilter=filter;
  }
 

  public String toString()
  {
    return mFilter;
  }

  /**
   * Binds nothing, because the default filter carries its values inline in the text.
   */
  public void bind(Object pStatement)
  {
    
  }
}
