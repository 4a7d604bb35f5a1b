/*
 * Stand-in for Oracle's JDBC driver: the older oracle.jdbc.driver name of
 * the prepared Oracle statement.
 */
package oracle.jdbc.driver;

public interface OraclePreparedStatement
  extends OracleStatement, oracle.jdbc.OraclePreparedStatement
{
}
