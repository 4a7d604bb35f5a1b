/*
 * Stand-in for the PL/SQL package FND_MSG_PUB of the Oracle database (see
 * stub.db.OracleDriver): the session's list of messages, read one by one.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import stub.db.Session;

public final class FndMsgPub
{
  public static final int G_FIRST = -1;
  public static final int G_NEXT = -2;
  public static final int G_LAST = -3;
  public static final int G_PREVIOUS = -4;

  private static final String LIST = "FND_MSG_PUB_LIST";
  private static final String INDEX = "FND_MSG_PUB_INDEX";

  private FndMsgPub()
  {
  }

  /** Adds the current FND_MESSAGE message to the list. */
  public static void add(Connection c) throws SQLException
  {
    String msg = FndMessage.getEncoded(c);
    if (msg != null)
      FndMessage.addToList(c, LIST, msg);
  }

  public static void initialize(Connection c) throws SQLException
  {
    Session.set(c, LIST, null);
    Session.set(c, INDEX, null);
  }

  /** Sets the position before the first (G_FIRST) or after the last (G_LAST) message. */
  public static void reset(Connection c, BigDecimal p_mode) throws SQLException
  {
    int last = Session.getList(c, LIST).size();
    Session.set(c, INDEX, Integer.valueOf(p_mode != null && p_mode.intValue() == G_LAST ? last + 1 : 0));
  }

  /** The next message, encoded, or null when there is none. */
  public static String get(Connection c) throws SQLException
  {
    // Unlike the package's GET, this takes no message index: it only steps forward and returns
    // encoded text.
    List<String> list = Session.getList(c, LIST);
    int next = Session.getInt(c, INDEX, 0) + 1;
    if (next > list.size())
      return null;
    Session.set(c, INDEX, Integer.valueOf(next));
    return list.get(next - 1);
  }

  public static int countMsg(Connection c) throws SQLException
  {
    return Session.getList(c, LIST).size();
  }
}
