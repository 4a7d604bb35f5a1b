package oracle.apps.fnd.wf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.scrolling.scrollBox.ScrollBox;

/**
*  A class to represent an activity in a workflow process
*/

public class ProcessActivity extends WorkFlowObject implements Propertizable,
								       ActionListener 
{

  public static final String RCS_ID = "$Header: ProcessActivity.java 26.3 2002/06/17 11:53:10 devuser ship $";
  /**
   * Evaluated at class initialisation, so the version is recorded once when the class loads.
   */
  public static final boolean RCS_ID_RECORDED = 
       VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  /* Cache of loaded icon images, keyed by file name */
  static Hashtable icons = new Hashtable(50, .7f);

  /**
   * Centre of the icon, in process coordinates.
   */
  Coordinate origin; /* This activity's location within a process */

  int height = 32;   /* The height of this activity */
  int width = 32;    /* The width of this activity */

  Image iconImg;     /* The icon to render in the process */

  /* Static information */
  String name;
  String name_converted;
  String itemType;
  String itemTypeDisp;
  String dispName;
  String description;
  String activityType;
  String activityTypeDisp;
  String function;
  String resultType;
  String resultTypeDisp;
  String cost;
  String rerun;
  String iconName;
  String message;
  String timeout = null;
  /**
   * -100 means the timeout text was not a number (see getProperties).
   */
  int timeoutInt = -100;
  String dueDate;
  String errorProc;
  boolean voting; // (voting ballots enabled?) whether
		  // this activity manages voting ballots
  int instanceID;
  String instanceLabel;
  String instanceLabel_converted;
  boolean startFlag=false; // has '(START)' label
  boolean endFlag=false;   // has '(END)' label
  String defaultResult;
  String activityUsageResult;
  String iconGeometry;
  String performRole;
  String userComment;

  /* Dynamic information */
  String activityStatus;
  String activityStatusDisp;
  String activityResultCode;
  String activityStatusResult;
  String assignedUser;
  String roleName;
  String notificationID;
  String beginDate;
  String endDate;
  String executionTime;
  String errorName;
  String errorMessage;
  String errorStack;
  String notRecipient;
  String notStatus;
  String notDueDate;
  String notBeginDate;
  String notEndDate;

  /* Rows of more detailed information */
  public Vector aarows;
  public Vector narows;

  public Vector arrows;

  /* These vectors are used to store ballot votes: panels that display those
     votes and the names of their associated buttons (so they can be
     identified as the source of an event) */
  public Vector voting_name_cache;
  /**
   * voting_name_cache and voting_object_cache are parallel: the same index pairs a button name
   * with its panel, so an entry must be removed from both at once.
   */
  public Vector voting_object_cache;

  Vector buttonNames;

  WFResourceManager res;

  /**
  * Create an activity from the specified rowInfo string
  */

  public ProcessActivity(String rowInfo, Monitor mon, Coordinate low, 
			 						Coordinate high) {
    super(mon);

    // An empty row leaves res, the row vectors and every parsed field null, and sets no origin or
    // icon.
    if( rowInfo.equals("") ) return;

    res = mon.context.wResStore;

    aarows = new Vector(20, 10);
    narows = new Vector(20, 10);
    arrows = new Vector(20, 10);

    voting_object_cache = new Vector(20, 10);
    voting_name_cache = new Vector(20, 10);

    buttonNames = new Vector(10, 10);


    // Columns are read in a fixed order. Inserting or moving one shifts every field after it.
    StringTokenizer st = new StringTokenizer(rowInfo, "\t");
    try {
      itemType = WFUtil.rtrimNext(st);
      itemTypeDisp = WFUtil.rtrimNext(st);
      name = WFUtil.rtrimNext(st);
      name_converted = WFUtil.convertSpecialChars(name);
      dispName = WFUtil.rtrimNext(st);
      description = WFUtil.rtrimNext(st);
      activityType = WFUtil.rtrimNext(st);
      activityTypeDisp = WFUtil.rtrimNext(st);
      function = WFUtil.rtrimNext(st);
      resultType = WFUtil.rtrimNext(st);
      resultTypeDisp = WFUtil.rtrimNext(st);
      cost = WFUtil.rtrimNext(st);
      rerun = WFUtil.rtrimNext(st);
      // Any value other than IGNORE or LOOP, including an empty one, displays as the reset text.
      if (rerun.equals("IGNORE"))
	rerun = res.getResourceText("WF", "WFMON_WFITD_LOOP_RESET_IGNORE");
      else if (rerun.equals("LOOP"))
	rerun = res.getResourceText("WF", "WFMON_LOOP");
      else
	rerun = res.getResourceText("WF", "WFMON_RESET");
      iconName = WFUtil.rtrimNext(st);
      message = WFUtil.rtrimNext(st);
      dueDate = WFUtil.rtrimNext(st);
      errorProc = WFUtil.rtrimNext(st);
      String expandRole = WFUtil.rtrimNext(st);
      // Only Y enables voting. Any other value disables it.
      if(expandRole.equals("Y")) // just handles Y/N
         voting=true;
      else
         voting=false;

      // A non-numeric instance ID throws NumberFormatException out of the constructor, since only
      // missing fields are caught below.
      instanceID = Integer.parseInt(WFUtil.rtrimNext(st));
      instanceLabel = WFUtil.rtrimNext(st);
      instanceLabel_converted = WFUtil.convertSpecialChars(instanceLabel);
      timeout = WFUtil.rtrimNext(st);
      try
      {
        // An unparseable timeout leaves timeoutInt at -100, which getProperties reads as a request
        // to show the raw text.
        timeoutInt = Integer.parseInt(timeout);
      }
      catch(NumberFormatException ne)
      {
      }
      String startEnd=WFUtil.rtrimNext(st);
      // Values other than START and END set neither flag.
      if (startEnd.equals("START"))
        startFlag=true;
      else if (startEnd.equals("END"))
        endFlag=true;
      defaultResult=WFUtil.rtrimNext(st);
      activityUsageResult=WFUtil.rtrimNext(st);
      iconGeometry = WFUtil.rtrimNext(st);
      performRole = WFUtil.rtrimNext(st);
      userComment = WFUtil.rtrimNext(st);
      activityStatus = WFUtil.rtrimNext(st);
      activityStatusDisp = WFUtil.rtrimNext(st);
      activityResultCode = WFUtil.rtrimNext(st);
      activityStatusResult = WFUtil.rtrimNext(st);
      assignedUser = WFUtil.rtrimNext(st);
      roleName = WFUtil.rtrimNext(st);
      notificationID = WFUtil.rtrimNext(st);
      beginDate = WFUtil.rtrimNext(st);
      endDate = WFUtil.rtrimNext(st);
      executionTime = WFUtil.rtrimNext(st);
      errorName = WFUtil.rtrimNext(st);
      notRecipient = WFUtil.rtrimNext(st);
      notStatus = WFUtil.rtrimNext(st);
      notDueDate = WFUtil.rtrimNext(st);
      notBeginDate = WFUtil.rtrimNext(st);
      notEndDate = WFUtil.rtrimNext(st);
      errorMessage = WFUtil.rtrimNext(st);
      errorStack=  WFUtil.rtrimNext(st);

    }
    catch (NoSuchElementException ne) {
      // With too few fields the geometry and icon steps are skipped, leaving origin and iconImg
      // null.
      WFUtil.error("Parsing error, not enough fields in the line: " +
		rowInfo);
      return;
    }

    // Must run after the geometry column is read. It also widens the caller's low and high bounds,
    // which are shared by all activities of the process.
    parseGeometry(iconGeometry, low, high);

    // From here on iconName holds the converted .gif name, which drawSelf compares with
    // default_.gif.
    iconName = icoToGif(iconName);

    iconImg = getIcon(iconName);

  }


  /**
  * Add a line of results for this activity
  */

  public void addActResult(String rowInfo) {
     ActResult row = new ActResult(rowInfo);
     arrows.addElement(row);
  }
  /**
  * Add a line of attributes for this activity
  */

  public void addActAttribute(String rowInfo) {
    ActAttribute row = new ActAttribute(rowInfo);
    aarows.addElement(row);
  }


  /**
  * Add a line of notification attributes for this activity
  */

  public void addNotfAttribute(String rowInfo) {
    NotfAttribute row = new NotfAttribute(rowInfo);  
    narows.addElement(row);
  }


  /**
  * Get the icon for the specified filename
  * Return null if cannot retrieve icon
  */

  public Image getIcon(String name) {
    // The icon cache is static, so every activity in every process shares one image per file name.
    // A cache hit returns before any loading.
    Image img=(Image)icons.get(name);
    MediaTracker tracker = new MediaTracker(theMonitor);
    if (img!=null)
      return img;
    try {
      URL iconUrl = new URL(getIconLoc() + name);
      WFUtil.println("icon URL is:" + iconUrl);
      img = theMonitor.getImage(iconUrl);
      // wfstart.gif and wfproc.gif keep their natural size, because drawSelf paints them as
      // overlays without scaling. Every other image is scaled to the current width and height,
      // which is 32 by 32 unless changed before this call.
      theMonitor.prepareImage(img, theMonitor);
      // don't resize start or process icons - they're special
      if(name.equals("wfstart.gif") || name.equals("wfproc.gif"))
        tracker.addImage(img, 0);
      else
        tracker.addImage(img, 0, width, height);
      try {
        // Blocks until the image has finished loading or has failed, so the icon returned is ready
        // to paint.
        tracker.waitForID(0);
        if (tracker.isErrorID(0)) {
          WFUtil.error("Unable to load image " + name);
          // A failed image falls back to default_.gif. The default, start and stop names return
          // null instead, which also ends the recursion when the default itself cannot load.
          // Failed names are not cached, so they are tried again on the next call.
          if (!name.equals("default_.gif") && !name.equals("wfstart.gif")
  	     && !name.equals("wfstop.gif"))
            img=getIcon("default_.gif");
	  else
	    img = null;
          return img;
        }
      } catch (InterruptedException e) {
        WFUtil.error("Tracking of image " + name + " interrupted ..");
      }
      // Also reached after an interrupted wait, so a partly loaded image can end up in the cache.
      icons.put(name, img);

      return img;
    } catch (MalformedURLException me) {
      WFUtil.error("Malformed url in ProcessActivity.java:");
      return null;
    }
  }


  
  /**
  * Parse the geometry string.
  * Update the bounds if this one extends past them.
  */
  private void parseGeometry(String g, Coordinate low, Coordinate high) {
    origin = new Coordinate(g);

    // Update the region taken up by the process
    int x = origin.x - width/2;
    int y = origin.y - height/2;
    // Both bounds track the icon's top-left corner, not its centre. With origin (100, 50) and a 32
    // by 32 icon, x is 84 and y is 34.
    if (x < low.x)
      low.x = x;
    if (y < low.y)
      low.y = y;
    if (x > high.x)
      high.x = x;
    if (y > high.y)
      high.y = y;
  }
  


  /**
  * Translate a Windows XXX.ICO file name to a lower case XXX.GIF file name.
  */
  private String icoToGif(String icoFile) {
    // Drops the last four characters whatever they are, so icoFile needs at least four. For
    // example "WFPROC.ICO" becomes "wfproc.gif". The whole name is lower-cased, not just the
    // extension.
    String gifFile =icoFile.substring(0, icoFile.length() - 4) + ".gif";
    return gifFile.toLowerCase();
  }

  private String getIconLoc() {
      return theMonitor.iconBase;
  }

  /**
  * Draw this activity at the specified location
  */ 
  void drawSelf(Graphics g, int xOffset, int yOffset) {
    // origin is the icon's centre; the offsets map process coordinates to the screen.
    int leftX = origin.x - width/2 + xOffset;
    int topY = origin.y - height/2 + yOffset;
    g.drawImage(iconImg, leftX, topY, width, height, theMonitor);
    // show start/((end)) for start and end icons and the 'p' for processes
    if(startFlag)
    {
      // The start overlay is drawn at its natural size, while the stop overlay is stretched to the
      // icon size.
      Image startImg = getIcon("wfstart.gif");
      if(startImg!=null)
         g.drawImage(startImg,leftX, topY,theMonitor);
    }
    else if(endFlag)
    {
      Image endImg = getIcon("wfstop.gif");
      if(endImg!=null)
         g.drawImage(endImg,leftX, topY,width,height,theMonitor);
    }
    else if(isProcess())
    {
      // only call getIcon if the icon is not default_.gif
      if(!iconName.equals("default_.gif"))
      {
        Image procImg = getIcon("wfproc.gif");
        if(procImg!=null)
           g.drawImage(procImg,leftX, topY,theMonitor);
      }
    }
    Color save = g.getColor();
    g.setColor(Color.black);

    if(endFlag && (!activityUsageResult.equals("")))
    {
       // End activities carry their usage result in the label, so a name Approve with result
       // APPROVED gives "Approve (APPROVED)".
       drawLabel(dispName + " (" + activityUsageResult + ")", g, origin.x + xOffset, topY + height);
    }
    else
      drawLabel(dispName, g, origin.x + xOffset, topY + height);

    // draw colored squares based on status
    drawSquare(g, leftX, topY);
    g.setColor(save);
  }

  private void drawSquare(Graphics g, int x, int y){
     Color save = g.getColor();

     // Statuses not listed draw no border and return before the colour is changed.
     if (activityStatus.equals("ERROR"))
	g.setColor(Color.red);
     else if(activityStatus.equals("SUSPEND") || activityStatus.equals("HOLD"))
        g.setColor(Color.yellow);
     else if(activityStatus.equals("NOTIFIED") || 
             activityStatus.equals("ACTIVE") ||
             activityStatus.equals("DEFERRED"))  // green
        g.setColor(new Color(0,220,0));
     else
        return;

     // Three nested rectangles form a border 3 pixels thick just outside the icon.
     g.drawRect(x-1,y-1,width+1,height+1);
     g.drawRect(x-2,y-2,width+3,height+3);
     g.drawRect(x-3,y-3,width+5,height+5);

      g.setColor(save);
  }


  /**
  * Highlight this activity, i.e. indicate that it has been selected somehow.
  */

  void highlight(Graphics g, int xOffset, int yOffset) {
    int leftX = origin.x - width/2 + xOffset;
    int topY = origin.y - height/2 + yOffset;
    Color save = g.getColor();
    g.setColor(Color.cyan);
    // In XOR mode, filling the same rectangle twice restores the pixels, so a second call at the
    // same offsets removes the fill.
    g.setXORMode(Color.white);
    g.fillRect(leftX, topY, width, height);
    g.setColor(save);
    highlightLabel(dispName, g, origin.x + xOffset, topY + height);
  }

    /**
     * Return true if this icon was clicked
     */
  public boolean iconClicked(int x, int y) {
    // Takes process coordinates without the draw offsets. The test is strict, so edge pixels miss:
    // with origin x 100 and width 32, only x from 85 to 115 hits.
    int lowX = origin.x - width/2;
    int lowY = origin.y - height/2;
    int highX = origin.x + width/2;
    int highY = origin.y + height/2;
    if (lowX < x && x < highX && lowY < y && y < highY)
      return true;
    return false;
  }

  /**
  * Provides a list of properties for the property Viewer
  */

  public Vector getProperties() {
    // Returns four tabs in order: definition, usage, status and notifications. The notifications
    // entry is itself a vector of pages.
    Enumeration ar = aarows.elements();
    Enumeration nr = narows.elements();    

    Vector propsDef = new Vector(12, 10);
    Vector propsUse = new Vector(3, 10);
    Vector propsStatus = new Vector(11, 10);
    Vector propsNot = new Vector(5, 10);
    Vector props = new Vector(4);

    String locationName = theMonitor.currProc.baseProc.dispName + "/" + dispName;
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_CURRENT_LOCATION"), locationName, false);
    addRestrictedProp(propsDef, null, res.getResourceText("WF","WFMON_ITEM_TYPE"), itemTypeDisp,
		      "(" + itemType + ")");
    addRestrictedProp(propsDef, null, res.getResourceText("WF","WFMON_ACTIVITY_NAME"), dispName,
		      "("+ name + ")");
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_DESCRIPTION"), description, false);
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_ACTIVITY_TYPE"), activityTypeDisp, false);
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_MESSAGE"), message, true);
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_FUNCTION"), function, true);
    addRestrictedProp(propsDef, null, res.getResourceText("WF","WFMON_RESULT_TYPE"), resultTypeDisp, "(" + resultType + ")");
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_COST"), cost, true);
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_WFITD_LOOP_RESET"), rerun, true);
    addProperty(propsDef, null, res.getResourceText("WF","WFMON_ERROR_PROCESS"), errorProc, true);


    addProperty(propsUse, null, res.getResourceText("WF","WFMON_CURRENT_LOCATION"), locationName, false);
    if(startFlag)
    {
      addProperty(propsUse, null, res.getResourceText("WF","WFMON_START_END"), res.getResourceText("WF","WFMON_START"), false);
    }
    else if(endFlag)
    {
       addRestrictedProp(propsUse, null, res.getResourceText("WF","WFMON_START_END"), res.getResourceText("WF","WFMON_END"), "("+activityUsageResult+")");
    }
    else
    {
      addProperty(propsUse, null, res.getResourceText("WF","WFMON_START_END"), res.getResourceText("WF","WFMON_NO"), false);
    }
    addProperty(propsUse, null, res.getResourceText("WF","WFMON_PERFORMER"), performRole, false);
    // -100 marks a timeout that was not a number, which is shown as its raw text.
    if(timeoutInt == -100)
       addProperty(propsUse, null, res.getResourceText("WF","WFMON_TIMEOUT"), timeout, false);
    else
       addProperty(propsUse, null, res.getResourceText("WF","WFMON_TIMEOUT"), displayTimeout(timeoutInt), false);
    addProperty(propsUse, null, res.getResourceText("WF","WFMON_COMMENT"), userComment, true);
    while (ar.hasMoreElements()) {
      ActAttribute aa = (ActAttribute) ar.nextElement();
      if(aa.format!=null && !aa.format.equals(""))
         addRestrictedProp(propsUse, null, aa.dispName, aa.type + "("+aa.format+")", aa.value);
      else
         addRestrictedProp(propsUse, null, aa.dispName, aa.type, aa.value);
    }


    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_CURRENT_LOCATION"), locationName, false);
    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_STATUS"), activityStatusDisp, false);
    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_RESULT"), activityStatusResult, false);
    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_BEGIN_DATE"),beginDate, false);
    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_END_DATE"), endDate, false);
    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_DUE_DATE"), dueDate, false);
    addProperty(propsStatus, null, res.getResourceText("WF","WFMON_NOTIFICATION"), notificationID, true);
    addRestrictedProp(propsStatus, null, res.getResourceText("WF","WFMON_ASSIGNED_USER"), roleName, "("+assignedUser+")");
    if(activityStatus.equals("ERROR"))
    {
       addProperty(propsStatus, null, res.getResourceText("WF","WFMON_ERROR_NAME"), errorName, true);
       addProperty(propsStatus, null, res.getResourceText("WF","WFMON_ERROR_MESSAGE"), errorMessage, false);
       addProperty(propsStatus, null, res.getResourceText("WF","WFMON_ERROR_STACK"), errorStack, true);
    }


    // displays results, aggregate all voting values for one
    // context into a single vote summary
    String currNotificationID = "0";

    Vector propsNotVote = null;
    Vector propsNotSumm = new Vector(10, 10);

    propsNotVote = new Vector(10, 10);
    propsNot.addElement(propsNotVote);
    currNotificationID = notificationID;
    boolean haveResult = false;
    NotfAttribute naPrev = null;

    if(voting && theMonitor.adminMode)
    {
        // create page with voting summary
        addHeaderProp(propsNotSumm, null,
                          "Recipient                         ",
                          "Status                             ",
                          "Voting Result                      ");
        addHeaderProp(propsNotSumm, null,
                          "----------------------------------",
                          "-----------------------------------",
                          "-----------------------------------");
        addButtonProperty(propsNotVote, res.getResourceText("WF","WFMON_SUMMARY"), null, null, true);
    }
    // copy over the current page (always page 1)
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_CURRENT_LOCATION"),locationName, false);
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_ID"),notificationID, true);
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_RECIPIENT"),notRecipient, false);
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_STATUS"), notStatus, false);
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_BEGIN_DATE"),notBeginDate, false);
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_END_DATE"), notEndDate, false);
    addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_DUE_DATE"), notDueDate, false);

    // Users outside admin mode see only the first page, built from this activity's own
    // notification fields. The attribute rows and the vote summary are admin only.
    if (theMonitor.adminMode)
    {
    while (nr.hasMoreElements()) {

      NotfAttribute na = (NotfAttribute) nr.nextElement();

      // Notification attribute rows are expected grouped by notification ID. Each change of ID
      // closes the current page and opens a new one, so rows of one ID that are not adjacent end
      // up on separate pages.
      if (!(na.notificationID.equals(currNotificationID))) {

        // Before moving to the next notification, a voter whose notification had no Result
        // attribute still gets a summary row, with the result left blank.
        if(!haveResult)
        {
          if(naPrev != null)
          {
            //leave result blank because no results were received for this voter
            addButtonProperty(propsNotSumm, naPrev.notRecipient, naPrev.notStatus, null, true);
	  }
        }
        haveResult = false;

        // create a new page if the notification id does not match the previous notification id
        addButtonProperty(propsNotVote, res.getResourceText("WF","WFMON_SUMMARY"), null, null, true);
        // The old page has just been closed with a Summary button and the new page opens with one,
        // so every page can jump to the summary.
        propsNotVote = new Vector(10, 10);
        propsNot.addElement(propsNotVote);
        currNotificationID = na.notificationID;
        addButtonProperty(propsNotVote, res.getResourceText("WF","WFMON_SUMMARY"), null, null, true);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_CURRENT_LOCATION"),locationName, false);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_ID"),na.notificationID, true);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_RECIPIENT"), na.notRecipient, false);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_STATUS"), na.notStatus, false);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_BEGIN_DATE"),na.notBeginDate, false);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_END_DATE"), na.notEndDate, false);
        addProperty(propsNotVote, null, res.getResourceText("WF","WFMON_DUE_DATE"), na.notDueDate, false);
      }

      //add attributes to the page within the same notification id
      if(na.format!=null && !na.format.equals(""))
         addRestrictedProp(propsNotVote, null, na.dispName, na.type + "("+na.format+")", na.value);
       else
         addRestrictedProp(propsNotVote, null, na.dispName, na.type, na.value);

      // Only an attribute named Result or RESULT feeds the summary. An OPEN notification shows its
      // recipient and status but no vote.
      if (voting && (na.name.equals("Result") || na.name.equals("RESULT"))) {
        // add a value to the summary panel
        if( na.notStatus.equals("OPEN")) {
          // give no status result to an open notification
          addButtonProperty(propsNotSumm, na.notRecipient, na.notStatus, null, true);
        } else {
	        // display the result from this notification
  	      addButtonProperty(propsNotSumm, na.notRecipient, na.notStatus, na.value, true);
        }
        haveResult = true;
      }

      naPrev = na;
    }

    // Covers the last notification, which no later change of ID ever closes.
    if(voting && !haveResult)
    {
      if(naPrev != null)
      {
        //in the case the notifications do not contain attributes,
        //leave the result blank
        addButtonProperty(propsNotSumm, naPrev.notRecipient, naPrev.notStatus, null, true);
      }
     }

    // Add voting summary and results
    if(voting && theMonitor.adminMode)
    {
        // Summary should be on the last page
        // (close last page)
        addButtonProperty(propsNotVote, res.getResourceText("WF","WFMON_SUMMARY"), null, null, true);
        // Appended after every notification page, so the summary is always the last page. Without
        // voting the summary rows built above are never shown.
        propsNot.addElement(propsNotSumm);
    }

  }

    props.addElement(propsDef);
    props.addElement(propsUse);
    props.addElement(propsStatus);
    props.addElement(propsNot);
    return props;
  }

  /**
   * Return true if this activity is a process
   */
  public boolean isProcess() {
    return (activityType.equals("PROCESS"));
  }

  /**
   * Return true if this activity is a function
   */
  public boolean isFunction() {
    return (activityType.equals("FUNCTION"));
  }

  /**
   * Return true if this activity is in the active state
   */
  public boolean isActive() {
    return (activityStatus.equals("ACTIVE"));
  }

  /**
   * Return true if this activity is in the complete state
   */
  public boolean isComplete() {
    return (activityStatus.equals("COMPLETE"));
  }

  /**
   * Return true if this activity is in the deferred state
   */
  public boolean isDeferred() {
    return (activityStatus.equals("DEFERRED"));
  }

  /**
   * Return true if this activity is in the error state
   */
  public boolean isError() {
    return (activityStatus.equals("ERROR"));
  }

  /**
   * Return true if this activity is in the notified state
   */
  public boolean isNotified() {
    return (activityStatus.equals("NOTIFIED"));
  }

  /**
   * Return true if this activity is in the suspend state
   */
  public boolean isSuspend() {
    return (activityStatus.equals("SUSPEND"));
  }


  /**
   * Return true if this activity has not begun execution
   */
  public boolean isNull() {
    // An empty status means the activity has not begun.
    return (activityStatus.equals(""));
  }

  /**
   * Return true if this activity is in the waiting state
   */
  public boolean isWaiting() {
    return (activityStatus.equals("WAITING"));
  }
  
  /**
   * @param label Label of this button, also used as its name
   */
  private void addButtonProperty(Vector v, String label, String value1, 
				 String value2, boolean adminOnly) {
    if(adminOnly)
      if(!theMonitor.adminMode) return;
    // Each button uses its label as its name. actionPerformed matches a pressed button against the
    // labels recorded here.
    Property2 p = new Property2("BUTTON",label,label,value1,value2);
    ((LWButton)p.label).addActionListener(this);
    // save the names of all the buttons
    buttonNames.addElement(((LWButton)p.label).getLabel());
    v.addElement(p);
  }


  /**
   * @param name Name of this property
   * @param label Label of this property
   * @param value Value of this property
   */
  private void addProperty(Vector v, String name,
				  String label, String value, boolean adminOnly) {
    // Admin-only properties are left out entirely for other users.
    if(adminOnly)
      if(!theMonitor.adminMode) return;
    Property2 p = new Property2("NONEDITABLE",name,label,value,null);
    v.addElement(p);
  }

  private void addRestrictedProp(Vector v, String name, String label, String value1, String value2)
	{
    	Property2 p;
    	// The bracketed second value shows only in admin mode, and only when something is inside
    	// the brackets, since "()" means an empty code. value2 must not be null.
    	if(theMonitor.adminMode && !value2.equals("()"))
      		p = new Property2("NONEDITABLE",name,label,value1,value2);

    	else
      		p = new Property2("NONEDITABLE",name,label,value1,null);
    	v.addElement(p);
	}


  /**
   * @param name Name of header
   * @param label Label of column 1
   * @param value1 Label of column 2
   * @param value2 Label of column 3
   */
  private void addHeaderProp(Vector v, String name,
				  String label, String value1, String value2) {
    Property2 p = new Property2("HEADER",name,label,value1,value2);
    v.addElement(p);
  }

  private String displayTimeout(int time)
  {
     String timeStr = new String("");
     // time is in minutes. For 1530 this gives 1 day, 1 hour and 30 minutes. Zero parts are
     // skipped and the final ", " is trimmed, so zero yields an empty string.
     int d = time/(60*24);
     int h = ((time-(d*60*24))/60);
     int m = time-(d*60*24)-(h*60);

     if(d!=0)
        timeStr = new String(d + " " + res.getResourceText("WF", "WFMON_DAYS")+ ", ");

     if(h!=0)
        timeStr = new String(timeStr + h + " " + res.getResourceText("WF", "WFMON_HOURS")+ ", ");

     if(m!=0)
        timeStr = new String(timeStr + m + " " + res.getResourceText("WF", "WFMON_MINUTES")+ ", ");

     int len =  timeStr.length();
     if(len > 0)
     {
        if(timeStr.charAt(len-2) == ',')
           return timeStr.substring(0, len-2);
        else
           return timeStr;
     }
     return timeStr;
  }

  // ActionListener implementation
  public void actionPerformed(ActionEvent e) {

    String pressedName;
    Object o = e.getSource();

    // check all names if LWButton
    if(o instanceof LWButton)
    {
      pressedName = ((LWButton)o).getLabel();
    }
    else
    {
      return;
    }

    int idx;
    Enumeration names = buttonNames.elements();

    // find matching name
    while(names.hasMoreElements())
	if(pressedName == (String)names.nextElement())
        {
		  // show property
		  ProcessActivity sel = theMonitor.currProc.selected;

		  // look for label in the table
		  String buttonLabel = pressedName;
                  // sel is the activity currently selected in the monitor, not necessarily this
                  // one, and its voting caches are the ones searched.
                  idx=sel.voting_name_cache.indexOf(buttonLabel);

		  // display, if found
		  if (idx != -1) {
		    // A ballot panel is added to the card layout the first time its button is pressed and
		    // is then dropped from both caches, so later presses only show the existing card.
		    theMonitor.textPanelDCard.
				add(buttonLabel,
				(ScrollBox) sel.voting_object_cache.elementAt(idx));
		    theMonitor.textPanelDCard.validate();
                    theMonitor.textPanelDCard.setSize(theMonitor.textPanelDManager.preferredLayoutSize(theMonitor.textPanelDCard));
                    sel.voting_object_cache.removeElementAt(idx);
                    sel.voting_name_cache.removeElementAt(idx);
                  }
                  theMonitor.textPanelDManager.show(theMonitor.textPanelDCard,pressedName);
                  return;
		}

  }


}
