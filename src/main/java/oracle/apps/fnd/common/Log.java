package oracle.apps.fnd.common;

/**
 * Logs messages to a backend data store for later use.
 * The backend storage may vary according to its implementation
 */
public interface Log
{

  //---------------------------------------------------------------------
  // VERSION INFORMATION
  //---------------------------------------------------------------------
  /** The RCS id for version tracking */
  public static final String RCS_ID = "$Header: Log.java 115.5 2001/10/10 16:11:18 dev2 ship $";
  /** <code>true</code> if the RCS_ID has been recorded */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /** This error or warning will abort the system */
  public static final int UNEXPECTED = 6;
  /** This is a standard error and may not be unusual */
  public static final int ERROR      = 5;
  /** This message generally indicates an exception message */
  public static final int EXCEPTION  = 4;
  /** This message simply notes an event that has occurred and does
      not need to be returned to the user */
  public static final int EVENT      = 3;
  /** This message is very useful for printing out the program
      flow. Generally, it prints out when a method is entered or
      exited. This allows the programmer to compare the expected program flow
      with the actual execution flow */
  public static final int PROCEDURE  = 2;
  /** This message is very useful for printing out system status
      and may be valuable information when debugging the system.
      It is very verbose and is not needed in a system that
      is functioning normally. */
  public static final int STATEMENT  = 1;
  /** No logging should occur. This is essentially turning
      off the logger */
  public static final int OFF        = 0;


  /**
   * sets the level to log messages  that are created as a result
   * of this object
   */
  public void setLevel(int level);

  /**
   * set the module name for messages that originate with this object
   */
  public void setModule(String name);

  /**
   * Logs the message to the data source that this Log represents
   * Constants designating the level are located in the Log class.
   *
   * @param source an identifier for the source of this message
   * @param message Message to be logged
   * @param level Integer representing the level of this message.
   * @see Log
   */
  public void write( Object source, String message, int level );

  /**
   * Logs the message to the data source that this Log represents
   * Constants designating the level are located in the Log class.
   *
   * @param message Message to be logged
   * @param level Integer representing the level of this message.
   * @see Log
   */
  public void write ( String message, int level );

  /**
   * Logs the message to the data source that this Log represents
   * Constants designating the level are located in the Log class.
   *
   * @param source an identifier for the source of this message
   * @param message Message to be logged
   * @param level Integer representing the level of this message.
   * @see Log
   */
  public void writeEncoded ( Object source, String message, int level );


  /**
   * Logs the text and parameters from the message to the logging
   * repository.
   * @param source This is usually the module or place in the code that
   * generated this message.
   * @param message the message to log
   * @param logLevel the severity level for this message
   * @see oracle.apps.fnd.common.Log#write(Object, String, int)
   */
  public void write(Object source, Message message, int logLevel);

  /**
   * Tests the given level for the given source against this Log.
   * @param source This is usually the module or place in the code that
   * generated this message.
   * @param loglevel the severity level for this message
   * @return <code>true</code> if a message of this level from this source
   * should be logged
   */
  public boolean test(Object source, int loglevel);
}
