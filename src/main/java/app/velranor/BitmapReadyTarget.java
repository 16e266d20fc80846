package app.velranor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.velranor.util.AppState;
import c.e.a.r.j.c_2;
import c.e.a.r.k.b_2;

import com.video.magiFaceUtils.magiVELRANORChooseActivity;
import com.video.magiFaceUtils.magiVELRANORChooseStorageFaceActivity;

/**
 * Takes the loaded image as a Bitmap and passes it to the storage-face screen through AppState.
 */
public class BitmapReadyTarget extends c_2 {

    public final com.video.magiFaceUtils.LoadImageTask chooser;

    public BitmapReadyTarget(com.video.magiFaceUtils.LoadImageTask chooser){

        this.chooser = chooser;
    }
    @Override
    public void a(Object resource, b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;

        chooser.dialog.dismiss();
        // Set before startActivity, so the value is in place by the time the next screen is
        // created.
        AppState.selectedBitmap = bitmap;
        chooser.activity.startActivity(new Intent(chooser.activity,magiVELRANORChooseStorageFaceActivity.class));

    }

    @Override
    public void c(Drawable placeholder) {

    }
}
