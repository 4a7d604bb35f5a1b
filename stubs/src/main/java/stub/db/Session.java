/*
 * Part of the stand-in for the Oracle database (see OracleDriver): the state
 * of a database session (FND_GLOBAL values, NLS settings, message stacks, ...)
 * kept as H2 session variables, so that it belongs to the session whichever
 * process runs the SQL.  Also small query helpers for the package code.
 */
package stub.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Session
{
  private static final char ENTRY = '\u0001';
  private static final char PAIR = '\u0002';

  private Session()
  {
  }

  /** Returns a session variable, or null. */
  public static Object get(Connection c, String name) throws SQLException
  {
    return value(c, "select @" + name + " from dual");
  }

  /** Sets (or, with null, clears) a session variable. */
  public static void set(Connection c, String name, Object value) throws SQLException
  {
    PreparedStatement s = c.prepareStatement("set @" + name + " = ?");
    try
    {
      s.setObject(1, value);
      s.execute();
    }
    finally
    {
      s.close();
    }
  }

  public static String getString(Connection c, String name) throws SQLException
  {
    return str(get(c, name));
  }

  public static int getInt(Connection c, String name, int dflt) throws SQLException
  {
    Object v = get(c, name);
    return v == null ? dflt : num(v).intValue();
  }

  /** A session variable holding a list of strings. */
  public static List<String> getList(Connection c, String name) throws SQLException
  {
    List<String> list = new ArrayList<String>();
    String v = getString(c, name);
    if (v != null && v.length() > 0)
    {
      int from = 0;
      for (int i = v.indexOf(ENTRY); i >= 0; from = i + 1, i = v.indexOf(ENTRY, from))
        list.add(v.substring(from, i));
    }
    return list;
  }

  public static void setList(Connection c, String name, List<String> list) throws SQLException
  {
    StringBuilder b = new StringBuilder();
    for (String s : list)
      b.append(s).append(ENTRY);
    set(c, name, list.isEmpty() ? null : b.toString());
  }

  /** A session variable holding a map of strings, in insertion order. */
  public static Map<String, String> getMap(Connection c, String name) throws SQLException
  {
    Map<String, String> map = new LinkedHashMap<String, String>();
    for (String e : getList(c, name))
    {
      int p = e.indexOf(PAIR);
      map.put(e.substring(0, p), p + 1 < e.length() && e.charAt(p + 1) == PAIR ? null : e.substring(p + 1));
    }
    return map;
  }

  public static void setMap(Connection c, String name, Map<String, String> map) throws SQLException
  {
    List<String> list = new ArrayList<String>();
    for (Map.Entry<String, String> e : map.entrySet())
      list.add(e.getKey() + PAIR + (e.getValue() == null ? String.valueOf(PAIR) : e.getValue()));
    setList(c, name, list);
  }

  /** Runs a query and returns its first column of the first row, or null. */
  public static Object value(Connection c, String sql, Object... args) throws SQLException
  {
    List<Object[]> rows = rows(c, sql, args);
    return rows.isEmpty() ? null : rows.get(0)[0];
  }

  /** Runs a query and returns its rows. */
  public static List<Object[]> rows(Connection c, String sql, Object... args) throws SQLException
  {
    PreparedStatement s = c.prepareStatement(sql);
    try
    {
      for (int i = 0; i < args.length; i++)
        s.setObject(i + 1, args[i]);
      ResultSet rs = s.executeQuery();
      int n = rs.getMetaData().getColumnCount();
      List<Object[]> rows = new ArrayList<Object[]>();
      while (rs.next())
      {
        Object[] row = new Object[n];
        for (int i = 0; i < n; i++)
          row[i] = Values.normalize(rs.getObject(i + 1));
        rows.add(row);
      }
      return rows;
    }
    finally
    {
      s.close();
    }
  }

  /** Runs a DML statement and returns the number of rows. */
  public static int update(Connection c, String sql, Object... args) throws SQLException
  {
    PreparedStatement s = c.prepareStatement(sql);
    try
    {
      for (int i = 0; i < args.length; i++)
        s.setObject(i + 1, args[i]);
      return s.executeUpdate();
    }
    finally
    {
      s.close();
    }
  }

  /** Raises a PL/SQL application error (ORA-20001 .. ORA-20999). */
  public static SQLException error(int code, String text)
  {
    return new SQLException("ORA-" + (-code) + ": " + text, "72000", -code);
  }

  static String str(Object v)
  {
    return Values.toString(v);
  }

  static BigDecimal num(Object v)
  {
    return Values.toNumber(v);
  }
}
