/*
 * Click handler for an exit dialog button. It dismisses the given dialog first and then finishes
 * the given MagiSaveActivity, so the dialog is closed before the activity goes away.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiSaveActivity;

public class ExitDialogClickListener implements View.OnClickListener {
    public final MagiSaveActivity activity;
    public final Dialog dialog;

    public ExitDialogClickListener(MagiSaveActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
