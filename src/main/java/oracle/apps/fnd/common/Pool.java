package oracle.apps.fnd.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *  <p>
 *  Pool contains a set of <code>Poolable</code> objects and manages the
 *  borrowing and returning of these objects for <code>pool</code>
 *  clients.</p>
 *
 *  <p>
 *  Prerequisite:
 *    </ul>
 *      <li>
 *        Extended classes must implement the
 *        <code>getPoolableClass</code> method, which is used for lazy
 *        initialization and dynamic reconstruction of pools.</li>
 *    </ul>
 *  </p>
 *
 *  @see         oracle.apps.fnd.common.Poolable
 */

public abstract class Pool implements Runnable
{
  public static final String RCS_ID="$Header: Pool.java 115.20 2002/06/26 20:39:26 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");



  // -- attributes of the pool as a whole

  /**
   * Vector of abandoned objects.
   */
  private Vector        abandonedObjects;

  /**
   * Vector of available objects.
   */
  private Vector        availableObjects;

  /**
   * Vector of locked objects.
   */
  private Vector        lockedObjects;

  /**
   * Current number of objects in the pool.
   */
  private int           poolSizeCounter;

  /**
   * Count number of times that the buffer is empty.
   */
  private int           bufferEmptyCounter;

  /**
   * Most recent object attributes used in creating new objects.
   */
  private Hashtable     recentObjectAttributes;

  /**
   * True if the pool is being shut down.
   */
  private boolean       shutDown;

  // -- configuration parameters

  /**
   * Maximum number of objects allowed in this pool.
   */
  private int           maxNumberObjects;

  /**
   * Number of objects to be initially created for the pool.
   */
  private int           initNumberObjects;

  /**
   * Minimum number of available objects at any time.
   */
  private int           bufferMin;

  /**
   * Maximum number of available objects at any time.
   */
  private int           bufferMax;

  /**
   * True if dynamic buffer max number of available objects in the pool is used.
   */
  private boolean       usingDynamicBufferMax;

  /**
   * Maximum time in milliseconds to wait on a request for a pooled
   * object.
   */
  private long          maxWaitTime;

  /**
   * Object selection policy to use in a request.
   */
  private int           selectionPolicy;

  /**
   * User-defined selection policy.
   */
  public static final int USERDEFINED = 0;

  /**
   * Return first available object.
   */
  public static final int SIMPLE = 1;

  /**
   * Return the first available object that can be initialized.
   */
  public static final int BINARY = 2;

  /**
   * Choose object based on how much it costs to initialize it.  Return
   * the lowest-cost object first.
   */
  public static final int COST = 3;



  // -- attributes of the pool thread

  /**
   * False when pool thread is ended; true otherwise.
   */
  private boolean usePoolThread=true;

  /**
   * Time in seconds between removal of available objects from buffer.
   */
  private int bufferDecayInterval;

  /**
   * Number of available objects to be removed from the pool per decay.
   */
  private int bufferDecaySize;

  /**
   * The separate thread that touches up pool size.
   */
  private Thread poolThread;

  /**
   * The object used for waiting and notifying the pool thread.
   */
  private Object poolThreadObj;

  /**
   * False until the pool size first reaches the buffer minimum; true otherwise.
   */
  private boolean poolThreadStarted=false; // set to true by borrowObject()


  // -- attributes for handling restart

  /**
   * Counter to count the number of times the pool has been restarted.
   */
  private int restartCounter;

  /**
   * Thread objects that are currently waiting for an object from the
   * pool.
   */
  private Vector waitingThreads;

  /**
   * Current log level.
   */
  private int logLevel;


  // information on pool creation time and time when the pool is
  // restarted

  /**
   * Pool logging object.
   */
  private AppsLog mLog;

  /**
   * Date formatter for log messages.
   */
  private DateFormat mDF =
    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM,
                                   Locale.UK);

  /**
   * Time when the pool was created.
   */
  private long creationTime;

  /**
   * Time when the pool was restarted.
   */
  private long restartTime;


  // Indexing and event codes for the pool statistics

  /**
   * Pool event codes instance, which is used to provide variable identity
   * and other aspects of supported event codes
   */
  private PoolEventCodes eventCodes;

  /**
   * Statistics information for all pool events.
   */
  private Statistics statistics;


  //* CONSTRUCTORS ***********************************************************

  /**
   * Default constructor used internally during
   * <code>Pool</code> initialization.
   */
  protected Pool()
  {
    // The log is created first, because every later step writes to it.
    mLog = new AppsLog();
    mLog.write(this, "Construct new Pool()", Log.PROCEDURE);

    this.setShutDown(false);
    this.selectionPolicy = Pool.SIMPLE;


    // -- initially ensure all non-primitive attributes are set up

    // Locked and available objects
    this.abandonedObjects  = new Vector();
    this.availableObjects  = new Vector();
    this.lockedObjects     = new Vector();
    this.poolSizeCounter   = 0;

    this.restartCounter    = 0;


    // Pool size information and event statistics
    this.eventCodes        = createEventCodes();
    // createEventCodes and createStatistics are called from this constructor. Overrides therefore
    // run before any subclass field initializer and must not depend on subclass state.
    this.statistics        = createStatistics(this.eventCodes);


    // Threads that may be waiting on this pool's objects
    this.waitingThreads    = new Vector();


    // -- set up configuration parameters

    // Max wait time
    this.setMaxWaitTime(60000L);

    // Max number of objects in this pool
    this.setMaxNumberObjects(20);


    // Set up available buffer parameters
    this.bufferMin           = 5;
    // The dynamic default of 50 means 50 percent of the pool size on top of bufferMin. See
    // getDynamicBufferMax.
    this.usingDynamicBufferMax=true;
    this.bufferMax           = 50;
    // By default the decay removes at most one surplus available object every 60 seconds.
    this.bufferDecaySize     = 1;
    this.bufferDecayInterval = 60;


    // Record start time
    this.creationTime = System.currentTimeMillis();
    this.restartTime  = this.creationTime;

    // Start pool thread
    this.startPoolThread();
  }



// Provides the class of the objects to be held in the pool
public abstract Class getPoolableClass()
  throws ClassNotFoundException;




