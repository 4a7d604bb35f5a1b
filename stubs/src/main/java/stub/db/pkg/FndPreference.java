/*
 * Stand-in for the PL/SQL package FND_PREFERENCE of the Oracle database (see
 * stub.db.OracleDriver): SAVE_CHANGES of a user's preferences of a module from
 * a table of records (name, value, action I insert, U update, D delete).
 */
package stub.db.pkg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import stub.db.Session;

public final class FndPreference
{
  private FndPreference()
  {
  }

  public static void saveChanges(Connection c, String p_user_name, String p_module_name,
    Map<Integer, Map<String, Object>> p_pref_tab) throws SQLException
  {
    for (Map<String, Object> rec : p_pref_tab.values())
    {
      Object name = rec.get("name"), value = rec.get("value"), action = rec.get("action");
      if ("I".equals(action))
      {
        if (Session.value(c, "select 1 from FND_USER_PREFERENCES where USER_NAME = ? and MODULE_NAME = ? "
                          + "and PREFERENCE_NAME = ?", p_user_name, p_module_name, name) != null)
          throw new SQLException("ORA-00001: unique constraint (APPLSYS.FND_USER_PREFERENCES_PK) violated",
                                 "23000", 1);
        Session.update(c, "insert into FND_USER_PREFERENCES values (?, ?, ?, ?)",
                       p_user_name, p_module_name, name, value);
      }
      else if ("U".equals(action))
        Session.update(c, "update FND_USER_PREFERENCES set PREFERENCE_VALUE = ? where USER_NAME = ? "
                       + "and MODULE_NAME = ? and PREFERENCE_NAME = ?", value, p_user_name, p_module_name, name);
      else if ("D".equals(action))
        Session.update(c, "delete from FND_USER_PREFERENCES where USER_NAME = ? and MODULE_NAME = ? "
                       + "and PREFERENCE_NAME = ?", p_user_name, p_module_name, name);
    }
  }
}
