/*
 * Stand-in for the PL/SQL package ICX_CALL of the Oracle database (see
 * stub.db.OracleDriver): ENCRYPT3 turns a value (a session or transaction id)
 * into a token of hex digits that does not show it, DECRYPT3 gives the value
 * back and refuses a token that ENCRYPT3 did not make.
 */
package stub.db.pkg;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Session;

public final class IcxCall
{
  private static final byte[] KEY = "ICX_CALL stand-in key".getBytes(StandardCharsets.US_ASCII);

  private IcxCall()
  {
  }

  public static String encrypt3(Connection c, String c_string)
  {
    if (c_string == null)
      return null;
    byte[] in = c_string.getBytes(StandardCharsets.UTF_8);
    StringBuilder out = new StringBuilder();
    int sum = 0x5A;
    for (int i = 0; i < in.length; i++)
    {
      sum = (sum * 31 + (in[i] & 0xFF)) & 0xFF;
      out.append(String.format("%02X", (in[i] ^ KEY[i % KEY.length] ^ (i * 37)) & 0xFF));
    }
    return out.append(String.format("%02X", sum)).toString();
  }

  public static String decrypt3(Connection c, String c_string) throws SQLException
  {
    if (c_string == null)
      return null;
    if (c_string.length() < 4 || c_string.length() % 2 != 0 || !c_string.matches("[0-9A-F]+"))
      throw Session.error(-20001, "ICX_CALL.DECRYPT3: not an encrypted value");
    byte[] out = new byte[c_string.length() / 2 - 1];
    int sum = 0x5A;
    for (int i = 0; i < out.length; i++)
    {
      out[i] = (byte)(Integer.parseInt(c_string.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length] ^ (i * 37));
      sum = (sum * 31 + (out[i] & 0xFF)) & 0xFF;
    }
    if (sum != Integer.parseInt(c_string.substring(c_string.length() - 2), 16))
      throw Session.error(-20001, "ICX_CALL.DECRYPT3: not an encrypted value");
    return new String(out, StandardCharsets.UTF_8);
  }
}
