/*
 * Stand-in for Oracle's JDBC driver (oracle.jdbc): the Oracle statement
 * interface, with only the members that the project calls.  Statements of the
 * stand-in driver (stub.db) implement it.
 */
package oracle.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

public interface OracleStatement extends Statement
{
  /** Declares the type of a column of the result, before the query runs. */
  void defineColumnType(int column, int type) throws SQLException;

  /** Declares the type and maximum length of a column of the result. */
  void defineColumnType(int column, int type, int maxLength) throws SQLException;
}
