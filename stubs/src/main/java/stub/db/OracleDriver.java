/*
 * Stand-in for the Oracle database and its JDBC driver (no Oracle server can be
 * had here).  It answers jdbc:oracle:thin:@host:port:sid and hands the SQL on
 * to H2 in Oracle mode: each sid is one H2 database, a file under target/stubdb
 * (the system property stub.db.dir) shared by the programs of this machine, or
 * in memory when the system property stub.db.memory is "true", as the tests
 * do.  A new database is made from stub/db/schema.sql and stub/db/seed.sql.
 * The user and password are checked against the database users of the seed.
 * The applications' PL/SQL packages are Java classes in stub.db.pkg.
 */
package stub.db;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
  private static final String PREFIX = "jdbc:oracle:thin:@";
  private static final String OPTIONS = ";MODE=Oracle;NON_KEYWORDS=VALUE";
  private static final Set<String> READY = new HashSet<String>();

  static
  {
    // Oracle refuses a wrong password at once; H2 would wait longer each time
    if (System.getProperty("h2.delayWrongPasswordMin") == null)
      System.setProperty("h2.delayWrongPasswordMin", "0");
    if (System.getProperty("h2.delayWrongPasswordMax") == null)
      System.setProperty("h2.delayWrongPasswordMax", "0");
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(PREFIX);
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String[] parts = url.substring(PREFIX.length()).split(":");
    String sid = parts[parts.length - 1].toUpperCase();
    if (sid.length() == 0 || !sid.matches("[A-Z0-9_$#]+"))
      throw new SQLException("ORA-12505: TNS:listener does not currently know of SID given in connect descriptor");
    String h2url = h2Url(sid);
    create(h2url, parts.length > 1 ? parts[0] : "localhost", sid);
    String user = info.getProperty("user", "");
    Connection h2;
    try
    {
      h2 = DriverManager.getConnection(h2url, user.toUpperCase(), info.getProperty("password", "").toUpperCase());
    }
    catch (SQLException e)
    {
      if ("28000".equals(e.getSQLState()))
        throw new SQLException("ORA-01017: invalid username/password; logon denied", "28000", 1017);
      throw e;
    }
    // The NLS settings of a new session
    Statement s = h2.createStatement();
    s.execute("set @NLS_LANGUAGE = 'AMERICAN'");
    s.execute("set @NLS_TERRITORY = 'AMERICA'");
    s.execute("set @NLS_DATE_FORMAT = 'DD-MON-RR'");
    s.execute("set @NLS_DATE_LANGUAGE = 'AMERICAN'");
    s.execute("set @NLS_NUMERIC_CHARACTERS = '.,'");
    s.execute("set @NLS_SORT = 'BINARY'");
    s.execute("set @NLS_CURRENCY = '$'");
    s.execute("set @NLS_LANG_CODE = 'US'");
    s.close();
    return StubConnection.create(h2);
  }

  private static String h2Url(String sid)
  {
    if ("true".equals(System.getProperty("stub.db.memory")))
      return "jdbc:h2:mem:" + sid + ";DB_CLOSE_DELAY=-1" + OPTIONS;
    File dir = new File(System.getProperty("stub.db.dir", "target/stubdb")).getAbsoluteFile();
    return "jdbc:h2:file:" + new File(dir, sid).getPath() + ";AUTO_SERVER=TRUE" + OPTIONS;
  }

  // Makes the database from the schema and the seed when it is new; a file
  // lock keeps two programs from making the same database at once
  private static synchronized void create(String h2url, String host, String sid) throws SQLException
  {
    if (READY.contains(h2url))
      return;
    FileChannel lock = null;
    try
    {
      if (h2url.startsWith("jdbc:h2:file:"))
      {
        File file = new File(h2url.substring(13, h2url.indexOf(';')) + ".init.lock");
        file.getParentFile().mkdirs();
        lock = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        lock.lock();
      }
      Connection c;
      try
      {
        c = DriverManager.getConnection(h2url + ";IFEXISTS=TRUE", "SYSTEM", "MANAGER");
      }
      catch (SQLException e)
      {
        c = DriverManager.getConnection(h2url, "SYSTEM", "MANAGER");
        Statement s = c.createStatement();
        s.execute("runscript from 'classpath:/stub/db/schema.sql'");
        s.execute("runscript from 'classpath:/stub/db/seed.sql'");
        s.execute("insert into \"V$INSTANCE\" values ('" + host.toLowerCase() + "', '" + sid.toLowerCase() + "')");
        s.close();
      }
      c.close();
      READY.add(h2url);
    }
    catch (IOException e)
    {
      throw new SQLException("Cannot lock the database files: " + e.getMessage(), e);
    }
    finally
    {
      try
      {
        if (lock != null)
          lock.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 8;
  }

  public int getMinorVersion()
  {
    return 1;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
