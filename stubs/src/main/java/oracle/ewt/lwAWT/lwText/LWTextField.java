/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.lwText.LWTextField): a
 * lightweight one-line text field, over javax.swing.JTextField.
 */
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextField;

public class LWTextField extends JTextField
{
  public LWTextField(int columns)
  {
    super(columns);
  }

  public LWTextField(String text, int columns)
  {
    super(text, columns);
  }
}
