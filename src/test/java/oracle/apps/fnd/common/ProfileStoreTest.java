/*
 * Tests how a ProfileStore obtained from an AppsContext resolves, saves and refuses profile
 * values. Most tests build a context from a user id, a responsibility id and a responsibility
 * application id, then read values through its store. After a save, fresh contexts are built to
 * show which other user, responsibility and application combinations see the change. Session-local
 * values are compared with values set on the server.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/** Profile values at each level, set and saved. */
class ProfileStoreTest
{
  /**
   * Builds a context on the local dbc file and sets the three environment values the store reads.
   * The ids are passed as strings.
   */
  private static AppsContext context(String user, String resp, String respAppl)
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    ctx.getEnvStore().setEnv("USER_ID", user);
    ctx.getEnvStore().setEnv("RESP_ID", resp);
    ctx.getEnvStore().setEnv("RESP_APPL_ID", respAppl);
    return ctx;
  }

  @Test
  void valueComesFromTheUserThenResponsibilityThenApplicationThenSite()
  {
    ProfileStore demo = context("1000", "20873", "178").getProfileStore();
    assertEquals("DD-MON-RRRR", demo.getProfile("ICX_DATE_FORMAT_MASK"));
    assertEquals("204", demo.getProfile("ORG_ID"));
    // The lower-case option name still resolves. User 1001 gets its own date mask, not the one
    // user 1000 sees.
    assertEquals("DD.MM.RRRR", context("1001", "20873", "178").getProfileStore().getProfile("icx_date_format_mask"));
    // Changing only the responsibility, to 20420, gives 101 where the first context gave 204.
    assertEquals("101", context("1001", "20420", "178").getProfileStore().getProfile("ORG_ID"));
    // With application 1 instead of 178 no value is found, and the result is null rather than an
    // empty string.
    assertNull(context("1001", "20420", "1").getProfileStore().getProfile("ORG_ID"));
    assertNull(demo.getProfile("NO_SUCH_PROFILE"));
  }

  @Test
  void savedValueIsSeenByOtherContextsAtItsLevelOnly()
  {
    NativeProfileStore store = (NativeProfileStore)context("1000", "20873", "178").getProfileStore();
    // Saves at the USER level for user 1000; the last argument is left null at this level.
    assertTrue(store.saveSpecificProfile("ICX_LANGUAGE", "GERMAN", "USER", "1000", null));
    assertEquals("GERMAN", store.getProfile("ICX_LANGUAGE"));
    // Another context of the same user, with a different responsibility and application, sees the
    // user-level value.
    assertEquals("GERMAN", context("1000", "20420", "1").getProfileStore().getProfile("ICX_LANGUAGE"));
    assertEquals("AMERICAN", context("1001", "20873", "178").getProfileStore().getProfile("ICX_LANGUAGE"));

    // Saving null removes the user-level value, so a new context falls back to AMERICAN.
    assertTrue(store.saveSpecificProfile("ICX_LANGUAGE", null, "USER", "1000", null));
    assertEquals("AMERICAN", context("1000", "20873", "178").getProfileStore().getProfile("ICX_LANGUAGE"));

    // An unknown profile, or a level name the store does not know, makes the save return false
    // instead of throwing.
    assertFalse(store.saveSpecificProfile("NO_SUCH_PROFILE", "X", "SITE", null, null));
    assertFalse(store.saveSpecificProfile("ORG_ID", "1", "NOLEVEL", "0", null));
  }

  @Test
  void localAndServerSessionValues()
  {
    AppsContext ctx = context("1000", "20873", "178");
    NativeProfileStore store = (NativeProfileStore)ctx.getProfileStore();
    // setProfile changes only this store's copy; a fresh context still reads 204.
    assertTrue(store.setProfile("ORG_ID", "999"));
    assertEquals("999", store.getProfile("ORG_ID"));
    assertEquals("204", context("1000", "20873", "178").getProfileStore().getProfile("ORG_ID"));

    ctx.getJDBCConnection();
    // The value contains a semicolon and must come back whole.
    assertTrue(store.setServerProfile("MY_SESSION_VALUE", "A;B"));
    assertEquals("A;B", store.getServerProfile("MY_SESSION_VALUE"));
    // After clear empties the local copy, loadAllServerProfiles brings the session value back, so
    // plain getProfile can read it.
    store.clear();
    assertTrue(store.loadAllServerProfiles());
    assertEquals("A;B", store.getProfile("MY_SESSION_VALUE"));
  }

  @Test
  void storeWithoutEnvironmentAndValidationOfAProfileThatCannotBeRead() throws Exception
  {
    // A store can be built on a context that has no dbc file and no environment values.
    assertNotNull(new NativeProfileStore(new AppsContext()));

    NativeProfileStore store = (NativeProfileStore)context("1000", "20873", "178").getProfileStore();
    // The connection is closed at once, so reading the profile fails; with validation on,
    // setProfile then returns false.
    Connection closed = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:FND", "APPS", "APPS");
    closed.close();
    assertFalse(store.setProfile("UNREAD_PROFILE", "X", closed, true));
  }
}
