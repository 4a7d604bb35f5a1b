/*
 * Checks Lookups reading and writing lookup types and codes through AppsContext objects on one
 * database. Meanings are looked up by type and code, optionally by application id, in the session
 * language set through setNLSContext. Writes report failure as false or null, often with a message
 * on the context's error stack. One test compares the connection pool's locked count before and
 * after registering. Another shows a type registered under security group 1 hiding the group-0
 * type of the same name until it is deleted.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import oracle.apps.fnd.security.DBConnObjPool;

import org.junit.jupiter.api.Test;

/** Lookup codes and types found, listed, inserted, updated and deleted. */
class LookupsTest
{
  private static AppsContext context(String nlsLanguage)
  {
    // The connection is asked for after the language is set, so it is created with that context in
    // place.
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    ctx.setNLSContext(nlsLanguage, null, null, null, null, null);
    ctx.getJDBCConnection();
    return ctx;
  }

  private static String meanings(LookupObject[] lookups)
  {
    // Joins the meanings with single spaces, in array order.
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < lookups.length; i++)
      b.append(i == 0 ? "" : " ").append(lookups[i].getMeaning());
    return b.toString();
  }

  @Test
  void codesAndTypesAreFoundListedInsertedUpdatedAndDeleted()
  {
    Lookups lookups = new Lookups(new AppsContext("localhost_fnd.dbc"));
    assertEquals("Yes", lookups.getFNDValue("YES_NO", "Y"));
    assertNull(lookups.getFNDValue("YES_NO", "X"));
    // Meanings come back in alphabetical order, as this list and the YES_NO list below both show.
    assertEquals("High Low Medium", meanings(lookups.getLookupObjectArray("ICX_PRIORITY", 178)));

    // The short form takes application id, type, code, meaning and description.
    assertTrue(lookups.registerLookupCode(178, "ICX_PRIORITY", "NONE", "None", null));
    assertEquals("None", lookups.getFNDValue("ICX_PRIORITY", "NONE", 178));
    // Changes the meaning and description of LOW in ICX_PRIORITY for application 178.
    assertTrue(lookups.updateLookupValue("ICX_PRIORITY", "LOW", "Lowest", "Some day", 178));
    assertEquals("Lowest", lookups.getLookupObject("ICX_PRIORITY", "LOW", 178).getMeaning());
    assertTrue(lookups.deleteLookupTypeCode(178, "ICX_PRIORITY", "HIGH"));
    assertNull(lookups.getFNDValue("ICX_PRIORITY", "HIGH", 178));

    assertTrue(lookups.registerLookupType(0, "COLOR", "E", "Colours", "Colours of things"));
    // The long form returns non-null on success and null on failure.
    assertNotNull(lookups.registerLookupCode("COLOR", "RED", "Red", null, "Y", null, null, 0, 0, null, null));
    assertEquals("Red", lookups.getFNDValues("COLOR").get("RED"));
    assertTrue(lookups.deleteLookupType(0, "COLOR"));
    // Once the type is deleted getFNDValues gives null, not an empty map.
    assertNull(lookups.getFNDValues("COLOR"));
  }

  @Test
  void wrongCodesAndTypesAreRefused()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    Lookups lookups = new Lookups(ctx);
    // Y already exists in YES_NO, so the insert fails with the unique-constraint error ORA-00001
    // on the stack.
    assertFalse(lookups.registerLookupCode("YES_NO", "Y", "Yes", null));
    assertTrue(ctx.getErrorStack().getAllMessages().contains("ORA-00001"));
    assertFalse(lookups.registerLookupType(0, "YES_NO", "S", "Yes or No", null));
    // Application 999 is refused.
    assertFalse(lookups.registerLookupCode(999, "YES_NO", "X", "X", null));
    ctx.getErrorStack().clear();
    // Deleting a code that is not there fails with ORA-01403, no data found.
    assertFalse(lookups.deleteLookupTypeCode("YES_NO", "X"));
    assertTrue(ctx.getErrorStack().getAllMessages().contains("ORA-01403"));
    assertFalse(lookups.deleteLookupType("NO_SUCH_TYPE", true));
    assertFalse(lookups.deleteLookupType("YES_NO", false));
    assertNull(lookups.getFNDValues("NO_SUCH_TYPE"));
  }

  @Test
  void registeringGivesItsConnectionsBack()
  {
    Lookups lookups = new Lookups(new AppsContext("localhost_fnd.dbc"));
    // Locked count of the shared pool before the calls; the same count afterwards shows each call,
    // whether it succeeded or failed, gave its connection back.
    int locked = DBConnObjPool.getInstance().getStatistics()[PoolEventCodes.NUMBER_LOCKED];
    assertTrue(lookups.registerLookupCode(178, "ICX_PRIORITY", "SOON", "Soon", null));
    assertTrue(lookups.deleteLookupTypeCode(178, "ICX_PRIORITY", "SOON"));
    assertFalse(lookups.registerLookupCode(999, "ICX_PRIORITY", "LATER", "Later", null));
    assertNull(lookups.registerLookupCode("ICX_PRIORITY", "LATER", "Later", null, "Y", null, null, 0, 999, null, null));
    assertEquals(locked, DBConnObjPool.getInstance().getStatistics()[PoolEventCodes.NUMBER_LOCKED]);
  }

  @Test
  void registeringADisabledCodeEnablesItAgain()
  {
    AppsContext ctx = context("GERMAN");
    Lookups lookups = new Lookups(ctx);
    // URGENT exists but is disabled: registering it enables it again, returns false and leaves no
    // message on the stack.
    assertFalse(lookups.registerLookupCode(178, "ICX_PRIORITY", "URGENT", "Urgent", null));
    assertEquals(0, ctx.getErrorStack().getMessageCount());
    // The meaning comes in German because the context's language is GERMAN.
    assertEquals("Dringend", lookups.getFNDValue("ICX_PRIORITY", "URGENT", 178));
  }

  @Test
  void aCodeWithoutMeaningShowsItsCode()
  {
    Lookups lookups = new Lookups(new AppsContext("localhost_fnd.dbc"));
    assertEquals("Yes", lookups.getFNDValue("YES_NO", "Y"));
    // A code registered with a null meaning shows its code as meaning.
    assertTrue(lookups.registerLookupCode("YES_NO", "MAYBE", null, null));
    assertEquals("MAYBE", lookups.getFNDValue("YES_NO", "MAYBE"));
    assertEquals("MAYBE No Yes", meanings(lookups.getLookupObjectArray("YES_NO")));
  }

  @Test
  void meaningsAreInTheSessionLanguageAlsoWhenPreloaded()
  {
    assertEquals("Ja", new Lookups(context("GERMAN")).getFNDValue("YES_NO", "Y"));
    Lookups american = new Lookups(context("AMERICAN"));
    // After preloading the ICX% types, and again after a LookupCache loads ICX_PRIORITY on the
    // same context, the meaning is still the AMERICAN one, although a GERMAN context was used just
    // before.
    assertTrue(american.loadMatchingLookups(178, "ICX%", "D"));
    assertEquals("Medium", american.getFNDValue("ICX_PRIORITY", "MEDIUM", 178));
    LookupCache cache = new LookupCache(american.getCtx());
    assertTrue(cache.load(cache.buildKey("ICX_PRIORITY", 178, 0), "D"));
    assertEquals("Medium", american.getFNDValue("ICX_PRIORITY", "MEDIUM", 178));
  }

  @Test
  void aTypeOfASecurityGroupIsDeletedWithItsCodesOnly()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    // Under security group 1, the YES_NO type and code registered below hide the group-0 ones, so
    // Y reads Sure.
    ctx.setSecurityGroupID(1);
    Lookups demo = new Lookups(ctx);
    assertTrue(demo.registerLookupType(0, "YES_NO", "S", "Yes or No", null));
    assertNotNull(demo.registerLookupCode("YES_NO", "Y", "Sure", null, "Y", null, null, 1, 0, null, null));
    assertEquals("Sure", demo.getFNDValue("YES_NO", "Y"));
    // The two-argument delete is refused while the call with false succeeds. Only group 1's type
    // and code go, so a fresh Lookups finds Yes from group 0 again.
    assertFalse(demo.deleteLookupType(0, "YES_NO"));
    assertTrue(demo.deleteLookupType(0, "YES_NO", false));
    assertEquals("Yes", new Lookups(ctx).getFNDValue("YES_NO", "Y"));
  }
}
