/*
 * Checks how Message builds its text from the context's resource store, and how ErrorStack picks
 * up messages left by PL/SQL. Tokens set with setToken replace their &NAME placeholders in the
 * stored text. An unknown message name falls back to the name followed by its tokens in
 * parentheses. The second test sets messages in the database session through fnd_message and
 * fnd_msg_pub, then reads them back on the same connection.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Message texts with tokens, and the error stack with messages left by PL/SQL. */
class MessageTest
{
  @Test
  void messageTextHasItsTokensReplaced()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    Message msg = new Message("FND", "SQL_PLSQL_ERROR");
    msg.setToken("ROUTINE", "MyRoutine", false);
    msg.setToken("ERRNO", "7", false);
    msg.setToken("REASON", "it broke", false);
    assertEquals("The routine MyRoutine failed with error 7: it broke", msg.getMessageText(ctx.getResourceStore()));
    assertEquals(1000, ctx.getResourceStore().getResourceID("FND", "SQL_PLSQL_ERROR"));

    Message quoting = new Message("FND", "AOLJ_JAVA_EXCEPTION");
    quoting.setToken("MESSAGE", "see &MESSAGE", false);
    // A token value that itself contains &MESSAGE is put in once and not replaced again; the
    // preemptive timeout turns an endless replacement into a failure instead of a hang.
    assertEquals("A Java exception occurred: see &MESSAGE",
      assertTimeoutPreemptively(Duration.ofSeconds(10), () -> quoting.getMessageText(ctx.getResourceStore())));

    Message unknown = new Message("FND", "NO_SUCH_MESSAGE");
    unknown.setToken("T", "v", false);
    // The fallback is the name, then TOKEN=value in parentheses.
    assertEquals("NO_SUCH_MESSAGE (T=v)", unknown.getMessageText(ctx.getResourceStore()));
  }

  @Test
  void errorStackTakesTheMessagesLeftByPlsql() throws Exception
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    Connection conn = ctx.getJDBCConnection();
    // Two messages are added to the fnd_msg_pub list; the third is only set as the current message
    // and never added.
    CallableStatement cs = conn.prepareCall(
      "begin fnd_message.set_name('FND', 'FILE_NOT_WRITEABLE'); fnd_message.set_token('FILE', '/tmp/a');"
      + " fnd_msg_pub.add; fnd_message.set_name('FND', 'AOLJ_JAVA_EXCEPTION');"
      + " fnd_message.set_token('MESSAGE', 'boom'); fnd_msg_pub.add;"
      + " fnd_message.set_name('FND', 'DELETION_NOT_ALLOWED'); fnd_message.set_token('ROUTINE', 'X'); end;");
    cs.execute();
    cs.close();

    ErrorStack stack = ctx.getErrorStack();
    // Read on the connection that set them, since the messages live in that database session.
    assertNotNull(stack.retrievePLSQLError(conn));
    assertEquals(3, stack.getMessageCount());
    // The current message that was never added comes first, then the list in the order added; once
    // all three are read nextMessage gives an empty string.
    assertEquals("Deletion is not allowed in the routine X.", stack.nextMessage());
    assertEquals("The file /tmp/a cannot be written.", stack.nextMessage());
    assertEquals("A Java exception occurred: boom", stack.nextMessage());
    assertEquals("", stack.nextMessage());
  }
}
