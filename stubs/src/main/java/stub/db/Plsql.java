/*
 * Part of the stand-in for the Oracle database (see OracleDriver): a small
 * interpreter for the anonymous PL/SQL blocks that the code sends: DECLARE with
 * variables (a record table of a package type too), BEGIN ... END, assignments
 * to binds, variables and record fields, package calls with positional or
 * name=>value arguments and OUT / IN OUT parameters, package constants,
 * IF / ELSIF / ELSE, NULL, DML with SQL%ROWCOUNT, and the JDBC forms
 * {call :1 := f(...)} and {call p(...)}.  Other expressions (to_date, nvl,
 * SYSDATE, ...) are evaluated by the database.
 */
package stub.db;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Plsql
{
  private static final int ID = 1, STR = 2, NUM = 3, BIND = 4, OP = 5, EOF = 6;
  private static final Pattern CALL = Pattern.compile("(?is)^\\s*\\{\\s*call\\s+(.*)\\}\\s*$");

  private static final class Tok
  {
    int kind;
    String text;
    int start, end;

    boolean is(String s)
    {
      return (kind == ID || kind == OP) && text.equalsIgnoreCase(s);
    }
  }

  private interface Expr
  {
    Object eval() throws SQLException;
  }

  private interface Stmt
  {
    void exec() throws SQLException;
  }

  /** An expression that can be assigned to: a bind, a variable or a record field. */
  private interface Target extends Expr
  {
    void assign(Object value) throws SQLException;
  }

  private static final class Arg
  {
    String name;
    Expr expr;
  }

  private final Connection c;
  private final Object[] binds;
  private final String src;
  private final List<Tok> toks = new ArrayList<Tok>();
  private int p;
  private final Map<String, Object> vars = new HashMap<String, Object>();
  private int rowCount;

  private Plsql(Connection c, String src, Object[] binds)
  {
    this.c = c;
    this.src = src;
    this.binds = binds;
  }

  /** True when the text is a PL/SQL block or a JDBC call. */
  static boolean isBlock(String sql)
  {
    String s = sql.trim().toUpperCase();
    return s.startsWith("BEGIN") || s.startsWith("DECLARE") || s.startsWith("{");
  }

  /**
   * Runs a block; binds holds the values of :1, :2, ... (index 0 unused) and
   * receives the values assigned to them.
   */
  static void run(Connection c, String sql, Object[] binds) throws SQLException
  {
    Matcher m = CALL.matcher(sql);
    if (m.matches())
      sql = "begin " + m.group(1) + "; end;";
    Plsql block = new Plsql(c, sql, binds);
    block.tokenize();
    List<Stmt> body = block.parseBlock();
    for (Stmt s : body)
      s.exec();
  }

  // ---------------------------------------------------------------- tokens

  private void tokenize() throws SQLException
  {
    int i = 0, n = src.length();
    while (true)
    {
      while (i < n && Character.isWhitespace(src.charAt(i)))
        i++;
      if (i + 1 < n && src.startsWith("--", i))
      {
        while (i < n && src.charAt(i) != '\n')
          i++;
        continue;
      }
      if (i + 1 < n && src.startsWith("/*", i))
      {
        int e = src.indexOf("*/", i + 2);
        i = e < 0 ? n : e + 2;
        continue;
      }
      Tok t = new Tok();
      t.start = i;
      if (i >= n)
      {
        t.kind = EOF;
        t.text = "";
        t.end = n;
        toks.add(t);
        return;
      }
      char ch = src.charAt(i);
      if (Character.isLetter(ch))
      {
        int j = i + 1;
        while (j < n && (Character.isLetterOrDigit(src.charAt(j)) || "_$#".indexOf(src.charAt(j)) >= 0))
          j++;
        t.kind = ID;
        t.text = src.substring(i, j);
        i = j;
      }
      else if (Character.isDigit(ch) || (ch == '.' && i + 1 < n && Character.isDigit(src.charAt(i + 1))))
      {
        int j = i + 1;
        while (j < n && (Character.isDigit(src.charAt(j)) || src.charAt(j) == '.'))
          j++;
        t.kind = NUM;
        t.text = src.substring(i, j);
        i = j;
      }
      else if (ch == '\'')
      {
        StringBuilder b = new StringBuilder();
        int j = i + 1;
        while (true)
        {
          if (j >= n)
            throw new SQLException("ORA-01756: quoted string not properly terminated");
          if (src.charAt(j) == '\'')
          {
            if (j + 1 < n && src.charAt(j + 1) == '\'')
            {
              b.append('\'');
              j += 2;
              continue;
            }
            break;
          }
          b.append(src.charAt(j++));
        }
        t.kind = STR;
        t.text = b.toString();
        i = j + 1;
      }
      else if (ch == ':' && i + 1 < n && Character.isDigit(src.charAt(i + 1)))
      {
        int j = i + 1;
        while (j < n && Character.isDigit(src.charAt(j)))
          j++;
        t.kind = BIND;
        t.text = src.substring(i + 1, j);
        i = j;
      }
      else
      {
        String two = i + 1 < n ? src.substring(i, i + 2) : "";
        t.kind = OP;
        if (two.equals(":=") || two.equals("=>") || two.equals("<>") || two.equals("!=")
            || two.equals("<=") || two.equals(">=") || two.equals("||"))
          t.text = two;
        else
          t.text = String.valueOf(ch);
        i += t.text.length();
      }
      t.end = i;
      toks.add(t);
    }
  }

  private Tok peek()
  {
    return toks.get(p);
  }

  private Tok peek(int ahead)
  {
    return toks.get(Math.min(p + ahead, toks.size() - 1));
  }

  private Tok next()
  {
    Tok t = toks.get(p);
    if (t.kind != EOF)
      p++;
    return t;
  }

  private boolean accept(String s)
  {
    if (peek().is(s))
    {
      p++;
      return true;
    }
    return false;
  }

  private Tok expect(String s) throws SQLException
  {
    if (!peek().is(s))
      throw syntax("expected " + s);
    return next();
  }

  private SQLException syntax(String what)
  {
    Tok t = peek();
    return new SQLException("PLS-00103: Encountered the symbol \"" + (t.kind == EOF ? "end-of-file" : t.text)
                            + "\" at position " + t.start + " (" + what + ") in: " + src, "65000", 6550);
  }

  // ---------------------------------------------------------------- statements

  private List<Stmt> parseBlock() throws SQLException
  {
    if (accept("DECLARE"))
    {
      while (!peek().is("BEGIN"))
        parseDeclaration();
    }
    expect("BEGIN");
    List<Stmt> body = parseStatements("END");
    expect("END");
    if (peek().kind == ID)
      next();
    accept(";");
    return body;
  }

  private void parseDeclaration() throws SQLException
  {
    Tok name = next();
    if (name.kind != ID)
      throw syntax("expected a variable name");
    StringBuilder type = new StringBuilder();
    while (!peek().is(";"))
    {
      if (peek().kind == EOF)
        throw syntax("expected ;");
      type.append(next().text);
    }
    next();
    // A variable of a package type (pkg.tab_type) is a table of records
    String t = type.toString();
    // Only the variable's name and whether its type looks like a package table type are kept, so
    // an initial value such as "v number := 5;" is dropped and the variable starts as null, unlike
    // PL/SQL, which gives it that value.
    vars.put(name.text.toLowerCase(),
             t.indexOf('.') > 0 && t.indexOf('%') < 0 ? new TreeMap<Integer, Map<String, Object>>() : null);
  }

  private List<Stmt> parseStatements(String... ends) throws SQLException
  {
    List<Stmt> list = new ArrayList<Stmt>();
    while (true)
    {
      for (String e : ends)
      {
        if (peek().is(e))
          return list;
      }
      if (peek().kind == EOF)
        throw syntax("expected " + ends[0]);
      list.add(parseStatement());
    }
  }

  private Stmt parseStatement() throws SQLException
  {
    Tok t = peek();
    if (t.is("IF"))
      return parseIf();
    if (t.is("NULL") && peek(1).is(";"))
    {
      p += 2;
      return () -> { };
    }
    if (t.is("BEGIN"))
    {
      final List<Stmt> inner = parseBlock();
      return () -> { for (Stmt s : inner) s.exec(); };
    }
    if (t.is("DELETE") || t.is("UPDATE") || t.is("INSERT") || t.is("MERGE"))
      return parseDml();
    final Expr ref = parseReference();
    if (accept(":="))
    {
      if (!(ref instanceof Target))
        throw syntax("not a target of an assignment");
      final Expr value = parseExpression();
      expect(";");
      return () -> ((Target)ref).assign(value.eval());
    }
    expect(";");
    return () -> ref.eval();
  }

  private Stmt parseIf() throws SQLException
  {
    expect("IF");
    final List<Expr> conds = new ArrayList<Expr>();
    final List<List<Stmt>> branches = new ArrayList<List<Stmt>>();
    conds.add(parseExpression());
    expect("THEN");
    branches.add(parseStatements("ELSIF", "ELSE", "END"));
    while (accept("ELSIF"))
    {
      conds.add(parseExpression());
      expect("THEN");
      branches.add(parseStatements("ELSIF", "ELSE", "END"));
    }
    final List<Stmt> otherwise = accept("ELSE") ? parseStatements("END") : new ArrayList<Stmt>();
    expect("END");
    expect("IF");
    expect(";");
    return () ->
    {
      for (int i = 0; i < conds.size(); i++)
      {
        if (Boolean.TRUE.equals(Values.toBoolean(conds.get(i).eval())))
        {
          for (Stmt s : branches.get(i))
            s.exec();
          return;
        }
      }
      for (Stmt s : otherwise)
        s.exec();
    };
  }

  // DML runs in the database, with binds and variables passed as parameters
  private Stmt parseDml() throws SQLException
  {
    final int first = p;
    int depth = 0;
    while (!(depth == 0 && peek().is(";")))
    {
      Tok t = next();
      if (t.kind == EOF)
        throw syntax("expected ;");
      depth += t.is("(") ? 1 : t.is(")") ? -1 : 0;
    }
    final int last = p - 1;
    next();
    return () ->
    {
      StringBuilder sql = new StringBuilder();
      List<Object> args = new ArrayList<Object>();
      int from = toks.get(first).start;
      for (int i = first; i <= last; i++)
      {
        Tok t = toks.get(i);
        boolean var = t.kind == ID && vars.containsKey(t.text.toLowerCase())
                      && !toks.get(i - 1).is(".") && !toks.get(i + 1).is(".");
        if (t.kind == BIND || var)
        {
          sql.append(src, from, t.start).append('?');
          args.add(t.kind == BIND ? binds[Integer.parseInt(t.text)] : vars.get(t.text.toLowerCase()));
          from = t.end;
        }
      }
      sql.append(src, from, toks.get(last).end);
      rowCount = update(sql.toString(), args);
    };
  }

  private int update(String sql, List<Object> args) throws SQLException
  {
    PreparedStatement s = SqlRewriter.prepare(c, sql, args);
    try
    {
      return s.executeUpdate();
    }
    finally
    {
      s.close();
    }
  }

  // ---------------------------------------------------------------- expressions

  private Expr parseExpression() throws SQLException
  {
    Expr left = parseAnd();
    while (accept("OR"))
    {
      final Expr a = left, b = parseAnd();
      // OR and AND here always yield TRUE or FALSE, with an unknown operand counted as false,
      // unlike PL/SQL's three-valued logic. For example, NULL OR FALSE gives FALSE here but NULL
      // in Oracle, so NOT (NULL OR FALSE) gives TRUE here where Oracle gives NULL.
      left = () -> Boolean.TRUE.equals(Values.toBoolean(a.eval())) || Boolean.TRUE.equals(Values.toBoolean(b.eval()));
    }
    return left;
  }

  private Expr parseAnd() throws SQLException
  {
    Expr left = parseNot();
    while (accept("AND"))
    {
      final Expr a = left, b = parseNot();
      left = () -> Boolean.TRUE.equals(Values.toBoolean(a.eval())) && Boolean.TRUE.equals(Values.toBoolean(b.eval()));
    }
    return left;
  }

  private Expr parseNot() throws SQLException
  {
    if (accept("NOT"))
    {
      final Expr a = parseNot();
      return () ->
      {
        Boolean b = Values.toBoolean(a.eval());
        return b == null ? null : Boolean.valueOf(!b.booleanValue());
      };
    }
    return parseComparison();
  }

  private Expr parseComparison() throws SQLException
  {
    final Expr a = parseConcat();
    if (accept("IS"))
    {
      final boolean not = accept("NOT");
      expect("NULL");
      return () -> Boolean.valueOf((a.eval() == null) != not);
    }
    for (final String op : new String[] { "=", "<>", "!=", "<=", ">=", "<", ">" })
    {
      if (accept(op))
      {
        final Expr b = parseConcat();
        return () ->
        {
          Object x = a.eval(), y = b.eval();
          if (x == null || y == null)
            return null;
          int cmp = compare(x, y);
          switch (op)
          {
            case "=": return Boolean.valueOf(cmp == 0);
            case "<=": return Boolean.valueOf(cmp <= 0);
            case ">=": return Boolean.valueOf(cmp >= 0);
            case "<": return Boolean.valueOf(cmp < 0);
            case ">": return Boolean.valueOf(cmp > 0);
            default: return Boolean.valueOf(cmp != 0);
          }
        };
      }
    }
    return a;
  }

  private static int compare(Object x, Object y)
  {
    if (x instanceof Boolean || y instanceof Boolean)
      return Values.toBoolean(x).equals(Values.toBoolean(y)) ? 0 : 1;
    if (x instanceof BigDecimal || y instanceof BigDecimal)
      return Values.toNumber(x).compareTo(Values.toNumber(y));
    if (x instanceof Timestamp || y instanceof Timestamp)
      return Values.toDate(x).compareTo(Values.toDate(y));
    return Values.toString(x).compareTo(Values.toString(y));
  }

  private Expr parseConcat() throws SQLException
  {
    Expr left = parseSum();
    while (accept("||"))
    {
      final Expr a = left, b = parseSum();
      left = () ->
      {
        String x = Values.toString(a.eval()), y = Values.toString(b.eval());
        return (x == null ? "" : x) + (y == null ? "" : y);
      };
    }
    return left;
  }

  private Expr parseSum() throws SQLException
  {
    Expr left = parseProduct();
    while (peek().is("+") || peek().is("-"))
    {
      final boolean plus = next().is("+");
      final Expr a = left, b = parseProduct();
      left = () ->
      {
        Object x = a.eval(), y = b.eval();
        if (x == null || y == null)
          return null;
        if (x instanceof Timestamp)
          return new Timestamp(((Timestamp)x).getTime()
                               + (plus ? 1 : -1) * Values.toNumber(y).multiply(BigDecimal.valueOf(86400000L)).longValue());
        return plus ? Values.toNumber(x).add(Values.toNumber(y)) : Values.toNumber(x).subtract(Values.toNumber(y));
      };
    }
    return left;
  }

  private Expr parseProduct() throws SQLException
  {
    Expr left = parseUnary();
    while (peek().is("*") || peek().is("/"))
    {
      final boolean times = next().is("*");
      final Expr a = left, b = parseUnary();
      left = () ->
      {
        BigDecimal x = Values.toNumber(a.eval()), y = Values.toNumber(b.eval());
        if (x == null || y == null)
          return null;
        // Division rounds to 16 significant digits (DECIMAL64), fewer than Oracle's NUMBER keeps.
        // Division by zero throws Java's ArithmeticException rather than a SQLException, unlike
        // Oracle, which raises ORA-01476.
        return times ? x.multiply(y) : x.divide(y, java.math.MathContext.DECIMAL64);
      };
    }
    return left;
  }

  private Expr parseUnary() throws SQLException
  {
    if (accept("-"))
    {
      final Expr a = parseUnary();
      return () ->
      {
        BigDecimal x = Values.toNumber(a.eval());
        return x == null ? null : x.negate();
      };
    }
    return parsePrimary();
  }

  private Expr parsePrimary() throws SQLException
  {
    final Tok t = peek();
    if (t.kind == STR)
    {
      next();
      return () -> t.text;
    }
    if (t.kind == NUM)
    {
      next();
      final BigDecimal n = new BigDecimal(t.text);
      return () -> n;
    }
    if (t.is("("))
    {
      next();
      Expr e = parseExpression();
      expect(")");
      return e;
    }
    if (t.is("TRUE") || t.is("FALSE"))
    {
      next();
      final Boolean b = Boolean.valueOf(t.is("TRUE"));
      return () -> b;
    }
    if (t.is("NULL"))
    {
      next();
      return () -> null;
    }
    return parseReference();
  }

  // A bind, a variable, a record field, SQL%ROWCOUNT, a package call or
  // constant, or a function of the database
  private Expr parseReference() throws SQLException
  {
    final Tok t = next();
    if (t.kind == BIND)
    {
      final int n = Integer.parseInt(t.text);
      if (n >= binds.length)
        throw new SQLException("ORA-01006: bind variable does not exist: :" + n);
      return new Target()
      {
        public Object eval() { return binds[n]; }
        public void assign(Object v) { binds[n] = Values.normalize(v); }
      };
    }
    if (t.kind != ID)
    {
      p--;
      throw syntax("expected an expression");
    }
    final String name = t.text;
    if (accept("%"))
    {
      final Tok attr = next();
      // The prefix before % is ignored, so any name%ROWCOUNT reads the count of the last DML run
      // by this block. Before any DML it gives 0, unlike Oracle, where SQL%ROWCOUNT is NULL then.
      // Any attribute other than ROWCOUNT or FOUND is true exactly when no row was touched, so
      // SQL%ISOPEN can be TRUE here but is always FALSE in Oracle.
      return () -> attr.is("ROWCOUNT") ? (Object)BigDecimal.valueOf(rowCount)
                   : Boolean.valueOf(attr.is("FOUND") == (rowCount > 0));
    }
    if (peek().is(".") && peek(1).kind == ID)
    {
      next();
      final String member = next().text;
      final List<Arg> args = peek().is("(") ? parseArguments() : null;
      return () -> callPackage(name, member, args);
    }
    final String key = name.toLowerCase();
    if (peek().is("(") && vars.get(key) instanceof Map)
    {
      next();
      final Expr index = parseExpression();
      expect(")");
      expect(".");
      final String field = next().text.toLowerCase();
      return new Target()
      {
        @SuppressWarnings("unchecked")
        private Map<String, Object> record() throws SQLException
        {
          Map<Integer, Map<String, Object>> table = (Map<Integer, Map<String, Object>>)vars.get(key);
          Integer i = Integer.valueOf(Values.toNumber(index.eval()).intValue());
          Map<String, Object> rec = table.get(i);
          // Reading an element that was never assigned creates an empty record and yields null,
          // unlike PL/SQL, which raises NO_DATA_FOUND for a missing element of an associative
          // array.
          if (rec == null)
            table.put(i, rec = new HashMap<String, Object>());
          return rec;
        }
        public Object eval() throws SQLException { return record().get(field); }
        public void assign(Object v) throws SQLException { record().put(field, Values.normalize(v)); }
      };
    }
    if (peek().is("("))
    {
      final List<Arg> args = parseArguments();
      return () -> callDatabase(name, args);
    }
    if (vars.containsKey(key))
    {
      return new Target()
      {
        public Object eval() { return vars.get(key); }
        public void assign(Object v) { vars.put(key, Values.normalize(v)); }
      };
    }
    return () -> callDatabase(name, null);
  }

  private List<Arg> parseArguments() throws SQLException
  {
    expect("(");
    List<Arg> args = new ArrayList<Arg>();
    if (accept(")"))
      return args;
    do
    {
      Arg a = new Arg();
      if (peek().kind == ID && peek(1).is("=>"))
      {
        a.name = next().text;
        next();
      }
      a.expr = parseExpression();
      args.add(a);
    }
    while (accept(","));
    expect(")");
    return args;
  }

  // ---------------------------------------------------------------- calls

  private Object callPackage(String pkg, String name, List<Arg> args) throws SQLException
  {
    Class<?> cls = Packages.find(pkg);
    if (cls == null)
      throw new SQLException("PLS-00201: identifier '" + pkg.toUpperCase() + "." + name.toUpperCase()
                             + "' must be declared", "65000", 6550);
    if (args == null)
    {
      Field f = Packages.constant(cls, name);
      if (f != null)
      {
        try
        {
          return Values.normalize(f.get(null));
        }
        catch (IllegalAccessException e)
        {
          throw new SQLException(e);
        }
      }
      args = new ArrayList<Arg>();
    }
    Method m = choose(Packages.methods(cls, name), args);
    if (m == null)
      throw new SQLException("PLS-00306: wrong number or types of arguments in call to '"
                             + name.toUpperCase() + "'", "65000", 6550);

    Parameter[] params = m.getParameters();
    Object[] values = new Object[params.length];
    Expr[] exprs = new Expr[params.length];
    values[0] = c;
    int pos = 1;
    for (Arg a : args)
      exprs[a.name == null ? pos++ : index(params, a.name)] = a.expr;
    Out[] outs = new Out[params.length];
    for (int i = 1; i < params.length; i++)
    {
      // A parameter with no argument is passed null, because Java methods have no declared
      // defaults. When several methods share the name, choose() picks the one with the fewest
      // parameters, so omitted trailing parameters are filled with null where PL/SQL would use its
      // default or refuse the call.
      Object v = exprs[i] == null ? null : exprs[i].eval();
      if (params[i].getType() == Out.class)
        values[i] = outs[i] = new Out(Values.normalize(v));
      else
        values[i] = Values.convert(v, params[i].getType());
    }
    Object result;
    try
    {
      result = m.invoke(null, values);
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      if (cause instanceof SQLException)
        throw (SQLException)cause;
      throw new SQLException(cause.getMessage() == null ? cause.toString() : cause.getMessage(), "65000", 6512, cause);
    }
    catch (IllegalAccessException e)
    {
      throw new SQLException(e);
    }
    catch (IllegalArgumentException e)
    {
      throw new SQLException(e.getMessage(), "65000", 6502, e);
    }
    for (int i = 1; i < params.length; i++)
    {
      if (outs[i] != null && exprs[i] instanceof Target)
        ((Target)exprs[i]).assign(outs[i].value);
    }
    return Values.normalize(result);
  }

  private static int index(Parameter[] params, String name) throws SQLException
  {
    for (int i = 1; i < params.length; i++)
    {
      if (Packages.norm(params[i].getName()).equals(Packages.norm(name)))
        return i;
    }
    throw new SQLException("PLS-00306: wrong number or types of arguments: no parameter " + name.toUpperCase(),
                           "65000", 6550);
  }

  // The method with the fewest parameters that takes all the arguments
  private static Method choose(List<Method> methods, List<Arg> args)
  {
    Method best = null;
    for (Method m : methods)
    {
      Parameter[] params = m.getParameters();
      if (params.length - 1 < args.size())
        continue;
      boolean fits = true;
      for (Arg a : args)
      {
        if (a.name == null)
          continue;
        boolean found = false;
        for (int i = 1; i < params.length; i++)
          found |= Packages.norm(params[i].getName()).equals(Packages.norm(a.name));
        fits &= found;
      }
      if (fits && (best == null || params.length < best.getParameterCount()))
        best = m;
    }
    return best;
  }

  // A function or pseudo-column of the database: to_date(...), nvl(...), SYSDATE
  private Object callDatabase(String name, List<Arg> args) throws SQLException
  {
    StringBuilder sql = new StringBuilder("select ").append(name);
    List<Object> values = new ArrayList<Object>();
    if (args != null)
    {
      sql.append('(');
      for (int i = 0; i < args.size(); i++)
      {
        sql.append(i == 0 ? "?" : ", ?");
        values.add(args.get(i).expr.eval());
      }
      sql.append(')');
    }
    PreparedStatement s = SqlRewriter.prepare(c, sql.append(" from dual").toString(), values);
    try
    {
      ResultSet rs = s.executeQuery();
      rs.next();
      return Values.normalize(rs.getObject(1));
    }
    finally
    {
      s.close();
    }
  }
}
