/*
 * Stand-in for the PL/SQL package FND_AOLJ_UTIL of the Oracle database (see
 * stub.db.OracleDriver): sets the NLS settings of the database session.
 */
package stub.db.pkg;

import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Out;
import stub.db.Session;

public final class FndAoljUtil
{
  private FndAoljUtil()
  {
  }

  /**
   * Sets the NLS values that are given (ALTER SESSION), then reports the
   * session's values and the database character set.
   */
  public static void setNlsContext(Connection c, String p_nls_language, String p_nls_date_format,
    String p_nls_date_language, String p_nls_numeric_characters, String p_nls_sort,
    String p_nls_territory, Out p_db_nls_language, Out p_db_nls_date_format,
    Out p_db_nls_date_language, Out p_db_nls_numeric_characters, Out p_db_nls_sort,
    Out p_db_nls_territory, Out p_db_nls_charset) throws SQLException
  {
    if (p_nls_language != null)
    {
      String code = (String)Session.value(c,
        "select LANGUAGE_CODE from FND_LANGUAGES where NLS_LANGUAGE = ?", p_nls_language.toUpperCase());
      if (code == null)
        throw new SQLException("ORA-12705: Cannot access NLS data files or invalid environment specified",
                               "72000", 12705);
      Session.set(c, "NLS_LANGUAGE", p_nls_language.toUpperCase());
      Session.set(c, "NLS_LANG_CODE", code);
    }
    if (p_nls_numeric_characters != null && p_nls_numeric_characters.length() != 2)
      throw new SQLException("ORA-12705: invalid NLS_NUMERIC_CHARACTERS: " + p_nls_numeric_characters,
                             "72000", 12705);
    String[] names = { "NLS_DATE_FORMAT", "NLS_DATE_LANGUAGE", "NLS_NUMERIC_CHARACTERS", "NLS_SORT", "NLS_TERRITORY" };
    String[] values = { p_nls_date_format, p_nls_date_language, p_nls_numeric_characters, p_nls_sort, p_nls_territory };
    for (int i = 0; i < names.length; i++)
    {
      if (values[i] != null)
        Session.set(c, names[i], values[i].toUpperCase());
    }
    p_db_nls_language.value = Session.getString(c, "NLS_LANGUAGE");
    p_db_nls_date_format.value = Session.getString(c, "NLS_DATE_FORMAT");
    p_db_nls_date_language.value = Session.getString(c, "NLS_DATE_LANGUAGE");
    p_db_nls_numeric_characters.value = Session.getString(c, "NLS_NUMERIC_CHARACTERS");
    p_db_nls_sort.value = Session.getString(c, "NLS_SORT");
    p_db_nls_territory.value = Session.getString(c, "NLS_TERRITORY");
    p_db_nls_charset.value = "UTF8";
  }
}
