/*
 * Tests the PreferenceStore of an AppsContext for one user and module. load reads the saved
 * values, setPreference and removePreference change them in the store, and save writes the
 * changes. Every load goes through a new context, so a reload shows only what reached the
 * database. The last test expects a save to fail for a name that another store inserted after this
 * one was loaded.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A user's preferences of a module loaded, changed and saved. */
class DBPreferenceStoreTest
{
  private static PreferenceStore load(String user, String module)
  {
    // A new context on every call, so a reload cannot reuse the values of an earlier store.
    PreferenceStore prefs = new AppsContext("localhost_fnd.dbc").getPreferenceStore();
    prefs.setUser(user);
    prefs.setModule(module);
    prefs.load();
    return prefs;
  }

  @Test
  void preferencesAreLoadedChangedAndSaved()
  {
    PreferenceStore prefs = load("DEMOUSER", "WF");
    assertTrue(prefs.isLoaded());
    // The lookup ignores case, so mailtype finds the MAILTYPE value; the second argument is
    // returned when the name is absent.
    assertEquals("MAILHTML", prefs.getPreference("mailtype"));
    assertEquals("none", prefs.getPreference("FONT", "none"));
    prefs.setPreference("MAILTYPE", "MAILTEXT");
    prefs.setPreference("FONT", "Arial");
    prefs.removePreference("LANGUAGE");
    prefs.save();
    assertTrue(prefs.isSaved());

    PreferenceStore again = load("DEMOUSER", "WF");
    // Two names remain: MAILTYPE changed and FONT added, with LANGUAGE removed. The same user has
    // no ICX preferences.
    assertEquals(2, again.size());
    assertEquals("MAILTEXT", again.getPreference("MAILTYPE"));
    assertEquals("Arial", again.getPreference("FONT"));
    assertEquals(0, load("DEMOUSER", "ICX").size());
  }

  @Test
  void pendingChangesReachTheDatabaseOnce()
  {
    PreferenceStore prefs = load("TESTUSER", "WF");
    prefs.setPreference("COLOR", "blue");
    prefs.save();
    prefs.setPreference("WIDTH", "8");
    // Set twice before one save, WIDTH is stored only with its last value, 80.
    prefs.setPreference("WIDTH", "80");
    prefs.save();
    assertTrue(prefs.isSaved());
    prefs.removePreference("COLOR");
    prefs.setPreference("COLOR", "green");
    prefs.setPreference("SIZE", "12");
    // Removing and setting again between saves must still leave COLOR green and SIZE 14 after the
    // one save.
    prefs.removePreference("SIZE");
    prefs.setPreference("SIZE", "14");
    prefs.save();
    assertTrue(prefs.isSaved());

    PreferenceStore again = load("TESTUSER", "WF");
    assertEquals(3, again.size());
    assertEquals("green", again.getPreference("COLOR"));
    assertEquals("80", again.getPreference("WIDTH"));
    assertEquals("14", again.getPreference("SIZE"));
  }

  @Test
  void aNameInsertedMeanwhileIsNotSaved()
  {
    PreferenceStore first = load("SYSADMIN", "WF");
    PreferenceStore second = load("SYSADMIN", "WF");
    first.setPreference("FONT", "Arial");
    first.save();
    second.setPreference("FONT", "Courier");
    second.save();
    // Both stores were loaded without FONT. Once the first has saved it, the second's save fails
    // and the first value stays.
    assertFalse(second.isSaved());
    assertEquals("Arial", load("SYSADMIN", "WF").getPreference("FONT"));
  }
}