// -- call to maintain the pool


  /**
   * This function requests all objects in the pool to be shut down.
   * Before calling this method, one must verify that there are no
   * locked objects -- all borrowed objects must be returned.
   * Upon shut down, any subsequent calls from any thread to the
   * <code>Pool</code> results in an exception or a null return.  If
   * pRestart is <code>true</code>, then pool is restarted upon the
   * return of this method.  If pRestart is <code>false</code>, then
   * the pool is terminated permanently.  This method is used to flush
   * the entire pool.
   *
   * @param pRestart Restart pool after all objects are deleted
   *
   * @error PoolException An exception occurred in shutting down <code>Pool</code> instance.
   */
  public void shutdown(boolean pRestart)
    throws PoolException
  {
    // Flushes the whole pool. It first reclaims objects held by dead threads, and refuses if any
    // locked object has a live borrower. It then destroys every available object, marks the pool
    // shut down, and waits until every blocked borrower has left. With pRestart, counters are
    // reset and the pool is reopened.
    String methodName="shutdown()";
    writeToLog(methodName,"START: pRestart = " + pRestart, Log.PROCEDURE);


    // -- Shut down all interaction between this pool and its threads

    synchronized (this)
    {
      // Remove abandoned objects
      this.recoverAbandonedObjects();


      // Check for locked objects
      if (this.lockedObjects.size() > 0)
      {
        // Nothing has been changed yet except recovery of abandoned objects, so the pool keeps
        // running after this exception.
        throw new
          PoolException("Cannot shut down pool because it contains locked objects");
      }


      // Destroy all available objects
      try
      {
        // destroyAvailableObject removes element 0 each time, so the loop advances until the list
        // is empty.
        while (this.availableObjects.size() > 0)
        {
          this.destroyAvailableObject((Poolable) this.availableObjects.
                                      elementAt(0));
        }
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        e.printStackTrace(System.out);
        throw new
          PoolException("Exception destroying available objects", e);
      }


      // Shut down pool
      this.setShutDown(true);

      // Wakes every waiting borrower so that it sees the shutdown and returns null.
      notifyAll();
    }

    boolean liveClients=true;
    // Spins, yielding, until no thread in waitingThreads is alive. Borrowers remove themselves
    // after waking, and dead threads do not count.
    while (liveClients)
    {
      liveClients=false;
      synchronized (this)
      {
        try
        {
          Thread currentThread=null;

          for (int ii=0;ii<this.waitingThreads.size();ii++)
          {
            currentThread=(Thread) this.waitingThreads.elementAt(ii);
            if (currentThread.isAlive())
            {
              liveClients=true;
              break;
            }
          }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
          e.printStackTrace(System.out);
          throw new
            PoolException("Exception checking for waitingThreads", e);
        }
      }

      Thread.yield();
    }


    // -- call to start the pool again automatically
    if (pRestart)
    {
      // Objects built during shutdown are rejected by the restartCounter check, so a size of 0
      // matches the emptied lists.
      synchronized (this)
      {
        // Reset size only if all locked and available objects have been
        // destroyed.
        this.poolSizeCounter=0;

        // Increase the number of times the pool has been restarted
        this.restartCounter++;

        // Re-initialize statistics information
        this.statistics.reInitialize();

        // Record restart time
        this.restartTime=System.currentTimeMillis();

        // Start again
        this.setShutDown(false);
      }


      // Wake up the pool thread
      if (this.poolThread != null)
      {
        // The pool thread has been waiting without a timeout while the pool was shut down.
        synchronized (this.poolThreadObj)
        {
          this.poolThreadObj.notify();
        }
      }
    }

    writeToLog(methodName,"END: pRestart = " + pRestart + "; " +
               "Restart " + this.restartCounter + ".",Log.PROCEDURE);
  }


  /**
   * Requests a <code>Poolable</code> object from this pool.
   * To request an object from the pool, first instantiate (or retrieve)
   * an appropriate <code>Hashtable</code> object for <code>pAttributes</code>,
   * and then pass it to this method.  Do not close or dispose the
   * <code>Hashtable</code> object.  Instead, continue using the same
   * <code>Hashtable</code> to pass <code>pAttributes</code> to
   * <code>borrowObject</code> for subsequent object requests,
   * with or without adjusting the parameter/value pairs.
   *
   * @param pAttributes Parameter and value pairs for creating and initializing objects, preferably non-null
   *
   * @return Object from this object pool
   *
   * @error PoolException An exception occurred in borrowing a <code>Poolable</code> object.
   *
   * @see java.util.Hashtable
   */
  public Poolable borrowObject(Hashtable pAttributes)
    throws PoolException
  {
    String           methodName="borrowObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);

    int              numberOfNotifiedThreads=0;
    // startTime is local to this call. Each recursive borrowObject below therefore measures its
    // wait from the moment of that retry.
    long             startTime=System.currentTimeMillis();
    Poolable         result=null;

    boolean          availableObjectsExist=false;
    boolean          createNewObject=false;
    boolean          threadIsPoolThread=false;
    int              sizeOfAvailableBefore=0;
    int              stateNumberOfRestarts=0;


    // loop continuously until either
    // ¥ a pooled object is returned
    // ¥ request timed out
    // ¥ pool has been shut down
    while ((getMaxWaitTime() - (System.currentTimeMillis() - startTime)) > 0)
    {
      // Search through the available object list for a usable object.
      result=this.selectObject(pAttributes);
      if (result != null) break;


      synchronized (this)
      {
        // Notify a next thread when an object gets available.
        if (numberOfNotifiedThreads > 0)
        {
          // Only a thread that has already waited passes a notify on. If it took a wake-up but
          // still got no object, another waiting thread is not left asleep because of it.
          notify();
        }


        // Check for more objects to be created for pool if the pool
        // size is smaller than max number allowed.
        if (this.poolSizeCounter<this.getMaxNumberObjects())
        {
          createNewObject=true;
          // The slot is reserved here under the lock, and the object is built later outside it.
          // This way concurrent borrowers cannot together exceed maxNumberObjects. Every path that
          // fails to add the object to lockedObjects must release the reservation again.
          ++this.poolSizeCounter;
          this.newEvent(PoolEventCodes.BEING_CREATED);
          sizeOfAvailableBefore=this.availableObjects.size();
          // A shutdown with restart during the unlocked creation sets poolSizeCounter back to 0
          // and increments restartCounter. Comparing against this value later shows that the
          // reservation no longer belongs to the current pool.
          stateNumberOfRestarts=this.restartCounter;

          // Kick-start the pool thread if it hasn't started and buffer minimum has been reached.
          if (!this.poolThreadStarted && (this.poolSizeCounter>=this.bufferMin))
          {
            this.poolThreadStarted=true;
            threadIsPoolThread=true;
          }
        }
        else
        {
          // Attempt to harvest an object if no more objects can be
          // created.  Break out of the loop if there is a Poolable
          // object.
          result=this.harvestObject();
          if (result != null)
          {
            break;
          }

          // The pool is out of allocated objects now.  If there is
          // still no usable object, wait until either
          // ¥ an object is returned to the available pool
          // ¥ pool size becomes smaller than the bufferMin

          // Check if the available objects list is empty before waiting.
          availableObjectsExist=false;
          // Objects are available, but selection rejected them for these attributes. That allows
          // the least recently used one to be dropped below to make room.
          if (this.availableObjects.size() > 0)
          {
            availableObjectsExist=true;
          }
          else if (numberOfNotifiedThreads == 0)
          {
            // Counted only on a pass before this request has waited, so a request that loops after
            // waking does not count it again.
            newEvent(PoolEventCodes.MAXIMUM_LOCKED);
          }
        }
      }


      // Force the pool thread to constantly maintain a minimum
      // number of available objects.
      if (threadIsPoolThread)
      {
        threadIsPoolThread=false;
        this.notifyPoolThread();
        writeToLog(methodName,"Started pool thread.",Log.EVENT);
      }


      // Attempt to recover an abandoned object or remove an unusable
      // available object if no object can be created. If the pool has
      // been shut down, return null.
      if (!createNewObject)
      {
        // The pool is full and no available object suits the request. One slot is freed, either
        // from a dead borrower's locked object or by dropping the least recently used available
        // object. If that works, the request starts over from the top, with a fresh startTime and
        // so a full maxWaitTime again. Only when neither frees anything does the thread wait.
        if (!this.recoverLastAbandonedObject() &&
            (!availableObjectsExist || !removeLeastRecentlyUsedObject()))
        {
          synchronized (this)
          {
            // Borrowers woken by shutdown's notifyAll return null here instead of waiting again.
            if (isShutDown())
            {
              return null;
            }

            try
            {
              long timeWaited=(System.currentTimeMillis() - startTime);
              long timeLeft=(getMaxWaitTime() - timeWaited);

              // Wait for an available object only if the requester has not run out of waited time
              // and none has been returned since the search.
              if (timeLeft > 0 && this.availableObjects.size() == 0)
              {
                // Registration lets shutdown wait until every blocked borrower has woken. It also
                // lets numberOfAliveWaitingThreads report waiters.
                waitingThreads.addElement(Thread.currentThread());
                numberOfNotifiedThreads++;
                wait(timeLeft);
                waitingThreads.removeElement(Thread.currentThread());
              }
            }
            catch (InterruptedException e)
            {
              waitingThreads.removeElement(Thread.currentThread());
              // Restores the interrupt status for the caller. The break leads to a null result
              // counted as REQUEST_TIMED_OUT.
              Thread.currentThread().interrupt();
              break;
            }
          }

          // Continue so that either an available object or a
          // chance to create a new object can be retrieved.
          continue;
        }

        // Start from the beginning.
        return borrowObject(pAttributes);
      }


      // Create a new object.
      synchronized (this)
      {
      // An empty buffer is counted as BUFFER_EMPTY statistics. Otherwise the log notes that the
      // available objects did not suit the request.
      writeToLog(methodName,
                 ((sizeOfAvailableBefore == 0) ?
                  ("Buffer is empty: " + (++this.bufferEmptyCounter)) :
                  (sizeOfAvailableBefore +
                   " available objects not usable.")),
                 Log.EVENT);
      }

      try
      {
        result=createObject(pAttributes);
      }
      // Decrement pool size upon exception.
      catch (PoolException e)
      {
        synchronized (this)
        {
          // Counters are left as they are once the pool is shut down, since shutdown resets them
          // itself.
          if (!isShutDown())
          {
            // Decrement since creation process was a failure.
            --this.poolSizeCounter;
            // The false flag takes this request back out of the in-progress BEING_CREATED count
            // recorded when the slot was reserved.
            this.newEvent(PoolEventCodes.BEING_CREATED,false);
            this.newEvent(PoolEventCodes.REQUEST);
            this.newEvent(PoolEventCodes.CREATE_FAILED);

            // A slot has just been released, so one waiting borrower is woken to try creating in
            // its place.
            notify();
          }
        }

        throw e;
      }


      // Add this object to the list of locked objects.
      synchronized (this)
      {
        // The object is kept only if the pool is still the same run that made the reservation.
        // Otherwise it is disposed below and null is returned, without touching the counters that
        // the shutdown or restart has already reset.
        if (!isShutDown() && this.restartCounter==stateNumberOfRestarts)
        {
          this.lockedObjects.addElement(result);
          result.setBorrowingThread(Thread.currentThread());
          this.newEvent(PoolEventCodes.CREATED);
          this.newEvent(PoolEventCodes.BEING_CREATED,false);
        }
        else
        {
          createNewObject=false;
        }
      }

      // The pool was shut down or restarted while the object was being
      // created.  Dispose of the object and return null.
      if (!createNewObject)
      {
        result.dispose();
        return null;
      }

      this.logObjectStat(result,"borrowed");
      this.logPoolSize();
      break;
    } // end loop


    // Destroy the object and request again if it is not usable.
    if ((result != null) && !result.isUsable())
    {
      // An object found unusable after borrowing is destroyed, which frees its slot. The request
      // then starts again with its own wait time.
      destroyLockedObject(result);
      return borrowObject(pAttributes);
    }


    synchronized (this)
    {
      // Keep track of the number of requests received.
      this.newEvent(PoolEventCodes.REQUEST);
      if (result != null)
      {
        this.newEvent(PoolEventCodes.REQUEST_SUCCESSFUL);
      }
      else
      {
        this.newEvent(PoolEventCodes.REQUEST_TIMED_OUT);
      }
    }

    writeToLog(methodName,"END",Log.PROCEDURE);
    return result;
  }



  /**
   * Takes in a <code>Poolable</code> object and returns it to the
   * <code>Pool</code>.  The object is disposed of if it is not
   * reusable.
   *
   * @param pObject Previously borrowed object
   */
  public void returnObject(Poolable pObject)
  {
    String methodName="returnObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);


    // Nothing is returned if
    // ¥ the object is null
    // ¥ the pool has been shut down

    if ((pObject != null) && !this.isShutDown())
    {
      boolean objectUnlocked=false;

      // Remove the object from the locked list.
      synchronized (this)
      {
        // Only objects on the locked list are taken back. A second return of the same object, or
        // an object from elsewhere, finds nothing to remove and is only logged.
        objectUnlocked=this.lockedObjects.removeElement(pObject);
      }


      if (objectUnlocked)
      {
        if (pObject.isReusable())
        {
          // Return the object to the available list.
          synchronized (this)
          {
            // The most recently returned object goes to the front. Selection takes from index 0,
            // and removeLeastRecentlyUsedObject takes from the end, so the list stays ordered from
            // most to least recently used.
            this.availableObjects.insertElementAt(pObject,0);

            // Notify a client that an object is available
            this.notify();
          }

          this.logObjectStat(pObject,"returned");
        }
        else
        {
          // Update counters to remove properly.
          synchronized (this)
          {
            // A non-reusable object gives up its slot before disposal, and a waiter is woken so it
            // can create a replacement.
            --this.poolSizeCounter;
            this.newEvent(PoolEventCodes.DESTROYED);

            // Notify a client that an object is available
            this.notify();
          }

          pObject.dispose();
          this.logObjectStat(pObject,"disposed");
        }

        this.logPoolSize();
      }
      else
      {
        writeToLog(methodName,"Object not on locked list; object not returned",Log.STATEMENT);
      }
    }


    writeToLog(methodName,"END",Log.PROCEDURE);
  }




