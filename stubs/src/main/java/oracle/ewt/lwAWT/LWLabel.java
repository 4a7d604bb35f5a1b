/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.LWLabel): a lightweight label,
 * over javax.swing.JLabel.
 */
package oracle.ewt.lwAWT;

import javax.swing.JLabel;

public class LWLabel extends JLabel
{
  public LWLabel(String text)
  {
    super(text);
  }
}
