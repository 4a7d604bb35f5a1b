/*
 * Part of the stand-in for the Oracle database (see OracleDriver): the holder of
 * an OUT or IN OUT argument of a PL/SQL package procedure written in Java.
 */
package stub.db;

public class Out
{
  /** The value passed in, and the value passed back. */
  public Object value;

  public Out(Object value)
  {
    this.value = value;
  }
}
