/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.BufferedDialog): the dialog base
 * of EWT; here a java.awt.Dialog that passes its window events to
 * processWindowEvent.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;

public class BufferedDialog extends Dialog
{
  public BufferedDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }
}
