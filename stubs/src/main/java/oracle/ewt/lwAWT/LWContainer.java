/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.LWContainer): a lightweight
 * container with a layout and a border painter that gives its insets.
 */
package oracle.ewt.lwAWT;

import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.painter.FixedBorderPainter;

public class LWContainer extends LWComponent
{
  private FixedBorderPainter _borderPainter;

  public LWContainer(LayoutManager layout)
  {
    setLayout(layout);
  }

  public void setBorderPainter(FixedBorderPainter painter)
  {
    _borderPainter = painter;
    invalidate();
  }

  public Insets getInsets()
  {
    return (_borderPainter == null) ? super.getInsets()
                                    : _borderPainter.getInsets();
  }
}
