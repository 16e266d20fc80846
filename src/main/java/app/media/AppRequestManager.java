package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import c.e.a.c_2;
import c.e.a.i_2;
import c.e.a.j_2;
import c.e.a.o.h_2;
import c.e.a.o.m_2;
import c.e.a.r.g_2;

import java.io.File;

/**
 * Request manager whose builders are GlideRequestBuilder; every override casts the builder it
 * returns to that type, so a builder of any other type fails with ClassCastException.
 */
public class AppRequestManager extends j_2 {
    public AppRequestManager(c_2 glide, h_2 lifecycle, m_2 requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public void a(g_2 options) {
        g_2 glideOptions;

        // Options that are already GlideRequestOptions pass through unchanged; any other options
        // are first copied into a new GlideRequestOptions.
        if (options instanceof GlideRequestOptions) {
            glideOptions = options;
        } else {
            glideOptions = new GlideRequestOptions().a(options);
        }
        super.a(glideOptions);
    }

    @Override
    public i_2 b() {
        return (GlideRequestBuilder) super.b();
    }

    @Override
    public i_2 c() {
        return (GlideRequestBuilder) super.c();
    }

    @Override
    public i_2 a(Bitmap bitmap) {
        // Each source overload starts from c() and casts the result back.
        return (GlideRequestBuilder) c().a(bitmap);
    }

    @Override
    public i_2 a(Uri uri) {
        return (GlideRequestBuilder) c().a(uri);
    }

    @Override
    public i_2 a(File file) {
        return (GlideRequestBuilder) c().a(file);
    }

    @Override
    public i_2 a(Integer resourceId) {
        return (GlideRequestBuilder) c().a(resourceId);
    }

    @Override
    public i_2 a(String string) {
        return (GlideRequestBuilder) c().a(string);
    }

    @Override
    public i_2 a(Class resourceClass) {
        return new GlideRequestBuilder<>(b_4, this, resourceClass, c_4);
    }
}
