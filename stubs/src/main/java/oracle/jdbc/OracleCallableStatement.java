/*
 * Stand-in for Oracle's JDBC driver (oracle.jdbc): a callable Oracle statement.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

public interface OracleCallableStatement extends OraclePreparedStatement, CallableStatement
{
  /** Registers an OUT parameter with its scale and maximum length. */
  void registerOutParameter(int index, int type, int scale, int maxLength) throws SQLException;
}
