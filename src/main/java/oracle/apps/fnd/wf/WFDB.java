package oracle.apps.fnd.wf;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The database of a workflow session in JDBC mode: one JDBC connection,
 * opened with java.sql.DriverManager and kept for the life of the object, so
 * that the PL/SQL package state (such as the last Wf_Core error) stays in
 * one session.
 */
public class WFDB
{
  public static final String RCS_ID =
    "$Header: WFDB.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  private Connection mConn;

  /**
   * Connects to urlPrefix + database, e.g. "jdbc:oracle:thin:@" +
   * "localhost:1521:FND".  When it cannot connect the reason is reported and
   * getConnection() returns null.
   */
  public WFDB(String user, String password, String urlPrefix, String database)
  {
    try
    {
      mConn = DriverManager.getConnection(urlPrefix + database, user, password);
    }
    catch (SQLException e)
    {
      WFBaseUtil.error("Cannot connect to " + urlPrefix + database + ": " +
                       e.getMessage());
    }
  }

  /**
   * Returns the connection of this object, or null when it could not connect
   * or is closed.
   */
  public Connection getConnection()
  {
    return mConn;
  }

  /**
   * Closes the connection.
   */
  public void close() throws SQLException
  {
    if (mConn != null)
    {
      Connection conn = mConn;
      mConn = null;
      conn.close();
    }
  }
}
