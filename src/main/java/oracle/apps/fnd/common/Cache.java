package oracle.apps.fnd.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base cache object.  This is an in-memory store of key value pairs.  It
 * can be used with configurable expiration timeouts and cleanup frequency.
 * Subclasses supply the loading of missing entries through {@link #load}.
 */
public abstract class Cache
{
   /** static variable for the RCS source */
   public final static String RCS_ID = "$Header: Cache.java 115.23 2001/11/15 20:47:33 jdoe ship  $";
   /** static boolean variable which records the versioning information */
   public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

   /**
    * Maps each key to its CacheEntry. put removes the key first, so every stored key sits exactly
    * once in either mList or mHighPriorityList.
    */
   Hashtable mHashTable;
   private Vector mList;
   private Vector mHighPriorityList;

   /**
    * Expiration and cleanup frequency are in seconds: timeOut and CleanupThread multiply them by
    * 1000. Max size is compared with mMemoryUsed.
    */
   static final int DEFAULT_MAX_SIZE = 10000;
   static final int DEFAULT_EXPIRATION = 10000;
   static final int DEFAULT_CLEANUP_FREQUENCY = 10000;

   // priorities
   static final short HIGH_PRIORITY = 1;
   static final short DEFAULT_PRIORITY = 0;

   // Cache parameters
   private int mMaxSize = DEFAULT_MAX_SIZE;
   /**
    * -1 means no average size is known, so put(key, value) with memory tracking on is refused
    * until setAverageSize gives a positive value.
    */
   private int mAverageSize = -1;
   private int mInitSize;
   private int mExpiration = DEFAULT_EXPIRATION;
   private int mFreq = DEFAULT_CLEANUP_FREQUENCY;
   /**
    * Changes only while mTrackMemUsage is true: put adds the entry size and remove subtracts it.
    */
   private int mMemoryUsed;
   private boolean mTrackMemUsage = false;

   private CleanupThread mCleanupThread;
   AppsContext mCtx;
   ErrorStack mES;

   public Cache(AppsContext ctx) {
      mCtx = ctx;
      mES = mCtx.getErrorStack();
      mHashTable = new Hashtable();

      mList = new Vector();
      mHighPriorityList = new Vector();
   }

   /**
    * initSize presizes the table and mList only. A maxSize of -1 turns off size trimming in
    * cleanUp.
    */
   public Cache(AppsContext ctx,
                int initSize,
                int maxSize,
                int expirationTime,
                int cleanUpFreq) {

      mCtx = ctx;
      mES = mCtx.getErrorStack();
      mHashTable = new Hashtable(initSize);
      mList = new Vector(initSize);
      mHighPriorityList = new Vector();

      mInitSize = initSize;
      mMaxSize = maxSize;
      mExpiration = expirationTime;
      mFreq = cleanUpFreq;
   }

    /**
     * The clones are shallow, so both caches share the same CacheEntry objects. A get on one
     * refreshes the timestamp the other sees. The copied cleanup thread still cleans the source
     * cache, not this one.
     */
    protected Cache(AppsContext ctx, Cache cache) 
    {
        mCtx = ctx;
        mHashTable = (Hashtable)cache.mHashTable.clone();
        mList = (Vector)cache.mList.clone();
        mHighPriorityList = (Vector)cache.mHighPriorityList.clone();

        mMaxSize = cache.mMaxSize;
        mAverageSize = cache.mAverageSize;
        mInitSize = cache.mInitSize;
        mExpiration = cache.mExpiration;
        mFreq = cache.mFreq;
        mMemoryUsed = cache.mMemoryUsed;
        mTrackMemUsage = cache.mTrackMemUsage;
        mCleanupThread = cache.mCleanupThread;
        mES =  mCtx.getErrorStack();
    }

   /**
    * Specify that the cache object will create its own background daemon
    * thread that periodically cleans up the cache.
    * @see #cleanUp
    */
   public void setupCleanupThread() {

      // Each call starts a new thread, which reads mFreq once. The daemon flag must be set before
      // start, and it keeps the JVM from waiting on the endless loop.
      mCleanupThread = new CleanupThread(this);
      try {
         if (!mCleanupThread.isDaemon()) {
            mCleanupThread.setDaemon(true);
         }
      } catch (IllegalThreadStateException e) {
         // thread is already running
      }
      mCleanupThread.start();
   }

   // stub for data loading
   public abstract boolean load(Object key);

   /**
    * On a miss, load is called once and the table is read again. A load that returns true without
    * putting the key still yields null. The call is not synchronized, so concurrent misses may
    * load the same key twice.
    */
   public Object get(Object key) {

      CacheEntry entry;
      entry = (CacheEntry) mHashTable.get(key);

      if (entry == null && load(key)) {
         entry = (CacheEntry) mHashTable.get(key);
      }

      if (entry == null) {
         return null;
      } else {
         // A read refreshes the expiry clock but does not move the key in mList.
         entry.updateTimestamp();
         return entry.getObject();
      }
   }

   /**
    * Unlike get, a miss never calls load.
    */
   public Object peek(Object key) {

      Object e = mHashTable.get(key);
      if (e == null) {
         return null;
      }
      CacheEntry entry = (CacheEntry) e;
      entry.updateTimestamp();
      return entry.getObject();
   }


   /**
    * Puts an object into the cache with the given key, using the average
    * size as its size.
    *
    * @param  key    The object that is the key.
    * @param  value  The object to put into the Cache.
    * @return        false if memory usage is tracked and no size is known,
    *                true otherwise.
    */
   public boolean put(Object key, Object value) {
      return put(key, value, this.getAverageSize());
   }

   /**
    * Puts an object into the cache with the given key.
    *
    * @param  key    The object that is the key.
    * @param  value  The object to put into the Cache.
    * @param  size   The size of the cached object.
    * @return        false if memory usage is tracked and the size is not
    *                positive, true otherwise.
    */
   public boolean put(Object key, Object value, int size) {

      // With tracking off, any size is accepted, including the default -1.
      if ((size <= 0) && (mTrackMemUsage == true)) {
          mCtx.getErrorStack().addMessage("FND",
            "size information of object not available");
          return (false);
      }

      CacheEntry entry = new CacheEntry(value, size);

      synchronized (this) {
         // Removing first keeps one list position per key and subtracts the old entry's size. The
         // key then goes to the end of mList as the newest put.
         remove(key);
         mList.addElement(key);
         mHashTable.put(key, entry);

         if (mTrackMemUsage == true) {
            mMemoryUsed += size;
         }
      }
      return true;
   }

   /**
    * Puts an object into the cache with the indicated priority.  The priority
    * can be one of DEFAULT_PRIORITY or HIGH_PRIORITY.  Objects stored with
    * the DEFAULT_PRIORITY are subject to be removed following the LRU
    * algorithm when the cache uses too much memory.  Objects stored with
    * the HIGH_PRIORITY are kept in a separate list.
    *
    * @param  key  The object that is the key.
    * @param  value  The object to put into the Cache.
    * @param  priority  The short value representing the priority of the cached
    *                     object.
    * @return  false if the object could not be stored, true otherwise.
    */
   public boolean put(Object key, Object value, short priority) {
      return put(key, value, priority, this.getAverageSize());
   }

   /**
    * Puts an object into the cache with the indicated priority.  The priority
    * can be one of DEFAULT_PRIORITY or HIGH_PRIORITY.  Objects stored with
    * the DEFAULT_PRIORITY are subject to be removed following the LRU
    * algorithm when the cache uses too much memory.  Objects stored with
    * the HIGH_PRIORITY are kept in a separate list.
    *
    * @param  objKey  The object that is the key.
    * @param  objVal  The object to put into the Cache.
    * @param  priority  The short value representing the priority of the cached
    *                     object.
    * @param  size  The size of the cached object.
    * @return  false if the object could not be stored, true otherwise.
    */
   public boolean put(Object objKey, Object objVal,
                      short priority, int size) {

      // Any priority other than HIGH_PRIORITY is stored as a default entry.
      if (priority != HIGH_PRIORITY)  {
         return put(objKey, objVal, size);
      }

      CacheEntry entry = new CacheEntry(objVal, priority, size);

      synchronized (this) {
         // Re-putting a default key at high priority moves it from mList to mHighPriorityList.
         remove(objKey);
         mHighPriorityList.addElement(objKey);

         mHashTable.put(objKey, entry);

         if (mTrackMemUsage == true) {
            mMemoryUsed += size;
         }
      }
      return true;
   }

   /**
    * Add an object, overwriting existing object.
    */
   public boolean save(Object key, Object value) {
      return put(key, value);
   }

   /**
    * Clears the cache.
    *
    */
   public synchronized void clear() {

      mHashTable.clear();
      mList.removeAllElements();
      mHighPriorityList.removeAllElements();
      mMemoryUsed = 0;
   }

   /**
    * Checks for timeout of the cache elements and removes from the
    * cache all these entries.  Also removes LRU entries if the cache
    * grows too large.
    *
    */
   public void cleanUp() {

      // High-priority entries expire by timeout but are never trimmed for size.
      timeOut(mList);
      timeOut(mHighPriorityList);

      // With tracking off, mMemoryUsed stays 0, so trimming happens only if maxSize is 0.
      if (mMaxSize != -1 && mMemoryUsed >= mMaxSize) {
         removeLRU(mList);
      }
   }

   private void timeOut(Vector list) {

      if (list.isEmpty()) {
         return;
      }

      int i = 0;
      long currentTime = System.currentTimeMillis();

      try {
         // The index advances only when nothing was removed, because removal shifts later keys
         // down into slot i.
         while (i < list.size()) {
            Object key = list.elementAt(i);
            CacheEntry entry = (CacheEntry) mHashTable.get(key);

            // A key with no table entry is skipped. Example: expiration 10000 s gives a limit of
            // 10,000,000 ms since the last get or put.
            if ((entry != null) &&
                (currentTime - entry.getTimestamp()) > mExpiration * 1000) {
               this.remove(key);
            } else {
               i++;
            }
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         // the list shrank while it was being walked
      }
   }

   /**
    * Always drops from index 0, the earliest-put keys. Example: 250 keys drop 25, or 75 when
    * memory is strictly above max. Fewer than 10 keys drop none.
    */
   private boolean removeLRU(Vector list) {

      // by default remove 10%
      int range = list.size() / 10;

      if (mMemoryUsed > mMaxSize) {
         // remove three times as much if we are very out of bounds
         range = range * 3;
      }

      int i = 0;

      while (i < range) {
         remove(list.elementAt(0));
         i++;
      }
      return true;
   }

   /**
    * Removes the entry with the supplied key from the cache.
    *
    */
   public synchronized boolean remove(Object key) {

      // An absent key still returns true and changes nothing.
      CacheEntry entry = (CacheEntry) mHashTable.get(key);
      if (entry == null) {
         return true;
      }

      // Re-entering the monitor already held by this synchronized method does not block.
      synchronized (this) {

         mHashTable.remove(key);
         mList.removeElement(key);
         mHighPriorityList.removeElement(key);

         if (mTrackMemUsage == true) mMemoryUsed -= entry.size();
      }
      return true;
   }

   /**
    * Gets the estimated memory used by the cache.
    * This is meaningless without setTrackMemUsage(true).
    *
    */
   public long getUsedMemory() {
      // Sum of tracked sizes, reset to 0 only by clear.
      return mMemoryUsed;
   }

   /**
    * Print all cache entries to standard out.  Only appropriate for
    * debugging.
    */

   public void dump() {

      System.out.println("Contents of Cache:");
      Enumeration e = mHashTable.elements();
      while (e.hasMoreElements()) {
         ((CacheEntry) e.nextElement()).dump();
      }
   }

   /**
    * Enumerates CacheEntry objects, not the cached values.
    */
   public Enumeration getAllEntries() {
      return mHashTable.elements();
   }

   public int getExpiration() {
      return mExpiration;
   }

   /**
    * Applies from the next cleanUp pass.
    */
   public void setExpiration(int expiration) {
      mExpiration = expiration;
   }

   public int getFreq() {
      return mFreq;
   }

   /**
    * A CleanupThread already created keeps the frequency it read when it was built.
    */
   public void setFreq(int freq) {
      mFreq = freq;
   }

   /**
    * Counts default-priority keys only; high-priority keys are not included.
    */
   public int getSize() {
      return mList.size();
   }

   public int getInitSize() {
      return mInitSize;
   }

   public int getMaxSize() {
      return mMaxSize;
   }

   public void setMaxSize(int maxSize) {
      mMaxSize = maxSize;
   }

   public int getAverageSize() {
      return mAverageSize;
   }

   public void setAverageSize(int averageSize) {
      mAverageSize = averageSize;
   }

   public void setTrackMemUsage(boolean p) {
      mTrackMemUsage = p;
   }

   public boolean getTrackMemUsage() {
      return mTrackMemUsage;
   }

   // size is not printed
   public String getSettings() {
      return new StringBuffer("Settings of ").append(this.getClass().toString())
         .append(":").append("\nExpiration time: ").append(mExpiration)
         .append("\nMaximum size: ").append(mMaxSize)
         .append("\nCleanup Frequency: ").append(mFreq)
         .append("\nEstimated memory used: ").append(mMemoryUsed)
         .append("\nTrackMemoryUsage turned on?: ").append(mTrackMemUsage)
         .toString();
   }
}
