/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): the listener of
 * a request answered by a JSON array. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
