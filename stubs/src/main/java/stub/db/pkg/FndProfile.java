/*
 * Stand-in for the PL/SQL package FND_PROFILE of the Oracle database (see
 * stub.db.OracleDriver): the values PUT for the database session, the value of
 * a profile for given ids (user, then responsibility, application and site
 * level), and SAVE of a value at a level.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import stub.db.Session;

public final class FndProfile
{
  private static final String TABLE = "FND_PROFILE_TABLE";

  private FndProfile()
  {
  }

  public static void put(Connection c, String name, String val) throws SQLException
  {
    Map<String, String> table = Session.getMap(c, TABLE);
    table.put(name.toUpperCase(), val);
    Session.setMap(c, TABLE, table);
  }

  public static String getTableValue(Connection c, String name) throws SQLException
  {
    return Session.getMap(c, TABLE).get(name.toUpperCase());
  }

  /** Every name and value PUT, each followed by the delimiter. */
  public static String getAllTableValues(Connection c, String delim) throws SQLException
  {
    StringBuilder b = new StringBuilder();
    for (Map.Entry<String, String> e : Session.getMap(c, TABLE).entrySet())
      b.append(e.getKey()).append(delim).append(e.getValue() == null ? "" : e.getValue()).append(delim);
    return b.toString();
  }

  /** The value at the first level that has one: user, responsibility, application, site. */
  public static String valueSpecific(Connection c, String name, BigDecimal user_id,
    BigDecimal responsibility_id, BigDecimal application_id) throws SQLException
  {
    List<Object[]> rows = Session.rows(c,
      "select v.LEVEL_ID, v.PROFILE_OPTION_VALUE from FND_PROFILE_OPTIONS o, FND_PROFILE_OPTION_VALUES v "
      + "where o.PROFILE_OPTION_NAME = ? and o.START_DATE_ACTIVE <= SYSDATE "
      + "and nvl(o.END_DATE_ACTIVE, SYSDATE) >= SYSDATE "
      + "and v.APPLICATION_ID = o.APPLICATION_ID and v.PROFILE_OPTION_ID = o.PROFILE_OPTION_ID "
      + "and ((v.LEVEL_ID = 10004 and v.LEVEL_VALUE = ?) "
      + "or (v.LEVEL_ID = 10003 and v.LEVEL_VALUE = ? and v.LEVEL_VALUE_APPLICATION_ID = ?) "
      + "or (v.LEVEL_ID = 10002 and v.LEVEL_VALUE = ?) or (v.LEVEL_ID = 10001 and v.LEVEL_VALUE = 0)) "
      + "order by v.LEVEL_ID desc",
      name.toUpperCase(), user_id, responsibility_id, application_id, application_id);
    return rows.isEmpty() ? null : (String)rows.get(0)[1];
  }

  /**
   * Saves a value at SITE, APPL, RESP or USER level; a null value removes it.
   * False when the profile does not exist or the level is not enabled for it.
   */
  public static boolean save(Connection c, String x_name, String x_value, String x_level_name,
    BigDecimal x_level_value, BigDecimal x_level_value_app_id) throws SQLException
  {
    List<Object[]> rows = Session.rows(c,
      "select APPLICATION_ID, PROFILE_OPTION_ID, SITE_ENABLED_FLAG, APP_ENABLED_FLAG, "
      + "RESP_ENABLED_FLAG, USER_ENABLED_FLAG from FND_PROFILE_OPTIONS where PROFILE_OPTION_NAME = ?",
      x_name == null ? null : x_name.toUpperCase());
    String[] levels = { "SITE", "APPL", "RESP", "USER" };
    int level = -1;
    for (int i = 0; i < levels.length; i++)
    {
      if (levels[i].equalsIgnoreCase(x_level_name))
        level = i;
    }
    if (rows.isEmpty() || level < 0 || !"Y".equals(rows.get(0)[2 + level]))
      return false;
    BigDecimal value = level == 0 ? BigDecimal.ZERO : x_level_value;
    if (value == null)
      return false;
    Object app = rows.get(0)[0], id = rows.get(0)[1];
    BigDecimal levelApp = level == 2 ? x_level_value_app_id : null;
    Session.update(c, "delete from FND_PROFILE_OPTION_VALUES where APPLICATION_ID = ? and PROFILE_OPTION_ID = ? "
      + "and LEVEL_ID = ? and LEVEL_VALUE = ? and (LEVEL_ID <> 10003 or LEVEL_VALUE_APPLICATION_ID = ?)",
      app, id, Integer.valueOf(10001 + level), value, levelApp);
    if (x_value != null)
      Session.update(c, "insert into FND_PROFILE_OPTION_VALUES (APPLICATION_ID, PROFILE_OPTION_ID, LEVEL_ID, "
        + "LEVEL_VALUE, LEVEL_VALUE_APPLICATION_ID, PROFILE_OPTION_VALUE) values (?, ?, ?, ?, ?, ?)",
        app, id, Integer.valueOf(10001 + level), value, levelApp, x_value);
    return true;
  }
}
