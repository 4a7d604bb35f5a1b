/*
 * Tests ProfileValidationObject on the SIGNON_NOTIFICATION profile, whose validation selects
 * lookups of type YES_NO from fnd_lookups. It covers four paths: the printed output of the
 * command-line entry point, validation applied by the store on set, the lists of hidden and
 * visible values, and hand-built validations whose where and order by clauses differ.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** A profile's SQL validation, its list of values, and values checked by it. */
class ProfileValidationObjectTest
{
  @Test
  void mainPrintsTheSqlValidationAndValidatesIt()
  {
    // main writes to System.out, so its output is captured in a buffer. The original stream is
    // restored in finally even if main throws.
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
    // The printed SQL must be followed directly by the COLUMN clause, and the validation result
    // must be printed as true.
    assertTrue(buf.toString().contains("FROM fnd_lookups WHERE lookup_type = 'YES_NO'\" COLUMN="));
    assertTrue(buf.toString().contains("result=true"));
  }

  @Test
  void listedValuesAreAcceptedAndOthersRefused()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    NativeProfileStore store = (NativeProfileStore)ctx.getProfileStore();
    // With validation on, N is accepted and MAYBE is refused. The refused set leaves N in place.
    assertTrue(store.setProfile("SIGNON_NOTIFICATION", "N", true));
    assertFalse(store.setProfile("SIGNON_NOTIFICATION", "MAYBE", true));
    assertEquals("N", store.getProfile("SIGNON_NOTIFICATION"));

    Connection conn = ctx.getJDBCConnection();
    ProfileValidationObject pvo = store.getProfileCache().getProfileObject("SIGNON_NOTIFICATION", conn, ctx)
      .getProfileValidationObject();
    // The hidden codes and the visible rows share their indexes, and each visible row holds the
    // meaning first, so Y maps to Yes and N to No.
    String[] values = pvo.getListOfValues(conn, ctx);
    assertEquals(2, values.length);
    assertEquals("Yes", pvo.getVisibleListOfValues(conn, ctx)[Arrays.asList(values).indexOf("Y")][0]);
    assertEquals("No", pvo.getVisibleListOfValues(conn, ctx)[Arrays.asList(values).indexOf("N")][0]);
    assertTrue(pvo.validate("Y", conn, ctx));
    assertFalse(pvo.validate("MAYBE", conn, ctx));
  }

  /** A validation of the seeded lookups' form with the given where and order by clauses. */
  private static ProfileValidationObject lookupValidation(String clauses)
  {
    // Follows the form SQL="..." COLUMN="..." with escaped quotes around the alias; the clauses
    // are inserted after the table name.
    return new ProfileValidationObject("SIGNON_NOTIFICATION",
      "SQL=\"SELECT meaning \\\"Meaning\\\", lookup_code INTO :visible_option_value, :profile_option_value"
      + " FROM fnd_lookups " + clauses + "\" COLUMN=\"\\\"Meaning\\\"(*)\"");
  }

  @Test
  void whereClauseWithAnOrAndAnOrderByChecksTheValue()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    Connection conn = ctx.getJDBCConnection();
    // An OR in the where clause and a trailing order by must still let the check accept Y and
    // refuse MAYBE.
    ProfileValidationObject either = lookupValidation("WHERE lookup_code = 'Y' OR lookup_code = 'N' ORDER BY meaning");
    assertTrue(either.validate("Y", conn, ctx));
    assertFalse(either.validate("MAYBE", conn, ctx));
    // With only an order by and no where clause, a code from fnd_lookups such as N is accepted.
    assertTrue(lookupValidation("ORDER BY meaning").validate("N", conn, ctx));
  }
}
