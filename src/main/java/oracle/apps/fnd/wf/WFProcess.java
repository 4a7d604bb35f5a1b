/*
 * Draws a workflow process diagram once into an offscreen image sized from the Database's bounding
 * box, then paints a scrolled window onto that image with the selected activity highlighted. The
 * constructor draws every transition and then every process activity, shifted by a 40-pixel margin
 * from lowXY. setBounds records the viewport size, which paintInterior uses to clamp the scroll
 * offsets before copying the image. Mouse presses hit-test activities and hand the selection to
 * the Monitor. A double-click press followed by a release on a selected process icon asks the
 * Monitor to zoom into it.
 */
package oracle.apps.fnd.wf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.LWComponent;

public class WFProcess extends LWComponent    implements MouseListener  {
//--------------------------------------------------------------------------

   public static final String RCS_ID= 
        "$Header: WFProcess.java 26.0 2000/07/05 22:22:39 jdoe ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

   Database    db;
   /**
    * Shares the Database's Coordinate objects rather than copies, so checkHighLow moves db.lowXY
    * and db.highXY too.
    */
   public Coordinate     lowXY;
   public Coordinate     highXY;
   String      name = null;
   String      name_converted = null;
   Image       procImage = null;
   ProcessActivity baseProc;
   Monitor     theMonitor;
   int         height, width;
   /**
    * Scroll position, the image pixel shown at the viewport's top-left corner; paintInterior
    * clamps it into range before use.
    */
   int         offset_x, offset_y;
   int         canvas_width, canvas_height;
   ProcessActivity selected;

   public WFProcess(Database databs, Monitor mon)
   {
      
      theMonitor        = mon;
      db                = databs;
      lowXY             = db.lowXY;
      highXY            = db.highXY;
      baseProc          = db.rootProc;
      name              = baseProc.name;
      name_converted    = baseProc.name_converted;

      // Shifts the diagram so its lowest point lands 40 pixels in from the image edge; for lowXY.x
      // = -10, xOffset = 50.
      int xOffset = -(lowXY.x) + 40;
      int yOffset = -(lowXY.y) + 40;

      // Leaves 100 more pixels past the highest point: highXY.x = 300 with xOffset = 50 gives 450,
      // which the floor below lifts to 600.
      width  = highXY.x + xOffset + 100;
      height = highXY.y + yOffset + 100;

      // Hard Code
      width = Math.max(600, width);
      height = Math.max(300, height);

      procImage = theMonitor.createImage(width, height);
      setSize(width, height);
      Graphics bg = procImage.getGraphics();
      theMonitor.setFonts(bg);

      bg.setFont(theMonitor.imagef);
      Enumeration activities = db.procActs.elements();
      Enumeration transitions = db.trans.elements();

      // Two loop needed so that Process Activities are drawn over the 
      // transition e.g. Labels
      while(transitions.hasMoreElements()) 
      {
         Transition tr = (Transition) transitions.nextElement();
         tr.drawSelf(bg, xOffset, yOffset);
      }

      while(activities.hasMoreElements()) 
      {
         ProcessActivity pa = (ProcessActivity) activities.nextElement();
         pa.drawSelf(bg, xOffset, yOffset);
      } 

      // Waits until the image is complete; an interrupt is ignored, and the Graphics is disposed
      // either way.
      MediaTracker t = new MediaTracker(theMonitor);
      t.addImage(procImage,0);
      try {
         t.waitForID(0);
      } catch (InterruptedException e) {
      } finally {
         bg.dispose();
      }

      addMouseListener(this);
   }

  /**
   * Set by a press with click count 2 and cleared by every release, so only the release that ends
   * a double-click can zoom in.
   */
  boolean doubleclicked = false;

