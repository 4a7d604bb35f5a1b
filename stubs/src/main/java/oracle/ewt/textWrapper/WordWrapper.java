/*
 * Stand-in for Oracle EWT (oracle.ewt.textWrapper.WordWrapper): the text
 * wrapper that breaks lines at word boundaries (LWTextArea does the work).
 */
package oracle.ewt.textWrapper;

public class WordWrapper
{
  private static final WordWrapper _wrapper = new WordWrapper();

  public static WordWrapper getTextWrapper()
  {
    return _wrapper;
  }
}
