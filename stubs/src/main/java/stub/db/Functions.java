/*
 * Part of the stand-in for the Oracle database (see OracleDriver): the Oracle
 * SQL functions that H2 lacks, made H2 functions when a database is created:
 * TO_NUMBER, USERENV, and ORA_TO_CHAR and ORA_TO_DATE for a one-argument
 * to_char and to_date.
 */
package stub.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.h2.value.DataType;
import org.h2.value.Value;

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

  /**
   * to_char(x): a date in the session's date format, a number as text.  It
   * takes H2's own value: H2 cannot pass a NUMBER or DATE column as an Object.
   */
  public static String oraToChar(Value value)
  {
    int type = value.getValueType();
    if (type == Value.NULL)
      return null;
    if (type == Value.TIMESTAMP || type == Value.DATE)
      return Values.toString(timestamp(value));
    if (DataType.isNumericType(type))
      return Values.toString(value.getBigDecimal());
    return value.getString();
  }

  /** to_date(x): a date as it is, text in the default format DD-MON-RR (or DD-MON-YYYY). */
  public static Timestamp oraToDate(Value value)
  {
    int type = value.getValueType();
    if (type == Value.TIMESTAMP || type == Value.DATE)
      return timestamp(value);
    return Values.toDate(type == Value.NULL ? null : value.getString());
  }

  // An H2 DATE or TIMESTAMP value as a Timestamp
  private static Timestamp timestamp(Value value)
  {
    return Timestamp.valueOf(value.getString() + (value.getValueType() == Value.DATE ? " 00:00:00" : ""));
  }
}
