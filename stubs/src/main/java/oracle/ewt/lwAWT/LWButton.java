/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.LWButton): a lightweight push
 * button, over javax.swing.JButton.  getLabel() returns the String it was
 * given, the same instance.
 */
package oracle.ewt.lwAWT;

import javax.swing.JButton;

public class LWButton extends JButton
{
  public LWButton(String label)
  {
    super(label);
  }
}
