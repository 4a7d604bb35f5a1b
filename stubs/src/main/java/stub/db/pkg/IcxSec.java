/*
 * Stand-in for the PL/SQL package ICX_SEC of the Oracle database (see
 * stub.db.OracleDriver): web sign-on sessions in ICX_SESSIONS (created for a
 * user, checked for being disabled or expired, given a responsibility and NLS
 * settings, disabled), their attributes and transactions, the session cookie's
 * name, and the URLs that run a function or sign on again.
 */
package stub.db.pkg;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import stub.db.Session;

/**
 * Keeps web sign-on sessions as rows of ICX_SESSIONS, reading and writing them through the Session
 * helpers on the caller's connection. session reads one row in the column order of SESSION, and
 * the other methods index that row by position (1 the user, 2 to 4 the responsibility and security
 * group, 13 the disabled flag, 14 to 18 the connect times, counter and limits), so the select and
 * those indexes must change together. status reports a disabled row as INVALID before any expiry
 * test; with checkExpiry it compares SYSDATE with LAST_CONNECT plus the ICX_PARAMETERS timeout in
 * minutes, FIRST_CONNECT plus LIMIT_TIME in hours, and COUNTER with LIMIT_CONNECTS. Profile values
 * come from FndProfile.valueSpecific, and the F token of createrfurl comes from IcxCall.encrypt3.
 */
public final class IcxSec
{
  // What GETID returns (the numbers are the stand-in's own)
  public static final int PV_USER_ID = 10;
  public static final int PV_SESSION_ID = 23;
  public static final int PV_RESPONSIBILITY_ID = 25;
  public static final int PV_RESP_APPL_ID = 26;
  public static final int PV_SECURITY_GROUP_ID = 27;
  public static final int PV_ORG_ID = 28;
  public static final int PV_LANGUAGE_CODE = 29;
  public static final int PV_DATE_FORMAT = 30;
  public static final int PV_FUNCTION_ID = 31;
  public static final int PV_USERNAME = 99;

  private static final String SESSION = "select SESSION_ID, USER_ID, RESPONSIBILITY_ID, "
    + "RESPONSIBILITY_APPLICATION_ID, SECURITY_GROUP_ID, LANGUAGE_CODE, NLS_LANGUAGE, DATE_FORMAT_MASK, "
    + "NLS_DATE_LANGUAGE, NLS_NUMERIC_CHARACTERS, NLS_SORT, NLS_TERRITORY, LOGIN_ID, DISABLED_FLAG, "
    + "FIRST_CONNECT, LAST_CONNECT, COUNTER, LIMIT_TIME, LIMIT_CONNECTS "
    + "from ICX_SESSIONS where SESSION_ID = ?";

  private IcxSec()
  {
  }

