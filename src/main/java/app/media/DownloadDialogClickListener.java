package app.media;

import android.view.View;

import selrenix.womb.wombo.magiDownloadActivity;

/**
 * Offers the cancel dialog only while downloadTask.finished is false; otherwise clicks do
 * nothing.
 */
public class DownloadDialogClickListener implements View.OnClickListener {

    public final magiDownloadActivity activity;

    @Override
    public void onClick(View v) {
        if (!activity.downloadTask.finished) {
            activity.showCancelDialog();
        }
    }

    public DownloadDialogClickListener(magiDownloadActivity activity) {
        this.activity = activity;
    }
}
