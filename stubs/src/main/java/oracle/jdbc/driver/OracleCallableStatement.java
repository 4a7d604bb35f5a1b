/*
 * Stand-in for Oracle's JDBC driver: the older oracle.jdbc.driver name of
 * the callable Oracle statement.
 */
package oracle.jdbc.driver;

public interface OracleCallableStatement
  extends OraclePreparedStatement, oracle.jdbc.OracleCallableStatement
{
}
