/*
 * Starts the gallery screen from the main activity on click, so the result comes back to that
 * activity's onActivityResult and not to this listener. The listener keeps no state besides the
 * activity it was built with.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import selrenix.womb.wombo.magiGalleryActivity;
import selrenix.womb.wombo.magiMainActivity;

/**
 * limit_number carries CacheState.photoCount, and the gallery result returns with request code 256.
 */
public class OpenGalleryClickListener implements View.OnClickListener {
    public final magiMainActivity activity;

    public OpenGalleryClickListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, magiGalleryActivity.class);
        intent.putExtra("limit_number", CacheState.photoCount);
        activity.startActivityForResult(intent, 256);
    }
}
