/*
 * Keeps one shared throttle whose needToNotify grants at most one notification per second,
 * recording the last granted time in mLastStamp.
 */
package com.norvevex.downloader.utilities;

public class TickTack {
    private long mLastStamp;
    private static TickTack mInstance;

    private TickTack() {

    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still produce
     * only one TickTack.
     */
    public static TickTack getInstance() {
        synchronized (TickTack.class) {
            if (mInstance == null) {
                mInstance = new TickTack();
            }
        }
        return mInstance;
    }

    public synchronized boolean needToNotify() {
        long stamp = System.currentTimeMillis();
        // mLastStamp starts at 0, so the first call returns true. For example, after a grant at
        // 5000 ms, a call at 5800 returns false and a call at 6001 returns true and stores 6001.
        if (stamp - mLastStamp <= 1 * 1000)
            return false;
        mLastStamp = stamp;
        return true;
    }
}
