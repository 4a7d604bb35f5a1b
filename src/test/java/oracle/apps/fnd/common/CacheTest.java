/*
 * Tests Cache through DBCFileCache instances built on one context, which is created once before
 * all the tests. The tracked helper turns on memory accounting with every value counted as 10
 * units under a ceiling of 100, so in those caches the used memory reads ten times the entry
 * count. The tests cover the cleanup thread expiring values, cleanUp evicting only when tracked
 * memory is over the ceiling, a put or save over an existing key, and values of default and high
 * priority.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Putting, reading, expiring and evicting the values of a Cache.
 */
class CacheTest
{
  private static AppsContext ctx;

  @BeforeAll
  static void context()
  {
    ctx = new AppsContext("localhost_fnd.dbc");
  }

  /** A cache that tracks memory, each value of size 10, at most 100. */
  private static Cache tracked()
  {
    Cache cache = new DBCFileCache(ctx);
    cache.setTrackMemUsage(true);
    cache.setAverageSize(10);
    cache.setMaxSize(100);
    return cache;
  }

  @Test
  void dbcFileCacheValuesExpireByTheCleanupThread() throws Exception
  {
    Cache cache = new DBCFileCache(ctx);
    cache.put("a.dbc", "A");
    assertEquals("A", cache.get("a.dbc"));
    assertNull(cache.get("b.dbc"));
    // Expiration 0 makes every entry stale at once. The thread is then started with frequency 1,
    // and the loop waits up to 200 x 50 ms = 10 s for the size to reach 0, stopping early once it
    // does.
    cache.setExpiration(0);
    cache.setFreq(1);
    cache.setupCleanupThread();
    for (int i = 0; i < 200 && cache.getSize() > 0; i++)
    {
      Thread.sleep(50);
    }
    assertEquals(0, cache.getSize());
    assertNull(cache.get("a.dbc"));
  }

  @Test
  void cleanUpEvictsOldestOnlyWhenTrackedMemoryIsFull()
  {
    Cache cache = tracked();
    for (int i = 0; i < 11; i++)
    {
      cache.put("k" + i, "v");
    }
    cache.cleanUp();   // over the maximum: three tenths go
    // 11 entries make 110 units, over the 100 ceiling. Three tenths of 11 rounds down to 3, so the
    // oldest, k0 to k2, go, leaving 8 entries and 80 units.
    assertEquals(8, cache.getSize());
    assertEquals(80, cache.getUsedMemory());
    assertNull(cache.peek("k2"));
    assertNotNull(cache.peek("k3"));

    // Without memory tracking, a maximum of 2 causes no eviction: 12 puts less 2 removes leave 10
    // after cleanUp.
    Cache untracked = new DBCFileCache(ctx);
    untracked.setMaxSize(2);
    for (int i = 0; i < 12; i++)
    {
      untracked.put("k" + i, "v");
    }
    untracked.remove("k0");
    untracked.remove("k1");
    untracked.cleanUp();
    assertEquals(10, untracked.getSize());
  }

  @Test
  void putOverAnExistingKeyReplacesIt()
  {
    Cache cache = tracked();
    cache.put("k", "1");
    // save on the same key replaces the value and keeps one entry, so memory stays at 10, not 20.
    cache.save("k", "2");
    assertEquals("2", cache.get("k"));
    assertEquals(1, cache.getSize());
    assertEquals(10, cache.getUsedMemory());
    // Removing the only entry must also bring the tracked memory back to 0.
    cache.remove("k");
    assertEquals(0, cache.getSize());
    assertEquals(0, cache.getUsedMemory());
  }

  @Test
  void defaultAndHighPriorityValuesAreKeptAndExpire() throws Exception
  {
    Cache cache = tracked();
    assertTrue(cache.put("d", "D", Cache.DEFAULT_PRIORITY));
    assertTrue(cache.put("h", "H", Cache.HIGH_PRIORITY));
    assertEquals(20, cache.getUsedMemory());
    // Expiration 0 and a 5 ms sleep make both entries old before cleanUp, so high priority does
    // not keep a value past its expiry.
    cache.setExpiration(0);
    Thread.sleep(5);
    cache.cleanUp();
    assertNull(cache.peek("d"));
    assertNull(cache.peek("h"));
    assertEquals(0, cache.getUsedMemory());

    // a high-priority value put again replaces the old one; clearing frees all
    cache.put("h", "H1", Cache.HIGH_PRIORITY);
    cache.put("h", "H2", Cache.HIGH_PRIORITY);
    cache.put("d", "D");
    assertEquals("H2", cache.peek("h"));
    assertEquals(20, cache.getUsedMemory());
    cache.clear();
    assertEquals(0, cache.getUsedMemory());
  }
}
