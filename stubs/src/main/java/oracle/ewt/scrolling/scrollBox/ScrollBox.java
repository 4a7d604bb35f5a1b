/*
 * Stand-in for Oracle EWT (oracle.ewt.scrolling.scrollBox.ScrollBox): a
 * scrolling view of one component, over javax.swing.JScrollPane; the stand-in
 * shows its scroll bars as needed, whatever policies it is given.
 */
package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;

import javax.swing.JScrollPane;

public class ScrollBox extends JScrollPane
{
  public ScrollBox(Component content, int hPolicy, int vPolicy)
  {
    super(content);
  }
}
