/*
 * Keeps the fragment passed at construction in a final field, so subclasses, which still implement
 * OkHttp's onResponse and onFailure, can report to it.
 */
package com.video.magiFaceUtils;

import okhttp3.Callback;

/**
 * The OkHttp callback of the face list request; ProductListLoader reaches the fragment through it.
 */
public abstract class ResponseHandler implements Callback {
    public final magiVELRANORSecondFragment fragment;

    public ResponseHandler(magiVELRANORSecondFragment fragment) {
        this.fragment = fragment;
    }
}
