/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): the request queue. */
package com.androidnetworking.internal;

/**
 * Empty here, unlike the library's request-running queue.
 */
public final class ANRequestQueue {
    private static ANRequestQueue sInstance;

    private ANRequestQueue() {
    }

    public static void initialize() {
        getInstance();
    }

    public static synchronized ANRequestQueue getInstance() {
        if (sInstance == null) {
            sInstance = new ANRequestQueue();
        }
        return sInstance;
    }
}
