/*
 * Runs the console demo in a separate JVM, feeds its prompts from standard input, and checks
 * markers in the merged output and the exit code. The child uses the same java binary and
 * classpath, with stub.db.memory set, so it gets a database of its own.
 */
package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The WFTest console demo, run as its user runs it, its prompts answered line by line. */
class WFTestTest
{
  /**
   * Merges stderr into stdout. Each answer is written as one line, then stdin is closed, so any
   * further read sees end of input. The output is read before waitFor, so the child never blocks
   * on a full pipe.
   */
  private static String run(String... answers) throws Exception
  {
    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
      "-Dstub.db.memory=true", "-cp", System.getProperty("java.class.path"), WFTest.class.getName())
      .redirectErrorStream(true).start();
    OutputStream in = p.getOutputStream();
    in.write((String.join("\n", answers) + "\n").getBytes());
    in.close();
    String out = new String(p.getInputStream().readAllBytes());
    // Fails if the child has not ended within 60 seconds; exitValue is safe to call only after
    // this.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    return out + "exit " + p.exitValue();
  }

  @Test
  void demoRunsToItsEndApprovingByNotification() throws Exception
  {
    // One answer per prompt, in order, with "" sending an empty line. Adding or dropping a prompt
    // in the demo shifts every later answer.
    String out = run("apps", "APPS", "localhost:1521:FND", "", "T1", "", "", "", "", "my note", "", "4000", "",
                     "doc-42", "", "01-JAN-24", "", "", "", "n", "", "", "", "", "", "", "REQUISITION_AMOUNT", "",
                     "MYDATE", "20-FEB-24", "77", "hello", "", "");
    // While suspended the result is empty, so a tab comes directly before the newline.
    assertTrue(out.contains("Status and result for WFDEMO/T1 = SUSPEND\t\n"), out);
    assertTrue(out.contains("DEMO_DATE\tUNKNOWN\t01-JAN-24\n"), out);
    assertTrue(out.contains("Approver is DEMOUSER\n"), out);
    assertTrue(out.contains("Approved successful by notification api.\n"), out);
    assertTrue(out.contains("Requisition DEMO1234 has been approved by DEMOUSER\n"), out);
    assertTrue(out.contains("Retry successful\n"), out);
    assertTrue(out.contains("Status and result for WFDEMO/T1 = COMPLETE\tAPPROVED\n"), out);
    assertTrue(out.contains("REQUISITION_AMOUNT = 'null'\n"), out);
    assertTrue(out.contains("MYDATE\t77\n"), out);
    assertTrue(out.contains("There are 1 open notification(s) for TESTUSER after Delegate.\n"), out);
    // The demo's last output line, followed by "exit 0" appended by run.
    assertTrue(out.endsWith("notification_id = 4;\nexit 0"), out);
  }

  @Test
  void wrongPasswordStopsAtTheConnection() throws Exception
  {
    // Only two answers: the demo stops after failing to connect and exits with 1.
    String out = run("apps/WRONG", "localhost:1521:FND");
    assertTrue(out.contains("ORA-01017"), out);
    assertTrue(out.endsWith("Connection Problem\nexit 1"), out);
  }
}
