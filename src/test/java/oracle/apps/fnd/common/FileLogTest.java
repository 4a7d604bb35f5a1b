/*
 * Checks that a FileLog, set up through the AFLOG_LEVEL, AFLOG_FILENAME and AFLOG_MODULE values in
 * the environment store of one shared AppsContext, writes only the messages its level and module
 * let through. log() sets all three values and then builds the FileLog, so each log takes the
 * settings current at its construction. When the file cannot be opened the problem goes on the
 * error stack and the text goes to standard output. FileLogDisplay is checked to append to its
 * file. Each test writes into a fresh temporary directory.
 */
package oracle.apps.fnd.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Writing a FileLog by level and module, and a FileLogDisplay, to a file.
 */
class FileLogTest
{
  /**
   * Shared by all tests, so environment values from one test stay for the next; log() resets all
   * three each time.
   */
  private static AppsContext ctx;

  @TempDir
  File dir;

  @BeforeAll
  static void context()
  {
    ctx = new AppsContext("localhost_fnd.dbc");
  }

  private static FileLog log(String level, String file, String module)
  {
    ctx.getEnvStore().setEnv("AFLOG_LEVEL", level);
    ctx.getEnvStore().setEnv("AFLOG_FILENAME", file);
    ctx.getEnvStore().setEnv("AFLOG_MODULE", module);
    return new FileLog(ctx);
  }

  private static String read(File file, Charset charset) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()), charset);
  }

  @Test
  void writesToTheFileByLevelAndModule() throws Exception
  {
    File file = new File(dir, "fnd.log");
    FileLog log = log("EVENT", file.getPath(), "oracle.apps.fnd");
    log.write(this, "event", Log.EVENT);
    log.write(this, "statement", Log.STATEMENT);
    // A StringBuffer source is outside the module oracle.apps.fnd, so its ERROR line is dropped;
    // the line without a source is written with no class-name prefix.
    log.write(new StringBuffer(), "other module", Log.ERROR);
    log.write("no source", Log.ERROR);
    // With a source object the line starts with the source's class name and " : ".
    assertEquals(FileLogTest.class.getName() + " : event\nno source\n", read(file, UTF_8));
  }

  @Test
  void offWritesNothingAndUnexpectedOnlyTheGravest() throws Exception
  {
    File file = new File(dir, "fnd.log");
    // OFF writes nothing, not even UNEXPECTED; at level UNEXPECTED an ERROR is dropped.
    log("OFF", file.getPath(), null).write("off", Log.UNEXPECTED);
    FileLog log = log("UNEXPECTED", file.getPath(), null);
    log.write("error", Log.ERROR);
    log.write("unexpected", Log.UNEXPECTED);
    assertEquals("unexpected\n", read(file, UTF_8));
  }

  @Test
  void unwritableFileGoesOnTheErrorStackAndTextToStandardOutput() throws Exception
  {
    File file = new File(dir, "fnd.log");
    log("ERROR", file.getPath(), null);
    // Cleared so that the next message object read comes from the unwritable path.
    ctx.getErrorStack().clear();
    // The directory none does not exist, so the file cannot be opened and FILE_NOT_WRITEABLE is
    // recorded when the log is built.
    FileLog log = log("ERROR", new File(dir, "none/fnd.log").getPath(), null);
    assertEquals("FILE_NOT_WRITEABLE", ctx.getErrorStack().nextMessageObject().getName());
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Standard output is swapped to capture the fallback text; the finally block restores it even
    // if write throws.
    System.setOut(new PrintStream(buf, true));
    try
    {
      log.write("to standard output", Log.ERROR);
    }
    finally
    {
      System.setOut(out);
    }
    // The fallback line ends in the platform line separator, while lines in the file end in \n.
    assertEquals("to standard output" + System.lineSeparator(), buf.toString());
    log("ERROR", file.getPath(), null).write("to the file again", Log.ERROR);
    assertEquals("to the file again\n", read(file, UTF_8));
  }

  @Test
  void fileLogDisplayAppendsToTheFile() throws Exception
  {
    File file = new File(dir, "display.log");
    // Two separate FileLogDisplay objects on one path: the second appends rather than overwrites.
    new FileLogDisplay(ctx, file.getPath()).show("one");
    new FileLogDisplay(ctx, file.getPath()).show("two");
    assertEquals("one\ntwo\n", read(file, UTF_8));
  }
}
