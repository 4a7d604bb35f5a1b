/*
 * Tests JVMInfo and JservAdmin against an in-process HTTP server whose Spy page reports Jserv id
 * 42 and port 8007. Each test sets APACHE_HOST, APACHE_PORT and CLIENT_PROCESSID, then loads fresh
 * copies of the classes through a new class loader. It calls them by reflection, because those
 * copies are distinct from the types compiled into this test. The properties are cleared after
 * every test, so the next load starts from none.
 */
package oracle.apps.fnd.common.ias;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JVM id and the Jservs of the local Apache, through the DMS stand-ins,
 * against a throw-away web server that answers /servlet/Spy.
 */
class JservAdminTest
{
  private static final String ADMIN = "oracle.apps.fnd.common.ias.JservAdmin";
  private static final String JVMINFO = "oracle.apps.fnd.common.JVMInfo";

  private static HttpServer server;
  private static String port;

  @BeforeAll
  static void startServer() throws IOException
  {
    // Port 0 lets the system choose a free loopback port, which is then read back.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    port = String.valueOf(server.getAddress().getPort());
    server.createContext("/servlet/Spy",
      x -> answer(x, "<tr><td id='42'>Jserv id &lt; 42 &gt;\n<tr><td>jserv.port.value : 8007\n"));
    // Echoes the query string, so a test can see what getPage appended.
    server.createContext("/hello", x -> answer(x, "hello " + x.getRequestURI().getQuery()));
    server.start();
  }

  @AfterAll
  static void stopServer()
  {
    server.stop(0);
  }

  @AfterEach
  void clearProperties()
  {
    System.clearProperty("APACHE_HOST");
    System.clearProperty("APACHE_PORT");
    System.clearProperty("CLIENT_PROCESSID");
  }

  private static void answer(HttpExchange x, String text) throws IOException
  {
    byte[] body = text.getBytes(UTF_8);
    // The body length is sent first, so exactly that many bytes must follow.
    x.sendResponseHeaders(200, body.length);
    x.getResponseBody().write(body);
    x.close();
  }

  /**
   * JVMInfo and JservAdmin read the DMS sensors once, when their classes are
   * loaded: load them afresh, after the system properties are set.
   */
  private static Class load(String name) throws Exception
  {
    URL classes = JservAdmin.class.getProtectionDomain().getCodeSource().getLocation();
    // The platform loader is the parent rather than the application loader, so JservAdmin and
    // JVMInfo are read again from the code location instead of reusing the copies already loaded.
    return new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()).loadClass(name);
  }

  /** Calls a public method, static on a Class, by its name and number of arguments. */
  private static Object call(Object target, String name, Object... args) throws Exception
  {
    // A Class target means a static call; otherwise the method is looked up on the object's own
    // class.
    Class c = (target instanceof Class) ? (Class)target : target.getClass();
    for (Method m : c.getMethods())
    {
      // Takes the first public method with this name and argument count; argument types are not
      // compared.
      if (m.getName().equals(name) && m.getParameterCount() == args.length)
      {
        try
        {
          return m.invoke(target instanceof Class ? null : target, args);
        }
        catch (InvocationTargetException e)
        {
          // Unwraps the reflection wrapper so the caller sees the exception the method itself
          // threw.
          throw (Exception)e.getCause();
        }
      }
    }
    throw new NoSuchMethodException(name);
  }

  @Test
  void jvmIdAndAPageOfTheLocalJserv() throws Exception
  {
    System.setProperty("APACHE_HOST", "127.0.0.1");
    System.setProperty("APACHE_PORT", port);
    System.setProperty("CLIENT_PROCESSID", "42");
    Class admin = load(ADMIN);
    // JVMInfo comes from the same new loader, so it sees the properties just set. With port 8123
    // the id is 8123:8123:42.
    assertEquals(port + ":" + port + ":42", call(admin.getClassLoader().loadClass(JVMINFO), "getJVMID"));
    Vector all = (Vector)call(admin, "getAll");
    assertEquals(1, all.size());
    // This port comes from the Spy page's jserv.port.value line, not from the server's own port.
    assertEquals("8007", call(all.elementAt(0), "getJservPort"));
    Object mine = call(admin, "getMyJserv");
    // getPage appends the process id as JServSessionIdroot, which the hello page echoes back.
    assertEquals("hello JServSessionIdroot=42", call(mine, "getPage", "hello").toString());
  }

  @Test
  void noLocalApacheOrAJservThatDoesNotAnswer() throws Exception
  {
    // With no properties set the id is -1:-1:-1, and getAll throws.
    assertEquals("-1:-1:-1", call(load(JVMINFO), "getJVMID"));
    assertThrows(Exception.class, () -> call(load(ADMIN), "getAll"));

    // Binding a socket and closing it yields a port that is very likely to have no listener.
    ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    String dead = String.valueOf(socket.getLocalPort());
    socket.close();
    System.setProperty("APACHE_PORT", dead);
    System.setProperty("CLIENT_PROCESSID", "42");
    Class admin = load(ADMIN);
    // For the closed port, isDMSActive returns false instead of throwing.
    assertEquals(Boolean.FALSE, call(admin, "isDMSActive", "localhost", dead));
    Exception e = assertThrows(Exception.class, () -> call(admin, "getMyJserv"));
    // The message names the process id that was looked for.
    assertEquals("ERROR: JservAdmin.getMyJserv(): jserv ID 42 does not exist", e.getMessage());
  }
}
