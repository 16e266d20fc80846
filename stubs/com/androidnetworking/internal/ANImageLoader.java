/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): the image loader. */
package com.androidnetworking.internal;

/**
 * Empty here, unlike the library's image-caching loader.
 */
public final class ANImageLoader {
    private static ANImageLoader sInstance;

    private ANImageLoader() {
    }

    public static void initialize() {
        getInstance();
    }

    public static synchronized ANImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ANImageLoader();
        }
        return sInstance;
    }
}
