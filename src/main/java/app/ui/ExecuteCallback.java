/*
 * Runs when a mobile-ffmpeg render ends, and does no UI work in the callback itself. It queues a
 * task that closes the progress dialog and then either opens the share screen or deletes the
 * output and shows a toast. The dialog is looked up through a Supplier when the task runs, and the
 * queue is whichever one the constructor was given. Other screens can therefore reuse this
 * callback through the protected constructor.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import talvano.magimagicactivity.magiMagicActivityShare;
import talvano.magimagicactivity.mbitMakerMVActivity;

/**
 * The end of a maker's render, queued on the maker's task queue (the MV maker's pendingTasks here):
 * the progress dialog closes; a finished video opens on the share screen, a failed render's partial
 * file is removed.
 */
public class ExecuteCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {
    public final Activity activity;
    public final String outputPath;
    private final Supplier<Dialog> progressDialog;
    private final Queue<Callable<Object>> queue;

    public ExecuteCallback(mbitMakerMVActivity activity, String outputPath) {
        // The dialog is read from the maker each time the task runs, so a dialog made or replaced
        // after this callback was built is still the one closed.
        this(activity, () -> activity.progressDialog, mbitMakerMVActivity.pendingTasks, outputPath);
    }

    protected ExecuteCallback(Activity activity, Supplier<Dialog> progressDialog, Queue<Callable<Object>> queue, String outputPath) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.queue = queue;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(long executionId, final int returnCode) {
        // Logs ffmpeg's output for the last command at INFO level, for success and failure alike.
        Config.printLastCommandOutput(Log.INFO);
        queue.add(new Callable<Object>() {
            @Override
            public Object call() {
                Dialog dialog = progressDialog.get();
                // Guarded because the dialog may be null or already closed by the time the task
                // runs.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 0 is ffmpeg's success code; any other return code, including a cancel, takes the
                // failure branch.
                if (returnCode == 0) {
                    Intent intent = new Intent(activity, magiMagicActivityShare.class);
                    // The share screen receives the finished video's path as EXTRA_TEXT.
                    intent.putExtra(Intent.EXTRA_TEXT, outputPath);
                    intent.putExtra("backFromGallery", false);
                    activity.startActivity(intent);
                } else {
                    Log.d("BackGround", String.format("Render failed with rc=%d.", returnCode));
                    new File(outputPath).delete();
                    Toast.makeText(activity, "Can not make video", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });
    }
}