// -- object-related actions



  /**
   * Creates a new <code>Poolable</code> object using the specified
   * object attributes and returns it to the <code>Pool</code>.
   *
   * @param pAttributes Parameter and value pairs for creating objects
   *
   * @error PoolException An exception occurred in creating a <code>Poolable</code> object.
   */
  private Poolable createObject (Hashtable pAttributes)
    throws PoolException
  {
    // Builds an object through a public constructor of getPoolableClass() that takes a single
    // Hashtable. Only a successful build replaces recentObjectAttributes, which the pool thread
    // reuses to grow the buffer. The caller owns the pool-size reservation and must release it if
    // this throws.
    String methodName="createObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);

    Constructor      createObjectMethod=null;
    Class[]          constructorParam=new Class[1];
    Object[]         constructorArg=new Object[1];
    Poolable         newObject=null;

    try
    {
      // Retrieve this object's constructor specifying Hashtable for
      // its only parameter.
      constructorParam[0]=Class.forName("java.util.Hashtable");
      createObjectMethod=getPoolableClass().getConstructor(constructorParam);


      // Create a dummy argument for passing pAttributes to the
      // object's constructor.
      constructorArg[0]=pAttributes;

      // Invoke the object's constructor to create the new object.
      newObject=(Poolable) createObjectMethod.newInstance(constructorArg);
    }


    // Rethrow a PoolException raised by the constructor itself.
    catch (InvocationTargetException e)
    {
      // A PoolException thrown by the Poolable constructor reaches the caller unwrapped. Any other
      // failure is wrapped in a PoolException.
      if (e.getTargetException() instanceof PoolException)
        throw(PoolException) e.getTargetException();
      else
      {
        throw new PoolException("Exception creating new Poolable object.",
                                e.getTargetException());
      }
    }


    catch (Exception e)
    {
      throw new PoolException("Exception creating new Poolable object.",e);
    }

    if (newObject == null)
    {
      throw new PoolException("Newly created Poolable object is null.");
    }


    // Log the creation of new object
    this.logObjectStat(newObject,"created");

    // Set the recently used attributes to be used as default.
    this.recentObjectAttributes=pAttributes;


    writeToLog(methodName,"END",Log.PROCEDURE);
    return newObject;
  }



  /**
   * Removes an available object from the pool and disposes of it.
   *
   * @param pObject Available object
   */
  private void destroyAvailableObject(Poolable pObject)
  {
    String methodName="destroyAvailableObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);

    boolean objectDeleted=false;


    // Remove object from the available objects list.
    synchronized (this)
    {
      // Counters change only if this call actually removed the object. An object taken
      // concurrently by another thread is therefore never counted down twice.
      if (this.availableObjects.removeElement(pObject))
      {
        objectDeleted=true;

        // Update counters to remove properly.
        --this.poolSizeCounter;
        this.newEvent(PoolEventCodes.DESTROYED);
      }
    }


    // Destroy object and dispose of it.
    if (objectDeleted)
    {
      pObject.dispose();

      logObjectStat(pObject,"destroyed");
      logPoolSize();
    }


    writeToLog(methodName,"END",Log.PROCEDURE);
  }



  /**
   * Destroys a locked object once it is no longer usable.
   *
   * @param pObject Locked object
   */
  private void destroyLockedObject(Poolable pObject)
  {
    String methodName="destroyLockedObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);

    boolean objectDeleted=false;


    // Remove object from the locked objects list.
    synchronized (this)
    {
      // Same rule as for available objects: only a successful removal from the locked list
      // releases the slot.
      if (this.lockedObjects.removeElement(pObject))
      {
        objectDeleted=true;

        // Update counters to remove properly.
        --this.poolSizeCounter;
        this.newEvent(PoolEventCodes.DESTROYED);
      }
    }


    // Destroy object and dispose of it.
    if (objectDeleted)
    {
      pObject.dispose();

      this.logObjectStat(pObject,"destroyed");
      this.logPoolSize();
    }


    writeToLog(methodName,"END",Log.PROCEDURE);
  }



  /**
   * Remove the least recently used object from this pool.
   *
   * @return Object is removed from pool successfully
   */
  private boolean removeLeastRecentlyUsedObject()
  {
    String methodName="removeLeastRecentlyUsedObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);

    boolean         removed=false;
    Poolable        oldObject=null;


    // Remove the least recently used object in the available list.
    synchronized (this)
    {
      try
      {
        // The last element is the least recently used one. On an empty list lastElement throws
        // NoSuchElementException, which is caught below, and the method returns false.
        oldObject=(Poolable) availableObjects.lastElement();
        availableObjects.removeElementAt(availableObjects.size() - 1);

        // Update counters of the object just removed from the available list.
        --this.poolSizeCounter;

        this.newEvent(PoolEventCodes.DESTROYED);

        // Removals made by the pool thread's decay are counted apart from those made for a
        // borrower.
        if (Thread.currentThread() == this.poolThread)
        {
          this.newEvent(PoolEventCodes.DESTROYED_BY_THREAD);
        }
        else
        {
          this.newEvent(PoolEventCodes.AVAILABLE_REMOVED);
        }


        // Object is successfully removed from pool.
        removed=true;
      }


      // Object is not removed if
      // ¥ no more object is available for removal
      // ¥ out-of-bound occurs clearing this object

      catch (NoSuchElementException e)
      {
      }

      catch (ArrayIndexOutOfBoundsException e)
      {
      }
    }


    // Destroy object and dispose of it.
    if (removed)
    {
      // Call dispose of only if oldObject is not null
      if (oldObject != null)
      {
        oldObject.dispose();
      }
      else
      {
        writeToLog(methodName,"Removed null object from available list.", Log.ERROR);
      }

      logObjectStat(oldObject,"destroyed");
      logPoolSize();
    }

    writeToLog(methodName,("END: returning " + removed),Log.PROCEDURE);
    return removed;
  }



  /**
   * Harvest pool for objects eligible for removal and return number
   * of eligible objects.  The default policy is to do nothing.  This
   * method is called at the start of every resize.
   *
   * <p>Concrete Pool subclasses may override this method to
   * implement various removal policies based on timestamp,
   * usage count, etc.</p>
   *
   * @return Number of objects to be removed for this request
   */
  protected int harvestObjects()
  {
    // resize calls this before every resize. The default removes nothing and returns 0.
    return 0;
  }



  /**
   * Attempt to obtain an object for borrowObject() when no more
   * objects can be created.  The default policy is to do nothing.
   *
   * <p>Concrete Pool subclasses may override this method to
   * implement various removal policies based on timestamp,
   * usage count, etc.</p>
   *
   * @return Object handed to the requester, or null
   */
  protected Poolable harvestObject()
  {
    // This default implementation never supplies an object.
    return null;
  }



  /**
   * Recover and destroy all abandoned objects.
   *
   * @return Number of objects removed
   *
   * @error PoolException An exception occurred in recovering objects.
   */
  private int recoverAbandonedObjects()
    throws PoolException
  {
    String methodName="recoverAbandonedObjects()";
    writeToLog(methodName,"START",Log.PROCEDURE);


    int                   destroyCounter=0;
    Poolable              currentObject=null;
    ArrayIndexOutOfBoundsException ex1=null;

    Vector            objectsToDestroy=new Vector();

    synchronized (this)
    {
      // Process through all objects in the locked list.
      try
      {
        Thread parentThread=null;
        // Runs under the pool lock, so no borrow or return can change lockedObjects during the
        // scan. Objects whose borrowing thread is null are never treated as abandoned.
        for (int ii=0;ii<this.lockedObjects.size();ii++)
        {
          // Obtain the object from the locked list without removing
          // it.
          currentObject=(Poolable) this.lockedObjects.elementAt(ii);

          // Find the parent thread of this locked object.
          parentThread=currentObject.getBorrowingThread();

          // Remove object from the locked list if its parent thread is
          // no longer alive.
          if ((parentThread != null) && !parentThread.isAlive())
          {
            ++destroyCounter;

            // The index is stepped back after removal, so the element shifted into this position
            // is not skipped.
            this.lockedObjects.removeElementAt(ii--);
            --this.poolSizeCounter;
            this.newEvent(PoolEventCodes.DESTROYED);

            this.newEvent(PoolEventCodes.ABANDONED);
            objectsToDestroy.addElement(currentObject);
            this.addAbandonedObject(currentObject);
          }
        }
      }

      catch (ArrayIndexOutOfBoundsException e)
      {
        ex1=e;
      }
    }


    if (ex1 != null)
    {
      writeToLog(methodName,ex1.toString(),Log.ERROR);
      ex1.printStackTrace(System.out);
    }


    // Exit the synchronized block before this dispose, as it can take
    // some time.
    ArrayIndexOutOfBoundsException ex2=null;
    try
    {
      // Disposal happens outside the lock because it may be slow. One failing dispose is logged
      // and does not stop the rest.
      for (int ii=0;ii<objectsToDestroy.size();ii++)
      {
        currentObject=(Poolable) objectsToDestroy.elementAt(ii);
        try
        {
          currentObject.dispose();
        }
        catch (Exception e)
        {
          writeToLog(methodName,"Attempting to dispose of object " +
                     currentObject.toString() +
                     " threw the exception " + e.toString(),Log.ERROR);
          e.printStackTrace(System.out);
        }
        this.logObjectStat(currentObject,"removed because abandoned");
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      ex2=e;
    }


    if (ex2 != null)
    {
      writeToLog(methodName,ex2.toString(),Log.ERROR);
      ex2.printStackTrace(System.out);
    }


    writeToLog(methodName,"END",Log.PROCEDURE);
    return destroyCounter;
  }



  /**
   * Recover and destroy last abandoned object.
   *
   * @error PoolException An exception occurred in recovering objects.
   *
   * @return Object is recovered successfully
   */
  private boolean recoverLastAbandonedObject()
    throws PoolException
  {
    String methodName="recoverLastAbandonedObject()";
    writeToLog(methodName,"START",Log.PROCEDURE);


    boolean               abandonedObjectRecovered=false;
    Poolable              currentObject=null;
    ArrayIndexOutOfBoundsException ex1=null;


    // Process through all objects in the locked list.
    synchronized (this)
    {
      try
      {
        Thread parentThread=null;
        // Scans from the end, where the most recently locked objects are, and recovers at most one
        // object per call.
        for (int ii=lockedObjects.size() - 1;ii>=0;ii--)
        {
          // Obtain the object from the locked list without removing
          // it.
          currentObject=(Poolable) lockedObjects.elementAt(ii);

          // Find the parent thread of this locked object.
          parentThread=currentObject.getBorrowingThread();

          // Remove object from the locked list if its parent thread is
          // no longer alive.
          if ((parentThread != null) && !parentThread.isAlive())
          {
            abandonedObjectRecovered=true;

            lockedObjects.removeElementAt(ii);
            --poolSizeCounter;
            this.newEvent(PoolEventCodes.DESTROYED);

            this.newEvent(PoolEventCodes.ABANDONED);
            this.addAbandonedObject(currentObject);

            break;
          }
        }
      }

      catch (ArrayIndexOutOfBoundsException e)
      {
        ex1=e;
      }
    }

    if (ex1 != null)
    {
      writeToLog(methodName,ex1.toString(),Log.ERROR);
      ex1.printStackTrace(System.out);
    }


    // Call dispose outside the synchronized block, in case it takes a
    // long time.
    if (abandonedObjectRecovered && (currentObject != null))
    {
      this.logObjectStat(currentObject,"removed because abandoned");
      this.logPoolSize();

      // Disposed after the lock is released. The slot was already freed above, so a borrower may
      // create a replacement while this runs.
      currentObject.dispose();
    }


    writeToLog(methodName,("END: returning " +
                abandonedObjectRecovered),
               Log.PROCEDURE);
    return abandonedObjectRecovered;
  }



  /**
   * Take in <code>Hashtable</code> of object attributes and return a
   * usable <code>Poolable</code> object, or null.  The decision for
   * how to go through the list of available objects is determined by
   * the {@link #selectionPolicy} attribute.  Place the selected
   * <code>Poolable</code> object on the locked list, if it exists.
   * If the selected object fails to initialize, it is moved back to
   * the available list and an exception is thrown.  If the pool has
   * been shut down, then this method returns null.  If no
   * <code>Poolable</code> object can be found, right under the current
   * attribute set, then this method returns null.
   *
   * @param pAttributes Available objects with specific attributes
   *
   * @error PoolException An exception occurred in selecting an object.
   *
   * @return Object selected from pool
   *
   * @see                         oracle.apps.fnd.common.Poolable
   * @see                         java.util.Hashtable
   */
  private Poolable selectObject(Hashtable pAttributes)
    throws PoolException
  {
    Poolable         result=null;


    // Only if the pool has not yet been destroyed and has available
    // objects can the selection begin.
    boolean          goAhead=false;
    synchronized (this)
    {
      if (isShutDown())
      {
        return null;
      }

      if (availableObjects.size() > 0)
      {
        goAhead=true;
      }
    }

    if (goAhead)
    {
      // Go through the list of available objects based on the
      // selection policy.
      switch (this.getSelectionPolicy())
      {
        case   USERDEFINED :
        {
          result=userdefinedSelection(pAttributes);
        }
          break;
        case   SIMPLE :
        {
          result=firstAvailableObject();
        }
          break;
        case   BINARY :
        {
          result=firstInitializableObject(pAttributes);
        }
          break;
        case   COST :
        {
          result=costBasedSelection(pAttributes);
        }
          break;
        default :
        {
          // setSelectionPolicy accepts any int. An unknown value fails here on each request that
          // finds available objects.
          throw new PoolException("Selection policy is not valid."); // invalid selection policy
        }
      }
    }


    // Initialize if result is not null.
    if (result != null)
    {
      // The selection methods have already moved the object to the locked list, so initialize can
      // run outside the lock without another thread taking it. On failure the object goes to the
      // end of the available list, which makes it the first candidate for
      // removeLeastRecentlyUsedObject. The request then fails with PoolException, and borrowObject
      // passes that on.
      if (!result.initialize(pAttributes))
      {
        // If initialize() fails, move result back to the available
        // list.
        synchronized (this)
        {
          // Remove this object from the locked list.
          lockedObjects.removeElement(result);

          // Move this object back to the available list.
          availableObjects.addElement(result);

          // Notify a client that an object is available.
          notify();
        }

        throw new PoolException("Object initialization failed.");
      }

      // Borrowing thread information is set by the selection methods.
      logObjectStat(result,"borrowed");
      logPoolSize();
    }


    return result;
  }



  /**
   * This method is used to process requests in a user-defined fashion.  If
   * the user wishes to implement policy behavior which cannot be accomodated
   * via the currently-known policies in Pool, then the user should override
   * this method on a Poolable-class basis.
   *
   * @param pAttributes Available objects with specific attributes
   *
   * @return Object selected from pool
   */
  protected Poolable userdefinedSelection(Hashtable pAttributes)
    throws PoolException
  {
    return firstAvailableObject();
  }

  /**
   * Take the first available object off the list.  This method does
   * not examine if the object is able to initialize successfully.
   *
   * @return One of the available objects
   *
   * @error oracle.apps.fnd.common.PoolException An exception occurred in obtaining an available object.
   *
   * @see                           oracle.apps.fnd.common.Poolable#initialize
   */
  private Poolable firstAvailableObject()
    throws PoolException
  {
    Poolable  result=null;
    boolean          notifyPoolThread=false;
    try
    {
      synchronized (this)
      {
        if (isShutDown())
        {
          return null;
        }

        // Index 0 is the most recently returned object.
        if (availableObjects.size() > 0)
        {
          // Get first object from the available list and move it to the locked list.
          result=(Poolable) availableObjects.elementAt(0);
          availableObjects.removeElement(result);
          lockedObjects.addElement(result);

          // Check if a notification is necessary to get more objects for the pool
          notifyPoolThread=isBelowBufferMin();

          // Update borrowing thread information.
          result.setBorrowingThread(Thread.currentThread());
        }
      }
    }


    // Index out-of-bound exception may occur if the selected object
    // leaves available list in the process of getting selected.  If
    // the numeric argument is wrong, Java generates the error
    // automatically.
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace(System.out);
      throw new PoolException("Exception getting first available object.",e);
    }


    // Notify the pool thread if option is available.
    if (notifyPoolThread)
    {
      notifyPoolThread();
    }


    return result;
  }



  /**
   * Take the first initializable object off the list.
   *
   * @param pAttributes Available objects of specific attributes
   *
   * @error oracle.apps.fnd.common.PoolException An exception occurred in getting a type-specific object.
   *
   * @return Object selected from pool
   *
   * @see                           oracle.apps.fnd.common.Poolable
   */
  private Poolable firstInitializableObject(Hashtable pAttributes)
    throws PoolException
  {
    Poolable  result=null;
    boolean          notifyPoolThread=false;
    try
    {
      synchronized (this)
      {
        if (isShutDown())
        {
          return null;
        }


        // Go through the available objects list to check for a
        // supported object.
        int              cost=0;
        for (int ii=0;ii<availableObjects.size();ii++)
        {
          result=(Poolable) availableObjects.elementAt(ii);
          cost=result.initializationCost(pAttributes);
          // A negative cost means the object cannot serve these attributes, and it stays
          // available.
          if (cost < 0)
          {
            result=null;
            continue;
          }
          else
          {
            availableObjects.removeElement(result);
            lockedObjects.addElement(result);

            // Check if a notification is necessary to get more objects
            // for the pool.
            notifyPoolThread=isBelowBufferMin();

            // Update borrowing thread information.
            result.setBorrowingThread(Thread.currentThread());

            break;
          }
        }
      }
    }


    // Index out-of-bound exception may occur if the selected object
    // leaves available list in the process of getting selected.  If
    // the numeric argument is wrong, Java generates the error
    // automatically.
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace(System.out);
      throw new PoolException("Exception getting first initializable object",e);
    }


    // Notify the pool thread if option is available.
    if (notifyPoolThread)
    {
      notifyPoolThread();
    }


    return result;
  }



  /**
   * Take an available object with the lowest initialization cost.
   *
   * @param pAttributes Available objects with specific attributes
   *
   * @return Object selected from pool
   *
   * @see                           oracle.apps.fnd.common.Poolable
   */
  private Poolable costBasedSelection(Hashtable pAttributes)
    throws PoolException
  {
    String methodName="costBasedSelection()";

    Poolable  result=null;
    Poolable  sampleObj=null;
    int              cost=0;
    int              loCost=Integer.MAX_VALUE;
    boolean          notifyPoolThread=false;
    try
    {
      synchronized (this)
      {
        if (isShutDown())
        {
          return null;
        }


        // Go through the available objects list to check for an object
        // of lowest cost for initialization.
        for (int ii=0;ii<availableObjects.size();ii++)
        {
          sampleObj=(Poolable) availableObjects.elementAt(ii);
          cost=sampleObj.initializationCost(pAttributes);
          // A zero cost cannot be beaten, so the search stops at once. Negative costs are skipped.
          // Because the comparison is strict, the first of several equal costs wins. If every cost
          // is negative, nothing is selected.
          if (cost==0)
          {
            result=sampleObj;
            break;
          }

          if (cost > 0)
          {
            if (cost < loCost)
            {
              loCost=cost;
              result=sampleObj;
            }
          }
        }


        if (result != null)
        {
          availableObjects.removeElement(result);
          lockedObjects.addElement(result);

          // Check if a notification is necessary to get more objects
          // for the pool.
          notifyPoolThread=isBelowBufferMin();

          // Update borrowing thread information.
          result.setBorrowingThread(Thread.currentThread());
        }
      }
    }


    // Index out-of-bound exception may occur if the selected object
    // leaves available list in the process of getting selected.  If
    // the numeric argument is wrong, Java generates the error
    // automatically.
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace(System.out);
      writeToLog(methodName,"Exception getting lowest-cost object: " +
                 e.toString(),Log.ERROR);


      // Still lock the selected object, if any.
      synchronized (this)
      {
        // The object chosen before the exception is still moved to the locked list and returned.
        if (result != null)
        {
          availableObjects.removeElement(result);
          lockedObjects.addElement(result);

          // Check if a notification is necessary to get more objects
          // for the pool.
          notifyPoolThread=isBelowBufferMin();

          // Update borrowing thread information.
          result.setBorrowingThread(Thread.currentThread());
        }
      }
    }


    // Notify the pool thread if option is available.
    if (notifyPoolThread)
    {
      notifyPoolThread();
    }


    return result;
  }



