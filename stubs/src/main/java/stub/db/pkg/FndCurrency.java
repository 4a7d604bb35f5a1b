/*
 * Stand-in for the PL/SQL package FND_CURRENCY of the Oracle database (see
 * stub.db.OracleDriver): the precision of a currency from FND_CURRENCIES, and
 * its Oracle number format mask for a field length, with group separators when
 * the profile CURRENCY:THOUSANDS_SEPARATOR is 'Y'.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import stub.db.Out;
import stub.db.Session;

public final class FndCurrency
{
  private FndCurrency()
  {
  }

  /** Precision, extended precision and minimum accountable unit; ORA-01403 for an unknown currency. */
  public static void getInfo(Connection c, String currency_code, Out precision, Out ext_precision,
                             Out min_acct_unit) throws SQLException
  {
    List<Object[]> rows = Session.rows(c, "select PRECISION, EXTENDED_PRECISION, MINIMUM_ACCOUNTABLE_UNIT "
      + "from FND_CURRENCIES where CURRENCY_CODE = ?", currency_code);
    if (rows.isEmpty())
      throw new SQLException("ORA-01403: no data found", "02000", 1403);
    precision.value = rows.get(0)[0] == null ? BigDecimal.ZERO : rows.get(0)[0];
    ext_precision.value = rows.get(0)[1] == null ? precision.value : rows.get(0)[1];
    min_acct_unit.value = rows.get(0)[2];
  }

  /** A mask such as FM999G999G990D00 filling field_length characters. */
  public static String getFormatMask(Connection c, String currency_code, Integer field_length)
    throws SQLException
  {
    Out precision = new Out(null), ext = new Out(null), mau = new Out(null);
    getInfo(c, currency_code, precision, ext, mau);
    int scale = ((BigDecimal)precision.value).intValue();
    boolean groups = "Y".equals(FndProfile.valueSpecific(c, "CURRENCY:THOUSANDS_SEPARATOR",
      BigDecimal.valueOf(FndGlobal.userId(c)), BigDecimal.valueOf(FndGlobal.respId(c)),
      BigDecimal.valueOf(FndGlobal.respApplId(c))));
    int whole = field_length.intValue() - (scale > 0 ? scale + 1 : 0);
    if (whole < 0)
      return "";
    StringBuilder mask = new StringBuilder("0");
    for (int i = 2; i < whole; i++)
    {
      if (groups && i % 4 == 0)
      {
        if (i < whole - 1)
          mask.insert(0, 'G');
      }
      else
        mask.insert(0, '9');
    }
    if (scale > 0)
    {
      mask.append('D');
      for (int i = 0; i < scale; i++)
        mask.append('0');
    }
    return "FM" + mask;
  }
}
