/*
 * Stand-in for BC4J's diagnostic output (oracle.jbo.common.Diagnostic):
 * println writes to standard error when the system property
 * jbo.debugoutput is "console".
 */
package oracle.jbo.common;

public class Diagnostic
{
  public static void println(String text)
  {
    if ("console".equals(System.getProperty("jbo.debugoutput")))
      System.err.println(text);
  }
}
