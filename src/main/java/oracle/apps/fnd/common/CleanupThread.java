/*
 * Repeatedly sleeps one period in seconds, then calls cleanUp on its cache, stopping when
 * interrupted.
 */
package oracle.apps.fnd.common;

public class CleanupThread extends Thread {

    public final static String RCS_ID = "$Header: CleanupThread.java 115.1 2000/10/30 15:41:40 jdoe ship  $";

    int mFreq;
    Cache mCache;

    public CleanupThread(Cache cache) {
	mCache = cache;
	// Read once here, so a later setFreq leaves this thread's period unchanged.
	mFreq = cache.getFreq();
    }

    public void run() {

	try {
	    for (;;) {
		// convert from seconds to milliseconds
		sleep(mFreq * 1000);
		mCache.cleanUp();
	    }
	} catch (InterruptedException e) {
	    return;
	}
    }
}
