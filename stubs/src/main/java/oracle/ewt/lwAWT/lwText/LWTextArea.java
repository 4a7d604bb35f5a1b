/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.lwText.LWTextArea): a
 * lightweight text area, over javax.swing.JTextArea; a text wrapper makes it
 * wrap its lines at word boundaries.
 */
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextArea;

import oracle.ewt.textWrapper.WordWrapper;

public class LWTextArea extends JTextArea
{
  public LWTextArea(String text)
  {
    super(text);
  }

  public LWTextArea(String text, int rows, int columns)
  {
    super(text, rows, columns);
  }

  public void setTextWrapper(WordWrapper wrapper)
  {
    setLineWrap(wrapper != null);
    setWrapStyleWord(wrapper != null);
  }
}