  /** The row of a session (the columns of SESSION), or null. */
  static Object[] session(Connection c, Object sessionId) throws SQLException
  {
    List<Object[]> rows = Session.rows(c, SESSION, sessionId);
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** VALID, or why a session row is not: INVALID (disabled) or EXPIRED. */
  static String status(Connection c, Object[] s, boolean checkExpiry) throws SQLException
  {
    if (s == null || "Y".equals(s[13]))
      return "INVALID";
    if (!checkExpiry)
      return "VALID";
    long now = ((Timestamp)Session.value(c, "select SYSDATE from dual")).getTime();
    BigDecimal timeout = (BigDecimal)Session.value(c, "select SESSION_TIMEOUT from ICX_PARAMETERS");
    if (timeout != null && ((Timestamp)s[15]).getTime() + timeout.longValue() * 60000L < now)
      return "EXPIRED";
    if (s[17] != null && ((Timestamp)s[14]).getTime() + ((BigDecimal)s[17]).longValue() * 3600000L < now)
      return "EXPIRED";
    if (s[18] != null && ((BigDecimal)s[16]).compareTo((BigDecimal)s[18]) >= 0)
      return "EXPIRED";
    return "VALID";
  }

  public static String checkSession(Connection c, BigDecimal p_session_id) throws SQLException
  {
    return status(c, session(c, p_session_id), true);
  }

  /** A new session of a current user, in the NLS settings of the user's ICX profiles. */
  public static BigDecimal createsession(Connection c, BigDecimal p_user_id, String p_mode_code)
    throws SQLException
  {
    if (Session.value(c, "select USER_ID from FND_USER where USER_ID = ? and START_DATE <= SYSDATE "
                      + "and (END_DATE is null or END_DATE > SYSDATE)", p_user_id) == null)
      throw Session.error(-20001, "ICX_SEC.CREATESESSION: user " + p_user_id + " is not a current user");
    String lang = profile(c, "ICX_LANGUAGE", p_user_id, null, null);
    if (lang == null)
      lang = "AMERICAN";
    Object login = Session.value(c, "select FND_LOGINS_S.nextval from dual");
    Session.update(c, "insert into FND_LOGINS (LOGIN_ID, USER_ID, START_TIME) values (?, ?, SYSDATE)",
                   login, p_user_id);
    BigDecimal id = (BigDecimal)Session.value(c, "select ICX_SESSIONS_S.nextval from dual");
    Session.update(c, "insert into ICX_SESSIONS (SESSION_ID, USER_ID, LOGIN_ID, MODE_CODE, NLS_LANGUAGE, "
      + "LANGUAGE_CODE, DATE_FORMAT_MASK, NLS_DATE_LANGUAGE, NLS_NUMERIC_CHARACTERS, NLS_SORT, NLS_TERRITORY, "
      + "FIRST_CONNECT, LAST_CONNECT, COUNTER, LIMIT_TIME, LIMIT_CONNECTS) "
      + "select ?, ?, ?, ?, ?, (select LANGUAGE_CODE from FND_LANGUAGES where NLS_LANGUAGE = ?), "
      + "?, ?, ?, ?, ?, SYSDATE, SYSDATE, 0, LIMIT_TIME, LIMIT_CONNECTS from ICX_PARAMETERS",
      id, p_user_id, login, p_mode_code, lang, lang,
      profile(c, "ICX_DATE_FORMAT_MASK", p_user_id, null, null),
      profile(c, "ICX_DATE_LANGUAGE", p_user_id, null, null),
      profile(c, "ICX_NUMERIC_CHARACTERS", p_user_id, null, null),
      profile(c, "ICX_NLS_SORT", p_user_id, null, null),
      profile(c, "ICX_TERRITORY", p_user_id, null, null));
    return id;
  }

  private static String profile(Connection c, String name, Object user, Object resp, Object app)
    throws SQLException
  {
    return FndProfile.valueSpecific(c, name, (BigDecimal)user, (BigDecimal)resp, (BigDecimal)app);
  }

  /** A transaction of a session that is not disabled, in its responsibility. */
  public static BigDecimal createtransaction(Connection c, BigDecimal p_session_id) throws SQLException
  {
    Object[] s = session(c, p_session_id);
    if (s == null || "Y".equals(s[13]))
      throw Session.error(-20001, "ICX_SEC.CREATETRANSACTION: no session " + p_session_id);
    BigDecimal id = (BigDecimal)Session.value(c, "select ICX_TRANSACTIONS_S.nextval from dual");
    Session.update(c, "insert into ICX_TRANSACTIONS (TRANSACTION_ID, SESSION_ID, RESPONSIBILITY_APPLICATION_ID, "
      + "RESPONSIBILITY_ID, SECURITY_GROUP_ID, FIRST_CONNECT, LAST_CONNECT) values (?, ?, ?, ?, ?, SYSDATE, SYSDATE)",
      id, p_session_id, s[3], s[2], s[4]);
    return id;
  }

  public static String getsessioncookiename(Connection c) throws SQLException
  {
    return (String)Session.value(c, "select SESSION_COOKIE_NAME from ICX_PARAMETERS");
  }

  /** A value of a session; p_text is not used. */
  public static String getid(Connection c, BigDecimal n, String p_text, BigDecimal p_session_id)
    throws SQLException
  {
    String column;
    switch (n == null ? 0 : n.intValue())
    {
      case PV_USER_ID: column = "s.USER_ID"; break;
      case PV_SESSION_ID: column = "s.SESSION_ID"; break;
      case PV_RESPONSIBILITY_ID: column = "s.RESPONSIBILITY_ID"; break;
      case PV_RESP_APPL_ID: column = "s.RESPONSIBILITY_APPLICATION_ID"; break;
      case PV_SECURITY_GROUP_ID: column = "s.SECURITY_GROUP_ID"; break;
      case PV_ORG_ID: column = "s.ORG_ID"; break;
      case PV_LANGUAGE_CODE: column = "s.LANGUAGE_CODE"; break;
      case PV_DATE_FORMAT: column = "s.DATE_FORMAT_MASK"; break;
      case PV_FUNCTION_ID: column = "s.FUNCTION_ID"; break;
      case PV_USERNAME: column = "u.USER_NAME"; break;
      default: return null;
    }
    return stub.db.Values.toString(Session.value(c, "select " + column + " from ICX_SESSIONS s, FND_USER u "
      + "where s.SESSION_ID = ? and u.USER_ID = s.USER_ID", p_session_id));
  }

  public static String getsessionattributevalue(Connection c, String p_name, BigDecimal p_session_id)
    throws SQLException
  {
    return (String)Session.value(c, "select \"VALUE\" from ICX_SESSION_ATTRIBUTES where SESSION_ID = ? and NAME = ?",
                                 p_session_id, p_name);
  }

  public static void putsessionattributevalue(Connection c, String p_name, String p_value, BigDecimal p_session_id)
    throws SQLException
  {
    Session.update(c, "delete from ICX_SESSION_ATTRIBUTES where SESSION_ID = ? and NAME = ?", p_session_id, p_name);
    Session.update(c, "insert into ICX_SESSION_ATTRIBUTES (SESSION_ID, NAME, \"VALUE\") values (?, ?, ?)",
                   p_session_id, p_name, p_value);
  }

  /**
   * Makes a responsibility and security group of the session's user the
   * session's current ones, with the responsibility's menu and ORG_ID.
   */
  public static void updatesessioncontext(Connection c, BigDecimal p_application_id,
    BigDecimal p_responsibility_id, BigDecimal p_security_group_id, BigDecimal p_session_id) throws SQLException
  {
    Object[] s = session(c, p_session_id);
    if (s == null || "Y".equals(s[13]))
      throw Session.error(-20001, "ICX_SEC.UPDATESESSIONCONTEXT: no session " + p_session_id);
    Object menu = Session.value(c, "select r.MENU_ID from FND_RESPONSIBILITY r, FND_USER_RESP_GROUPS g "
      + "where r.APPLICATION_ID = ? and r.RESPONSIBILITY_ID = ? and g.SECURITY_GROUP_ID = ? and g.USER_ID = ? "
      + "and g.RESPONSIBILITY_APPLICATION_ID = r.APPLICATION_ID and g.RESPONSIBILITY_ID = r.RESPONSIBILITY_ID "
      + "and (r.END_DATE is null or r.END_DATE > SYSDATE) and (g.END_DATE is null or g.END_DATE > SYSDATE)",
      p_application_id, p_responsibility_id, p_security_group_id, s[1]);
    if (menu == null)
      throw Session.error(-20001, "ICX_SEC.UPDATESESSIONCONTEXT: the user has no responsibility "
                          + p_application_id + "/" + p_responsibility_id + " in security group " + p_security_group_id);
    Session.update(c, "update ICX_SESSIONS set RESPONSIBILITY_APPLICATION_ID = ?, RESPONSIBILITY_ID = ?, "
      + "SECURITY_GROUP_ID = ?, MENU_ID = ?, ORG_ID = ?, FUNCTION_ID = null, FUNCTION_TYPE = null "
      + "where SESSION_ID = ?", p_application_id, p_responsibility_id, p_security_group_id, menu,
      profile(c, "ORG_ID", s[1], p_responsibility_id, p_application_id), p_session_id);
  }

  /**
   * The URL that runs a function (FND_FORM_FUNCTIONS): its web host and agent,
   * else by its TYPE the framework agent (JSP), the web agent (WWW, WWK) or
   * the servlet agent; then its WEB_HTML_CALL and PARAMETERS, and F, the
   * function with the responsibility, security group and session, encrypted.
   */
  public static String createrfurl(Connection c, BigDecimal p_function_id, BigDecimal p_application_id,
    BigDecimal p_responsibility_id, BigDecimal p_security_group_id, BigDecimal p_session_id) throws SQLException
  {
    Object[] s = session(c, p_session_id);
    if (s == null)
      throw Session.error(-20001, "ICX_SEC.CREATERFURL: no session " + p_session_id);
    List<Object[]> rows = Session.rows(c, "select WEB_HTML_CALL, TYPE, PARAMETERS, WEB_HOST_NAME, WEB_AGENT_NAME "
                                       + "from FND_FORM_FUNCTIONS where FUNCTION_ID = ?", p_function_id);
    if (rows.isEmpty() || rows.get(0)[0] == null)
      throw Session.error(-20001, "ICX_SEC.CREATERFURL: function " + p_function_id + " has no web call");
    Object[] f = rows.get(0);
    String agent = "http://" + f[3] + "/" + (f[4] == null ? "" : f[4]);
    if (f[3] == null)
      agent = profile(c, "JSP".equals(f[1]) ? "APPS_FRAMEWORK_AGENT" : "WWW".equals(f[1]) || "WWK".equals(f[1])
                      ? "APPS_WEB_AGENT" : "APPS_SERVLET_AGENT", s[1], p_responsibility_id, p_application_id);
    String call = (String)f[0] + (f[2] == null ? "" : (((String)f[0]).indexOf('?') < 0 ? "?" : "&") + f[2]);
    return (agent.endsWith("/") ? agent : agent + "/") + call + (call.indexOf('?') < 0 ? "?" : "&") + "F="
      + IcxCall.encrypt3(c, p_function_id + "*" + p_application_id + "*" + p_responsibility_id + "*"
                         + p_security_group_id + "*" + p_session_id);
  }

  /** The sign-on page, for the user of a session that can no longer be used. */
  public static String recreateurl(Connection c, BigDecimal p_session_id, String p_user_name) throws SQLException
  {
    String agent = profile(c, "APPS_FRAMEWORK_AGENT", null, null, null);
    try
    {
      return (agent.endsWith("/") ? agent : agent + "/") + "login.jsp"
        + (p_user_name == null ? "" : "?username=" + URLEncoder.encode(p_user_name, "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e);
    }
  }

  public static void setSessionNls(Connection c, BigDecimal p_session_id, String p_nls_language,
    String p_date_format_mask, String p_language_code, String p_date_language, String p_numeric_characters,
    String p_sort, String p_territory) throws SQLException
  {
    Session.update(c, "update ICX_SESSIONS set NLS_LANGUAGE = ?, DATE_FORMAT_MASK = ?, LANGUAGE_CODE = ?, "
      + "NLS_DATE_LANGUAGE = ?, NLS_NUMERIC_CHARACTERS = ?, NLS_SORT = ?, NLS_TERRITORY = ? where SESSION_ID = ?",
      p_nls_language, p_date_format_mask, p_language_code, p_date_language, p_numeric_characters, p_sort,
      p_territory, p_session_id);
  }

  /** Disables a session and ends its login; false when there was no session to disable. */
  public static Boolean disableusersession(Connection c, BigDecimal p_session_id) throws SQLException
  {
    int n = Session.update(c, "update ICX_SESSIONS set DISABLED_FLAG = 'Y' where SESSION_ID = ? "
                           + "and DISABLED_FLAG = 'N'", p_session_id);
    Session.update(c, "update FND_LOGINS set END_TIME = SYSDATE where END_TIME is null and LOGIN_ID = "
                   + "(select LOGIN_ID from ICX_SESSIONS where SESSION_ID = ?)", p_session_id);
    return Boolean.valueOf(n > 0);
  }
}
