package oracle.apps.fnd.security;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.EnvironmentStore;
import oracle.apps.fnd.common.VersionInfo;

/**
 * The NLS parameters of a database session (NLS_LANGUAGE, NLS_TERRITORY,
 * NLS_DATE_FORMAT, ...), read once when the store is made.
 */
public class ServerEnvironmentStore implements EnvironmentStore
{
  public static final String RCS_ID =
    "$Header: ServerEnvironmentStore.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.security");

  private Hashtable mEnv = new Hashtable();

  public ServerEnvironmentStore(Connection pConn) throws SQLException
  {
    if (pConn == null)
      throw new SQLException("No connection");
    Statement lStmt = pConn.createStatement();
    try
    {
      ResultSet lRs = lStmt.executeQuery("select parameter, value from v$nls_parameters");
      while (lRs.next())
        setEnv(lRs.getString(1), lRs.getString(2));
    }
    finally
    {
      lStmt.close();
    }
  }

  public void setEnv(String pName, String pValue)
  {
    if (pName == null)
      return;
    if (pValue == null)
      mEnv.remove(pName);
    else
      mEnv.put(pName, pValue);
  }

  public String getEnv(String pName)
  {
    return (pName == null) ? null : (String)mEnv.get(pName);
  }

  public Enumeration getEnvNames()
  {
    return mEnv.keys();
  }

  public void clear()
  {
    mEnv.clear();
  }

  public void clearNLSSetting()
  {
    clear();
  }

  public void reset(String pName)
  {
    setEnv(pName, null);
  }
}
