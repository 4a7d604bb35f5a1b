/*
 * Part of the stand-in for the Oracle database (see OracleDriver): rewrites
 * the Oracle SQL that the code sends into SQL that H2 runs: ":n" binds,
 * "select unique", one-argument to_date and to_char, package functions
 * (FND_GLOBAL.USER_ID without parentheses, made H2 functions in a schema named
 * after the package).
 */
package stub.db;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlRewriter
{
  private static final Pattern UNIQUE = Pattern.compile("(?i)\\bselect\\s+unique\\b");
  private static final Pattern ONE_ARG = Pattern.compile("(?i)\\b(to_date|to_char)\\s*\\(");
  private static final Pattern QUALIFIED = Pattern.compile(
    "\\b([A-Za-z][A-Za-z0-9_$#]*)\\s*\\.\\s*([A-Za-z][A-Za-z0-9_$#]*)\\b(\\s*\\()?");
  private static final Set<String> ALIASES = ConcurrentHashMap.newKeySet();

  /** The rewritten text, and for each "?" the index of the caller's parameter. */
  public final String sql;
  public final int[] params;

  private SqlRewriter(String sql, int[] params)
  {
    this.sql = sql;
    this.params = params;
  }

  public static SqlRewriter rewrite(Connection c, String sql) throws SQLException
  {
    // Mask string literals and quoted names so that no rewrite touches them
    List<String> quoted = new ArrayList<String>();
    StringBuilder masked = new StringBuilder();
    List<Integer> params = new ArrayList<Integer>();
    int questions = 0;
    for (int i = 0; i < sql.length(); i++)
    {
      char ch = sql.charAt(i);
      if (ch == '\'' || ch == '"')
      {
        int j = i + 1;
        while (j < sql.length() && (sql.charAt(j) != ch
               || (ch == '\'' && j + 1 < sql.length() && sql.charAt(j + 1) == ch)))
          j += sql.charAt(j) == ch ? 2 : 1;
        quoted.add(sql.substring(i, Math.min(j + 1, sql.length())));
        masked.append('\u0000').append(quoted.size() - 1).append('\u0000');
        i = j;
      }
      else if (ch == ':' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1))
               && (i == 0 || sql.charAt(i - 1) != ':'))
      {
        int j = i + 1;
        while (j < sql.length() && Character.isDigit(sql.charAt(j)))
          j++;
        params.add(Integer.valueOf(sql.substring(i + 1, j)));
        masked.append('?');
        i = j - 1;
      }
      else if (ch == '?')
      {
        params.add(Integer.valueOf(++questions));
        masked.append('?');
      }
      else
        masked.append(ch);
    }

    String text = UNIQUE.matcher(masked).replaceAll("select distinct");
    text = oneArgumentCalls(text);
    text = packageCalls(c, text);

    // Unmask
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < text.length(); i++)
    {
      char ch = text.charAt(i);
      if (ch == '\u0000')
      {
        int j = text.indexOf('\u0000', i + 1);
        out.append(quoted.get(Integer.parseInt(text.substring(i + 1, j))));
        i = j;
      }
      else
        out.append(ch);
    }
    int[] map = new int[params.size()];
    for (int i = 0; i < map.length; i++)
      map[i] = params.get(i).intValue();
    return new SqlRewriter(out.toString(), map);
  }

  // to_date(x) takes the default format DD-MON-RR; to_char(x) of a date too
  private static String oneArgumentCalls(String text)
  {
    Matcher m = ONE_ARG.matcher(text);
    StringBuilder out = new StringBuilder();
    int from = 0;
    while (m.find(from))
    {
      int close = matching(text, m.end() - 1);
      if (close < 0)
        break;
      String inner = oneArgumentCalls(text.substring(m.end(), close));
      out.append(text, from, m.start());
      if (topLevelCommas(inner) > 0)
        out.append(text, m.start(), m.end()).append(inner).append(')');
      else if (m.group(1).equalsIgnoreCase("to_date"))
        out.append(text, m.start(), m.end()).append(inner).append(", 'DD-MON-RR')");
      else
        out.append("ORA_TO_CHAR(").append(inner).append(')');
      from = close + 1;
    }
    out.append(text.substring(from));
    return out.toString();
  }

  /** Index of the parenthesis closing the one at open, or -1. */
  static int matching(String text, int open)
  {
    int depth = 0;
    for (int i = open; i < text.length(); i++)
    {
      char ch = text.charAt(i);
      if (ch == '(')
        depth++;
      else if (ch == ')' && --depth == 0)
        return i;
    }
    return -1;
  }

  static int topLevelCommas(String text)
  {
    int depth = 0, commas = 0;
    for (int i = 0; i < text.length(); i++)
    {
      char ch = text.charAt(i);
      if (ch == '(')
        depth++;
      else if (ch == ')')
        depth--;
      else if (ch == ',' && depth == 0)
        commas++;
    }
    return commas;
  }

  // PKG.NAME of a stand-in package becomes the H2 function PKG.NAME()
  private static String packageCalls(Connection c, String text) throws SQLException
  {
    Matcher m = QUALIFIED.matcher(text);
    StringBuffer out = new StringBuffer();
    while (m.find())
    {
      Class<?> pkg = Packages.find(m.group(1));
      List<Method> methods = pkg == null ? null : Packages.methods(pkg, m.group(2));
      if (methods == null || methods.isEmpty())
      {
        m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
        continue;
      }
      createAlias(c, m.group(1).toUpperCase(), m.group(2).toUpperCase(), pkg, methods.get(0));
      m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + "." + m.group(2)
        + (m.group(3) == null ? "()" : m.group(3))));
    }
    m.appendTail(out);
    return out.toString();
  }

  private static void createAlias(Connection c, String pkg, String name, Class<?> cls, Method m)
    throws SQLException
  {
    String key = c.getMetaData().getURL() + "|" + pkg + "." + name;
    if (ALIASES.contains(key))
      return;
    Statement s = c.createStatement();
    try
    {
      s.execute("create schema if not exists " + pkg);
      s.execute("create alias if not exists " + pkg + "." + name + " for \""
                + cls.getName() + "." + m.getName() + "\"");
    }
    finally
    {
      s.close();
    }
    ALIASES.add(key);
  }
}
