/*
 * Glide request manager whose builders are all GlideRequestBuilder instances. as() constructs that
 * type, and asBitmap, asDrawable and every load overload narrow the superclass result to it by
 * cast. setRequestOptions makes sure the options handed to Glide are built from
 * GlideRequestOptions. The load overloads go through this class's asDrawable, so each one resolves
 * to a Drawable request.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        RequestOptions glideOptions;

        if (options instanceof GlideRequestOptions) {
            glideOptions = options;
        } else {
            glideOptions = new GlideRequestOptions().apply(options);
        }
        super.setRequestOptions(glideOptions);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds as long as the superclass builds this request through as(), which here
        // returns a new GlideRequestBuilder on every call.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Bitmap bitmap) {
        // Each source overload starts from asDrawable() and casts the result back.
        return (GlideRequestBuilder<Drawable>) asDrawable().load(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(string);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each call makes a new builder for the requested resource class, tied to this manager and
        // to its glide and context.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }
}
