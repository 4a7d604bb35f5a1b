/*
 * Wraps a component in a ScrollBox whose preferred and maximum preferred sizes are both the width
 * and height last passed to setPreferredSize, whatever the wrapped component's size; both are 0 by
 * 0 until that call.
 */
package oracle.apps.fnd.wf;

import java.awt.Component;
import java.awt.Dimension;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.scrolling.scrollBox.ScrollBox;

public class WFScrollBox extends  ScrollBox
{

  public static final String RCS_ID= 
    "$Header: WFScrollBox.java 26.0 2000/07/05 22:25:02 jdoe ship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  int myWidth;
  int myHeight;

  /**
   * hp and vp go unchanged to the ScrollBox constructor.
   */
  public WFScrollBox(Component comp,int hp ,int vp)
  {
    super(comp,hp,vp);
  }

  public void setPreferredSize(int w, int h)
  {
    myWidth = w;
    myHeight = h;
  }

  public Dimension getPreferredSize()
  {
    Dimension d;
    d = new Dimension( myWidth, myHeight);

    return d;
  }

  public Dimension getMaximumPreferredSize()
  {
    Dimension d;
    d = new Dimension( myWidth, myHeight );

    return d;
  }
}
