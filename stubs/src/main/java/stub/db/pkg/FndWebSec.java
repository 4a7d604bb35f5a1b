/*
 * Stand-in for the PL/SQL package FND_WEB_SEC of the Oracle database (see
 * stub.db.OracleDriver): checks a user name and password against FND_USER,
 * whose ENCRYPTED_USER_PASSWORD holds the SHA-256 hex of the password.
 */
package stub.db.pkg;

import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Session;

public final class FndWebSec
{
  private FndWebSec()
  {
  }

  /** Y when the user is current and the password is right, else N. */
  public static String validateLogin(Connection c, String p_user, String p_pwd) throws SQLException
  {
    if (p_user == null || p_pwd == null)
      return "N";
    Object id = Session.value(c, "select USER_ID from FND_USER where USER_NAME = ? "
      + "and ENCRYPTED_USER_PASSWORD = RAWTOHEX(HASH('SHA-256', ?)) and START_DATE <= SYSDATE "
      + "and (END_DATE is null or END_DATE > SYSDATE)", p_user.toUpperCase(), p_pwd);
    return id == null ? "N" : "Y";
  }
}
