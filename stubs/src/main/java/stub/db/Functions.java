/*
 * Part of the stand-in for the Oracle database (see OracleDriver): the Oracle
 * SQL functions that H2 lacks, made H2 functions when a database is created:
 * TO_NUMBER, USERENV, and ORA_TO_CHAR for a one-argument to_char.
 */
package stub.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public final class Functions
{
  private Functions()
  {
  }

  public static BigDecimal toNumber(Object value)
  {
    return Values.toNumber(value);
  }

  /** userenv('LANG') is the language code of the session's NLS language. */
  public static String userenv(Connection c, String what) throws SQLException
  {
    if ("LANG".equalsIgnoreCase(what) || "LANGUAGE".equalsIgnoreCase(what))
      return Session.getString(c, "NLS_LANG_CODE");
    if ("SESSIONID".equalsIgnoreCase(what))
      return Values.toString(Session.value(c, "select session_id() from dual"));
    return null;
  }

  /** to_char(x): a date in the session's date format, a number as text. */
  public static String oraToChar(Object value)
  {
    return Values.toString(value);
  }
}
