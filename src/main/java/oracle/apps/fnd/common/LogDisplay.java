package oracle.apps.fnd.common;

/**
 * Implementations of this interface accept a log message to display.
 */
public interface LogDisplay
{

  //---------------------------------------------------------------------
  // VERSION INFORMATION
  //---------------------------------------------------------------------
  /** The RCS id for version tracking */
  public static final String RCS_ID = "$Header: LogDisplay.java 115.1 99/07/17 00:25:36 dev3 ship  $";
  /** <code>true</code> if the RCS_ID has been recorded */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /**
   * This simply displays or stores the message passed in.
   * @param message The message to show
   */
  public void show (String message);
}
