/*
 * Checks AppsLog from two sources of configuration. The first is system properties that name a
 * level, a module pattern, a file and echo. The second is site profiles with no file, where the
 * records go to fnd_log_messages. Each write passes a module name and a numeric level. A record is
 * kept only when it is at or above the configured level and its module, shown without its
 * oracle.apps. prefix, matches the pattern.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Logging by level and module, to a file and to the database. */
class AppsLogTest
{
  @Test
  void logConfiguredFromSystemPropertiesWritesMatchingRecordsToItsFileAndEchoes(@TempDir File dir) throws Exception
  {
    File file = new File(dir, "aflog.log");
    // The properties must be set before the AppsLog is built, and they are cleared in finally so
    // later tests start without them.
    System.setProperty("AFLOG_ENABLED", "TRUE");
    System.setProperty("AFLOG_LEVEL", "ERROR");
    System.setProperty("AFLOG_MODULE", "fnd.test%");
    System.setProperty("AFLOG_FILENAME", file.getPath());
    System.setProperty("AFLOG_ECHO", "TRUE");
    PrintStream err = System.err;
    ByteArrayOutputStream echo = new ByteArrayOutputStream();
    // stderr is swapped for an autoflushing buffer to capture the echo, and the real stream is put
    // back in finally.
    System.setErr(new PrintStream(echo, true));
    try
    {
      AppsLog log = new AppsLog(new AppsContext("localhost_fnd.dbc"));
      // Level 5 is echoed as ERROR and kept. Level 1 is below ERROR and is dropped, and level 6
      // under another module fails the fnd.test% pattern.
      log.write("oracle.apps.fnd.test.Writer", "kept error", 5);
      log.write("oracle.apps.fnd.test.Writer", "dropped statement", 1);
      log.write("oracle.apps.fnd.other.Writer", "dropped module", 6);
      // The file is read right after the writes, so the kept record must already be in it.
      String text = new String(Files.readAllBytes(file.toPath()));
      assertTrue(text.contains("kept error"), text);
      assertFalse(text.contains("dropped"), text);
      // echoed to stderr at its own level
      assertTrue(echo.toString().contains("ERROR : [fnd.test.Writer] : kept error"), echo.toString());
    }
    finally
    {
      System.setErr(err);
      System.clearProperty("AFLOG_ECHO");
      System.clearProperty("AFLOG_ENABLED");
      System.clearProperty("AFLOG_LEVEL");
      System.clearProperty("AFLOG_MODULE");
      System.clearProperty("AFLOG_FILENAME");
    }
  }

  @Test
  void logEnabledByProfileWithoutFileWritesToTheDatabase() throws Exception
  {
    AppsContext admin = new AppsContext("localhost_fnd.dbc");
    ProfileStore profiles = admin.getProfileStore();
    // The profiles are saved at SITE level through a separate admin context, so the context built
    // next sees them.
    assertTrue(profiles.saveSpecificProfile("AFLOG_ENABLED", "Y", "SITE", null, null));
    // With level 4, the write at 4 is stored and the one at 3 is not.
    assertTrue(profiles.saveSpecificProfile("AFLOG_LEVEL", "4", "SITE", null, null));

    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    ctx.getLog().write("oracle.apps.fnd.test.Db", "to the repository", 4);
    ctx.getLog().write("oracle.apps.fnd.test.Db", "below the level", 3);
    ResultSet rs = ctx.getJDBCConnection().createStatement().executeQuery(
      "select module, log_level, message_text from fnd_log_messages where module like 'fnd.test%'");
    assertTrue(rs.next());
    assertEquals("fnd.test.Db", rs.getString(1));
    assertEquals(4, rs.getInt(2));
    assertEquals("to the repository", rs.getString(3));
    // Only one row may match, so the level-3 write never reached the table.
    assertFalse(rs.next());

    // a write while no log connection can be had does not stop later writes
    boolean[] down = {true};
    // The anonymous subclass overrides getLocalJDBCConnection, so the log gets null while down[0]
    // is true and a real connection after that.
    AppsContext flaky = new AppsContext("localhost_fnd.dbc")
    {
      Connection getLocalJDBCConnection(Object pRequester, String session_id)
      {return down[0] ? null : super.getLocalJDBCConnection(pRequester, session_id);}
    };
    flaky.getLog().write("oracle.apps.fnd.test.Db", "while down", 4);
    down[0] = false;
    // Written once a connection can be had again; exactly one row with this text must exist.
    flaky.getLog().write("oracle.apps.fnd.test.Db", "after", 4);
    new File("aferror.log").delete();   // where the first went instead
    rs = ctx.getJDBCConnection().createStatement().executeQuery(
      "select count(*) from fnd_log_messages where message_text = 'after'");
    assertTrue(rs.next());
    assertEquals(1, rs.getInt(1));
  }
}
