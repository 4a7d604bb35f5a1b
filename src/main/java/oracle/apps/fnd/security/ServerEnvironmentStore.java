/*
 * Fills an environment store with the NLS parameters of a database session. The constructor
 * queries v$nls_parameters once and stores each row's parameter and value through the superclass's
 * setEnv.
 */
package oracle.apps.fnd.security;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.apps.fnd.common.AppsEnvironmentStore;
import oracle.apps.fnd.common.VersionInfo;

/**
 * The NLS parameters of a database session (NLS_LANGUAGE, NLS_TERRITORY,
 * NLS_DATE_FORMAT, ...), read once when the store is made.
 */
public class ServerEnvironmentStore extends AppsEnvironmentStore
{
  public static final String RCS_ID =
    "$Header: ServerEnvironmentStore.java 115.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.security");

  public ServerEnvironmentStore(Connection pConn) throws SQLException
  {
    super(null);
    // A null connection is rejected before any statement is made.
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
      // Closing the statement in finally also closes its result set, even when the query or a
      // setEnv call throws.
      lStmt.close();
    }
  }
}
