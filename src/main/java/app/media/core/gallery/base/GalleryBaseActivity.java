/*
 * The Snackbar is anchored on the view passed to setView, and subclasses supply loadMedia; only
 * permission results for request code 1000 are handled here.
 */
package app.media.core.gallery.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import selrenix.womb.wombo.BaseActivity;

/**
 * A picker that needs the storage permission: once it is granted the media loads, and a refusal
 * is told on the picker's view.
 */
public abstract class GalleryBaseActivity extends BaseActivity {
    public final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public View view;

    public void setView(View view) {
        this.view = view;
    }

    public abstract void loadMedia();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code get only the superclass handling above.
        if (requestCode != 1000) {
            return;
        }
        // Every requested permission must be granted: the first refusal shows the message and
        // returns before loadMedia. With an empty grantResults array the loop is skipped and
        // loadMedia runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(view, "Permission to read your photos was refused", Snackbar.LENGTH_LONG).show();
                return;
            }
        }
        loadMedia();
    }
}
