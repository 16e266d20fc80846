/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): a GET request
 * run on the shared OkHttp client, its answer parsed as a JSON object or array and handed to the
 * listener on the main thread. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.InternalNetworking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest<T extends ANRequest> {
    private final String url;
    private final Object tag;

    public ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
        this.tag = builder.tag;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        get(JSONObject::new, listener::onResponse, listener::onError);
    }

    /** The same GET, its answer parsed as a JSON array. */
    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        get(JSONArray::new, listener::onResponse, listener::onError);
    }

    private interface Parser<R> {
        R parse(String body) throws JSONException;
    }

    private interface Callback<R> {
        void call(R value);
    }

    /** Runs the GET on the shared client; the parsed answer, or the error, goes to the main thread. */
    private <R> void get(final Parser<R> parser, final Callback<R> onResponse, final Callback<ANError> onError) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Only a bare GET is built: the builder takes no headers, query parameters or path
        // parameters, which the library's GET builder can add.
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        InternalNetworking.sHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError("connectionError", 0, null, e);
                main.post(() -> onError.call(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    ANError error = new ANError("responseFromServerError", response.code(), body, null);
                    main.post(() -> onError.call(error));
                    return;
                }
                try {
                    R value = parser.parse(body);
                    main.post(() -> onResponse.call(value));
                } catch (JSONException e) {
                    ANError error = new ANError("parseError", response.code(), body, e);
                    main.post(() -> onError.call(error));
                }
            }
        });
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private final String url;
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        /** Requests here run in the order they come; the priority is not kept. */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
