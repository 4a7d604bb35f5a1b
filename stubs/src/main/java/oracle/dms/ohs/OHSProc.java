/*
 * Stand-in for Oracle DMS's description of a process of an Oracle HTTP Server
 * (oracle.dms.ohs.OHSProc), with only the member that JservAdmin calls by
 * reflection.  OHSConnector makes them.
 */
package oracle.dms.ohs;

/** A Jserv process of an Apache. */
public class OHSProc
{
  private String mCookie;

  OHSProc(String pCookie)
  {
    mCookie = pCookie;
  }

  /** Returns the session cookie, name=value, that routes a request to this process. */
  public String getCookie()
  {
    return mCookie;
  }
}
