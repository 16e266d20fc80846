/*
 * Unpacks the project archive named by AppState.folderName, reads the project's infor.txt
 * description, overlays the chosen face image onto the project's theme video with ffmpeg, then
 * plays the result on a loop and offers it for sharing. onCreate starts a 7z extraction through an
 * RxJava Observable on the io scheduler and prepares buildVideo, which parses infor.txt and either
 * builds an ffmpeg filter graph itself or hands off to VideoMakerTask. Both routes write the graph
 * to cmd.txt and call runFfmpegCommand. Its completion callback puts work on the static taskQueue,
 * which queuePoller, started in onResume, drains through mainHandler so that view changes run
 * there. AppState carries the chosen paths and the isLoaded flag that onDestroy checks.
 */
package com.video.magiFaceUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import app.velranor.util.FileUtils;
import app.velranor.util.AppState;
import app.velranor.util.BitmapUtils;
import app.velranor.IntegerResultListener;
import app.velranor.ActivityTagTask;
import app.velranor.HideOverlayClickListener;
import app.velranor.StatisticsCallback;
import app.velranor.ActivityNoopCallable;
import app.AdManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import talvano.magiMagicMyApplication;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

public class magimagiVELRANOR_CreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Longer and shorter screen sides in pixels, filled in onCreate; static, so every instance
     * shares the values last written.
     */
    public static int maxDisplaySize;
    public static int minDisplaySize;
    public File tempDir;
    /**
     * Concurrent queue because the ffmpeg completion callback adds to it from the library's thread
     * while queuePoller removes from it on the handler's thread.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();
    public static final Handler mainHandler = new Handler();
    public FrameLayout frameContainer;
    public LinearLayout bannerContainer;
    /**
     * True only after the current ffmpeg command returned code 0; runFfmpegCommand resets it
     * before each attempt.
     */
    public boolean encodeOk = false;
    // Runs all queued tasks on the main thread, then polls again after 250 ms.
    public static final Runnable queuePoller = new Runnable() {
        @Override
        public void run() {
            // Drains every callable queued so far in one pass; an exception from one task is
            // swallowed so the tasks behind it still run.
            while (true) {
                Callable<Object> poll = taskQueue.poll();
                if (poll != null) {
                    try {
                        poll.call();
                    } catch (Exception ignored) {
                    }
                } else {
                    // Rescheduling only when the queue is empty keeps a single delayed post per
                    // loop, so queued results are picked up within about 250 ms.
                    mainHandler.postDelayed(this, 250);
                    return;
                }
            }
        }
    };
    /**
     * Display height for the video, derived in buildVideo from the project's aspect ratio and the
     * shorter screen side.
     */
    public int videoHeight = 0;
    public String projectPath;
    public String outputPath;
    public VideoView videoView;
    public File videoFile;
    public LinearLayout dialogLayout, mainLayout, bannerLayout, popupBox;
    public TextView progressText;
    /** The latest ffmpeg progress report (set by StatisticsCallback). */
    public Statistics lastStatistics;
    /** Reads the extracted project and starts the video; run when the extraction ends. */
    public Runnable buildVideo;

    /**
     * Returns either the input image path or the path of a new image with the project's sub.png
     * drawn over it. The fourth field of the last infor.txt line selects this: a value of 0 keeps
     * the input, and any other value is passed to overlayBitmap as the overlay mode. Any parse,
     * decode or save exception also falls back to the input path, so callers always get a usable
     * path as long as the input was usable.
     */
    public final String applyFaceMask(String selectedImagePath, String project_folder_name) {

        String business_path = FileUtils.baseDir + "/" + ".tempfold";

        String path = FileUtils.getTempFoldPath(projectPath);
        String inforPath = path + "/infor.txt";
        String[] inforLines = BitmapUtils.readFileToString(inforPath).split("\n");
        // Only the last line of infor.txt holds the project-wide parameters; the lines above it
        // describe frames.
        String[] params = inforLines[inforLines.length - 1].split(" ");
        if (params.length > 3) {
            int type = Integer.parseInt(params[3]);
            if (type == 0)
                return selectedImagePath;
            else {
                String filePath = business_path + "/" + project_folder_name + "/" + project_folder_name + "/sub.png";
                if (BitmapUtils.fileExists(filePath)) {
                    try {
                        // Fields five and six of the last line are the overlay offsets; a line
                        // with only four fields throws here and is caught below, returning the
                        // unmodified image.
                        int PosX = Integer.parseInt(params[4]);
                        int PosY = Integer.parseInt(params[5]);
                        Bitmap image = BitmapUtils.decodeSampledBitmap(selectedImagePath, 640);
                        Bitmap face = BitmapUtils.decodeSampledBitmap(filePath, 640);

                        Bitmap result = BitmapUtils.overlayBitmap(image, face, PosX, PosY, type);
                        Log.d("qpqpqp Face_Masker", FileUtils.getFaceTempPath());
                        // Clears the face temp path before saving into it.
                        BitmapUtils.deleteRecursively(new File(FileUtils.getFaceTempPath()));
                        FileUtils.createNoMediaDirs();
                        BitmapUtils.saveBitmap(result, FileUtils.getFaceTempPath(), new File(selectedImagePath).getName());
                        // The result keeps the source file's name, so for example an input of
                        // a/b/face.png becomes <face temp path>/face.png.
                        return FileUtils.getFaceTempPath() + "/" + new File(selectedImagePath).getName();
                    } catch (Exception e) {
                        return selectedImagePath;
                    }
                }
            }
        }
        return selectedImagePath;
    }

    @SuppressLint("ShowToast")
    public void shareToApp(String pkg, String name) {
        Uri videoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoURI = FileProvider.getUriForFile(magimagiVELRANOR_CreateActivity.this, getPackageName() + ".fileprovider", videoFile);
        } else {
            videoURI = Uri.fromFile(videoFile);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        shareIntent.putExtra(Intent.EXTRA_TEXT, magiMagicMyApplication.statusPrefix + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; that is the
            // only test of whether the target app is installed.
            getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (installed) {
            // Setting the package limits the chooser to that one app; without this any app
            // accepting video/mp4 would be offered.
            shareIntent.setPackage(pkg);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + name, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_magicedit_activity_create);
        bannerLayout = findViewById(R.id.magillBanner);
        AdManager.loadFbBannerAd(this, bannerLayout);
        bannerContainer = findViewById(R.id.magillBanners);
        AdManager.loadFbNativeAd(this, bannerContainer);
        // Takes width and height, then swaps them if needed so minDisplaySize is always the
        // shorter side. For example, a 2340x1080 landscape screen gives min 1080 and max 2340, the
        // same as in portrait.
        minDisplaySize = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        maxDisplaySize = heightPixels;
        if (minDisplaySize > maxDisplaySize) {
            maxDisplaySize = minDisplaySize;
            minDisplaySize = heightPixels;
        }
        popupBox = findViewById(R.id.popbox);
        dialogLayout = findViewById(R.id.myDialog);
        mainLayout = findViewById(R.id.mainlayout);
        videoView = findViewById(R.id.videoview1);
        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(magimagiVELRANOR_CreateActivity.this, magiDrawerActivity.class));
                finish();
            }
        });
        // The progress dialog stays visible and the main layout hidden until the last ffmpeg
        // command succeeds; onBackPressed relies on this.
        dialogLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        tempDir = new File(Environment.getExternalStorageDirectory() + "/Android/.tempfold");
        tempDir.mkdirs();
        // 7z arguments: x extracts with full paths, -o sets the target folder and -aoa overwrites
        // existing files without asking, so a rerun replaces stale files. The single quotes keep
        // paths with spaces together.
        String commandline = String.format("7z x '%s' '-o%s' -aoa", AppState.folderName, tempDir.getPath());
        // The extraction command runs on the io scheduler and its Integer result is delivered on
        // the main thread to IntegerResultListener.
        Observable<Integer> extractingTask = Observable.create(new ActivityTagTask(this, commandline))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        extractingTask.subscribe(new IntegerResultListener(this));

        // Reads the project info once the extraction has ended (IntegerResultListener runs it) and
        // starts building the video.
        buildVideo = new Runnable() {
            @Override
            public void run() {
                projectPath = AppState.sourcePath + "/" + AppState.sourcePath;

                String project_draw_path = FileUtils.getTempFoldPath(projectPath);

                String inforPath = project_draw_path + "/" + "infor.txt";
                String data = BitmapUtils.readFileToString(inforPath);
                // Nothing happens at all when infor.txt is absent; the dialog simply stays up.
                if (BitmapUtils.fileExists(inforPath)) {
                    projectPath = AppState.sourcePath + "/" + AppState.sourcePath;

                    String project_draw_path1 = FileUtils.getTempFoldPath(projectPath);

                    String data1 = BitmapUtils.readFileToString(project_draw_path1 + "/infor.txt");

                    String path = project_draw_path1 + "/infor.txt";
                    // Defaults to "1" when no line contains type_create or reading fails; the
                    // value is the second space-separated field of the first matching line.
                    String type = "1";
                    try {
                        String data2 = BitmapUtils.readFileToString(path);
                        String[] temp = data2.split("\n");
                        for (int i = 0; i < temp.length; i++) {
                            if (temp[i].contains("type_create")) {
                                type = temp[i].split(" ")[1];
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    float ratio = 1.0f;
                    String projectText = BitmapUtils.readFileToString(project_draw_path1 + "/infor.txt");
                    try {
                        String[] textInfor;
                        // The ratio is width over height from the WxH first field of the last
                        // line, then replaced by the size_video line's WxH if one exists. For
                        // example, 720x1280 gives 0.5625. A missing size_video line leaves
                        // size_video null and the split throws, so the catch resets the ratio to
                        // 1.
                        if (type.equals("1") && projectText != null) {
                            textInfor = projectText.split("\n");
                            String[] frame_size = textInfor[textInfor.length - 1].split(" ")[0].split("x");
                            ratio = Float.parseFloat(frame_size[0]) / Float.parseFloat(frame_size[1]);
                            if (!type.equals("2")) {
                                String infor_path = project_draw_path1 + "/infor.txt";
                                String size_video = null;
                                try {
                                    String data3 = BitmapUtils.readFileToString(infor_path);
                                    String[] temp = data3.split("\n");
                                    for (int i = 0; i < temp.length; i++) {
                                        if (temp[i].contains("size_video")) {
                                            size_video = temp[i].split(" ")[1];
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                String[] size_video1 = size_video.split("x");
                                ratio = Float.parseFloat(size_video1[0]) / Float.parseFloat(size_video1[1]);
                            }
                        } else if (type.equals("2")) {

                        }
                    } catch (Exception e) {
                        ratio = 1.0f;
                    }
                    // Fits the video to the shorter screen side. For example, with minDisplaySize
                    // 1080, a ratio of 1.778 (1280x720) gives a height of 607. Any portrait ratio
                    // below 1 is clamped to 1080, which keeps the video from growing taller than
                    // the screen is wide.
                    videoHeight = (int) (minDisplaySize / ratio);
                    if (ratio < 1) {
                        videoHeight = minDisplaySize;
                    }
                    videoView.setOnClickListener(new HideOverlayClickListener(magimagiVELRANOR_CreateActivity.this));
                    // Only type "1" builds a video; "3" does nothing, "2" shows a message, and any
                    // other value also closes the screen.
                    if (type.equals("3")) {
                    } else if (type.equals("1")) {
                        ArrayList<String[]> commands = new ArrayList<>();
                        String mainPath = FileUtils.getTempFoldPath(projectPath);
                        Log.e("XXX", "Main path--" + mainPath);
                        String data3 = BitmapUtils.readFileToString(mainPath + "/" + "infor.txt");
                        // An unreadable infor.txt deletes the extracted project so the next
                        // attempt starts from a fresh extraction.
                        if (data3 == null) {
                            BitmapUtils.deleteRecursively(new File(mainPath));
                            Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Can't load video. Download again", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String[] temp = data3.split("\n");
                            String theme_video = mainPath + "/theme.mp4";
                            String project_folder_name = new File(mainPath).getName();
                            String folder_name = project_folder_name;
                            String maskerFile;
                            if (AppState.outputPath != null && (BitmapUtils.fileExists(AppState.outputPath))) {

                            } else {
                                AppState.outputPath = AppState.stylePath;

                                Log.d("qpqpqpqpqaaaa", AppState.outputPath);
                            }
                            // Whatever outputPath held before, it ends up as the masked version of
                            // AppState.stylePath, or stylePath itself when no mask applies.
                            maskerFile = applyFaceMask(AppState.stylePath, folder_name);
                            AppState.outputPath = maskerFile;

                            if (AppState.outputPath == null) {
                                AppState.musicPath = "";
                                if (BitmapUtils.fileExists(AppState.outputPath))
                                    AppState.outputPath = AppState.outputPath;
                                else {
                                    AppState.outputPath = null;
                                }
                            }


                            if (AppState.outputPath == null) {
                                Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Can't use this face, Please choice again!", Toast.LENGTH_SHORT).show();
                            } else {

                                String face_name = new File(AppState.outputPath).getName().replace(".png", "_");
                                String outputPrefix = "vid_" + System.currentTimeMillis() + "_";
                                // The millisecond timestamp gives each run its own file, for
                                // example baseDir/output_temp/vid_1700000000000_proj.mp4, and the
                                // directory is created just below before ffmpeg writes there.
                                outputPath = FileUtils.baseDir + "/output_temp" + "/" + outputPrefix + folder_name + ".mp4";
                                BitmapUtils.ensureDirectory(FileUtils.baseDir + "/output_temp");
                                BitmapUtils.ensureDirectory(FileUtils.getCmdExtPath());
                                if (BitmapUtils.fileExists(outputPath)) {
                                    File file_delete = new File(outputPath);
                                    file_delete.delete();
                                }
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.2 * minDisplaySize), (int) (0.2 * minDisplaySize));
                                params.gravity = Gravity.CENTER;
                                params.topMargin = (int) (0.02 * maxDisplaySize);
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (0.8 * minDisplaySize), (int) (0.7 * videoHeight));
                                params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                // Marks an encode in progress; it is cleared when the final result
                                // arrives or on failure, and onDestroy deletes outputPath while it
                                // is still set.
                                AppState.isLoaded = true;
                                int list_len = temp.length;
                                // The seventh field of the last line is the frame rate; frame
                                // numbers in the other lines are divided by it to get seconds.
                                String fps = temp[list_len - 1].split(" ")[6];
                                try {
                                    String cmd = "-i " + theme_video + " -r " + fps;
                                    // A first line with at most five fields goes to
                                    // VideoMakerTask, which scales sizes as a percentage of 640
                                    // and can rotate. Longer lines are handled here, where the
                                    // fourth field is used directly as a pixel size.
                                    if (temp[0].split(" ").length <= 5) {
                                        new VideoMakerTask(theme_video).execute();
                                    } else {
                                        Log.d("qpqpqpqpcmd", maskerFile);
                                        // -filter_complex_script makes ffmpeg read the graph from
                                        // a file, which keeps a graph with one overlay per frame
                                        // out of the argument list.
                                        cmd += " -i " + maskerFile + " -filter_complex_script ";
                                        String vid_size = temp[list_len - 1].split(" ")[0];
                                        // The second field of the last line is a percentage of 640
                                        // px and serves as the default face size. For example, 25
                                        // gives 160.
                                        float egg_size_width = Float.parseFloat(temp[list_len - 1].split(" ")[1]) * 640 / 100;
                                        String filterString = "nullsrc=size=" + vid_size + "[base];";
                                        filterString += "[0:v]scale=" + vid_size + "[upper0];";
                                        ArrayList<Float> sizes = new ArrayList<>();
                                        for (int i = 0; i < temp.length - 1; i++) {
                                            String[] t = temp[i].split(" ");
                                            float egg_size_width1;
                                            if (t.length > 3) {
                                                egg_size_width1 = Float.parseFloat(t[3]);
                                                if (egg_size_width1 != 0) {
                                                    // Each frame line gets its own scaled copy of input
                                                    // 1 (the face image), labelled upper1, upper2 and so
                                                    // on. A zero or missing size falls back to the
                                                    // default, and sizes[i] records the size used so the
                                                    // offsets below can center it.
                                                    filterString += "[1:v]scale=" + egg_size_width1 + ":" + egg_size_width1 + "[upper" + (i + 1) + "];";
                                                } else {
                                                    filterString += "[1:v]scale=" + egg_size_width + ":" + egg_size_width + "[upper" + (i + 1) + "];";
                                                    egg_size_width1 = egg_size_width;
                                                }
                                            } else {
                                                filterString += "[1:v]scale=" + egg_size_width + ":" + egg_size_width + "[upper" + (i + 1) + "];";
                                                egg_size_width1 = egg_size_width;
                                            }
                                            sizes.add(egg_size_width1);
                                        }
                                        // The theme video, scaled to the frame size, sits over a
                                        // blank nullsrc base; shortest=1 ends the output with the
                                        // theme video.
                                        filterString += "[base][upper0]overlay=shortest=1:x=0:y=0";
                                        for (int i = 0; i < temp.length - 1; i++) {
                                            // A face shows from its frame's time to the next
                                            // line's time, but only when that line is the very
                                            // next frame. For example, at fps 15 frame 30 followed
                                            // by frame 31 gives between(t,2.0,2.0667). Otherwise
                                            // both ends are 2.0 and the overlay covers a single
                                            // instant.
                                            float sec = Float.parseFloat(temp[i].split(" ")[0]) / Integer.parseInt(fps);
                                            float nextSec = Float.parseFloat(temp[i].split(" ")[0]) / Integer.parseInt(fps);
                                            if (i + 1 < temp.length - 1 && Integer.parseInt(temp[i + 1].split(" ")[0]) == Integer.parseInt(temp[i].split(" ")[0]) + 1) {
                                                nextSec = Float.parseFloat(temp[i + 1].split(" ")[0]) / Integer.parseInt(fps);
                                            }


                                            float posX = Float.parseFloat(temp[i].split(" ")[1]);
                                            float posY = Float.parseFloat(temp[i].split(" ")[2]);
                                            // Positions in infor.txt are face centers; subtracting
                                            // half the size gives ffmpeg's top-left corner. For
                                            // example, x 300 with size 160 gives 220.
                                            float posX1 = posX - (sizes.get(i) / 2);
                                            float posY1 = posY - (sizes.get(i) / 2);
                                            // Each overlay's output is labelled tmpi and fed into
                                            // the next overlay. The last overlay has no output
                                            // label, so it becomes the graph's final output.
                                            filterString += "[tmp" + i + "];";
                                            filterString += "[tmp" + i + "][upper" + (i + 1) + "]overlay=shortest=0:enable='between(t," + sec + "," + nextSec + ")':x=" + posX1 + ":y=" + posY1;

                                        }
                                        String filter_path = FileUtils.getCmdExtPath();
                                        try {
                                            FileWriter writer = new FileWriter(new File(filter_path, "cmd.txt"));
                                            writer.write(filterString);
                                            writer.close();
                                        } catch (Exception ignored) {
                                        }
                                        cmd += FileUtils.getCmdExtPath() + "/cmd.txt";
                                        // H.264 at CRF 20 with the ultrafast preset; -c:a copy
                                        // passes the theme audio through without re-encoding.
                                        cmd += " -c:v libx264 -crf 20 -tune zerolatency -c:a copy -threads 8 -preset ultrafast " + outputPath;
                                        // Arguments are split on single spaces, so every path
                                        // placed in the command must contain none.
                                        commands.add(cmd.split(" "));
                                        runFfmpegCommand(0, commands, outputPath);

                                    }
                                } catch (Exception e) {
                                    Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Can't download", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    } else if (type.equals("2")) {
                        Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Can not download video...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Can not download video...", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        };
        findViewById(R.id.imgFb).setOnClickListener(this);
        findViewById(R.id.imgWhatsapp).setOnClickListener(this);
        findViewById(R.id.imgInsta).setOnClickListener(this);
        findViewById(R.id.imgShareAll).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            mainHandler.postDelayed(queuePoller, 250);
            Log.d("BackGround", "Video Tab Activated");
            Config.enableStatisticsCallback(new StatisticsCallback(this));

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Runs commands[i] asynchronously and, when it finishes, queues the handling onto taskQueue so
     * view changes happen on the main handler. On success it starts the next command, and after
     * the last one it shows the result. A nonzero return code stops the chain and clears isLoaded.
     */
    public final void runFfmpegCommand(int i, ArrayList<String[]> commands, String outputPath) {
        try {
            final int nextIndex = i + 1;
            String[] cmd_text = commands.get(nextIndex - 1);
            String text = "";
            for (String cmd : cmd_text) {
                text += cmd;
            }
            encodeOk = false; //Set up for the start of the next encode attempt
            long executeId = FFmpeg.executeAsync(commands.get(nextIndex - 1), new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    Config.printLastCommandOutput(Log.INFO);
                    // The ffmpeg callback runs on the library's thread, so all follow-up work is
                    // only queued here and executed later by queuePoller.
                    taskQueue.add(new ActivityNoopCallable(magimagiVELRANOR_CreateActivity.this));
                    taskQueue.add(new Callable<Object>() {
                        @Override
                        public Object call() {
                            String message;
                            if (returnCode == 0) {
                                encodeOk = true;

                                try {
                                    // The result is shown only once the last command in the list
                                    // has succeeded; earlier successes just advance to the next
                                    // command.
                                    if (nextIndex == commands.size()) {
                                        AppState.isLoaded = false;

                                        dialogLayout.setVisibility(View.GONE);
                                        bannerLayout.setVisibility(View.VISIBLE);
                                        mainLayout.setVisibility(View.VISIBLE);
                                        if (encodeOk) {
                                            try {
                                                // Remembers the file for the share buttons and
                                                // starts looped playback once the player is
                                                // prepared.
                                                videoView.setVideoPath(outputPath);

                                                videoFile = new File(outputPath);

                                                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                                                {
                                                    @Override
                                                    public final void onPrepared(MediaPlayer mediaPlayer) {

                                                        videoView.start();

                                                        mediaPlayer.setLooping(true);

                                                    }
                                                });
                                            } catch (Exception ex) {
                                                Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Cant Play video", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            BitmapUtils.deleteRecursively(new File(outputPath));
                                            Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Can not make video", Toast.LENGTH_SHORT).show();


                                        }
                                    }
                                    // After the last command, nextIndex equals the list size;
                                    // commands.get then throws and the outer catch only logs it,
                                    // which ends the chain.
                                    runFfmpegCommand(nextIndex, commands, outputPath);
                                    return null;
                                } catch (Exception e) {
                                    message = String.format(e.getMessage());
                                }
                            } else {
                                // Failure keeps the progress dialog showing, and clearing isLoaded
                                // means onDestroy leaves the partial output in place.
                                AppState.isLoaded = false;
                                encodeOk = false;
                                message = String.format("Encode failed with rc=%d.", returnCode);

                            }
                            Log.d("BackGround", message);
                            return null;
                        }
                    });
                }
            });
            Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.", executeId));
        } catch (Exception e) {
            Log.e("BackGround", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress dialog is visible, so the screen cannot be closed
        // during extraction or encoding.
        if (dialogLayout.getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFb:
                shareToApp("com.facebook.katana", "Facebook");
                break;
            case R.id.imgInsta:
                shareToApp("com.instagram.android", "Instagram");
                break;
            // Unlike shareToApp, this option names no package, so the system chooser lists every
            // app that accepts video/mp4.
            case R.id.imgShareAll:
                Uri videoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoURI = FileProvider.getUriForFile(magimagiVELRANOR_CreateActivity.this, getPackageName() + ".fileprovider", videoFile);
                } else {
                    videoURI = Uri.fromFile(videoFile);
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                shareIntent.putExtra(Intent.EXTRA_TEXT, magiMagicMyApplication.statusPrefix + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;
            case R.id.imgWhatsapp:
                shareToApp("com.whatsapp", "Whatsapp");
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Deletes the output only while an encode is still marked in progress. If outputPath
            // was never set, new File(null) throws NullPointerException, which the empty catch
            // absorbs so super.onDestroy still runs.
            if (AppState.isLoaded) {
                AppState.isLoaded = false;
                Log.d("qpqpqp destroyyy", outputPath);
                BitmapUtils.deleteRecursively(new File(outputPath));
            }

        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Builds the filter graph for projects whose frame lines have at most five fields. File
     * reading and face masking run in doInBackground, off the main thread. The graph is built,
     * written to cmd.txt and ffmpeg started in onPostExecute, on the main thread. success tells
     * onPostExecute whether doInBackground got all its inputs.
     */
    public class VideoMakerTask extends AsyncTask<Void, Integer, Void> {
        public boolean success = true;
        public ArrayList<String[]> commands;
        public String command;
        public String videoInput;
        public String[] inforLines;
        public String frameRate;

        public VideoMakerTask(String videoInput) {
            commands = new ArrayList<>();
            // Placeholder frame rate, replaced in doInBackground by the seventh field of the last
            // infor.txt line.
            frameRate = "15";
            this.videoInput = videoInput;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                success = true;
                String path = FileUtils.getTempFoldPath(projectPath);
                String inforPath = path + "/infor.txt";
                inforLines = BitmapUtils.readFileToString(inforPath).split("\n");
                for (String s : inforLines)
                    Log.e("XXX", "doInBackground: " + s);
                // Masks AppState.outputPath, which buildVideo has already set to the masked style
                // image when a mask applied.
                String maskerFile = applyFaceMask(AppState.outputPath, new File(path).getName());
                Log.d("qpqpqpqpm21419a", maskerFile);
                Log.d("qpqpqpqpm21419add", AppState.outputPath);
                frameRate = inforLines[inforLines.length - 1].split(" ")[6];
                command = "-i " + this.videoInput;
                command += " -r " + frameRate;
                command += " -i " + maskerFile;
            } catch (Exception e) {
                success = false;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (success) {
                String size = inforLines[inforLines.length - 1].split(" ")[0];
                // Default face size as a percentage of 640 px; for example, 25 gives 160.
                float eggWidth = Float.parseFloat(inforLines[inforLines.length - 1].split(" ")[1]) * 640 / 100;
                Log.d("qpqpqp", FileUtils.getCmdExtPath());
                // Clears and recreates the command directory so cmd.txt is written into an empty
                // folder.
                BitmapUtils.deleteRecursively(new File(FileUtils.getCmdExtPath()));
                BitmapUtils.ensureDirectory(FileUtils.getCmdExtPath());
                FileUtils.createNoMediaDirs();
                command += " -filter_complex_script ";
                String filterString = "nullsrc=size=" + size + "[base];";
                // setpts=PTS-STARTPTS moves both inputs to start at time zero, so the frame/fps
                // times used in the enable windows line up with the theme video.
                filterString += "[0:v]setpts=PTS-STARTPTS,scale=" + size + "[upper0];";
                ArrayList<Float> sizes = new ArrayList<>();
                for (int i = 0; i < inforLines.length - 1; i++) {
                    String[] t = inforLines[i].split(" ");
                    float egg_size_width;
                    String rotate_zoom = "";
                    // Frame lines with five or more fields carry their own size as a percentage of
                    // 640. For example, 30 gives 192. Exactly five fields adds a rotation of the
                    // fifth field in degrees, converted to radians. c=none leaves the uncovered
                    // corners transparent, and rotw/roth enlarge the output so the rotated face is
                    // not clipped.
                    if (t.length > 4) {
                        float egg_size_width1 = Float.parseFloat(t[3]);
                        // Entries with a zero scale are skipped.
                        if (egg_size_width1 == 0)
                            continue;

                        egg_size_width = egg_size_width1 * 640 / 100;
                        for (String T : t) {
                            Log.e("XXX", "onPostExecute: " + T);
                        }
                        Log.e("XXX", "onPostExecute: " + t.length);

                        if (t.length <= 5) {
                            rotate_zoom = ",rotate=" + t[4] + "*PI/180:c=none:ow=rotw(0):oh=roth(0)";
                        }
                        Log.e("XXX rotateeeee", "onPostExecute: " + rotate_zoom);
                        filterString += "[1:v]setpts=PTS-STARTPTS,scale=" + egg_size_width + ":" + egg_size_width + rotate_zoom + "[upper" + (i + 1) + "];";
                    } else {
                        filterString += "[1:v]setpts=PTS-STARTPTS,scale=" + eggWidth + ":" + eggWidth + "[upper" + (i + 1) + "];";
                        egg_size_width = eggWidth;
                    }
                    sizes.add(egg_size_width);
                }
                filterString += "[base][upper0]overlay=shortest=1:x=0:y=0";
                for (int i = 0; i < inforLines.length - 1; i++) {
                    // Same timing rule as buildVideo: the window reaches the next line's time only
                    // when that line is the immediately following frame.
                    float sec = Float.parseFloat(inforLines[i].split(" ")[0]) / Integer.parseInt(frameRate);
                    float nextSec = Float.parseFloat(inforLines[i].split(" ")[0]) / Integer.parseInt(frameRate);
                    if (i + 1 < inforLines.length - 1 && Integer.parseInt(inforLines[i + 1].split(" ")[0]) == Integer.parseInt(inforLines[i].split(" ")[0]) + 1) {
                        nextSec = Float.parseFloat(inforLines[i + 1].split(" ")[0]) / Integer.parseInt(frameRate);
                    }
                    float posX = Float.parseFloat(inforLines[i].split(" ")[1]);
                    float posY = Float.parseFloat(inforLines[i].split(" ")[2]);
                    float posX1 = posX - (sizes.get(i) / 2);
                    float posY1 = posY - (sizes.get(i) / 2);
                    filterString += "[tmp" + i + "];";
                    filterString += "[tmp" + i + "][upper" + (i + 1) + "]overlay=shortest=0:enable='between(t," + sec + "," + nextSec + ")':x=" + posX1 + ":y=" + posY1;
                }
                String filter_path = FileUtils.getCmdExtPath();
                try {
                    FileWriter writer = new FileWriter(new File(filter_path, "cmd.txt"));
                    writer.write(filterString);
                    writer.close();
                } catch (Exception ignored) {
                }
                String comm = FileUtils.getCmdExtPath() + "/cmd.txt";
                command += comm;
                // No video codec is named, so ffmpeg uses its default for .mp4. The legacy -b
                // option sets a 5000 kb/s bitrate alongside CRF 20.
                command += " -crf 20 -tune zerolatency -c:a copy -threads 8 -preset ultrafast -b 5000k " + outputPath;
                commands.add(command.split(" "));
                runFfmpegCommand(0, commands, outputPath);
            } else {
                Toast.makeText(magimagiVELRANOR_CreateActivity.this, "Cannot make video", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressText.setText("create photo.." + values[0] + "%");
        }
    }
}
