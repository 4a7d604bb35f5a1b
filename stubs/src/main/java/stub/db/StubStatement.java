/*
 * Part of the stand-in for the Oracle database (see OracleDriver): every
 * statement of a connection.  It implements the oracle.jdbc and
 * oracle.jdbc.driver statement interfaces that the code casts to.  SQL is
 * rewritten for H2 and run there; PL/SQL blocks run in the interpreter, with
 * the IN values and the OUT values of their binds kept here.
 */
package stub.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;

import oracle.jdbc.driver.OracleCallableStatement;

final class StubStatement implements InvocationHandler
{
  private final Connection h2;
  private final Connection owner;
  private String sql;
  private Object[] values = new Object[8];
  private int[] outTypes = new int[8];
  private PreparedStatement delegate;
  private boolean wasNull;
  private boolean closed;

  private StubStatement(Connection h2, Connection owner, String sql)
  {
    this.h2 = h2;
    this.owner = owner;
    this.sql = sql;
  }

  static OracleCallableStatement create(Connection h2, Connection owner, String sql)
  {
    return (OracleCallableStatement)Proxy.newProxyInstance(StubStatement.class.getClassLoader(),
      new Class<?>[] { OracleCallableStatement.class }, new StubStatement(h2, owner, sql));
  }

  public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
  {
    String name = m.getName();
    int n = args == null ? 0 : args.length;
    if (name.equals("close"))
    {
      closeDelegate();
      closed = true;
      return null;
    }
    if (name.equals("isClosed"))
      return Boolean.valueOf(closed);
    if (closed && !name.equals("toString") && !name.equals("hashCode") && !name.equals("equals"))
      throw new SQLException("ORA-01001: invalid cursor: statement is closed");
    if (name.startsWith("set") && n >= 2 && args[0] instanceof Integer
        && m.getDeclaringClass() != Object.class && !name.equals("setQueryTimeout"))
    {
      int i = ((Integer)args[0]).intValue();
      ensure(i);
      // The target SQL type, scale or Calendar arguments of the longer setters are dropped and
      // only the value is kept. JDBC uses them to convert the value.
      values[i] = name.equals("setNull") ? null : Values.normalize(args[1]);
      return null;
    }
    switch (name)
    {
      // Only numbered binds are registered here. A registration by parameter name goes on to the
      // H2 statement, or fails when none is open, while CallableStatement also accepts names.
      case "registerOutParameter":
        if (args[0] instanceof Integer)
        {
          int i = ((Integer)args[0]).intValue();
          ensure(i);
          outTypes[i] = ((Integer)args[1]).intValue();
          return null;
        }
        break;
      // Both calls have no effect in this stub. Oracle's driver uses them to set a column's fetch
      // type and the batch size of updates.
      case "defineColumnType":
      case "setExecuteBatch":
        return null;
      case "clearParameters":
        Arrays.fill(values, null);
        return null;
      case "getConnection":
        return owner;
      case "wasNull":
        return Boolean.valueOf(wasNull);
      case "execute":
        if (n == 1)
          sql = (String)args[0];
        return Boolean.valueOf(execute(false));
      case "executeQuery":
        if (n == 1)
          sql = (String)args[0];
        if (Plsql.isBlock(sql))
          throw new SQLException("ORA-00900: invalid SQL statement: a PL/SQL block is not a query");
        execute(false);
        return results(proxy, delegate.getResultSet());
      case "executeUpdate":
        if (n == 1)
          sql = (String)args[0];
        execute(true);
        return Integer.valueOf(delegate == null ? 1 : delegate.getUpdateCount());
      case "toString":
        return "StubStatement[" + sql + "]";
      case "hashCode":
        return Integer.valueOf(System.identityHashCode(proxy));
      case "equals":
        return Boolean.valueOf(proxy == args[0]);
      default:
        break;
    }
    if (name.startsWith("get") && n == 1 && args[0] instanceof Integer
        && m.getDeclaringClass() != Object.class && (sql == null || Plsql.isBlock(sql)))
      return get(((Integer)args[0]).intValue(), m.getReturnType());
    if (delegate != null && name.equals("getResultSet"))
      return results(proxy, delegate.getResultSet());
    if (delegate != null)
    {
      try
      {
        return m.invoke(delegate, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    }
    if (name.equals("getResultSet"))
      return null;
    if (name.equals("getUpdateCount"))
      return Integer.valueOf(-1);
    if (name.equals("getMoreResults"))
      return Boolean.FALSE;
    // While no H2 statement is open, setters such as setMaxRows or setFetchSize are ignored and
    // addBatch queues nothing. Under JDBC these take effect, and addBatch keeps the parameters for
    // executeBatch.
    if (name.startsWith("set") || name.equals("clearWarnings") || name.equals("addBatch"))
      return null;
    if (name.equals("getWarnings"))
      return null;
    throw new SQLFeatureNotSupportedException("Not supported by the stand-in database: " + name);
  }

  // Rows as Oracle's driver gives them: a number's text is its plain digits
  private static ResultSet results(final Object statement, final ResultSet rs)
  {
    if (rs == null)
      return null;
    return (ResultSet)Proxy.newProxyInstance(StubStatement.class.getClassLoader(),
      new Class<?>[] { ResultSet.class }, new InvocationHandler()
      {
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
          if (m.getName().equals("getStatement"))
            return statement;
          try
          {
            if (m.getName().equals("getString"))
            {
              Object v = args[0] instanceof Integer ? rs.getObject(((Integer)args[0]).intValue())
                                                    : rs.getObject((String)args[0]);
              if (v instanceof BigDecimal)
                return Values.toString(v);
            }
            return m.invoke(rs, args);
          }
          catch (InvocationTargetException e)
          {
            throw e.getCause();
          }
        }
      });
  }

  private void ensure(int i)
  {
    if (i >= values.length)
    {
      values = Arrays.copyOf(values, i + 8);
      outTypes = Arrays.copyOf(outTypes, i + 8);
    }
  }

  // Runs the statement; true when SQL gave a result set
  private boolean execute(boolean update) throws SQLException
  {
    if (sql == null)
      throw new SQLException("ORA-00900: no statement");
    if (Plsql.isBlock(sql))
    {
      closeDelegate();
      boolean auto = h2.getAutoCommit();
      if (auto)
        h2.setAutoCommit(false);
      try
      {
        Plsql.run(h2, sql, values);
        if (auto)
          h2.commit();
      }
      catch (SQLException | RuntimeException e)
      {
        if (auto)
          h2.rollback();
        if (e instanceof SQLException)
          throw (SQLException)e;
        throw new SQLException(e.getMessage() == null ? e.toString() : e.getMessage(), "65000", 6502, e);
      }
      finally
      {
        if (auto)
          h2.setAutoCommit(true);
      }
      return false;
    }
    closeDelegate();
    delegate = SqlRewriter.prepare(h2, sql, Arrays.asList(values).subList(1, values.length));
    if (update)
    {
      delegate.executeUpdate();
      return false;
    }
    return delegate.execute();
  }

  private void closeDelegate() throws SQLException
  {
    if (delegate != null)
      delegate.close();
    delegate = null;
  }

  // The value of a bind after a block, as the getter asks for it
  private Object get(int i, Class<?> type) throws SQLException
  {
    Object v = i < values.length ? values[i] : null;
    int out = i < outTypes.length ? outTypes[i] : 0;
    wasNull = v == null;
    try
    {
      if (type == String.class)
        return Values.toString(v);
      if (type == int.class || type == long.class || type == short.class || type == double.class
          || type == float.class)
      {
        BigDecimal d = Values.toNumber(v);
        if (type == int.class)
          return Integer.valueOf(d == null ? 0 : d.intValue());
        if (type == long.class)
          return Long.valueOf(d == null ? 0 : d.longValue());
        if (type == short.class)
          return Short.valueOf(d == null ? 0 : d.shortValue());
        return type == double.class ? (Object)Double.valueOf(d == null ? 0 : d.doubleValue())
                                    : (Object)Float.valueOf(d == null ? 0 : d.floatValue());
      }
      if (type == boolean.class)
        return Boolean.valueOf(Boolean.TRUE.equals(Values.toBoolean(v)));
      if (type == BigDecimal.class)
        return Values.toNumber(v);
      if (type == Timestamp.class)
        return Values.toDate(v);
      if (type == java.sql.Date.class)
      {
        Timestamp t = Values.toDate(v);
        return t == null ? null : new java.sql.Date(t.getTime());
      }
      if (type == byte[].class)
        return v instanceof String ? ((String)v).getBytes() : v;
      // getObject: as the registered type
      switch (out)
      {
        case Types.VARCHAR: case Types.CHAR: case Types.LONGVARCHAR:
          return Values.toString(v);
        case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT:
        case Types.DOUBLE: case Types.FLOAT: case Types.SMALLINT:
          return Values.toNumber(v);
        case Types.DATE: case Types.TIMESTAMP:
          return Values.toDate(v);
        default:
          return v;
      }
    }
    catch (IllegalArgumentException e)
    {
      throw new SQLException(e.getMessage(), "22000", 1722, e);
    }
  }
}
