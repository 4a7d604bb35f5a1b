/*
 * Stand-in for the PL/SQL package FND_GLOBAL of the Oracle database (see
 * stub.db.OracleDriver): the ids of the database session's user,
 * responsibility, login and security group, set by APPS_INITIALIZE, and the
 * security group of a lookup type.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Session;

public final class FndGlobal
{
  private FndGlobal()
  {
  }

  public static void appsInitialize(Connection c, BigDecimal user_id, BigDecimal resp_id,
                                    BigDecimal resp_appl_id, BigDecimal security_group_id)
    throws SQLException
  {
    Session.set(c, "FND_USER_ID", user_id);
    Session.set(c, "FND_RESP_ID", resp_id);
    Session.set(c, "FND_RESP_APPL_ID", resp_appl_id);
    Session.set(c, "FND_SECURITY_GROUP_ID", security_group_id == null ? BigDecimal.ZERO : security_group_id);
  }

  public static int userId(Connection c) throws SQLException
  {
    return Session.getInt(c, "FND_USER_ID", -1);
  }

  public static int respId(Connection c) throws SQLException
  {
    return Session.getInt(c, "FND_RESP_ID", -1);
  }

  public static int respApplId(Connection c) throws SQLException
  {
    return Session.getInt(c, "FND_RESP_APPL_ID", -1);
  }

  public static int loginId(Connection c) throws SQLException
  {
    return Session.getInt(c, "FND_LOGIN_ID", -1);
  }

  public static int securityGroupId(Connection c) throws SQLException
  {
    return Session.getInt(c, "FND_SECURITY_GROUP_ID", 0);
  }

  public static String userName(Connection c) throws SQLException
  {
    return (String)Session.value(c, "select USER_NAME from FND_USER where USER_ID = ?",
                                 Integer.valueOf(userId(c)));
  }

  public static String respName(Connection c) throws SQLException
  {
    return (String)Session.value(c, "select RESPONSIBILITY_NAME from FND_RESPONSIBILITY_VL "
      + "where RESPONSIBILITY_ID = ? and APPLICATION_ID = ?",
      Integer.valueOf(respId(c)), Integer.valueOf(respApplId(c)));
  }

  public static String applicationShortName(Connection c) throws SQLException
  {
    return (String)Session.value(c, "select APPLICATION_SHORT_NAME from FND_APPLICATION "
      + "where APPLICATION_ID = ?", Integer.valueOf(respApplId(c)));
  }

  /** The session's security group when the lookup type is defined there, else 0. */
  public static int lookupSecurityGroup(Connection c, String lookup_type, BigDecimal view_application_id)
    throws SQLException
  {
    Object sg = Session.value(c, "select max(SECURITY_GROUP_ID) from FND_LOOKUP_TYPES where LOOKUP_TYPE = ? "
      + "and VIEW_APPLICATION_ID = ? and SECURITY_GROUP_ID in (0, ?)",
      lookup_type, view_application_id, Integer.valueOf(securityGroupId(c)));
    return sg == null ? 0 : ((BigDecimal)sg).intValue();
  }
}
