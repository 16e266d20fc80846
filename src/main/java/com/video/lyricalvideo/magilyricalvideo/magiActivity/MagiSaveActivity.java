/*
 * Runs the lyrical video's save screen. onCreate wires the progress views into static fields,
 * makes DownloadProgressListener mobile-ffmpeg's statistics callback and starts the queueRunner
 * loop. It then either shows the name dialog or, when opened with mBackBoolean false, shows the
 * progress straight away. The static fields and taskQueue are shared across instances and with the
 * callbacks, so updateProgress and queued tasks reach the views of whichever screen set them last.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Statistics;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.AdManager;
import app.callback.DownloadProgressListener;
import app.callback.ExitDialogClickListener;
import app.callback.SaveDialogClickListener;
import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

/**
 * Saves the lyrical video: asks for its name, has MagiBackgroundService render it and shows the
 * render's progress. "Run in Background" leaves the render to its notification, which opens this
 * screen again (with "mBackBoolean" false: the progress, no name dialog). What the render's
 * callbacks queue on taskQueue runs on the main thread through queueRunner.
 */
public class MagiSaveActivity extends BaseActivity {
    public static boolean isRendering;
    public static boolean isSaving;
    public static boolean isRecording;
    public static String renderResult;
    public static Statistics currentProgress;
    public static ProgressBar progressView;
    public static TextView progressText;
    public static TextView processStatus;
    /**
     * A concurrent queue, so callbacks on other threads can add tasks while the main thread drains
     * it.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs what is queued, each on its own (what one throws is dropped), then again in 250 ms. */
    public static final Runnable queueRunner = new Runnable() {
        @Override
        public void run() {
            // Drains until empty, so tasks added during the drain also run in this round.
            for (Callable<Object> callable = taskQueue.poll(); callable != null; callable = taskQueue.poll()) {
                try {
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reposts itself unconditionally; onCreate's removeCallbacks is the only place that
            // cancels the loop.
            handler.postDelayed(this, 250);
        }
    };

    public File outputFile;
    public boolean saveRequested;
    /** The render runs in MagiBackgroundService. */
    public boolean inBackgroundMode = true;
    public boolean readyToSave = true;
    public boolean setSave;
    public boolean isReady;
    public boolean autoStart;
    public View preparingLayout;
    public View progressLayout;
    public TextView runButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_save);
        AdManager.loadFbBannerAd(this, findViewById(R.id.magillBanner));
        preparingLayout = findViewById(R.id.ll_preparing);
        progressLayout = findViewById(R.id.ll_progress);
        progressView = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.tv_progress);
        processStatus = findViewById(R.id.tv_status);
        runButton = findViewById(R.id.tv_run);
        // Disabled until the progress is shown; its click only closes this screen.
        runButton.setEnabled(false);
        runButton.setOnClickListener(v -> finish());
        // mobile-ffmpeg keeps a single statistics callback, so this replaces any callback set
        // earlier.
        Config.enableStatisticsCallback(new DownloadProgressListener(this));
        // Removing before posting keeps a single queueRunner loop when the screen is created
        // again.
        handler.removeCallbacks(queueRunner);
        handler.post(queueRunner);
        // A missing extra defaults to true, so an ordinary launch asks for the name.
        if (getIntent().getBooleanExtra("mBackBoolean", true)) {
            showSaveDialog();
        } else {
            preparingLayout.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            runButton.setEnabled(true);
        }
    }

    /** The name dialog: Save starts the render (SaveDialogClickListener), Cancel leaves. */
    public void showSaveDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.magi_dialog_save);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable: the back key and outside taps cannot close it, only Save or Cancel.
        dialog.setCancelable(false);
        EditText nameField = dialog.findViewById(R.id.et_name);
        dialog.findViewById(R.id.tv_save).setOnClickListener(new SaveDialogClickListener(this, nameField, dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new ExitDialogClickListener(this, dialog));
        dialog.show();
    }

    public boolean canUseForeground() {
        // True on API 26 (Android 8.0) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Starts AppStorage's encoder on this screen; there is none (see AppStorage.encoder). */
    public void startSaving() {
    }

    /** The render's progress out of 100, and which of its two steps runs. */
    public static void updateProgress(Boolean applyingEffects, int progress) {
        // progressView is null until a save screen has been created. The views are touched
        // directly, so call this on the main thread, for example from a task on taskQueue.
        // applyingEffects is unboxed and must not be null. Worked: (true, 40) shows 40% with the
        // step-1 status.
        if (progressView != null) {
            progressView.setProgress(progress);
            progressText.setText(progress + "%");
            processStatus.setText(applyingEffects ? "Photo Effects Applying (1/2) " : "Process Running (2/2) ");
        }
    }
}
