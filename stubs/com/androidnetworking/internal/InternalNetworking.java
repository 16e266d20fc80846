/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): the shared
 * OkHttp client that its requests run on. */
package com.androidnetworking.internal;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class InternalNetworking {
    public static OkHttpClient sHttpClient = new OkHttpClient();

    private InternalNetworking() {
    }

    public static void setClientWithCache(Context context) {
        sHttpClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "cache_an"), 10 * 1024 * 1024))
                .build();
    }
}
