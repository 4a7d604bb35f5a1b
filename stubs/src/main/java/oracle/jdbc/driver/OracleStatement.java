/*
 * Stand-in for Oracle's JDBC driver: the older oracle.jdbc.driver name of
 * the Oracle statement interface.
 */
package oracle.jdbc.driver;

public interface OracleStatement extends oracle.jdbc.OracleStatement
{
}
