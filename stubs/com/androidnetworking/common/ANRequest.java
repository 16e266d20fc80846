/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): a GET request run
 * over the shared OkHttp client on a worker thread, its answer delivered on the main thread. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.InternalNetworking;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private final String url;

    private ANRequest(GetRequestBuilder builder) {
        url = builder.url;
    }

    /** Fetches the URL and parses the body as one JSON object. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        new Thread(() -> {
            Object result;
            try (Response response = InternalNetworking.sHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                result = response.isSuccessful() ? new JSONObject(body)
                        : new ANError("responseFromServerError", response.code(), body, null);
            } catch (IOException | IllegalArgumentException e) {
                result = new ANError("connectionError", 0, null, e);
            } catch (JSONException e) {
                result = new ANError("parseError", 0, null, e);
            }
            final Object answer = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer instanceof ANError) {
                    listener.onError((ANError) answer);
                } else {
                    listener.onResponse((JSONObject) answer);
                }
            });
        }, "ANRequest").start();
    }

    public static class GetRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
