/*
 * Stand-in for the PL/SQL package FND_WEB_CONFIG of the Oracle database (see
 * stub.db.OracleDriver): the database id, host_sid of the instance.
 */
package stub.db.pkg;

import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Session;

public final class FndWebConfig
{
  private FndWebConfig()
  {
  }

  public static String databaseId(Connection c) throws SQLException
  {
    return (String)Session.value(c,
      "select lower(host_name) || '_' || lower(instance_name) from \"V$INSTANCE\"");
  }
}
