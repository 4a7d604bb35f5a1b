/*
 * Stand-in for Oracle's JDBC driver (oracle.jdbc): a prepared Oracle statement.
 */
package oracle.jdbc;

import java.sql.PreparedStatement;

public interface OraclePreparedStatement extends OracleStatement, PreparedStatement
{
}
