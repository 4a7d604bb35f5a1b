/*
 * Stand-in for the PL/SQL package WF_CORE of the Oracle database (see
 * stub.db.OracleDriver): the tokens set for the next error, and the last
 * error of the session (name, message with its tokens from the WFERR texts of
 * WF_RESOURCES, and the stack of calls), which Get_Error returns and clears.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import stub.db.Out;
import stub.db.Session;

public final class WfCore
{
  private static final String TOKENS = "WF_CORE_TOKENS";

  private WfCore()
  {
  }

  public static void token(Connection c, String token_name, String token_value) throws SQLException
  {
    Map<String, String> tokens = Session.getMap(c, TOKENS);
    tokens.put(token_name, token_value);
    Session.setMap(c, TOKENS, tokens);
  }

  public static void getError(Connection c, Out err_name, Out err_message, Out err_stack,
    BigDecimal maxErrStackLength) throws SQLException
  {
    err_name.value = Session.getString(c, "WF_CORE_ERROR_NAME");
    err_message.value = Session.getString(c, "WF_CORE_ERROR_MESSAGE");
    err_stack.value = Session.getString(c, "WF_CORE_ERROR_STACK");
    Session.set(c, "WF_CORE_ERROR_NAME", null);
    Session.set(c, "WF_CORE_ERROR_MESSAGE", null);
    Session.set(c, "WF_CORE_ERROR_STACK", null);
  }

  /**
   * Records the error name with the tokens set (and those given as name,
   * value pairs) and the call that failed; returns the ORA-20002 to throw.
   */
  static SQLException raise(Connection c, String call, String name, String... tokens) throws SQLException
  {
    for (int i = 0; i + 1 < tokens.length; i += 2)
      token(c, tokens[i], tokens[i + 1]);
    String text = errorText(c, name, Session.getMap(c, TOKENS));
    Session.set(c, TOKENS, null);
    Session.set(c, "WF_CORE_ERROR_NAME", name);
    Session.set(c, "WF_CORE_ERROR_MESSAGE", text);
    Session.set(c, "WF_CORE_ERROR_STACK", "\n" + call);
    return Session.error(-20002, "[" + name + "] " + text);
  }

  /**
   * The WFERR text of an error in the session's language (else American, else
   * its name), with its tokens replaced.
   */
  public static String errorText(Connection c, String name, Map<String, String> tokens) throws SQLException
  {
    String lang = Session.getString(c, "NLS_LANG_CODE");
    String sql = "select TEXT from WF_RESOURCES where TYPE = 'WFERR' and NAME = ? and LANGUAGE = ?";
    String text = (String)Session.value(c, sql, name, lang);
    if (text == null)
      text = (String)Session.value(c, sql, name, "US");
    if (text == null)
      text = name;
    for (Map.Entry<String, String> t : tokens.entrySet())
      text = text.replace("&" + t.getKey(), t.getValue() == null ? "" : t.getValue());
    return text;
  }

  /** The text of a call for the error stack: Pkg.Proc(arg1, arg2, ...). */
  static String call(String proc, Object... args)
  {
    StringBuilder b = new StringBuilder(proc).append('(');
    for (int i = 0; i < args.length; i++)
      b.append(i == 0 ? "" : ", ").append(args[i] == null ? "" : stub.db.Values.toString(args[i]));
    return b.append(')').toString();
  }
}
