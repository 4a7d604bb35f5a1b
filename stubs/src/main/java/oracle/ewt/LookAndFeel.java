/*
 * Stand-in for Oracle EWT (oracle.ewt.LookAndFeel): the look and feel with
 * its colour schemes, over AWT.
 */
package oracle.ewt;

public class LookAndFeel
{
  /** Key of the light background colour of the look. */
  public static final String LIGHT_LOOK = "LightLook";

  private ColorScheme _defaultScheme;

  public ColorScheme getColorScheme(String name)
  {
    return new ColorScheme(name);
  }

  public void setDefaultColorScheme(ColorScheme scheme)
  {
    _defaultScheme = scheme;
  }
}
