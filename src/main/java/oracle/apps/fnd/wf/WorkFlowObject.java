package oracle.apps.fnd.wf;

import java.awt.Color;
import java.awt.Graphics;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class provides base class for all objects drawn on the workflow diagram
 *
 **/
public abstract class WorkFlowObject
{
   public static final String RCS_ID = "$Header: WorkFlowObject.java 26.0 2000/07/05 22:21:22 jdoe ship $";

   /**
    * Evaluated once when the class is initialized, so VersionInfo.recordClassVersion registers
    * RCS_ID before any diagram object exists.
    */
   public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

   /**
    * Supplies the font metrics, ascent and background color for every label method; a null monitor
    * makes them throw NullPointerException.
    */
   Monitor theMonitor;

  // Horizontal alignment
  private static final int TA_LEFT       =  0;
  private static final int TA_RIGHT      =  2;
  private static final int TA_CENTER     =  6;

  // Vertical alignment
  private static final int TA_TOP        =  0;
  private static final int TA_BOTTOM     =  8;

  // Factor applied to the activity width to get the label wrap width.
  static final double kWrapSize = 2.5;

  public WorkFlowObject(Monitor mon)
  {
     theMonitor = mon;
  }

  // Subclasses implement this method to draw the visual presentation
  abstract void drawSelf(Graphics g, int x, int y);

  //
  // Draw text centered on the point, with the baseline one font height below it.
  //
  void drawLabel(String label, Graphics g, Coordinate centerPt)
  {
    drawLabel(label, g, centerPt.x, centerPt.y);
  }

  void drawLabel(String label, Graphics g, int centerX, int centerY)
  {
    // Only the ascent is used as the line height, so background boxes run from y - ht to the
    // baseline and descenders fall below them.
    int wd = theMonitor.imagefm.stringWidth(label);
    int ht = theMonitor.imageFontAsc;

    // Integer division centers the text: width 60 at centerX 100 starts at x 70.
    int x = centerX - wd / 2;
    // We'd like the baseline of the text to be one font height below the
    // center point.
    int y = centerY + ht;

    // If this object is an activity, we must make sure the text fits
    // in the activity box in the x-direction.
    if (this instanceof ProcessActivity)
    {
      // Labels may be 2.5 times the activity width before wrapping; an activity 40 wide allows 100
      // pixels.
      int pw = (int) (((ProcessActivity) this).width * kWrapSize);

      // The test is strict, so a label exactly pw wide stays on one line.
      if (wd > pw)
      {
        // Label too wide for object, break up into multiple lines
        drawMulti(g, label, pw, centerX, centerY);
      }
      else
      {
        // The box is filled with the applet color so whatever was drawn beneath is covered before
        // the text goes on; the caller's color is restored afterwards.
        Color save = g.getColor();

        g.setColor(theMonitor.appletColor);
        // TA_UPDATECP is false, i.e. baseline (y) passed in is unchanged
        g.fillRect(x, y - ht, wd, ht);
        g.setColor(save);

        g.drawString(label, x, y);
      }
    }
    else
    {
      // Other objects get no background box and no wrapping.
      g.drawString(label, x, y);
    }
  }

