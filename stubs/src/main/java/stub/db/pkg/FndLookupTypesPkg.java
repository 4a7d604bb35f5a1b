/*
 * Stand-in for the PL/SQL package FND_LOOKUP_TYPES_PKG of the Oracle database
 * (see stub.db.OracleDriver): INSERT_ROW and DELETE_ROW of a lookup type.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import stub.db.Out;
import stub.db.Session;

/**
 * Keeps each lookup type as a single FND_LOOKUP_TYPES row that also holds its meaning and
 * description, with no translation rows, unlike the real package, which also writes
 * FND_LOOKUP_TYPES_TL for each installed language.
 */
public final class FndLookupTypesPkg
{
  private static final String KEY = "LOOKUP_TYPE = ? and SECURITY_GROUP_ID = ? and VIEW_APPLICATION_ID = ?";

  private FndLookupTypesPkg()
  {
  }

  public static void insertRow(Connection c, Out x_rowid, String x_lookup_type, BigDecimal x_security_group_id,
    BigDecimal x_view_application_id, BigDecimal x_application_id, String x_customization_level,
    String x_meaning, String x_description, Timestamp x_creation_date, BigDecimal x_created_by,
    Timestamp x_last_update_date, BigDecimal x_last_updated_by, BigDecimal x_last_update_login)
    throws SQLException
  {
    if (Session.value(c, "select 1 from FND_LOOKUP_TYPES where " + KEY, x_lookup_type,
                      x_security_group_id, x_view_application_id) != null)
      throw new SQLException("ORA-00001: unique constraint (APPLSYS.FND_LOOKUP_TYPES_U1) violated", "23000", 1);
    Session.update(c, "insert into FND_LOOKUP_TYPES (LOOKUP_TYPE, SECURITY_GROUP_ID, VIEW_APPLICATION_ID, "
      + "APPLICATION_ID, CUSTOMIZATION_LEVEL, MEANING, DESCRIPTION, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, "
      + "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
      x_lookup_type, x_security_group_id, x_view_application_id, x_application_id, x_customization_level,
      x_meaning, x_description, x_created_by, x_creation_date, x_last_updated_by, x_last_update_date,
      x_last_update_login);
    x_rowid.value = Session.value(c, "select _ROWID_ from FND_LOOKUP_TYPES where " + KEY, x_lookup_type,
                                  x_security_group_id, x_view_application_id);
  }

  public static void deleteRow(Connection c, String x_lookup_type, BigDecimal x_security_group_id,
    BigDecimal x_view_application_id) throws SQLException
  {
    if (Session.update(c, "delete from FND_LOOKUP_TYPES where " + KEY, x_lookup_type, x_security_group_id,
                       x_view_application_id) == 0)
      throw new SQLException("ORA-01403: no data found", "02000", 1403);
  }
}