// -- pool thread logic


// the pool thread will be alive throughout the life of the object;

  /**
   * Create a daemon pool thread with the first arg as the target
   * object that implements the Runnable interface containing a run() method.
   */
  private void startPoolThread()
  {
    writeToLog("startPoolThread()","BEGIN",Log.PROCEDURE);

    // Runs from the constructor, so this thread can start before a subclass constructor has
    // finished. run() does no resizing until poolThreadStarted is set by a borrow.
    this.poolThread=new Thread(this);
    try
    {
      // Daemon status keeps an idle pool from holding the JVM open. A SecurityException here is
      // printed, and the thread is still started with its default settings.
      this.poolThread.setDaemon(true);
      this.poolThread.setPriority(Thread.MIN_PRIORITY);
    }
    catch (SecurityException e)
    {
      System.out.println("SecurityException starting pool thread.");
      e.printStackTrace(System.out);
    }

    // Must be set before start(), because run() synchronizes on it at once.
    this.poolThreadObj=new Object();
    this.poolThread.start();
  }



  /**
   * Classes which implement the Runnable interface must implement a run() method
   * do in abstraction what any thread implementation must do in practice.
   * The void run() method inherited from Runnable is used to execute the pool's permanent
   * behavior, which keeps the pool size within [bufferMin,bufferMax as live objects].
   */
  public void run()
  {
    writeToLog("run()","BEGIN",Log.PROCEDURE);


    int              maxSize;
    while (true)
    {
      // Resizing happens only once a borrower has woken the thread after the pool first reached
      // bufferMin, and never while the pool is shut down.
      if (!isShutDown() && this.poolThreadStarted)
      {
        // Manage pool size
        maxSize=(this.usingDynamicBufferMax ?

                 getDynamicBufferMax(this.bufferMin,this.bufferMax,this.poolSizeCounter) :
                 this.bufferMax);
        resize(true,true,this.bufferMin,maxSize,this.bufferDecaySize,null);

        // Wait one decay interval before resizing again.
        try
        {
          writeToLog
          ("run()","Waiting for " + this.bufferDecayInterval + " seconds.",Log.STATEMENT);
          synchronized (this.poolThreadObj)
          {
            // Any notifyPoolThread call ends this wait early. An interval of 0 makes wait block
            // until notified.
            this.poolThreadObj.wait(this.bufferDecayInterval * 1000);
          }
        }
        catch (InterruptedException e)
        {
          // Interruption from thread being stopped occurred.
          writeToLog("run()","END",Log.PROCEDURE);
          // Interruption ends the pool thread for good. Nothing in this class starts it again.
          return;
        }

        writeToLog("run()","Continuing.",Log.STATEMENT);
      }
      else      // shut down or !this.poolThreadStarted
      {
        // The pool is shut down or the pool thread has not been
        // started yet. Wait until notified.
        synchronized (this.poolThreadObj)
        {
          try
          {
            writeToLog("run()","Waiting until notified.",Log.STATEMENT);

            // Woken by notifyPoolThread, or by shutdown's restart.
            this.poolThreadObj.wait();

            writeToLog("run()","Notified to continue.",Log.STATEMENT);
          }
          catch (InterruptedException e)
          {
            // Interruption from thread being stopped occurred.
            writeToLog("run()","END",Log.PROCEDURE);
            return;
          }
        }
      }
    }
  }



  /**
    * Return dynamic maximum buffer size: the minimum buffer size plus
    * pBufferMax percent of the pool size.
    * @param pBufferMin Minimum buffer size
    * @param pBufferMax Maximum buffer size as a percentage
    * @param pPoolSizeCounter Pool size counter
    * @return Dynamic maximum buffer size
    */
  public final int getDynamicBufferMax(int         pBufferMin,
                                       int         pBufferMax,
                                       int         pPoolSizeCounter)
  {
    // The dynamic maximum is bufferMin plus bufferMax percent of the current pool size. With the
    // defaults of 5 and 50, a pool of 20 objects gives 5 + (int)(50 * 20 / 100.0) = 15. A pool of
    // 3 gives 5 + (int)1.5 = 6.
    return pBufferMin + (int) (pBufferMax * pPoolSizeCounter / 100.0F);
  }



  /**
   * Attempt to resize the pool by adding or removing the specified
   * number of available objects.  Negotiate a number that is more
   * appropriate if necessary.
   *
   * @param pGrow true if adding available objects
   * @param pShrink true if removing available objects
   * @param pBufferMin Buffer minimum to use
   * @param pBufferMax Buffer maximum to compare against
   * @param pAnticipatedSizeDelta Maximum number of available objects to remove
   * @param pNewObjectAttributes Attributes to use in creating new object, if necessary;
   * if null, the most recently used attributes are used
   *
   * @return Actual number of objects added;
   * if negative, the number of objects removed.
   */
  public int resize (boolean pGrow,
                     boolean pShrink,
                     int pBufferMin,
                     int pBufferMax,
                     int pAnticipatedSizeDelta,
                     Hashtable pNewObjectAttributes)
  {
    // Moves the available count toward [pBufferMin, pBufferMax]. Shrinking takes precedence, and
    // only one direction runs per call. Any negative argument makes this a no-op that returns 0.
    // Growth without pNewObjectAttributes uses recentObjectAttributes. If that is null, for
    // example before the first successful creation, nothing is created.
    writeToLog("resize()","BEGIN",Log.PROCEDURE);


    // default to stored attributes
    Hashtable defaultAttributes=pNewObjectAttributes;

    // Current available size
    int availableSize=this.availableObjects.size();

    // Remaining size left to reach specified buffer minimum
    int remainingSize=(availableSize - pBufferMin);

    // Remaining size left to reach specified buffer maximum
    int sizeToRemove=(availableSize - pBufferMax);

    // The actual change to the size
    int actualSizeChange=0;

    writeToLog("resize()","Buffer size = " + availableSize,Log.STATEMENT);

    // Call harvestObjects() first, to undergo harvesting and choose if and how many objects should be removed.
    this.harvestObjects();


    // Checks all parameters passed in to resize.
    if ((pBufferMin >= 0) && (pBufferMax >= 0) && (pAnticipatedSizeDelta >= 0))
    {
      // The case in which shrinking is allowed and the buffer is above
      // its maximum.
      if (pShrink && (sizeToRemove > 0))
      {
        // Number of objects to remove is limited by the excess over the
        // buffer maximum and by the anticipated decay size.
        int             targetSize=
          Math.min(sizeToRemove, pAnticipatedSizeDelta);

        // Remove each available object reduced by the anticipated change.
        for (int ii=0;ii<targetSize;ii++)
        {
          // Removal stops at targetSize, at the first failure, or once the buffer maximum is
          // reached. For example, 12 available, bufferMax 10 and decay size 1 remove one object
          // per call.
          if (removeLeastRecentlyUsedObject())
          {
            // An object on the available list has been removed correctly.
            writeToLog("resize()","Deleted available object.",Log.STATEMENT);
            --actualSizeChange;

            if (continueResizeLoop(sizeToRemove, pBufferMax))
            {
              // Continue loop.
              continue;
            }
            else
            {
              // The buffer maximum has been reached.
              break;
            }
          }
          else
          {
            // No object could be removed.
            break;
          }
        }
      }


      // The case in which growth is allowed and that the remaining size needs to be increased.
      else if (pGrow && (remainingSize < 0))
      {
        // If there's no info passed into resize containing attributes,
        // use the ones last used to create this type of object.
        if (defaultAttributes==null)
        {
          defaultAttributes=this.recentObjectAttributes;
        }


        // Create an object for each of the deficiency.
        boolean createObject=true;
        // No count bounds this loop. It ends when the minimum is reached, when the pool is full
        // and createAvailableObject returns false, or when creation throws.
        do
        {
          try
          {
            createObject=createAvailableObject(defaultAttributes);
          }
          catch (PoolException e)
          {
            // Forget the failing attributes and stop creating objects.
            this.recentObjectAttributes=null;
            // Clearing the attributes stops the pool thread from retrying a failing creation every
            // interval. It resumes once a borrow creates an object successfully.
            break;
          }
          if (createObject)
          {
            // An object has been created successfully and added to the available list.
            writeToLog("resize()","Created available object.",Log.STATEMENT);
            ++actualSizeChange;
          }
          else
          {
            // No object could be created.
            break;
          }
        }
        while (continueResizeLoop(remainingSize,pBufferMin));
      }
    }

    writeToLog("resize()","END: returning " + actualSizeChange,Log.PROCEDURE);
    return actualSizeChange;
  }


  private boolean continueResizeLoop(int pLimit, int pTarget)
  {
    // Decides whether a resize loop goes on. pLimit is the signed distance from the target when
    // the resize began, and delta is the distance now. For growth with bufferMin 5 and 3
    // available, pLimit is -2. After one create, delta is 1 and the loop goes on. After the
    // second, delta is 0 and it stops. For shrinking with bufferMax 10 and 12 available, pLimit is
    // 2. After one removal, delta is -1 and the loop goes on. It stops once delta reaches 0, or
    // once delta has moved to the other side of the target.
    int delta=pTarget - this.availableObjects.size();
    if (delta==0)
    {
      // The actual size is now within the specified limit.
      return false;
    }
    else if (delta > 0 && pLimit >= 0)
    {
      // There are too many available objects now and the anticipated change is to remove objects.
      return false;
    }
    else if (delta < 0 && pLimit <= 0)
    {
      // There aren't enough available objects and the anticipated change is to add objects.
      return false;
    }
    else
    {
      return true;
    }
  }



  public final boolean isBelowBufferMin()
  {
    // Callers in this class make this check while holding the pool lock.
    if (this.availableObjects.size() >= this.bufferMin)
    {
      return false;
    }

    return true;
  }



  /**
   * Private method to notify the pool thread to continue execution.
   */
  private final void notifyPoolThread()
  {
    synchronized (this.poolThreadObj)
    {
      this.poolThreadObj.notify();
    }
  }



  /**
   * Attempt to create and insert an object of specified attributes to
   * the pool.  If object creation is not possible, return false.  If
   * object creation is successful, return true.
   *
   * @param pAttributes Available objects with specific attributes used for creation
   *
   * @error PoolException An exception occurred in creating a <code>Poolable</code> object.
   *
   * @return True if an object was created and added to the available list
   *
   * @see                         oracle.apps.fnd.common.Poolable
   */
  private boolean createAvailableObject(Hashtable pAttributes)
    throws PoolException
  {
    writeToLog("createAvailableObject()","BEGIN",Log.STATEMENT);

    Poolable         availableObj=null;
    boolean          creatable=false;  // object creatable for pool

    int stateNumberOfRestarts=0;
    // Null attributes mean nothing is known to build from. No slot is reserved and false is
    // returned, so resize stops growing.
    if (pAttributes != null)
    {
      // When the pool is full, recover abandoned objects first so that
      // a new object can be constructed and added.
      if (this.poolSizeCounter==this.getMaxNumberObjects())
      {
        // When the pool is full, slots held by dead borrowers are reclaimed first. Otherwise the
        // buffer could never be refilled.
        this.recoverAbandonedObjects();
      }


      // Check again and only attempt creation if pool limit permits.
      boolean stillCreatable=false;
      synchronized (this)
      {
        // Checked again under the lock, because borrowers may have taken the free slots since the
        // unlocked comparison above.
        if (this.poolSizeCounter<this.getMaxNumberObjects())
        {
          stillCreatable=true;

          // Update the pool size so that it can decrement upon
          // creation failure.
          ++this.poolSizeCounter;
          this.newEvent(PoolEventCodes.BEING_CREATED);

          stateNumberOfRestarts=this.restartCounter;
        }
      }
      if (stillCreatable)
      {
        creatable=true;


        // Attempt to construct a new object.
        try
        {
          availableObj=createObject(pAttributes);
        }
        // Decrement pool size upon exception.
        catch (PoolException e)
        {
          synchronized (this)
          {
            if (!isShutDown())
            {
              --this.poolSizeCounter;
              this.newEvent(PoolEventCodes.BEING_CREATED,false);
              if (Thread.currentThread()==this.poolThread)
              {
                this.newEvent(PoolEventCodes.CREATE_FAILED_BY_THREAD);
              }

              this.notify();
            }
          }

          throw e;
        }


        synchronized (this)
        {
          // As in borrowObject, an object built across a shutdown or restart is disposed instead
          // of being listed.
          if (!isShutDown() && this.restartCounter==stateNumberOfRestarts)
          {
            this.availableObjects.addElement(availableObj);
            this.newEvent(PoolEventCodes.BEING_CREATED,false);
            this.newEvent(PoolEventCodes.CREATED);
            if (Thread.currentThread()==this.poolThread)
            {
              this.newEvent(PoolEventCodes.CREATED_BY_THREAD);
            }

            // A new available object may satisfy a borrower that is waiting.
            this.notify();
          }
          else
          {
            creatable=false;
          }
        }
        if (!creatable)
        {
          availableObj.dispose();
        }
      }
    }


    return creatable;
  }







 // -- logging info -- //