  /**
   * flags must not be null, since every branch calls flags.equals on it.
   */
  void drawLabel(String label, Graphics g,
                 Coordinate from, Coordinate to,
                 String flags, double percent)
  {
    int wd = theMonitor.imagefm.stringWidth(label);
    int ht = theMonitor.imageFontAsc;

    int x1 = from.x;
    int y1 = from.y;
    int x2 = to.x;
    int y2 = to.y;

    // Initialize x and y on TOP-CENTER, this gives TA_BOTTOM, TA_CENTER
    // bounding box properties
    int x = (x1 + x2)/2 - wd/2;
    // Flag values a branch does not handle keep this midpoint position.
    int y = (y1 + y2)/2 - ht;

    // On a horizontal segment only "0" and "8" move the label; on a vertical one only "0" and "2".
    if (y1 == y2)
    {
      // X-direction alignment
      if (flags.equals("0"))  // Top-Left
      {
        // TA_BOTTOM, TA_LEFT
        x = (int)(x1 + (x2 - x1) * percent);
        y = y1 + ht;
      }

      if (flags.equals("8"))  // Bottom-Left
      {
        // TA_TOP, TA_LEFT
        x = (int)(x1 + (x2 - x1) * percent);
        y = y1;
      }
    }

    else if (x1 == x2)
    {
      // Y-direction alignment
      if (flags.equals("0"))  // Top-Left
      {
        // TA_BOTTOM, TA_LEFT
        x = x1;
        // percent picks the point along the segment: y1 0, y2 100 and percent 0.25 put the
        // baseline at 25 + ht.
        y = (int)(y1 + (y2 - y1) * percent + ht);
      }

      if (flags.equals("2"))  // Top-right
      {
        // TA_BOTTOM, TA_RIGHT
        x = x1 - wd;
        y = (int)(y1 + (y2 - y1) * percent + ht);
      }
    }

    else
    {
      // 4 kinds of X-Y alignment
      if (flags.equals("0"))  // Top-left
      {
        // TA_BOTTOM, TA_LEFT
        x = (int)(x1 + (x2 - x1) * percent);
        y = (int)(y1 + (y2 - y1) * percent + ht);
      }

      else if (flags.equals("2"))  // Top-right
      {
        // TA_BOTTOM, TA_RIGHT
        x = (int)(x1 + (x2 - x1) * percent - wd);
        y = (int)(y1 + (y2 - y1) * percent + ht);
      }

      else if (flags.equals("8"))  // Bottom-left
      {
        // TA_TOP, TA_LEFT
        x = (int)(x1 + (x2 - x1) * percent);
        y = (int)(y1 + (y2 - y1) * percent);
      }

      else if (flags.equals("10")) // Bottom-right
      {
        // TA_TOP, TA_RIGHT
        x = (int)(x1 + (x2 - x1) * percent - wd);
        y = (int)(y1 + (y2 - y1) * percent);
      }

      else
      {
        // Only diagonal segments report an unknown flag; horizontal and vertical ones fall back to
        // the default silently.
        System.out.println("Some coordinate is not recognized!");
         System.out.println(x1 + "," + y1 + " to " + x2 + "," + y2 +
                           " and " + flags + " and " + percent);
         //reset x, y to something meaningful
         x = (x1 + x2)/2 - wd/2;
         y = (y1 + y2)/2 - ht;
      }
    }

    g.drawString(label, x, y);
  }

  //  hilighting should be used as the following:
  //  1. call highlightLabel on BOTH the newly-selected and
  //     previously-selected processes
  //  2. call "g.setPaintMode()" to stop XOR highlighting.
  //  3. draw the background & process
  //
  void highlightLabel(String label, Graphics g, int centerX, int centerY)
  {
    // this method is supposed to be called only for ProcessActivity object
    int wd = theMonitor.imagefm.stringWidth(label);
    int ht = theMonitor.imageFontAsc;

    int x = centerX - wd / 2;
    // We'd like the baseline of the text to be one font height below the
    // center point.
    int y = centerY + ht;

    // If this object is an activity, we must make sure the text fits
    // in the activity box in the x-direction.
    if (this instanceof ProcessActivity)
    {
      // Same wrap width as drawLabel, so highlight boxes match the drawn lines; objects that are
      // not ProcessActivity get no highlight.
      int pw = (int) (((ProcessActivity) this).width * kWrapSize);

      if (wd > pw)
      {
        // Label too wide for object, break up into multiple lines
        highlightMultiLabel(g, label, pw, centerX, centerY);
      }
      else
      {
        Color save = g.getColor();

        g.setColor(Color.cyan);
        // XOR with white toggles the pixels, so a second call with the same label and point
        // restores them. The mode stays on after return until the caller calls setPaintMode.
        g.setXORMode(Color.white);
        // TA_UPDATECP is false, i.e. baseline (y) passed in is unchanged
        g.fillRect(x, y - ht, wd, ht);
        g.setColor(save);
      }
    }
  }

