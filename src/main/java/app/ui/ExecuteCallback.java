package app.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.Callable;

import talvano.magimagicactivity.magiMagicActivityShare;
import talvano.magimagicactivity.mbitMakerMVActivity;

/**
 * The end of an MV maker render, queued on the maker's pendingTasks: the progress dialog closes;
 * a finished video opens on the share screen, a failed render's partial file is removed.
 */
public class ExecuteCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {
    public final mbitMakerMVActivity activity;
    public final String outputPath;

    public ExecuteCallback(mbitMakerMVActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(long executionId, final int returnCode) {
        mbitMakerMVActivity.pendingTasks.add(new Callable<Object>() {
            @Override
            public Object call() {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (returnCode == 0) {
                    Intent intent = new Intent(activity, magiMagicActivityShare.class);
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
