/*
 * Part of the stand-in for the Oracle database (see OracleDriver): the value
 * conversions of PL/SQL (numbers as BigDecimal, dates as Timestamp, the
 * default date format DD-MON-RR).
 */
package stub.db;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Values
{
  private Values()
  {
  }

  /** Numbers become BigDecimal, dates Timestamp; other values stay. */
  public static Object normalize(Object v)
  {
    if (v instanceof BigDecimal || v == null)
      return v;
    if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte)
      return BigDecimal.valueOf(((Number)v).longValue());
    if (v instanceof Number)
      return new BigDecimal(v.toString());
    if (v instanceof Timestamp)
      return v;
    if (v instanceof Date)
      return new Timestamp(((Date)v).getTime());
    if (v instanceof java.time.LocalDateTime)
      return Timestamp.valueOf((java.time.LocalDateTime)v);
    if (v instanceof java.time.LocalDate)
      return Timestamp.valueOf(((java.time.LocalDate)v).atStartOfDay());
    if (v instanceof Clob)
    {
      try
      {
        Clob c = (Clob)v;
        return c.getSubString(1, (int)c.length());
      }
      catch (SQLException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return v;
  }

  /** The text of a value, as Oracle converts it implicitly. */
  public static String toString(Object v)
  {
    v = normalize(v);
    if (v == null)
      return null;
    if (v instanceof BigDecimal)
    {
      BigDecimal d = ((BigDecimal)v).stripTrailingZeros();
      // A fraction below one keeps its leading zero here (0.5 gives "0.5"), where Oracle's
      // implicit conversion gives ".5".
      return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
    if (v instanceof Timestamp)
      return new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).format((Timestamp)v).toUpperCase();
    if (v instanceof Boolean)
      return ((Boolean)v).booleanValue() ? "TRUE" : "FALSE";
    if (v instanceof byte[])
      return new String((byte[])v);
    return v.toString();
  }

  public static BigDecimal toNumber(Object v)
  {
    v = normalize(v);
    if (v == null || v instanceof BigDecimal)
      return (BigDecimal)v;
    if (v instanceof Boolean)
      return ((Boolean)v).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
    String s = v.toString().trim();
    if (s.length() == 0)
      return null;
    try
    {
      // The text is read with "." as the decimal sign whatever the session's
      // NLS_NUMERIC_CHARACTERS, which Oracle honours.
      return new BigDecimal(s);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("ORA-01722: invalid number: " + s);
    }
  }

  /** A date from a Timestamp or from text in the format DD-MON-RR (or DD-MON-YYYY). */
  public static Timestamp toDate(Object v)
  {
    v = normalize(v);
    if (v == null || v instanceof Timestamp)
      return (Timestamp)v;
    String s = v.toString().trim();
    try
    {
      SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
      f.setLenient(false);
      Date d = f.parse(s);
      Calendar cal = Calendar.getInstance();
      cal.setTime(d);
      int year = cal.get(Calendar.YEAR);
      if (s.length() - s.lastIndexOf('-') - 1 == 2)
        cal.set(Calendar.YEAR, year < 50 ? 2000 + year : 1900 + year);
      return new Timestamp(cal.getTimeInMillis());
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException("ORA-01858: a non-numeric character was found where a numeric was expected: " + s);
    }
  }

  public static Boolean toBoolean(Object v)
  {
    if (v == null || v instanceof Boolean)
      return (Boolean)v;
    String s = toString(v);
    return Boolean.valueOf("TRUE".equalsIgnoreCase(s) || "T".equalsIgnoreCase(s)
                          || "Y".equalsIgnoreCase(s) || "1".equals(s));
  }

  /** Converts a value to a Java parameter type of a package method. */
  public static Object convert(Object v, Class<?> type)
  {
    v = normalize(v);
    if (type == Object.class || type == Out.class)
      return v;
    if (type == String.class)
      return toString(v);
    if (type == BigDecimal.class)
      return toNumber(v);
    if (type == Integer.class || type == int.class)
    {
      BigDecimal n = toNumber(v);
      return n == null ? (type == int.class ? Integer.valueOf(0) : null) : Integer.valueOf(n.intValue());
    }
    if (type == Long.class || type == long.class)
    {
      BigDecimal n = toNumber(v);
      return n == null ? (type == long.class ? Long.valueOf(0) : null) : Long.valueOf(n.longValue());
    }
    if (type == Boolean.class || type == boolean.class)
    {
      Boolean b = toBoolean(v);
      return b == null && type == boolean.class ? Boolean.FALSE : b;
    }
    if (Date.class.isAssignableFrom(type))
      return toDate(v);
    return v;
  }
}