  //
  // lineWidth is the width allowed for one line of text,
  // other code ensures that the name of a single process will fit
  //
  private void drawMulti(Graphics g, String label, int lineWidth,
                         int centerX, int centerY)
  {
    // Each call draws one line and recurses for the rest one ascent lower, so the recursion depth
    // equals the number of lines.
    int ht = theMonitor.imageFontAsc;
    int y = centerY + ht;
    int wd = theMonitor.imagefm.stringWidth(label);

    // search for a plain space, substr must NOT be the entire name
    int i = label.indexOf(" ");

    // A label too wide but with no space is drawn on one line anyway, wider than lineWidth.
    if ((wd > lineWidth) && (i != -1))
    {
      // Break up multiple lines using words, NOT characters
      int n = wordSubstr(label, lineWidth);
      if (n == -1) // unbreakable long word
         n = i;    // use the first space
      // The space at index n ends this line and is skipped by substring(n+1) below.
      String labelSubstr = label.substring(0, n);

      // draw on this line
      wd = theMonitor.imagefm.stringWidth(labelSubstr);
      // Width is measured again for the shorter text so each line is centered on its own.
      int x = centerX - wd / 2;

      Color save = g.getColor();

      g.setColor(theMonitor.appletColor);
      // TA_UPDATECP is false, i.e. baseline (y) passed in is unchanged
      g.fillRect(x, y - ht, wd, ht);
      g.setColor(save);

      g.drawString(labelSubstr, x, y);

      // lower this line's index by a character height
      drawMulti(g, label.substring(n+1), lineWidth, centerX, centerY+ht);
    }
    else
    {
      // draw final line of multiple line label
      int x = centerX - wd / 2;

      Color save = g.getColor();

      g.setColor(theMonitor.appletColor);
      g.fillRect(x, y - ht, wd, ht);
      g.setColor(save);

      g.drawString(label, x, y);
    }
  }

  // drawing multi-line hilight
  private void highlightMultiLabel(Graphics g, String label, int lineWidth,
                                     int centerX, int centerY)
  {
    int ht = theMonitor.imageFontAsc;
    int y = centerY + ht;
    int wd = theMonitor.imagefm.stringWidth(label);

    // search for a plain space, substr must NOT be the entire name
    int i = label.indexOf(" ");

    // Mirrors drawMulti step for step, so both break the label at the same places and the XOR
    // boxes cover the drawn text.
    if ((wd > lineWidth) && (i != -1))
    {
      // Break up multiple lines using words, NOT characters
      int n = wordSubstr(label, lineWidth);
      if (n == -1) // unbreakable long word
         n = i;    // use the first space
      String labelSubstr = label.substring(0, n);

      // draw on this line
      wd = theMonitor.imagefm.stringWidth(labelSubstr);
      int x = centerX - wd / 2;

      Color save = g.getColor();

      g.setColor(Color.cyan);
      g.setXORMode(Color.white);
      // TA_UPDATECP is false, i.e. baseline (y) passed in is unchanged
      g.fillRect(x, y - ht, wd, ht);
      g.setColor(save);

      // lower this line's index by a character height
      highlightMultiLabel(g, label.substring(n+1), lineWidth, centerX, centerY+ht);
    }
    else
    {
      // draw final line of multiple line label
      int x = centerX - wd / 2;

      Color save = g.getColor();

      g.setColor(Color.cyan);
      g.setXORMode(Color.white);
      g.fillRect(x, y - ht, wd, ht);
      g.setColor(save);
    }
  }
  
  //
  // return the length of the leading substring which would fit in the width
  // allowed, or -1 if no space allows a fitting break
  //
  private int wordSubstr(String str, int lineWidth)
  {
    // n starts at the full length; lastIndexOf searches backwards from n inclusive.
    int n = str.length();
    int wd = theMonitor.imagefm.stringWidth(str);

    // quick check to see whether the whole thing will fit on a line
    if (wd < lineWidth)
      return n; // return the whole length of the string

    // go through the text word by word (separated by single spaces)
    while (true)
    {
      // get the position of a space
      int i = str.lastIndexOf(" ", n);

      // none found
      if (i == -1) return -1;

      // check whether the substr would fit
      String labelSubstr = str.substring(0, i);
      // Strict test: text exactly lineWidth wide does not fit. Otherwise n moves before the space
      // just tried; a space at index 0 makes n -1, and the next search returns -1.
      wd = theMonitor.imagefm.stringWidth(labelSubstr);
      if (wd < lineWidth)
        return i;
      else
        n = i - 1;
    }
  }

}