/**
 * Log creation action of an object from the pool.
 *
 * @param pObject Object to be logged
 * @param pAction Action performed upon the object
 */
  protected void logObjectStat(Poolable pObject,String pAction)
  {
    if (mLog.test(this, Log.STATEMENT))
    {
      this.writeToLog("logObjectStat()","Pool object " +
                      pObject.toString() + " " +
                      pAction,Log.STATEMENT);
    }
  }



/**
 * Log current pool sizes.
 */
  protected void logPoolSize()
  {
    if (mLog.test(this, Log.STATEMENT))
    {
      int[] aryPoolSize=this.getPoolSize();

      this.writeToLog("logPoolSize()","Number of available objects: " +
                      aryPoolSize[0] + "; " +
                      "Number of locked objects: " +
                      aryPoolSize[1] + ".",Log.STATEMENT);
    }

  }


  /**
 * Set the log level for this pool instance.
 *
 * @param pLogLevel New log level to be appended for this pool
 */
protected void setLogLevel(int pLogLevel)
{
    this.logLevel = pLogLevel;
}


  /**
 * Retrieve the log level for this pool instance.
 */
protected int getLogLevel()
{
    return this.logLevel;
}


/**
 * Set the state of shut down status.
 *
 * @param pShutDown True if shutting down
 */
  private void setShutDown(boolean pShutDown)
  {
    this.shutDown=pShutDown;
  }



