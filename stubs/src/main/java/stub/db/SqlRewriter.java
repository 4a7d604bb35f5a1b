/*
 * Part of the stand-in for the Oracle database (see OracleDriver): rewrites
 * the Oracle SQL that the code sends into SQL that H2 runs: ":n" binds,
 * "select unique", one-argument to_date and to_char, package functions
 * (FND_GLOBAL.USER_ID without parentheses, made H2 functions in a schema named
 * after the package), the single-table "start with ... connect by ... prior"
 * query (a recursive query in its place) and the "(+)" outer join (a LEFT JOIN).
 */
package stub.db;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    text = moved(c, text, params);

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

  /**
   * Prepares the rewritten SQL with its parameters set: values.get(k - 1) is
   * the caller's parameter k (:k, or the k-th "?"), null when there is none.
   */
  public static PreparedStatement prepare(Connection c, String sql, List<Object> values) throws SQLException
  {
    SqlRewriter r = rewrite(c, sql);
    PreparedStatement s = c.prepareStatement(r.sql);
    for (int i = 0; i < r.params.length; i++)
    {
      int k = r.params[i];
      s.setObject(i + 1, k <= values.size() ? values.get(k - 1) : null);
    }
    return s;
  }

  // to_date(x) takes the default format DD-MON-RR (a four-digit year too); to_char(x) of a date too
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
        out.append("ORA_TO_DATE(").append(inner).append(')');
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

  private static final Pattern CONNECT_BY = Pattern.compile("(?i)\\bconnect\\s+by\\b");
  private static final Pattern HIERARCHY = Pattern.compile("(?is)^\\s*select\\s+(.*?)\\s+from\\s+([\\w$#]+)"
    + "(?:\\s+(?!where\\b|start\\b|connect\\b)([\\w$#]+))?(?:\\s+where\\s+(.*?))?\\s+(?:start\\s+with\\s+(.*?)"
    + "\\s+connect\\s+by\\s+(.*?)|connect\\s+by\\s+(.*?)\\s+start\\s+with\\s+(.*?))(\\s+order\\s+by\\s+.*?)?\\s*$");
  private static final Pattern COLUMN = Pattern.compile(
    "(?i)(\\bprior\\s+)?(?<![\\w$#.\\u0000])(?:[A-Za-z][\\w$#]*\\s*\\.\\s*)?([A-Za-z][\\w$#]*)\\b(?!\\s*[.(])");
  private static final Pattern OUTER = Pattern.compile("\\(\\s*\\+\\s*\\)");
  private static final Pattern OUTER_SIDE = Pattern.compile("([\\w$#]+)\\s*\\.\\s*[\\w$#]+\\s*\\(\\s*\\+\\s*\\)");
  private static final Pattern FROM = Pattern.compile("(?i)\\bfrom\\b");
  private static final Pattern WHERE = Pattern.compile("(?i)\\bwhere\\b");
  private static final Pattern WHERE_END = Pattern.compile(
    "(?i)\\b(group\\s+by|order\\s+by|having|union|minus|intersect|connect\\s+by|start\\s+with)\\b");
  private static final Pattern AND = Pattern.compile("(?i)\\band\\b");
  private static final Set<String> KEYWORDS = Set.of("AND", "OR", "NOT", "NULL", "IS", "IN", "LIKE", "BETWEEN");

  private static final Pattern NUMBERED = Pattern.compile("\u0002(\\d+)\u0002");

  // The rewrites that move text around: the binds are numbered while they
  // run, and the parameters then follow the binds to their new places
  private static String moved(Connection c, String text, List<Integer> params) throws SQLException
  {
    if (!CONNECT_BY.matcher(text).find() && !OUTER.matcher(text).find())
      return text;
    StringBuilder numbered = new StringBuilder();
    for (int i = 0, k = 0; i < text.length(); i++)
    {
      if (text.charAt(i) == '?')
        numbered.append('\u0002').append(k++).append('\u0002');
      else
        numbered.append(text.charAt(i));
    }
    Matcher m = NUMBERED.matcher(outerJoins(connectBy(c, numbered.toString())));
    List<Integer> before = new ArrayList<Integer>(params);
    params.clear();
    StringBuffer out = new StringBuffer();
    while (m.find())
    {
      params.add(before.get(Integer.parseInt(m.group(1))));
      m.appendReplacement(out, "?");
    }
    m.appendTail(out);
    return out.toString();
  }

  // "select L from T [A] [where W] start with S connect by C [order by O]"
  // (alone or in parentheses) becomes a recursive query of T's rows in its place; in C,
  // "prior x" is the parent row's column, other columns the child row's
  private static String connectBy(Connection c, String text) throws SQLException
  {
    for (int n = 1; ; n++)
    {
      Matcher m = CONNECT_BY.matcher(text);
      if (!m.find())
        return text;
      int open = enclosing(text, m.start());
      int close = open < 0 ? text.length() : matching(text, open);
      Matcher q = HIERARCHY.matcher(text.substring(open + 1, close));
      if (!q.matches())
        return text;
      String table = q.group(2), alias = q.group(3) == null ? table : q.group(3);
      String start = q.group(5) != null ? q.group(5) : q.group(8);
      String cond = q.group(6) != null ? q.group(6) : q.group(7);
      StringBuilder cols = new StringBuilder(), child = new StringBuilder();
      ResultSet rs = c.getMetaData().getColumns(null, null, table.toUpperCase(), null);
      while (rs.next())
      {
        cols.append(cols.length() == 0 ? "" : ", ").append(rs.getString("COLUMN_NAME"));
        child.append(child.length() == 0 ? "" : ", ").append("cb_row.").append(rs.getString("COLUMN_NAME"));
      }
      rs.close();
      Matcher col = COLUMN.matcher(cond);
      StringBuffer join = new StringBuffer();
      while (col.find())
      {
        String name = col.group(2);
        col.appendReplacement(join, KEYWORDS.contains(name.toUpperCase()) ? name
                              : (col.group(1) != null ? "cb_prior." : "cb_row.") + name);
      }
      col.appendTail(join);
      String cte = "cb_tree" + n;
      text = text.substring(0, open + 1) + "with recursive " + cte + "(" + cols + ") as (select " + cols
        + " from " + table + " " + alias + " where " + start + " union all select " + child + " from "
        + table + " cb_row, " + cte + " cb_prior where " + join + ") select " + q.group(1) + " from " + cte
        + " " + alias + (q.group(4) == null ? "" : " where " + q.group(4))
        + (q.group(9) == null ? "" : q.group(9)) + text.substring(close);
    }
  }

  // In a query whose WHERE has "y.c (+) = x.c" conditions, the table of y
  // leaves the FROM list and joins it as "left join T y on y.c = x.c"
  private static String outerJoins(String text)
  {
    Matcher m = OUTER.matcher(text);
    while (m.find())
    {
      int open = enclosing(text, m.start());
      int close = open < 0 ? text.length() : matching(text, open);
      String q = text.substring(open + 1, close);
      int from = topLevel(q, FROM, 0), where = from < 0 ? -1 : topLevel(q, WHERE, from);
      if (where < 0)
        return text;
      int end = topLevel(q, WHERE_END, where);
      end = end < 0 ? q.length() : end;
      List<String> items = split(q.substring(from + 4, where), Pattern.compile(","));
      List<String> conds = split(q.substring(where + 5, end), AND);
      Map<String, String> joins = new LinkedHashMap<String, String>();
      for (Iterator<String> i = conds.iterator(); i.hasNext(); )
      {
        String cond = i.next();
        Matcher side = OUTER_SIDE.matcher(cond);
        if (!side.find())
          continue;
        String on = joins.get(side.group(1).toUpperCase());
        String plain = OUTER.matcher(cond).replaceAll("").strip();
        joins.put(side.group(1).toUpperCase(), on == null ? plain : on + " and " + plain);
        i.remove();
      }
      StringBuilder list = new StringBuilder(), outer = new StringBuilder();
      for (String item : items)
      {
        String[] words = item.strip().split("\\s+");
        String on = joins.remove(words[words.length - 1].toUpperCase());
        if (on != null)
          outer.append(" left join ").append(item.strip()).append(" on ").append(on);
        else
          list.append(list.length() == 0 ? "" : " cross join ").append(item.strip());
      }
      if (!joins.isEmpty())
        return text;
      q = q.substring(0, from + 4) + " " + list + outer
        + (conds.isEmpty() ? " " : " where " + String.join(" and ", conds) + " ") + q.substring(end);
      text = text.substring(0, open + 1) + q + text.substring(close);
      m = OUTER.matcher(text);
    }
    return text;
  }

  /** Index of the parenthesis around the position, or -1 at the top. */
  private static int enclosing(String text, int pos)
  {
    for (int i = pos - 1, depth = 0; i >= 0; i--)
    {
      char ch = text.charAt(i);
      if (ch == ')')
        depth++;
      else if (ch == '(' && depth-- == 0)
        return i;
    }
    return -1;
  }

  /** Start of the first match at the text's top level (outside parentheses) from a position, or -1. */
  private static int topLevel(String text, Pattern p, int from)
  {
    Matcher m = p.matcher(text);
    while (m.find(from))
    {
      if (depth(text, m.start()) == 0)
        return m.start();
      from = m.end();
    }
    return -1;
  }

  private static int depth(String text, int pos)
  {
    int depth = 0;
    for (int i = 0; i < pos; i++)
      depth += text.charAt(i) == '(' ? 1 : text.charAt(i) == ')' ? -1 : 0;
    return depth;
  }

  /** The parts of a text between separators at its top level. */
  private static List<String> split(String text, Pattern separator)
  {
    List<String> parts = new ArrayList<String>();
    int from = 0, at;
    while ((at = topLevel(text, separator, from)) >= 0)
    {
      Matcher m = separator.matcher(text);
      m.find(at);
      parts.add(text.substring(from, at));
      from = m.end();
    }
    parts.add(text.substring(from));
    return parts;
  }
}
