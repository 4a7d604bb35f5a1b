/*
 * Light-weight text area that wraps at word boundaries: each constructor installs the word
 * wrapper, then calls setText again once that wrapper is in place.
 */
package oracle.apps.fnd.wf;

import java.awt.Dimension;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.textWrapper.WordWrapper;

//
// Text area that wraps its text at word boundaries
//

public class WFTextArea extends LWTextArea
{
  public static final String RCS_ID="$Header: WFTextArea.java 26.0 2000/07/05 22:22:34 asmith ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  int width;
  int height;
  
  public WFTextArea(String text)
  {
    super(text);
    setTextWrapper(WordWrapper.getTextWrapper());
    setText(text);
  }

  public WFTextArea(String text, int rows, int columns)
  {
    super(text, rows, columns);
    setTextWrapper(WordWrapper.getTextWrapper());
    setText(text);
  }

  /**
   * Fixed at 300 by 20 regardless of the text or any rows and columns given to the constructor.
   */
  public Dimension getPreferredSize() 
  {
    return new Dimension(300, 20);
  }

}
