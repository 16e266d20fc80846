/*
 * Turns the numbered frame images in AppStorage.framesDir and an audio file into a video at the
 * path carried by the start intent. It reports progress both to MagiSaveActivity's static members
 * and through a notification. onStartCommand reads the paths, removes any old output and shows the
 * first notification before the delayed step derives the frame rate and starts ffmpeg.
 * showProgress creates one shared notification builder on its first call and only updates it
 * afterwards. The notification is shown as foreground notification 501 on API 26 and up, or as
 * plain notification 500 below that. onDestroy and onTaskRemoved remove both notification ids
 * again.
 */
package com.video.lyricalvideo.magilyricalvideo.magiService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.encode.FfmpegCallback;
import app.ui.dimens.util.AppStorage;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiSaveActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import selrenix.womb.wombo.R;

/**
 * A started service that posts a progress notification, then one second later renders the frames
 * and the song with ffmpeg, an FfmpegCallback taking the end.
 */
public class MagiBackgroundService extends Service {

    public static boolean active;

    /**
     * The field initialiser runs during construction, so this holds the service itself;
     * showProgress uses it to create the PendingIntent.
     */
    public Context context = this;
    /**
     * Assigned only in showProgress's first-build branch, so the update branch, onDestroy and
     * onTaskRemoved all rely on showProgress having reached that point first.
     */
    public static NotificationManager notificationManager;
    /**
     * Filled from the "OutputPath" extra and deleted if a file already exists there, so ffmpeg
     * always writes a fresh file.
     */
    public File outputFile;
    /**
     * Filled from the "audiopath" extra; String.valueOf turns a missing extra into the text "null"
     * rather than null.
     */
    public String audioPath;
    /**
     * Created once by the first showProgress call and reused afterwards; later calls change only
     * its title and progress, and the delayed render step also retitles it.
     */
    public NotificationCompat.Builder notificationBuilder;
    public Intent intent;
    /**
     * Set at each start from the API level; it decides between startForeground with id 501 and
     * notify with id 500.
     */
    public Boolean useForeground = false;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate () {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            this.intent = intent;
            useForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
           // Marks the render as under way in the activity before any work begins.
           MagiSaveActivity.isRendering = true;
            if (intent != null && intent.getExtras() != null) {
                outputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                audioPath = String.valueOf(intent.getExtras().get("audiopath"));
                Boolean setSave = (Boolean) intent.getExtras().get("setSave");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();
            }

            // Shows the notification at 0 with the rendering title (2/2) and, on API 26 and up,
            // moves the service to the foreground before the one-second wait.
            showProgress(0, false);

            // A no-argument Handler binds to the calling thread's looper, which is the main thread
            // for onStartCommand, so the render is also started from the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try{
                    // The %d placeholder stands for the frame number in the path handed to the
                    // command builder.
                    File framePattern = new File(AppStorage.framesDir, "Image-%d.jpg");
                    File dir = new File(AppStorage.framesDir);
                    // listFiles returns null when the folder is missing; reading its length then
                    // throws into the outer catch, and no render starts.
                    File[] dirFiles = dir.listFiles();
                    // Frames per second: the frame count spread over 30 seconds
                    float framerate = (float) (dirFiles.length/30.0);
                    try {

                        // E.g. 90 frames give 3.0, formatted "3"; 100 frames give 3.333…,
                        // formatted "3.33", with a point in every locale, as ffmpeg reads it.
                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        String framerateText = df.format(framerate);
                        String str = dirFiles.length + "   Framerate "+ framerate +" get Value ==>>>" +framerateText;
                        Log.d("framerate ===>>>", str);

                        String[] ffmpegCommand = AppStorage.imagesToVideo(framerateText, framePattern.getAbsolutePath(), audioPath, outputFile.getAbsolutePath());
                        String outpath = outputFile.getAbsolutePath();
                        // Stays null only if showProgress failed before creating the builder.
                        if (notificationBuilder != null) {
                            notificationBuilder.setContentTitle("Video Rendering (2/2)");
                        }
                        try{
                           // Cleared so that no result from an earlier render stays visible while
                           // this one runs.
                           MagiSaveActivity.renderResult = null;
                            // Clears mobile-ffmpeg's statistics left over from any earlier run, so
                            // the counts for this run start from zero.
                            Config.resetStatistics();
                            FfmpegCallback task = new FfmpegCallback(MagiBackgroundService.this, outpath);
                            // executeAsync returns at once. The FfmpegCallback, which holds this
                            // service and the output path, receives the outcome.
                            FFmpeg.executeAsync(ffmpegCommand, task);
                        }catch (Exception e){
                            Log.e("BackGround",e.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            },1000);

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default return is START_STICKY, so after the process is killed the system may
        // restart the service with a null intent, which takes the "Cant Get Data" branch.
        return super.onStartCommand(intent, flags, startId);
    }

     /**
      * Passes progress (out of 100) to MagiSaveActivity, then creates or updates the notification;
      * applyingEffects chooses the step 1/2 or step 2/2 title.
      */
     public void showProgress(final int progress, Boolean applyingEffects) {
        try {

           // Kept in its own try so that a failure in the activity update still lets the
           // notification update.
           MagiSaveActivity.updateProgress(applyingEffects, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app name serves as the channel id for both the builder and the channel.
        String id = getString(R.string.app_name);
        try {

            if (notificationBuilder == null) {
                try{
                Intent it = new Intent(getApplicationContext(), MagiSaveActivity.class);
                it.putExtra("mBackBoolean", false);
                // Tapping the notification opens MagiSaveActivity with mBackBoolean set to false.
                PendingIntent pi = PendingIntent.getActivity(context, 0, it, 0);

                // Only API 26 and up gets the dedicated notification icon and colour; older
                // versions use the launcher icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    notificationBuilder = new NotificationCompat.Builder(this, id)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setAutoCancel(false)
                            .setProgress(100, progress, false)
                            .setContentIntent(pi)
                            .setColor(ContextCompat.getColor( getApplicationContext(), R.color.notification_color))

                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this, id)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(false)
                            .setProgress(100, progress, false)
                            .setContentIntent(pi)
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                }

                if (applyingEffects) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                } else {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");
                }

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                    // Runs on each first build. Creating a channel with an id that already exists
                    // does not add a second channel.
                    NotificationChannel mChannel = new NotificationChannel(
                            id, "name", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(mChannel);

                }

                try {
                    if (useForeground) {
                        startForeground(501, notificationBuilder.build());
                    } else {
                        notificationManager.notify(500, notificationBuilder.build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (applyingEffects) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                } else {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");
                }
                // Progress is redrawn on every call, and reposting under the same id replaces the
                // shown notification rather than adding another.
                notificationBuilder.setProgress(100, progress, false);

               MagiSaveActivity.isRendering = true;
                if (useForeground) {
                    startForeground(501, notificationBuilder.build());
                } else {
                    notificationManager.notify(500, notificationBuilder.build());
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("service" , "onDestroy");
        // stopForeground(true) removes the foreground notification 501 and cancel(500) removes the
        // plain one, so both display paths are cleared.
        stopForeground(true);
        notificationManager.cancel(500);
        stopService(new Intent(this,MagiBackgroundService.class));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("BackGround" , "onTaskRemoved");
        // Called when the app's task is swiped away. It clears the same two notifications as
        // onDestroy, asks the service to stop, then cancels every notification this app has
        // posted.
        stopForeground(true);
        notificationManager.cancel(500);
        stopService(new Intent(this,MagiBackgroundService.class));
        notificationManager.cancelAll();
    }
}
