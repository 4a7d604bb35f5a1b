/*
 * Part of the stand-in for the Oracle database (see OracleDriver): finds the
 * Java class of a PL/SQL package (FND_GLOBAL is stub.db.pkg.FndGlobal) and its
 * procedures, functions and constants, whose names match the PL/SQL ones
 * without regard to case or underscores.  The first parameter of each is the
 * database connection; OUT and IN OUT parameters are of type Out.
 */
package stub.db;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Packages
{
  private static final Map<String, Object> CLASSES = new ConcurrentHashMap<String, Object>();
  private static final Object NONE = new Object();

  private Packages()
  {
  }

  /** The name without case and underscores. */
  public static String norm(String name)
  {
    return name.replace("_", "").toLowerCase();
  }

  /** Returns the class of a package, or null when there is none. */
  public static Class<?> find(String pkg)
  {
    String key = pkg.toUpperCase();
    Object c = CLASSES.get(key);
    if (c == null)
    {
      StringBuilder b = new StringBuilder("stub.db.pkg.");
      for (String part : key.split("_"))
      {
        if (part.length() > 0)
          b.append(part.charAt(0)).append(part.substring(1).toLowerCase());
      }
      try
      {
        c = Class.forName(b.toString());
      }
      catch (ClassNotFoundException e)
      {
        c = NONE;
      }
      CLASSES.put(key, c);
    }
    return c == NONE ? null : (Class<?>)c;
  }

  /** The procedures and functions of a package with a name. */
  public static List<Method> methods(Class<?> pkg, String name)
  {
    List<Method> list = new ArrayList<Method>();
    String n = norm(name);
    for (Method m : pkg.getMethods())
    {
      if (Modifier.isStatic(m.getModifiers()) && norm(m.getName()).equals(n)
          && m.getParameterCount() > 0 && m.getParameterTypes()[0] == Connection.class)
        list.add(m);
    }
    return list;
  }

  /** A constant of a package, or null. */
  public static Field constant(Class<?> pkg, String name)
  {
    String n = norm(name);
    for (Field f : pkg.getFields())
    {
      if (Modifier.isStatic(f.getModifiers()) && norm(f.getName()).equals(n))
        return f;
    }
    return null;
  }
}
