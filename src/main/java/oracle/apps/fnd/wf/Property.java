/*
 * A label-value row that draws itself on a Graphics: a header shows only its label in the
 * highlight font, other rows show " label: value", or just the value when the label is null.
 * Static helpers append rows to a Vector. addMultiLine splits a value at each <RET_TOK> marker
 * into one labelled row plus unlabelled rows indented by blanks as wide as the label prefix.
 */
package oracle.apps.fnd.wf;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class Property
{
  public static final String RCS_ID = 
    "$Header: Property.java 26.0 2000/07/05 22:21:06 wfdev ship $";
  public static final boolean RCS_ID_RECORDED = 
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");
  
  boolean headerFlag;
  static int maxLabelLen = 15;
  String label;
  String value;
  
  public Property(String l, String s, boolean hflag)
  {
    label = l;
    value = s;
    headerFlag = hflag;
  }

  public Property(String l, String s)
  {
    this(l, s, false);
  }
  
  public void drawSelf(Graphics g, int x, int y, Font f, Font highlightf)
  {
    if (headerFlag)
    {
      g.setFont(highlightf);
      g.drawString(label, x, y);
      // Restores the normal font so rows drawn afterwards do not inherit the highlight font.
      g.setFont(f);
    }
    else
    {
      String val;
      
      if (value == null)
        val = "";
      else
        val = value;

      String str;
      
      if (label == null)
        str = val;
      else 
        str = " " + label + ": " + val;
    
      g.drawString(str, x, y);
    }
  }
  
  public static void addProperty(Vector v, String label, String value)
  {
    Property p = new Property(label, value, false);
    v.addElement(p);
  }

  public static void addHeader(Vector v, String str)
  {
    Property p = new Property(str, null, true);
    v.addElement(p);
  }
  
  /**
   * A null value adds nothing. Example: label Id and value a<RET_TOK>b give the row " Id: a" and
   * an unlabelled row of padding followed by b.
   */
  public static void addMultiLine(Vector v, String label, String value,
                                  FontMetrics fm)
  {
    String padding = blankString(" " + label + ": ", fm);
    int toklen = "<RET_TOK>".length();
    
    if (value == null)
      return;
    
    int n = value.indexOf("<RET_TOK>");

    if (n == -1)
    {
      addProperty(v, label, value);
      return;
    }
    
    addProperty(v, label, value.substring(0, n));
    
    int oldN = n + toklen;
    int newN = 0;
    
     
    while (newN != -1)
    {
      newN = value.indexOf("<RET_TOK>", oldN);
      
      if (newN == -1)
      {
        addProperty(v, null, padding + 
                    value.substring(oldN));
      }
      else
      {
        addProperty(v, null, padding +
                    value.substring(oldN, newN));
      }
      oldN = newN + toklen;
    }
  }
  
  /**
   * The space count is the prefix's pixel width divided by one space's width, rounded down; a
   * 47-pixel prefix with 5-pixel spaces gives 9 spaces, so continuation text starts at or just
   * left of the value column.
   */
  public static String blankString(String str, FontMetrics fm)
  {
    int len = fm.stringWidth(str);
    int spaceLen = fm.stringWidth(" ");
    int mult = len / spaceLen;
    char[] chBuf = new char[mult];
    
    for(int i = 0; i < mult; i++)
      chBuf[i] = ' ';

    String newStr = new String(chBuf);
      
    return newStr;
  }
}
