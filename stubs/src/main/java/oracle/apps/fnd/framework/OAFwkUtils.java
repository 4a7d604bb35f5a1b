/*
 * Stand-in for the OA Framework's OAFwkUtils: only replace, which the
 * project calls.
 */
package oracle.apps.fnd.framework;

public class OAFwkUtils
{
  /** Replaces every occurrence of oldText in text by newText. */
  public static String replace(String text, String oldText, String newText)
  {
    return (text == null) ? null : text.replace(oldText, newText);
  }
}
