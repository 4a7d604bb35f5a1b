/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.LWComponent): the lightweight
 * component and container of EWT, over java.awt.Container; subclasses draw
 * in paintInterior.
 */
package oracle.ewt.lwAWT;

import java.awt.Container;
import java.awt.Graphics;

public class LWComponent extends Container
{
  public LWComponent()
  {
  }

  /** Draws the component's own contents, under its children. */
  public void paintInterior(Graphics g)
  {
  }

  public void paint(Graphics g)
  {
    paintInterior(g);
    super.paint(g);
  }
}
