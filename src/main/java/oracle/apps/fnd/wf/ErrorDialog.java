package oracle.apps.fnd.wf;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;

//-----------------------------------------------------------------------------
/**
 * ErrorDialog -- shows an error message of the engine or of the web agent
 * with an OK button that closes it.  It is not modal: its callers show it
 * and may show it again (Reassign.valuePicked).
 */
public class ErrorDialog extends LWCommonDialog implements ActionListener
{
  public static final String RCS_ID =
    "$Header: ErrorDialog.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  private LWButton okButton;

  public ErrorDialog(Frame f, WFContext ctx, String message)
  {
    super(f, false);
    WFResourceManager res = ctx.wResStore;
    setTitle(res.getResourceText("WF", "WFMON_ERROR_MESSAGE"));

    LWTextArea text = new LWTextArea(message, 6, 50);
    text.setTextWrapper(WordWrapper.getTextWrapper());
    text.setEditable(false);
    add("Center", new ScrollBox(text, 0, 0));

    okButton = new LWButton(res.getResourceText("WF", "WFMON_OK"));
    okButton.addActionListener(this);
    addButton(okButton, true, DEFAULT_BUTTON);

    pack();
    center();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == okButton)
      dispose();
  }
}
