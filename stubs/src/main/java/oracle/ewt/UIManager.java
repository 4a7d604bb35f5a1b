/*
 * Stand-in for Oracle EWT (oracle.ewt.UIManager): the current look and feel
 * and its colours, over AWT.
 */
package oracle.ewt;

import java.awt.Color;

public class UIManager
{
  private static final LookAndFeel _lookAndFeel = new LookAndFeel();

  // the light grey of EWT's Titanium scheme
  private static final Color _light = new Color(0xD4, 0xD8, 0xDC);

  public static LookAndFeel getLookAndFeel()
  {
    return _lookAndFeel;
  }

  public static Color getColor(Object key)
  {
    return LookAndFeel.LIGHT_LOOK.equals(key) ? _light : null;
  }
}
