/*
 * Part of the stand-in for the Oracle database (see OracleDriver): a
 * connection of the stand-in driver over an H2 connection; every statement it
 * makes is a StubStatement.
 */
package stub.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;

final class StubConnection implements InvocationHandler
{
  private final Connection h2;

  private StubConnection(Connection h2)
  {
    this.h2 = h2;
  }

  static Connection create(Connection h2)
  {
    return (Connection)Proxy.newProxyInstance(StubConnection.class.getClassLoader(),
      new Class<?>[] { Connection.class }, new StubConnection(h2));
  }

  public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
  {
    String name = m.getName();
    // Only the SQL text is used, so the longer overloads' result set type, concurrency,
    // holdability and key arguments are ignored here, unlike the JDBC contract, which applies
    // them.
    if (name.equals("prepareStatement") || name.equals("prepareCall"))
      return StubStatement.create(h2, (Connection)proxy, (String)args[0]);
    if (name.equals("createStatement"))
      return StubStatement.create(h2, (Connection)proxy, null);
    if (name.equals("equals"))
      return Boolean.valueOf(proxy == args[0]);
    if (name.equals("hashCode"))
      return Integer.valueOf(System.identityHashCode(proxy));
    if (name.equals("toString"))
      return "StubConnection[" + h2 + "]";
    if (name.equals("unwrap") && ((Class<?>)args[0]).isInstance(h2))
      return h2;
    try
    {
      return m.invoke(h2, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause();
    }
  }
}
