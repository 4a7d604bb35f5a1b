package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** J11: a profile's SQL validation, its list of values, and values checked by it. */
class ProfileValidationObjectTest
{
  @Test
  void mainPrintsTheSqlValidationAndValidatesIt()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      ProfileValidationObject.main(new String[] { "localhost_fnd.dbc", "SIGNON_NOTIFICATION" });
    }
    finally
    {
      System.setOut(out);
    }
    assertTrue(buf.toString().contains("FROM fnd_lookups WHERE lookup_type = 'YES_NO'\" COLUMN="));
    assertTrue(buf.toString().contains("result=true"));
  }

  @Test
  void listedValuesAreAcceptedAndOthersRefused()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    NativeProfileStore store = (NativeProfileStore)ctx.getProfileStore();
    assertTrue(store.setProfile("SIGNON_NOTIFICATION", "N", true));
    assertFalse(store.setProfile("SIGNON_NOTIFICATION", "MAYBE", true));
    assertEquals("N", store.getProfile("SIGNON_NOTIFICATION"));

    Connection conn = ctx.getJDBCConnection();
    ProfileValidationObject pvo = store.getProfileCache().getProfileObject("SIGNON_NOTIFICATION", conn, ctx)
      .getProfileValidationObject();
    String[] values = pvo.getListOfValues(conn, ctx);
    assertEquals(2, values.length);
    assertEquals("Yes", pvo.getVisibleListOfValues(conn, ctx)[Arrays.asList(values).indexOf("Y")][0]);
    assertEquals("No", pvo.getVisibleListOfValues(conn, ctx)[Arrays.asList(values).indexOf("N")][0]);
    assertTrue(pvo.validate("Y", conn, ctx));
    assertFalse(pvo.validate("MAYBE", conn, ctx));
  }
}
