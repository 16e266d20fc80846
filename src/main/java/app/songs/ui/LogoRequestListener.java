/*
 * Both callbacks hide the holder's progressBar and return false. That tells Glide the event is not
 * consumed, so Glide still puts the drawable, or its error handling, on the target itself.
 */
package app.songs.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import talvano.magimagicactivity.magiMagicMoreAppActivity;

/**
 * Hides an app tile's loading spinner once its icon has loaded or failed; Glide then shows the
 * icon (or nothing) as usual.
 */
public class LogoRequestListener implements RequestListener<Drawable> {
    public final magiMagicMoreAppActivity.MoreAppAdapter.AppViewHolder holder;

    public LogoRequestListener(magiMagicMoreAppActivity.MoreAppAdapter adapter, magiMagicMoreAppActivity.MoreAppAdapter.AppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning true would stop Glide from applying its own failure handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Glide calls this listener before the target gets the drawable, so the spinner is hidden
        // just before the icon appears.
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
