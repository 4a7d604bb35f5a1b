/*
 * Stand-in for Oracle EWT (oracle.ewt.ColorScheme): a named colour scheme of
 * the look and feel; the stand-in keeps only its name.
 */
package oracle.ewt;

public class ColorScheme
{
  private String _name;

  ColorScheme(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _name;
  }
}
