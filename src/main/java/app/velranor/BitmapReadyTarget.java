/*
 * Glide target for the chooser's image load. When the bitmap arrives, it closes that task's
 * dialog, puts the bitmap in AppState.selectedBitmap and opens the storage face chooser screen.
 */
package app.velranor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.velranor.util.AppState;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.video.magiFaceUtils.magiVELRANORChooseActivity;
import com.video.magiFaceUtils.magiVELRANORChooseStorageFaceActivity;

public class BitmapReadyTarget extends CustomTarget<Bitmap> {

    public final magiVELRANORChooseActivity.LoadImageTask chooser;

    public BitmapReadyTarget(magiVELRANORChooseActivity.LoadImageTask chooser){

        this.chooser = chooser;
    }
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

        chooser.dialog.dismiss();
        // Stored in shared static state before the next activity is started.
        AppState.selectedBitmap = resource;
        chooser.activity.startActivity(new Intent(chooser.activity,magiVELRANORChooseStorageFaceActivity.class));

    }

    /**
     * Nothing is released here, so the bitmap stays referenced from AppState.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