/**
 * Check current shut down state.
 *
 * @return True if shutting down
 */
  public synchronized boolean isShutDown()
  {
    return this.shutDown;
  }



  /**
   * Set the maximum number of objects for this pool.
   *
   * @param pMaxNumberObjects Max number of objects in this pool
   */
  public void setMaxNumberObjects(int pMaxNumberObjects)
  {
    this.maxNumberObjects=pMaxNumberObjects;
  }



  /**
   * Get the maximum number of objects for this pool.
   *
   * @return Maximum number of objects that this pool can have
   */
  public int getMaxNumberObjects()
  {
    return this.maxNumberObjects;
  }



  /**
   * Set the minimum number of available objects for this pool.
   *
   * @param pBufferMin Minimum number of available objects
   */
  public void setBufferMin(int pBufferMin)
  {
    this.bufferMin=pBufferMin;
  }



  /**
   * Get the minimum number of available objects for this pool.
   *
   * @return Minimum number of available objects
   */
  public int getBufferMin()
  {
    return this.bufferMin;
  }



  /**
   * Set the maximum number of available objects for this pool.
   *
   * @param pBufferMax Maximum number of available objects, e.g. 23,
   *   or a percentage of the pool size, e.g. 5%
   *
   * @exception IllegalArgumentException One of the arguments is either
   *   null or not valid.  The most likely input is the wrong format.
   */
  public void setBufferMax(String pBufferMax)
    throws IllegalArgumentException
  {
    if (pBufferMax==null)
    {
      throw new IllegalArgumentException("pBufferMax is null");
    }


    // Check last character.
    String           temp=pBufferMax;
    boolean          dynamic=false;
    // Accepts a plain count such as "23" or a percentage such as "5%". Because only the last '%'
    // is stripped, "5%%" fails to parse.
    if (pBufferMax.endsWith("%"))
    {
      dynamic=true;

      // Remove the '%' sign, if any.
      temp=pBufferMax.substring(0,pBufferMax.lastIndexOf("%"));
    }


    try
    {
      int bufferMax=Integer.parseInt(temp);
      // Both fields are assigned only after parsing succeeds, so invalid input leaves the old
      // setting in place.
      this.usingDynamicBufferMax=dynamic;
      this.bufferMax=bufferMax;
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException(("pBufferMax: " + pBufferMax));
    }

  }



  /**
   * Check to see if using dynamic buffer.
   *
   * @return Using dynamic buffer maximum size
   */
  public boolean getUsingDynamicBufferMax()
  {
    return this.usingDynamicBufferMax;
  }



  /**
   * Get the maximum number of available objects for this pool.
   *
   * @return Maximum number of available objects
   */
  public String getBufferMax()
  {
    // Produces the same format that setBufferMax accepts, so the value can be passed back to it.
    return (String.valueOf(this.bufferMax) + (this.usingDynamicBufferMax ? "%" : ""));
  }



  /**
   * Get the current maximum number of available objects for this pool.
   *
   * @return Maximum number of available objects
   */
  public synchronized int getBufferMaxNow()
  {
    // In dynamic mode the value changes with poolSizeCounter, so it is only a snapshot.
    if (!this.getUsingDynamicBufferMax())
    {
      return this.bufferMax;
    }
    else
    {
      return getDynamicBufferMax(this.bufferMin,this.bufferMax,this.poolSizeCounter);
    }
  }



  /**
   * Set the number of available objects for this pool to decrease.
   *
   * @param pDecaySize Number of available objects being
   *   removed per poll.
   */
  public void setBufferDecaySize(int pDecaySize)
  {
    this.bufferDecaySize=pDecaySize;
  }



  /**
   * Get the number of available objects for this pool to decrease.
   *
   * @return Number being removed per poll.
   */
  public int getBufferDecaySize()
  {
    return this.bufferDecaySize;
  }



  /**
   * Set the interval length for this pool to test the buffer size.
   *
   * @param    pDecayInterval Interval in seconds to test the buffer size.
   * @throws   IllegalArgumentException The value of pDecayInterval is negative.
   */
  public void setBufferDecayInterval(int pDecayInterval)
  {
    // Zero is allowed. The pool thread then waits until notified instead of on a timer.
    if (pDecayInterval<0)
    {
      throw new IllegalArgumentException("pBufferDecayInterval value is negative.");
    }


    this.bufferDecayInterval=pDecayInterval;
  }



  /**
   * Get the interval length for this pool to test the buffer size.
   *
   * @return Interval in seconds to test the buffer size.
   */
  public int getBufferDecayInterval()
  {
    return this.bufferDecayInterval;
  }



  /**
   * Set the maximum time in milliseconds to wait for an object.
   *
   * @param pMaxWaitTime Time while waiting for an object to be available.
   */
  public synchronized void setMaxWaitTime(long pMaxWaitTime)
  {
    this.maxWaitTime=pMaxWaitTime;
  }



  /**
   * Get the maximum time in milliseconds to wait for an object.
   *
   * @return Time while waiting for an object to be available.
   */
  public synchronized long getMaxWaitTime()
  {
    return maxWaitTime;
  }



  /**
   * Set the object selection policy to use.
   * Choose user-defined, simple, binary, or cost-based selection.
   *
   * @param pSelectionPolicy Number corresponding to the selection method.
   *
   * @see #USERDEFINED
   * @see #SIMPLE
   * @see #BINARY
   * @see #COST
   */
  public void setSelectionPolicy (int pSelectionPolicy)
  {
    this.selectionPolicy=pSelectionPolicy;
  }



  /**
   * Get the object selection policy to use.
   *
   * @return Number corresponding to the selection method.
   */
  public int getSelectionPolicy()
  {
    return this.selectionPolicy;
  }


  public long getCreationTime()
  {
    return this.creationTime;
  }



  public long getRestartTime()
  {
    return this.restartTime;
  }



  /**
   * Count number of available objects.
   *
   * @return number of available objects in the buffer.
   */
  public synchronized int numberOfAvailableObjects()
  {
    return this.availableObjects.size();
  }



  /**
   * Count number of locked objects.
   *
   * @return number of locked objects in the buffer.
   */
  public synchronized int numberOfLockedObjects()
  {
    return this.lockedObjects.size();
  }



  /**
   * Provide pool size.
   *
   * @return Pool size in 2-element integer array. The first
   *   element is the number of available objects. The second
   *   element is the number of locked objects.
   */
  public synchronized int[] getPoolSize()
  {
    // Both sizes are read under one lock, so the pair is consistent.
    int[] poolSize=new int[2];
    poolSize[0]=this.availableObjects.size();
    poolSize[1]=this.lockedObjects.size();

    return poolSize;
  }



  /**
   * Return statistics information.
   */
  public synchronized int[] getStatistics()
  {
    int[] stats=this.statistics.get();
    // The live gauges overwrite whatever the statistics keeper holds in these slots.
    stats[PoolEventCodes.NUMBER_AVAILABLE]=this.availableObjects.size();
    stats[PoolEventCodes.NUMBER_LOCKED]=this.lockedObjects.size();
    stats[PoolEventCodes.POOL_SIZE]=this.poolSizeCounter;
    stats[PoolEventCodes.CLIENT_WAITING]=this.numberOfAliveWaitingThreads();
    stats[PoolEventCodes.BUFFER_EMPTY]=this.bufferEmptyCounter;
    stats[PoolEventCodes.RESTART]=this.restartCounter;

    return stats;
  }



  /**
   * Create the event code instance used by this pool.  This method may
   * be overriden to provide application-specific event codes.
   *
   * @return New instance of PoolEventCodes, or some subclass thereof
   *
   * @see PoolEventCodes
   */
  protected PoolEventCodes createEventCodes ()
  {
    PoolEventCodes codes=new PoolEventCodes();

    return codes;
  }



  /**
   * Access the event code instance used by this pool.
   *
   * @return Event codes that this pool subclass is using.
   *
   * @see PoolEventCodes
   */
  public PoolEventCodes getEventCodes ()
  {
    return this.eventCodes;
  }



  /**
   * Create Statistics class instance used by this Pool.  This method may
   * be overriden to provide application-specific statistics with
   * specialized update and retrieval methods.
   *
   * @param pEventCodes Pool class codes, subclass codes, and statistic aggregates
   *
   * @return Statistics instance, or subclass thereof, for use by this Pool
   *
   * @see Statistics
   */
  protected Statistics createStatistics (PoolEventCodes pEventCodes)
  {
    Statistics statistics=new Statistics(pEventCodes);
    return statistics;
  }



  /**
   * Notify the statistics keeper that an important event has occurred.
   *
   * @param pEventCode Pool event code
   * @param pIncrement Is the statistic to be incremented or decremented?
   *
   * @see PoolEventCodes
   */
  protected synchronized void newEvent(int pEventCode,boolean pIncrement)
  {
    this.statistics.record(pEventCode,pIncrement);
  }



  /**
   * Alternate, simpler method of the above that assumes an increment is desired.
   */
  protected synchronized void newEvent(int pEventCode)
  {
    this.statistics.record(pEventCode);
  }



  /**
   * Count number of alive waiting threads.  Numbers may be incorrect if a
   * client is waiting for a connection just as another thread returns or creates
   * a new connection.
   *
   * @return number of threads waiting for an object from the pool.
   */
  public synchronized int numberOfAliveWaitingThreads()
  {
    int   counter=0;
    Thread currentThread=null;
    try
    {
      for (int ii=0;ii<this.waitingThreads.size();ii++)
      {
        currentThread=(Thread) this.waitingThreads.elementAt(ii);
        // Only live threads are counted, so entries of threads that died while waiting are
        // ignored.
        if (currentThread.isAlive())
        {
          ++counter;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace(System.out);
    }


    return counter++;
  }





// -- other utilities


/**
   * Set pool logging object to be used.
   *
   * @param pLog Log object for use with this Pool
   */
  public void setLog(AppsLog pLog)
  {
    this.mLog=pLog;
  }





/**
   * Get pool logging object currently in use.
   */
  public AppsLog getLog()
  {
    return this.mLog;
  }





  // -- thread-safe log-writing method

  /**
   * Write to this pool's log, if a log is set and enabled.
   *
   * @param pMethodName Method from this class to be logged
   * @param pStr Content to be stored in log file
   * @param pMsgLevel Level of importance to classify this record
   */
  private void writeToLog(String pMethodName,String pStr,int pMsgLevel)
  {
	  // Only bother writing to log if a log has been established.
	  if (mLog==null)
	  {
		  // Logging is skipped entirely when no log is set or the log is disabled.
		  return;
	  }
	  // Write to this pool's log only if it is enabled.
	  if (mLog instanceof AppsLog)
	  {
		  if (!mLog.isEnabled())
		  {
			  return;
		  }
	  }

	  mLog.write(this,("Pool." + pMethodName + ": " + pStr),pMsgLevel);
  }




  /**
   * String representation of this class instance.
   */
  public String toString()
  {
    StringBuffer             output=new StringBuffer();
    output.append("[").append((RCS_ID)).append(" @").
    append(Integer.toHexString(this.hashCode())).append(" {");
    try {
      output.append(this.shutDown).append(",").
      append(this.usePoolThread).append(",").
      append(this.creationTime).append(",").
      append(this.restartCounter).append(",").
      append(this.restartTime).append(",").
      append(this.logLevel).append(",").
      append(this.usingDynamicBufferMax).append(",").
      append(this.bufferDecayInterval).append(",").
      append(this.bufferDecaySize).append(",").
      append(this.bufferEmptyCounter).append(",").
      append(this.poolSizeCounter).append(",").
      append(this.maxNumberObjects).append(",").
      append(this.initNumberObjects).append(",").
      append(this.bufferMin).append(",").
      append(this.bufferMax).append(",").
      append(this.maxWaitTime).append(",").
      append(this.selectionPolicy).append(",").
      append(this.recentObjectAttributes).append(",").
      append(this.availableObjects).append(",").
      append(this.lockedObjects).append(",").
      append(this.waitingThreads).append(",").
      append(this.poolThreadStarted).append(",").
      append(this.poolThread).append(",").
      append(this.poolThreadObj).append(",").
      append(this.statistics);
    }
    catch (java.lang.Exception ex) {}
    output.append("}]");
    return output.toString();
  }






/**
   * Retrieves the recent objects that have been abandoned.
   *
   * @return List of abandoned pool objects
   */
  protected Vector getAbandonedObjects()
  {
    return abandonedObjects;
  }


  /**
   * Retrieves the list of currently available objects.
   *
   * @return List of available objects
   */
  protected Vector getAvailableObjects()
  {
    return availableObjects;
  }


  /**
   * Retrieves the list of currently locked objects.
   *
   * @return List of locked objects
   */
  protected Vector getLockedObjects()
  {
    return lockedObjects;
  }


  /**
   * Add another element to the vector of abandoned objects, keeping
   * only the most recent 100.
   *
   * @param pObject Object to be added to the vector
   */
  private void addAbandonedObject (Object pObject)
  {
    this.abandonedObjects.addElement(pObject);
    // Keeps only the 100 most recent abandoned objects, dropping the oldest. Callers hold the pool
    // lock.
    if (this.abandonedObjects.size()>100)
    {  this.abandonedObjects.removeElementAt(0);
    }


    return;
  }







}  // end of Pool class
