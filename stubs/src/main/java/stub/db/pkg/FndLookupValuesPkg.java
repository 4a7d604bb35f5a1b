/*
 * Stand-in for the PL/SQL package FND_LOOKUP_VALUES_PKG of the Oracle database
 * (see stub.db.OracleDriver): INSERT_ROW of a lookup code, one row for each
 * installed language with the session's language as source language, and
 * DELETE_ROW of a code in all languages.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import stub.db.Out;
import stub.db.Session;

/**
 * Unlike the real package, insertRow never stores its attribute category or ATTRIBUTE1 to
 * ATTRIBUTE15 arguments, so each language row it writes leaves those columns unset.
 */
public final class FndLookupValuesPkg
{
  private static final String KEY =
    "LOOKUP_TYPE = ? and SECURITY_GROUP_ID = ? and VIEW_APPLICATION_ID = ? and LOOKUP_CODE = ?";

  private FndLookupValuesPkg()
  {
  }

  public static void insertRow(Connection c, Out x_rowid, String x_lookup_type, BigDecimal x_security_group_id,
    BigDecimal x_view_application_id, String x_lookup_code, String x_tag, String x_attribute_category,
    String x_attribute1, String x_attribute2, String x_attribute3, String x_attribute4, String x_enabled_flag,
    Timestamp x_start_date_active, Timestamp x_end_date_active, String x_territory_code, String x_attribute5,
    String x_attribute6, String x_attribute7, String x_attribute8, String x_attribute9, String x_attribute10,
    String x_attribute11, String x_attribute12, String x_attribute13, String x_attribute14, String x_attribute15,
    String x_meaning, String x_description, Timestamp x_creation_date, BigDecimal x_created_by,
    Timestamp x_last_update_date, BigDecimal x_last_updated_by, BigDecimal x_last_update_login)
    throws SQLException
  {
    if (Session.value(c, "select 1 from FND_LOOKUP_VALUES where " + KEY, x_lookup_type,
                      x_security_group_id, x_view_application_id, x_lookup_code) != null)
      throw new SQLException("ORA-00001: unique constraint (APPLSYS.FND_LOOKUP_VALUES_U1) violated", "23000", 1);
    Session.update(c, "insert into FND_LOOKUP_VALUES (LOOKUP_TYPE, LANGUAGE, LOOKUP_CODE, MEANING, DESCRIPTION, "
      + "ENABLED_FLAG, START_DATE_ACTIVE, END_DATE_ACTIVE, SOURCE_LANG, SECURITY_GROUP_ID, VIEW_APPLICATION_ID, "
      + "TERRITORY_CODE, TAG, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) "
      + "select ?, LANGUAGE_CODE, ?, ?, ?, ?, ?, ?, userenv('LANG'), ?, ?, ?, ?, ?, ?, ?, ?, ? "
      + "from FND_LANGUAGES where INSTALLED_FLAG in ('I', 'B')",
      x_lookup_type, x_lookup_code, x_meaning, x_description, x_enabled_flag, x_start_date_active,
      x_end_date_active, x_security_group_id, x_view_application_id, x_territory_code, x_tag, x_created_by,
      x_creation_date, x_last_updated_by, x_last_update_date, x_last_update_login);
    x_rowid.value = Session.value(c, "select _ROWID_ from FND_LOOKUP_VALUES where " + KEY
      + " and LANGUAGE = userenv('LANG')", x_lookup_type, x_security_group_id, x_view_application_id,
      x_lookup_code);
  }

  public static void deleteRow(Connection c, String x_lookup_type, BigDecimal x_security_group_id,
    BigDecimal x_view_application_id, String x_lookup_code) throws SQLException
  {
    if (Session.update(c, "delete from FND_LOOKUP_VALUES where " + KEY, x_lookup_type, x_security_group_id,
                       x_view_application_id, x_lookup_code) == 0)
      throw new SQLException("ORA-01403: no data found", "02000", 1403);
  }
}
