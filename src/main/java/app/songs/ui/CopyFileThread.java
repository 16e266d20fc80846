/*
 * Worker thread that writes the chosen span of the activity's loaded sound to a new file and hands
 * the outcome back to the handler's thread. It calls soundFile.writeFile with the start offset and
 * a length of endOffset − startOffset, then requests a media scan of the path. After that it
 * dismisses the progress dialog and posts an InsertSongRunnable. Any exception also dismisses the
 * dialog and posts a FailureRunnable instead.
 */
package app.songs.ui;

import app.media.scan.MediaScanHelper;
import common.media.gallery.scan.callback.ScanListener;

import java.io.File;

import talvano.magimagicactivity.magiMagicSongsListActivity;

import selrenix.womb.wombo.R;

public class CopyFileThread extends Thread {
    public final magiMagicSongsListActivity activity;
    public final String path;
    public final int startOffset;
    public final int endOffset;
    public final int duration;
    public final CharSequence title;

    public CopyFileThread(magiMagicSongsListActivity activity, String path, int startOffset, int endOffset, int duration, CharSequence title) {
        this.activity = activity;
        this.path = path;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.duration = duration;
        this.title = title;
    }

    @Override
    public void run() {
        // Example: startOffset 200 and endOffset 1200 pass 200 as the start and 1000 as the
        // length.
        File outFile = new File(path);
        try {
            // Write the new file
            this.activity.soundFile.writeFile(outFile, startOffset, this.endOffset - startOffset);
            MediaScanHelper.scanFile(path, ScanListener.listener);

            this.activity.progressDialog.dismiss();
            // The follow-up runs on the handler's thread, not on this worker thread.
            this.activity.handler.post(new InsertSongRunnable(this, title, path, outFile, duration));
        } catch (Exception e2) {
            this.activity.progressDialog.dismiss();
            CharSequence errorMessage;
            Exception finalException;
            // An exact message match sends str28 with no exception. Every other failure, one
            // without a message too, sends str26 and passes the exception along.
            if ("No space left on device".equals(e2.getMessage())) {
                errorMessage = this.activity.getResources().getText(R.string.str28);
                finalException = null;
            } else {
                errorMessage = this.activity.getResources().getText(R.string.str26);
                finalException = e2;
            }
            this.activity.handler.post(new FailureRunnable(this, errorMessage, finalException));
        }
    }
}
