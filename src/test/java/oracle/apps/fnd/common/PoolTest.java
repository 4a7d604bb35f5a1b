/*
 * Drives Pool with PoolableExample objects, whose SHAPE and SIZE attributes come in a Hashtable
 * built by attrs. Apart from the first test, which uses the PoolExample singleton, each test makes
 * a fresh anonymous Pool, so settings and statistics stay within the test. The tests borrow and
 * return objects from one or several threads. They check the counters from getStatistics, indexed
 * by PoolEventCodes, the available count, and whether a borrow gave an object, gave null or threw
 * PoolException. The background pool thread is observed by polling with waitFor.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * Borrowing, selection, resizing, restart and statistics of a Pool.
 */
class PoolTest
{
  private static Hashtable attrs(String shape, int size)
  {
    Hashtable h = new Hashtable();
    h.put("SHAPE", shape);
    h.put("SIZE", Integer.valueOf(size));
    return h;
  }

  /** A pool of its own for each test: PoolExample is a singleton. */
  private static Pool newPool()
  {
    // Supplies PoolableExample as the class of object this pool holds.
    return new Pool()
    {
      public Class getPoolableClass()
      {
        return PoolableExample.class;
      }
    };
  }

  private static void waitFor(Pool pool, int available) throws InterruptedException
  {
    // Polls every 50 ms, up to 100 times (about 5 s), until the count is reached, then asserts it
    // so a slow pool thread fails with the real count.
    for (int i = 0; i < 100 && pool.numberOfAvailableObjects() != available; i++)
    {
      Thread.sleep(50);
    }
    assertEquals(available, pool.numberOfAvailableObjects());
  }

  @Test
  void poolExampleBorrowsReturnsAndRestarts() throws Exception
  {
    PoolExample pool = PoolExample.getInstance();
    Poolable o = pool.borrowObject(attrs("circle", 3));
    pool.returnObject(o);
    // The returned circle of size 3 serves a request for size 4 and takes the new size, so two
    // successful requests create only one object.
    assertSame(o, pool.borrowObject(attrs("circle", 4)));
    assertEquals(4, ((PoolableExample)o).getSize());
    pool.returnObject(o);
    int[] stats = pool.getStatistics();
    assertEquals(1, stats[PoolEventCodes.CREATED]);
    assertEquals(2, stats[PoolEventCodes.REQUEST_SUCCESSFUL]);
    assertEquals(1, stats[PoolEventCodes.NUMBER_AVAILABLE]);

    // shutdown(true) restarts: the restart count is 1, the request and pool-size counts are back
    // to 0, and the pool serves again.
    pool.shutdown(true);
    stats = pool.getStatistics();
    assertEquals(1, stats[PoolEventCodes.RESTART]);
    assertEquals(0, stats[PoolEventCodes.REQUEST] + stats[PoolEventCodes.POOL_SIZE]);
    pool.returnObject(pool.borrowObject(attrs("circle", 3)));
    assertEquals(1, pool.numberOfAvailableObjects());
  }

  @Test
  void selectionPolicies() throws Exception
  {
    Pool pool = newPool();
    Poolable small = pool.borrowObject(attrs("circle", 3));
    Poolable big = pool.borrowObject(attrs("circle", 5));
    Poolable square = pool.borrowObject(attrs("square", 3));
    pool.returnObject(big);
    pool.returnObject(small);
    // Each return puts the object first in the available list, as the order comments here track.
    pool.returnObject(square);   // available: square, small, big
    pool.setSelectionPolicy(Pool.BINARY);
    // BINARY finds the exact match, circle 3, not the first entry, square.
    assertSame(small, pool.borrowObject(attrs("circle", 3)));
    pool.returnObject(small);    // small, square, big
    pool.setSelectionPolicy(Pool.COST);
    // COST picks big, the object fitting circle 5, although it is first only after being chosen
    // and returned.
    assertSame(big, pool.borrowObject(attrs("circle", 5)));
    pool.returnObject(big);      // big, small, square
    // SIMPLE takes the first, and fails if it cannot take the attributes
    pool.setSelectionPolicy(Pool.SIMPLE);
    assertThrows(PoolException.class, () -> pool.borrowObject(attrs("square", 3)));
    pool.setSelectionPolicy(7);
    // An unknown policy number also makes borrowing throw.
    assertThrows(PoolException.class, () -> pool.borrowObject(attrs("circle", 5)));
  }