   public void paintInterior(Graphics g)
   {
      int xOffset = -(lowXY.x) + 40;
      int yOffset = -(lowXY.y) + 40;
      
      // Keeps the viewport inside the image: width 600 and viewport 400 cap offset_x at 200, and a
      // viewport wider than the image pins it to 0.
      if ( offset_x > (width-canvas_width) ) {
          offset_x = Math.max((width-canvas_width), 0);
      }
      if ( offset_x < 0 ) {
          offset_x = 0;
      }
      if ( offset_y > (height-canvas_height) ) {
          offset_y = Math.max((height-canvas_height), 0);
      }
      if ( offset_y < 0 ) {
          offset_y = 0;
      }

      g.drawImage(procImage,-offset_x,-offset_y, null);

      WFUtil.println("WFProcess.paint()");
      WFUtil.println("Width:" + width + "," + "Height:" + height);
      WFUtil.println("LWComponent Width:" + canvas_width +   
                     ","+ "LWComponent Height:" + canvas_height);
   
      // The root process stands for the whole diagram, so selecting it draws no highlight.
      if (selected != null && selected != baseProc) {
         selected.highlight(g, xOffset-offset_x, yOffset-offset_y);
      }

      g.drawLine(0,0, canvas_width, 0); 
      g.drawLine(0,0, 0, canvas_height); 
   }
/*
 *------------------------------------------
 *        METHODS For BOUNDING BOX
 *------------------------------------------
 */

   public void checkHighLow(Coordinate coord)
   {
      // Widens the shared bounding box to include coord; width, height and procImage are not
      // recomputed.
      if (coord.x <  lowXY.x)
         lowXY.x = coord.x;
      if (coord.y <  lowXY.y)
         lowXY.y = coord.y;
            
      if (coord.x >  highXY.x)
         highXY.x = coord.x;
      if (coord.y > highXY.y)
         highXY.y = coord.y;
   }

   public void clearSelection()
   {
      selected = null;

      repaint();
   }
   
   public void setSelection(Propertizable sel)
   {
      selected = (ProcessActivity) sel;
      repaint();
   }
/*
 *------------------------------------------
 *        METHODS For SELECTION 
 *------------------------------------------
 */

public void mouseEntered  (MouseEvent e) {}
public void mouseExited   (MouseEvent e) {}
public void mouseClicked  (MouseEvent e) {}
/**
 * Zooms into the selected activity only if it is a process, the release lands on its icon, and the
 * press before it was a double-click.
 */
public void mouseReleased (MouseEvent e) 
{
    int x = e.getX();
    int y = e.getY();

    int xOffset = -(lowXY.x) + 40;
    int yOffset = -(lowXY.y) + 40;
    if (selected != null)
    {   
       // Check if double clicked e.g. Zoom In.
       if (selected.isProcess() && 
           selected.iconClicked(x+offset_x-xOffset,y+offset_y-yOffset)&&
            doubleclicked) 
       {   
          theMonitor.zoomIn(selected.name);
          doubleclicked = false;
          return;
       }
    
       doubleclicked = false;
     }
    else {
       doubleclicked = false;
    }

}
public void mouseDragged  (MouseEvent e) 
{
}
/**
 * Acts on the first activity in db.procActs whose icon contains the point, converted to diagram
 * coordinates by adding the scroll offset and removing the margin; a press on no icon selects the
 * whole process.
 */
public void mousePressed  (MouseEvent e) 
{
    int x = e.getX();
    int y = e.getY();

    if( e.getClickCount() == 2 ) 
    {
        doubleclicked = true;
    }

   
    ProcessActivity curr;
    int xOffset = -(lowXY.x) + 40;
    int yOffset = -(lowXY.y) + 40;

    for ( int i = 0; i < db.procActs.size(); i++)
    {
       curr = (ProcessActivity) db.procActs.elementAt(i);
       if ( curr.iconClicked(x+offset_x-xOffset,y+offset_y-yOffset))
       {
          
          // Pressing the already selected activity changes nothing; the double-click flag set
          // above still stands for the release.
          if (curr == selected)
              return;
          // If a voting activity, set the cursor to busy 
          if (curr.voting)
              theMonitor.setCursorBusy();
      
          // Voting activities get a busy cursor around this call, reset afterwards.
          theMonitor.selectWFProcObj(curr);
  
          if (curr.voting)
              theMonitor.resetCursor();
      
          return;
       }
    }
    // No object selected, then the whole process is selected
    theMonitor.selectHeaderObj(baseProc);
}

public void mouseMoved    (MouseEvent e) 
{
}

/*-----------------------------------------------------------------------

  For scrolling and zooming.

  -----------------------------------------------------------------------*/

public synchronized void setBounds(int x,int y,int w,int h)
{
    super.setBounds(x,y,w,h);
    int div_x, div_y;

    canvas_width = w;
    canvas_height = h;
    div_x = (width - canvas_width);
    div_y = (height - canvas_height);
}
public Dimension getMinimumSize()
{
     return new Dimension(width, height);
}
public Dimension getPreferredSize()
{
     return new Dimension(canvas_width, canvas_height);
}

}
