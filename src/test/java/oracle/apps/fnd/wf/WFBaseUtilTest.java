package oracle.apps.fnd.wf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.junit.jupiter.api.Test;

/**
 * rtrimNext reads the tab-separated fields of the web agent's rows, where an
 * empty value is sent as a blank.
 */
class WFBaseUtilTest
{
  @Test
  void rtrimNextDropsTrailingBlanks()
  {
    // The fields are "a b  ", " " and " c": trailing blanks go, a leading blank stays, and a field
    // of only blanks becomes empty.
    StringTokenizer st = new StringTokenizer("a b  \t \t c", "\t");
    assertEquals("a b", WFBaseUtil.rtrimNext(st));
    assertEquals("", WFBaseUtil.rtrimNext(st));
    assertEquals(" c", WFBaseUtil.rtrimNext(st));
    assertThrows(NoSuchElementException.class, () -> WFBaseUtil.rtrimNext(st));
  }
}