  @Test
  void resizeStopsAtBufferBoundsAndPoolMaximum() throws Exception
  {
    Pool pool = newPool();
    pool.returnObject(pool.borrowObject(attrs("circle", 3)));
    // Starting from 1 available object, growing toward the lower bound 5 adds 4.
    assertEquals(4, pool.resize(true, false, 5, 50, 1, null));
    // Shrinking from 5 toward the upper bound 2 removes 3.
    assertEquals(-3, pool.resize(false, true, 0, 2, 5, null));
    // With upper bound 0 and the fifth argument 1, only one is removed, leaving 1.
    assertEquals(-1, pool.resize(false, true, 0, 0, 1, null));
    pool.setMaxNumberObjects(3);
    // With the pool maximum 3, growing toward 10 adds only 2, from 1 to 3.
    assertEquals(2, pool.resize(true, false, 10, 50, 1, null));
    assertEquals(3, pool.numberOfAvailableObjects());
  }

  @Test
  void poolThreadGrowsToBufferMinAndDecaysToBufferMax() throws Exception
  {
    Pool pool = newPool();
    pool.setBufferDecayInterval(1);
    pool.setBufferMin(2);
    // The buffer maximum is given as a string here.
    pool.setBufferMax("3");
    pool.setBufferDecaySize(5);
    Poolable a = pool.borrowObject(attrs("circle", 3));
    Poolable b = pool.borrowObject(attrs("circle", 3));   // reaches the buffer minimum
    // With both objects borrowed none are free, so the pool thread creates two to reach the
    // minimum of 2.
    waitFor(pool, 2);
    pool.returnObject(a);
    pool.returnObject(b);
    // Returning both makes 4 available; the thread destroys one to reach the maximum of 3,
    // although the decay size is 5.
    waitFor(pool, 3);
    int[] stats = pool.getStatistics();
    assertEquals(2, stats[PoolEventCodes.CREATED_BY_THREAD]);
    assertEquals(1, stats[PoolEventCodes.DESTROYED_BY_THREAD]);
  }

  @Test
  void fullPoolRecoversAbandonedTimesOutAndServesAReturnedObject() throws Exception
  {
    Pool pool = newPool();
    pool.setMaxNumberObjects(2);
    pool.setMaxWaitTime(300);
    // The thread ends without returning what it borrowed, leaving the object locked by a dead
    // thread.
    Thread t = new Thread(() ->
      {
        try { pool.borrowObject(attrs("circle", 3)); } catch (PoolException e) { }
      });
    t.start();
    t.join();   // its object is abandoned
    Poolable a = pool.borrowObject(attrs("circle", 3));
    // With a maximum of 2 and one object held by the dead thread, this borrow finds the pool full
    // and takes back the abandoned object.
    Poolable b = pool.borrowObject(attrs("circle", 3));
    assertNotNull(b);
    assertEquals(1, pool.getStatistics()[PoolEventCodes.ABANDONED]);

    // Both objects are held by this live thread, so after the 300 ms wait the borrow gives null,
    // not an exception.
    assertNull(pool.borrowObject(attrs("circle", 3)));
    assertEquals(1, pool.getStatistics()[PoolEventCodes.REQUEST_TIMED_OUT]);
    pool.setMaxWaitTime(5000);

    // Returns a after 100 ms, well within the 5000 ms wait, so the waiting borrow gets it.
    new Thread(() ->
      {
        try { Thread.sleep(100); } catch (InterruptedException e) { }
        pool.returnObject(a);
      }).start();
    assertNotNull(pool.borrowObject(attrs("circle", 3)));
  }

  @Test
  void objectReturnedWhileABorrowerSearchesIsNotMissed() throws Exception
  {
    // 3000 rounds with a fresh one-object pool, to hit the moment when the return overlaps the
    // borrower's search.
    for (int i = 0; i < 3000; i++)
    {
      Pool pool = newPool();
      pool.setMaxNumberObjects(1);
      pool.setMaxWaitTime(2000);
      Poolable a = pool.borrowObject(attrs("circle", 3));
      new Thread(() -> pool.returnObject(a)).start();
      // The returned object is served, or, when it comes back just after the search
      // found none, it is put aside as unusable and a new one is made: either way
      // the borrower does not wait out its time.
      Poolable b = pool.borrowObject(attrs("circle", 3));
      assertNotNull(b, "round " + i);
      pool.returnObject(b);
      pool.shutdown(true);
    }
  }

  @Test
  void shutdownRefusesLockedObjectsAndEndsThePool() throws Exception
  {
    Pool pool = newPool();
    Poolable o = pool.borrowObject(attrs("circle", 3));
    // Shutting down without restart while an object is borrowed throws.
    assertThrows(PoolException.class, () -> pool.shutdown(false));
    pool.returnObject(o);
    pool.shutdown(false);
    // After shutdown(false) borrowing gives null.
    assertNull(pool.borrowObject(attrs("circle", 3)));
  }
}
