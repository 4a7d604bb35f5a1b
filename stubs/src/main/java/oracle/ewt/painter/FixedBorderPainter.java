/*
 * Stand-in for Oracle EWT (oracle.ewt.painter.FixedBorderPainter): an empty
 * border of fixed widths.
 */
package oracle.ewt.painter;

import java.awt.Insets;

public class FixedBorderPainter
{
  private Insets _insets;

  public FixedBorderPainter(int top, int left, int bottom, int right)
  {
    _insets = new Insets(top, left, bottom, right);
  }

  public Insets getInsets()
  {
    return (Insets)_insets.clone();
  }
}
