/*
 * Stand-in for Oracle EWT (oracle.ewt.util.WindowUtils): window helpers over
 * AWT.
 */
package oracle.ewt.util;

import java.awt.Component;
import java.awt.Frame;

public class WindowUtils
{
  /** Returns the Frame that holds the component, or null. */
  public static Frame parentFrame(Component comp)
  {
    for (Component c = comp; c != null; c = c.getParent())
    {
      if (c instanceof Frame)
        return (Frame)c;
    }
    return null;
  }
}
