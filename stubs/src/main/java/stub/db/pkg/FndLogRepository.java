/*
 * Stand-in for the PL/SQL package FND_LOG_REPOSITORY of the Oracle database
 * (see stub.db.OracleDriver): writes a log message to FND_LOG_MESSAGES.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Session;

public final class FndLogRepository
{
  private FndLogRepository()
  {
  }

  public static void strUnchkedIntWithContext(Connection c, BigDecimal log_level, String module,
    String message_text, BigDecimal session_id, BigDecimal user_id, String node,
    String node_ip_address, String jvm_id, String thread_id) throws SQLException
  {
    Session.update(c, "insert into FND_LOG_MESSAGES (LOG_SEQUENCE, MODULE, LOG_LEVEL, MESSAGE_TEXT, "
      + "SESSION_ID, USER_ID, TIMESTAMP, NODE, NODE_IP_ADDRESS, JVM_ID, THREAD_ID) "
      + "values (FND_LOG_MESSAGES_S.NEXTVAL, ?, ?, ?, ?, ?, SYSDATE, ?, ?, ?, ?)",
      module, log_level, message_text, session_id, user_id, node, node_ip_address, jvm_id, thread_id);
  }
}
