/*
 * Stand-in for the PL/SQL package FND_AOLJ_UTIL of the Oracle database (see
 * stub.db.OracleDriver): sets the NLS settings of the database session, and
 * checks a web session of ICX_SESSIONS (see IcxSec).
 */
package stub.db.pkg;

import java.math.BigDecimal;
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

  /**
   * T when a session (p_ticket: its ICX_CALL.ENCRYPT3 token, or its id when
   * p_is_encrypted is FALSE) is neither disabled nor, with p_check_expiry Y,
   * expired, and the transaction given is one of its own; then the session's
   * ids and NLS settings are returned.  With p_update_flag Y the request is
   * counted; with p_set_context TRUE the ids are those of the database
   * session (FND_GLOBAL) too.  Else F.  p_set_nls is not used (the context
   * sets the NLS of its connections itself), nor are the arguments that the
   * code passes as NULL.
   */
  public static String isValidIcx(Connection c, String p_ticket, String p_function_code,
    String p_update_flag, Boolean p_set_context, Boolean p_set_nls, BigDecimal p_resp_appl_id,
    BigDecimal p_responsibility_id, BigDecimal p_security_group_id, BigDecimal p_function_id,
    String p_check_expiry, String p_transaction_id, Out p_session_id, Out p_transaction_id_out,
    Out p_user_id, Out p_resp_id, Out p_resp_appl_id_out, Out p_security_group_id_out,
    Out p_language_code, Out p_nls_language, Out p_date_format, Out p_date_language,
    Out p_numeric_characters, Out p_sort, Out p_territory, Out p_login_id, Boolean p_is_encrypted)
    throws SQLException
  {
    Object[] s;
    Object tx = null;
    try
    {
      boolean enc = !Boolean.FALSE.equals(p_is_encrypted);
      s = IcxSec.session(c, new BigDecimal(enc ? IcxCall.decrypt3(c, p_ticket) : p_ticket.trim()));
      if (p_transaction_id != null)
        tx = new BigDecimal(enc ? IcxCall.decrypt3(c, p_transaction_id) : p_transaction_id.trim());
    }
    catch (SQLException | RuntimeException e)
    {
      return "F";
    }
    if (!"VALID".equals(IcxSec.status(c, s, "Y".equals(p_check_expiry)))
        || (tx != null && Session.value(c, "select TRANSACTION_ID from ICX_TRANSACTIONS where TRANSACTION_ID = ? "
                                        + "and SESSION_ID = ? and DISABLED_FLAG = 'N'", tx, s[0]) == null))
      return "F";
    if ("Y".equals(p_update_flag))
    {
      Session.update(c, "update ICX_SESSIONS set LAST_CONNECT = SYSDATE, COUNTER = COUNTER + 1 "
                     + "where SESSION_ID = ?", s[0]);
      if (tx != null)
        Session.update(c, "update ICX_TRANSACTIONS set LAST_CONNECT = SYSDATE where TRANSACTION_ID = ?", tx);
    }
    if (Boolean.TRUE.equals(p_set_context))
    {
      FndGlobal.appsInitialize(c, (BigDecimal)s[1], (BigDecimal)s[2], (BigDecimal)s[3], (BigDecimal)s[4]);
      Session.set(c, "FND_LOGIN_ID", s[12]);
    }
    p_session_id.value = s[0];
    p_transaction_id_out.value = tx;
    p_user_id.value = s[1];
    p_resp_id.value = s[2];
    p_resp_appl_id_out.value = s[3];
    p_security_group_id_out.value = s[4];
    p_language_code.value = s[5];
    p_nls_language.value = s[6];
    p_date_format.value = s[7];
    p_date_language.value = s[8];
    p_numeric_characters.value = s[9];
    p_sort.value = s[10];
    p_territory.value = s[11];
    p_login_id.value = s[12];
    return "T";
  }
}
