/*
 * Stand-in for the PL/SQL package FND_MESSAGE of the Oracle database (see
 * stub.db.OracleDriver): message texts and numbers of FND_NEW_MESSAGES in the
 * session's language, and the session's current message with its tokens.
 */
package stub.db.pkg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import stub.db.Session;

public final class FndMessage
{
  private FndMessage()
  {
  }

  private static Object column(Connection c, String column, String app, String name) throws SQLException
  {
    String sql = "select m." + column + " from FND_NEW_MESSAGES m, FND_APPLICATION a "
      + "where a.APPLICATION_SHORT_NAME = ? and m.APPLICATION_ID = a.APPLICATION_ID "
      + "and m.MESSAGE_NAME = ? and m.LANGUAGE_CODE = ?";
    Object v = Session.value(c, sql, app, name, Session.getString(c, "NLS_LANG_CODE"));
    return v != null ? v : Session.value(c, sql, app, name, "US");
  }

  /** The text of a message in the session's language (else American), or null. */
  public static String getString(Connection c, String appin, String namein) throws SQLException
  {
    return (String)column(c, "MESSAGE_TEXT", appin, namein);
  }

  public static String getNumber(Connection c, String appin, String namein) throws SQLException
  {
    return stub.db.Values.toString(column(c, "MESSAGE_NUMBER", appin, namein));
  }

  /** Makes a message the current one, without tokens. */
  public static void setName(Connection c, String application, String name) throws SQLException
  {
    Session.set(c, "FND_MESSAGE", application + '\0' + name + '\0');
  }

  public static void setToken(Connection c, String token, String value, Boolean translate)
    throws SQLException
  {
    String msg = Session.getString(c, "FND_MESSAGE");
    if (msg != null)
      Session.set(c, "FND_MESSAGE", msg + (Boolean.TRUE.equals(translate) ? "Y" : "N") + '\0'
                  + token + '\0' + (value == null ? "" : value) + '\0');
  }

  /** The current message, encoded (APP\0NAME\0 then N|Y\0TOKEN\0VALUE\0 each), then cleared. */
  public static String getEncoded(Connection c) throws SQLException
  {
    String msg = Session.getString(c, "FND_MESSAGE");
    Session.set(c, "FND_MESSAGE", null);
    return msg;
  }

  static void addToList(Connection c, String list, String encoded) throws SQLException
  {
    List<String> l = Session.getList(c, list);
    l.add(encoded);
    Session.setList(c, list, l);
  }
}
