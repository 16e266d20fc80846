/*
 * Thin wrappers over Glide.with. With an activity, the returned RequestManager ties its loads to
 * that activity's lifecycle; with a plain context, Glide picks the scope from the context. The
 * class cannot be instantiated.
 */
package image;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The image loads of the lyrical lists: Glide's request manager for an activity or a context.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static RequestManager fromActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }
}
