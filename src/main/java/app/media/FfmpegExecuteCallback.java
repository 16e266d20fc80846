/*
 * Completion callback chained through a list of ffmpeg commands, one instance per command, each
 * built with a 1-based index. On each result it logs the last command's output and queues a
 * NullCallable followed by a task on the shared static callbackQueue. That task either starts
 * commands.get(index) with a new callback at index + 1, or, after the last command, deletes
 * outputPath, makes finalPath the encoder's videoPath and plays it in a loop. The chain shares
 * magiAppConst.loaded and the encoder's encodeSucceeded and videoPath with the save screen, and a
 * failing command starts nothing further.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.files.FileUtils;
import app.files.MediaPaths;

import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

/**
 * Handles the result of one ffmpeg command out of a list. All follow-up work is queued on
 * callbackQueue instead of run here.
 */
public class FfmpegExecuteCallback implements ExecuteCallback {
    /**
     * Activity whose fields and views the queued task updates; each callback in a chain passes the
     * same one on.
     */
    public final magiSaveActivityMediaEncoder encoder;
    public final int index;
    /**
     * Each element is a String[] argument array; position i is run by the callback whose index is
     * i + 1.
     */
    public final ArrayList commands;
    /**
     * File deleted once the final command succeeds.
     */
    public final String outputPath;
    public final String finalPath;
    /**
     * Only appears in the text built after a failure.
     */
    public final String inputPath;

    public FfmpegExecuteCallback(
        magiSaveActivityMediaEncoder encoder,
        int index,
        ArrayList commands,
        String outputPath,
        String finalPath,
        String inputPath
    ) {
        this.encoder = encoder;
        this.index = index;
        this.commands = commands;
        this.outputPath = outputPath;
        this.finalPath = finalPath;
        this.inputPath = inputPath;
    }

    @Override
    public void apply(long executionId, final int returnCode) {
        Config.printLastCommandOutput(Log.INFO);
        NullCallable nullCallable = new NullCallable();
        // The NullCallable goes onto the queue before finalTask, so each command result adds two
        // entries in that order.
        magiSaveActivityMediaEncoder.callbackQueue.add(nullCallable);
        Callable finalTask = new Callable() {
            @Override
            public Object call() {
                // Every branch below leaves obj null, so the task always returns null and only its
                // side effects matter.
                Object obj;

                // Return code 0 is success; any other code clears loaded and encodeSucceeded,
                // hides the making-video dialog and tells the user.
                if (returnCode == 0) {
                    FfmpegExecuteCallback.this.encoder.encodeSucceeded = true;
                    Log.d("BackGround FFMPEG ", "onFinish");

                    // index counts from 1, so with three commands only index 3 is the last.
                    // Earlier steps set encodeSucceeded and start the next command.
                    if (FfmpegExecuteCallback.this.index == FfmpegExecuteCallback.this.commands.size()) {
                        // Clearing loaded lets InstagramShareClickListener share again instead of
                        // showing its wait toast.
                        magiAppConst.loaded = false;
                        LoadingDialogKt.hideProgressDialog();
                        MediaPaths.createMediaDirectories();

                        if (FfmpegExecuteCallback.this.encoder.encodeSucceeded) {
                            FileUtils.deleteRecursively(new File(FfmpegExecuteCallback.this.outputPath));
                            // From here on, sharing and VideoErrorListener act on finalPath, not
                            // on the deleted outputPath.
                            FfmpegExecuteCallback.this.encoder.videoPath = FfmpegExecuteCallback.this.finalPath;
                            FfmpegExecuteCallback.this.encoder.videoView.setVideoURI(
                                Uri.fromFile(new File(FfmpegExecuteCallback.this.encoder.videoPath))
                            );
                            FfmpegExecuteCallback.this.encoder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    FfmpegExecuteCallback.this.encoder.videoView.start();
                                }
                            });
                            // Restarting on completion makes the finished video loop.
                            FfmpegExecuteCallback.this.encoder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    FfmpegExecuteCallback.this.encoder.videoView.start();
                                }
                            });

                            magiSaveActivityMediaEncoder encoder = FfmpegExecuteCallback.this.encoder;
                            SharedPreferences preferences = encoder.getSharedPreferences(encoder.getPackageName(), Context.MODE_PRIVATE);

                            // rateMagic defaults to false, so a RatePrompt is created each time
                            // until that preference is stored as true.
                            if (!preferences.getBoolean("rateMagic", false)) {
                                FfmpegExecuteCallback.this.encoder.ratePrompt =
                                    FfmpegExecuteCallback.this.encoder.new RatePrompt();
                                obj = null;
                            } else {
                                obj = null;
                            }
                        } else {
                            obj = null;
                            Toast.makeText(FfmpegExecuteCallback.this.encoder, "Can not make video", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        obj = null;
                        // Because index is 1-based, commands.get(index) is the next command. The
                        // callback with index 1 starts commands.get(1) and hands index 2 to its
                        // successor.
                        FFmpeg.executeAsync((String[]) commands.get(index), new FfmpegExecuteCallback(encoder, index + 1, commands, outputPath, finalPath, inputPath));
                    }
                } else {
                    StringBuilder error = new StringBuilder();
                    error.append("Fail with output ");
                    error.append(FfmpegExecuteCallback.this.inputPath);
                    // The failure path clears loaded and encodeSucceeded before hiding the dialog,
                    // so the screen is released even though no final video exists.
                    magiAppConst.loaded = false;
                    FfmpegExecuteCallback.this.encoder.encodeSucceeded = false;
                    Log.d(
                        "BackGround",
                        String.format("Encode failed with rc=%d.", returnCode)
                    );
                    LoadingDialogKt.hideProgressDialog();
                    Toast.makeText(FfmpegExecuteCallback.this.encoder, "Can not make video", Toast.LENGTH_SHORT).show();
                    obj = null;
                }

                return obj;
            }
        };

        magiSaveActivityMediaEncoder.callbackQueue.add(finalTask);
    }
}
