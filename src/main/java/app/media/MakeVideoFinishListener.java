/*
 * Runs after the encoder reports its video done. On success it clears magiAppConst.loaded, hides
 * the circular progress bar and empties the temp video folder. It then takes one of two paths,
 * depending on whether the effect folder holds intro_h.mp4. Without that file, the encoded temp
 * video plays in a loop and an insert into MediaStore is attempted. With it, a making-video dialog
 * is shown and a three-command ffmpeg chain joins the two clips; FfmpegExecuteCallback plays the
 * result once the last command ends.
 */
package app.media;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;

import app.files.FileUtils;
import app.files.FinishListener;
import app.files.MediaPaths;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class MakeVideoFinishListener implements FinishListener {
    public final magiSaveActivityMediaEncoder encoder;

    public MakeVideoFinishListener(magiSaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onFinish(boolean success) {
        Log.e("VideoSlimmer", "onFinish: ");
        // A failed finish returns at once, leaving loaded and the progress bar as they were.
        if (!success) return;

        magiAppConst.loaded = false;
        if (encoder.circleProgressBar != null) {
            encoder.circleProgressBar.setVisibility(View.INVISIBLE);
        }

        FileUtils.deleteRecursively(new File(MediaPaths.getOutTempVideoDir()));
        MediaPaths.createMediaDirectories();

        MediaPaths.newOutTempVideoPath("join_temp.mp4");
        // finalPath is the concat output that FfmpegExecuteCallback later plays.
        String finalPath = MediaPaths.newMusicMagicPath("final.mp4");

        // Without an intro clip the encoded video is shown as it is
        if (!FileUtils.fileExists(MediaPaths.getSourceEffectDir() + "/intro_h.mp4")) {
            magiSaveActivityMediaEncoder encoder = this.encoder;
            // Here videoPath stays the encoded temp file, which sharing and VideoErrorListener
            // will then use.
            encoder.videoPath = encoder.tempVideoPath;
            encoder.videoView.setVideoURI(Uri.fromFile(new File(encoder.videoPath)));

            encoder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    encoder.videoView.start();
                }
            });
            encoder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    encoder.videoView.start();
                }
            });

            SharedPreferences preferences = encoder.getSharedPreferences(encoder.getPackageName(), Context.MODE_PRIVATE);
            // As after a join, a RatePrompt is created until rateMagic is stored as true.
            if (!preferences.getBoolean("rateMagic", false)) {
                encoder.ratePrompt = encoder.new RatePrompt();
                encoder.isFinishing();
            }

            File videoFile = new File(encoder.videoPath);
            try {
                // Capacity 3 matches the three columns put. Any failure of the insert is
                // swallowed, so the preview keeps playing either way.
                ContentValues values = new ContentValues(3);
                values.put("title", "Magic Music");
                values.put("mime_type", "video/mp4");
                values.put("_data", videoFile.getAbsolutePath());
                encoder.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception ignored) {}
            return;
        }

        magiSaveActivityMediaEncoder encoder3 = this.encoder;
        String part1 = encoder3.tempVideoPath;
        String part2 = MediaPaths.getSourceEffectDir() + "/intro_h.mp4";

        // The dialog is only touched while the activity is not finishing. Any existing dialog is
        // dismissed, and the static is cleared in finally, so the new one below replaces it.
        if (!encoder3.isFinishing()) {
            try {
                if (LoadingDialogKt.progressDialog != null) {
                    ProgressDialog dialog = LoadingDialogKt.progressDialog;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception ignoredDismiss) {
            } finally {
                LoadingDialogKt.progressDialog = null;
            }

            try {
                LoadingDialogKt.progressDialog = new ProgressDialog(encoder3);
                ProgressDialog progressDialog = LoadingDialogKt.progressDialog;
                progressDialog.setMessage("making video");
                if (!progressDialog.isShowing() && !encoder3.isFinishing()) {
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            } catch (Exception ignoredError) {}
            LoadingDialogKt.progressDialog.show();
        }

        // Remux both clips to MPEG-TS, then concatenate them into the final video
        String tab1Path = MediaPaths.newOutTempVideoPath("tab1.ts");
        String tab2Path = MediaPaths.newOutTempVideoPath("tab2.ts");

        // -c copy keeps the streams as they are, and h264_mp4toannexb rewrites H.264 into the
        // start-code form that MPEG-TS carries. This lets the two .ts files be joined byte for
        // byte.
        String cmd1 = "-i " + part1 + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + tab1Path;
        String cmd2 = "-i " + part2 + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + tab2Path;
        // The concat: protocol reads tab1 and then tab2, so in final.mp4 the encoded video comes
        // first and intro_h.mp4 plays after it.
        String cmd3 = "-i concat:" + tab1Path + "|" + tab2Path + " -codec copy " + finalPath;

        // Arguments come from splitting on single spaces, so each path must contain no spaces;
        // otherwise it turns into several arguments.
        String[] commandArray1 = cmd1.split(" ");
        String[] commandArray2 = cmd2.split(" ");
        String[] commandArray3 = cmd3.split(" ");
        // List order is run order, because FfmpegExecuteCallback looks commands up by its 1-based
        // index.
        ArrayList commandList = new ArrayList();
        commandList.add(commandArray1);
        commandList.add(commandArray2);
        commandList.add(commandArray3);

        try {
            String combined = "";
            for (String piece : (String[]) commandList.get(0)) {
                combined = combined + piece;
            }
            // The chain starts at index 1 with the first command. part1 is passed as outputPath,
            // so the temp video is deleted once final.mp4 is made.
            FFmpeg.executeAsync(
                (String[]) commandList.get(0),
                new FfmpegExecuteCallback(encoder3, 1, commandList, part1, finalPath, part1)
            );
        } catch (Exception e) {
            // The join never starts: the making-video dialog goes and the user is told.
            LoadingDialogKt.hideProgressDialog();
            Toast.makeText(encoder3, "Can not make video", Toast.LENGTH_SHORT).show();
        }
    }
}
