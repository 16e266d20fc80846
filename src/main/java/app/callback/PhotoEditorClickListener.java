/*
 * Click handler that hides the photo editor's flipper view and then asks MagiPhotoEditorActivity
 * to select tab index 4.
 */
package app.callback;

import android.view.View;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiPhotoEditorActivity;

public class PhotoEditorClickListener implements View.OnClickListener {
    public final MagiPhotoEditorActivity activity;

    public PhotoEditorClickListener(MagiPhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editorFlipper.setVisibility(View.GONE);
        activity.selectTab(4);
    }
}
