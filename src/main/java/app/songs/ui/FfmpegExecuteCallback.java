package app.songs.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.io.File;
import java.util.concurrent.Callable;

import talvano.magimagicactivity.magiMagicActivityShare;
import talvano.magimagicactivity.magiMagicMakerActivity;

/**
 * The end of a Magical maker render, queued on the maker's callQueue: the progress dialog closes;
 * a finished video opens on the share screen, a failed render's partial file is removed.
 */
public class FfmpegExecuteCallback implements ExecuteCallback {
    public final magiMagicMakerActivity activity;
    public final String outputPath;

    public FfmpegExecuteCallback(magiMagicMakerActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(long executionId, final int returnCode) {
        magiMagicMakerActivity.callQueue.add(new Callable<Object>() {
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
