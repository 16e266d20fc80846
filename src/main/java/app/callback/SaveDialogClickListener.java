/*
 * Handles the confirm button of a save dialog in MagiSaveActivity. An empty name only marks the
 * field with an error and keeps the dialog open. Otherwise it builds an .mp4 path under
 * AppStorage.lyricalPath and removes any file already there. In background mode it hands the job
 * to MagiBackgroundService; otherwise it starts saving in the activity. In both cases the dialog
 * then closes and the progress layout is shown.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import app.ui.dimens.storage.AppStorage;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiSaveActivity;
import com.video.lyricalvideo.magilyricalvideo.magiService.MagiBackgroundService;

import java.io.File;

import talvano.magiMagicMyApplication;
import talvano.magimagicFragment.magiMagicHomeActivity;

public class SaveDialogClickListener implements View.OnClickListener {
    public final MagiSaveActivity activity;
    public final EditText nameField;
    public final Dialog dialog;

    public SaveDialogClickListener(MagiSaveActivity activity, EditText nameField, Dialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (nameField.getText().toString().isEmpty()) {
            nameField.setError("Enter Files Name ");
        } else {
            // For example, the name "song" becomes song.mp4 in lyricalPath. The name is not
            // trimmed, so a name of only spaces passes the empty check.
            activity.outputFile = new File(AppStorage.lyricalPath, nameField.getText().toString() + ".mp4");
            // A file with the same name is deleted first, so the new output replaces it.
            if (activity.outputFile.exists()) {
                activity.outputFile.delete();
            }

            activity.saveRequested = true;
            // Before the service starts, the background path resets the run button, clears setSave
            // and marks app-wide processing.
            if (activity.inBackgroundMode) {
                activity.readyToSave = false;
                activity.preparingLayout.setVisibility(View.INVISIBLE);
                activity.runButton.setEnabled(true);
                activity.runButton.setTextColor(Color.WHITE);
                activity.runButton.setText("Run in Background");
                activity.setSave = false;
                magiMagicMyApplication.isProcessing = true;
                MagiSaveActivity.processStatus.setText("Process Running (2/2) ");
                // Both branches send the same three extras: the audio path from categoryUrl, the
                // output File, and setSave, which was just set to false. Only the start call
                // differs.
                if (activity.canUseForeground()) {
                    Intent intentService = new Intent(activity, MagiBackgroundService.class);
                    intentService.putExtra("audiopath", magiMagicHomeActivity.categoryUrl);
                    intentService.putExtra("OutputPath", activity.outputFile);
                    intentService.putExtra("setSave", activity.setSave);
                    activity.startForegroundService(intentService);
                } else {
                    Intent intentService = new Intent(activity, MagiBackgroundService.class);
                    intentService.putExtra("audiopath", magiMagicHomeActivity.categoryUrl);
                    intentService.putExtra("OutputPath", activity.outputFile);
                    intentService.putExtra("setSave", activity.setSave);
                    activity.startService(intentService);
                }
            } else if (AppStorage.encoder != null && !MagiSaveActivity.isRecording && activity.readyToSave) {
                try {
                    // initEncoder runs before the flags are set and startSaving is called. A
                    // failure in either is printed, and the dialog still closes below.
                    AppStorage.initEncoder();
                    activity.isSaving = true;
                    activity.isReady = true;
                    activity.autoStart = true;
                    activity.startSaving();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dialog.dismiss();
            activity.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
