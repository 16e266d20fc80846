/*
 * Handles the end of an FFmpeg run for MagiBackgroundService. apply logs the command's output and
 * adds two entries to MagiSaveActivity.taskQueue: an EmptyCallable, then a Callable that handles
 * the result. On success that Callable sets the progress bar to 100, has the media scanner index
 * the output file, clears the active and saving flags, opens the share screen if the app is still
 * processing, and stops the service and its notification. On failure it deletes the output file,
 * clears the same flags and stops the service.
 */
package app.encode;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.callback.EmptyCallable;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiSaveActivity;
import com.video.lyricalvideo.magilyricalvideo.magiService.MagiBackgroundService;

import java.io.File;
import java.util.concurrent.Callable;

import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicActivityShare;

/**
 * Finishes an encode. The result handling is queued on MagiSaveActivity.taskQueue rather than run
 * inside apply.
 */
public class FfmpegCallback implements ExecuteCallback {


    public final MagiBackgroundService service;
    /**
     * Path of the file FFmpeg writes. It is scanned and passed to the share screen on success, and
     * deleted on failure.
     */
    public final String outputPath;

    public FfmpegCallback(MagiBackgroundService service, String outputPath) {
        this.service = service;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        // Prints the last FFmpeg command's output to the log at INFO level before any result
        // handling is queued.
        Config.printLastCommandOutput(Log.INFO);
        EmptyCallable emptyCallable = new EmptyCallable();
        // Queued ahead of the result Callable, so each apply adds two entries in that order.
        MagiSaveActivity.taskQueue.add(emptyCallable);

        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() {

                // Return code 0 means success. Any other code deletes the partial output file,
                // clears the saving flags and stops the service with its notification.
                if (returnCode == 0) {
                    Log.d("BackGround FFMPEG ", "onFinish");
                    MagiSaveActivity.progressView.setProgress(100);
                    try {
                        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                            }
                        };
                        // Indexes the finished video so media apps can list it, while the listener
                        // only logs the path and the content Uri.
                        MediaScannerConnection.scanFile(service.getApplicationContext(), new String[]{outputPath}, null,
                                listener);
                        System.gc();
                        // Both flags are cleared before any navigation, so other code sees the
                        // save as finished.
                        MagiBackgroundService.active = false;
                        MagiSaveActivity.isSaving = false;
                        if (magiMagicMyApplication.isProcessing) {
                            try {
                                Intent intent = new Intent(service.getApplicationContext(), magiMagicActivityShare.class);
                                // NEW_TASK is needed to start an activity from a Service context,
                                // and together with CLEAR_TASK it makes the share screen replace
                                // the existing task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The share screen receives the output path as EXTRA_TEXT, with
                                // backFromGallery set to false.
                                intent.putExtra(Intent.EXTRA_TEXT, outputPath);
                                intent.putExtra("backFromGallery", false);
                                service.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Notification id 500 is cancelled only when a notification builder
                            // exists.
                            if (service.notificationBuilder != null) {
                                MagiBackgroundService.notificationManager.cancel(500);
                            }
                            if (service.intent != null) {
                                service.stopService(service.intent);
                            }
                            service.stopForeground(true);
                            service.stopSelf();
                        }
                        // This cleanup runs after either branch above, so the notification is
                        // cancelled and the service stopped after a share screen launch too.
                        if (service.notificationBuilder != null) {
                            MagiBackgroundService.notificationManager.cancel(500);
                        }
                        if (service.intent != null) {
                            service.stopService(service.intent);
                        }

                        service.stopForeground(true);
                        service.stopSelf();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("BackGround FFMPEG -->>>", "onFailure  ==>>");
                    File outputFile = new File(outputPath);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    // For example, a run ending with code 1 logs "Encode failed with rc=1."
                    Log.d("BackGround", String.format("Encode failed with rc=%d.", returnCode));
                    MagiBackgroundService.active = false;
                    MagiSaveActivity.isSaving = false;
                    service.stopForeground(true);
                    service.stopSelf();
                }
                return null;
            }
        };
        MagiSaveActivity.taskQueue.add(callable);
    }
}
