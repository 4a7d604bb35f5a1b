/*
 * Stand-in for the OA Framework's OANLSServices: the user's number format,
 * taken from the AOL/J context (NLS_NUMERIC_CHARACTERS, else the profile
 * ICX_NUMERIC_CHARACTERS), and the session's currency symbol.
 */
package oracle.apps.fnd.framework;

import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import oracle.apps.fnd.common.AppsContext;

public class OANLSServices
{
  private AppsContext mCtx;

  public OANLSServices(AppsContext ctx)
  {
    mCtx = ctx;
  }

  /** The decimal character then the group separator, such as ".,". */
  public String getUserOracleNumericCharacters()
  {
    String chars = mCtx.getEnvStore().getEnv("NLS_NUMERIC_CHARACTERS");
    if (chars == null && mCtx.getProfileStore() != null)
      chars = mCtx.getProfileStore().getProfile("ICX_NUMERIC_CHARACTERS");
    return chars;
  }

  /** Formats a number with a java.text.DecimalFormat mask and the user's characters. */
  public String NumberToString(Double number, String javaMask)
  {
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    String chars = getUserOracleNumericCharacters();
    if (chars != null && chars.length() >= 2)
    {
      symbols.setDecimalSeparator(chars.charAt(0));
      symbols.setGroupingSeparator(chars.charAt(1));
    }
    else
    {
      symbols.setDecimalSeparator('.');
      symbols.setGroupingSeparator(',');
    }
    symbols.setMinusSign('-');
    DecimalFormat format = new DecimalFormat(javaMask, symbols);
    format.setRoundingMode(RoundingMode.HALF_UP);  // as Oracle's TO_CHAR rounds
    return format.format(number.doubleValue());
  }

  /** The NLS_CURRENCY of the database session. */
  public String getOracleCurrencySymbol()
  {
    Connection conn = mCtx.getExtraJDBCConnection(this, null);
    if (conn == null)
      return null;
    try
    {
      PreparedStatement stmt = conn.prepareStatement(
        "select value from v$nls_parameters where parameter = 'NLS_CURRENCY'");
      ResultSet rs = stmt.executeQuery();
      String symbol = rs.next() ? rs.getString(1) : null;
      stmt.close();
      return symbol;
    }
    catch (SQLException e)
    {
      return null;
    }
    finally
    {
      mCtx.releaseExtraJDBCConnection(conn);
    }
  }
}
