/*
 * Full-screen dialog that previews a song and hands back its local path. onCreateDialog looks for
 * a cached copy under AppStorage.baseDir/mp3/, named by the last segment of url. If the copy is
 * there it is played at once through AudioWife; if not, a DownloadTask fetches it, shows the
 * percentage, and plays it when it finishes. isReady, set on either path, gates the create button,
 * which passes the path to selectListener. Cancel stops a running download, removes its partial
 * file and reports through dismissListener; the player is released on cancel, create and dismiss.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.AdManager;
import app.AppUtils;
import app.ui.dimens.storage.AppStorage;

import nl.changer.audiowife.AudioWife;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import selrenix.womb.wombo.R;

@SuppressLint("ValidFragment")
public class AudioDialog extends DialogFragment {
    public AudioSelectListener selectListener;
    public OnDismissListener dismissListener;

    public ImageView playButton, pauseButton, cancelButton, createButton;

    public AudioWife player;
    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView percentageText;

    /**
     * Expected size in bytes, used only as the divisor for the download percentage.
     */
    public int totalSize;
    /**
     * Remote address of the song; its last path segment names the cached file.
     */
    public String title, url;
    /**
     * Becomes true once a local copy is in place; until then create does nothing beyond stopping
     * playback.
     */
    public Boolean isReady = false;

    public DownloadTask downloadTask;

    public SeekBar seekBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Re-created by the system (a rotation, a restored process): the song and the listeners
        // are gone, so the dialog closes.
        if (url == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        // Window features must be requested before setContentView.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.magi_dialog_audio);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // From Android P on, the window lays out under the display cutout as well, so the
        // full-screen layout covers it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        try {
            // Hides the navigation bar; with the sticky flag a swipe shows it only for a moment.
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = dialog.findViewById(R.id.progressbar);
        percentageText = dialog.findViewById(R.id.tv_percentage);
        seekBar = dialog.findViewById(R.id.seekBar2);
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        createButton = dialog.findViewById(R.id.btn_create);
        playButton = dialog.findViewById(R.id.iv_play);
        pauseButton = dialog.findViewById(R.id.iv_pause);

        TextView audioName = dialog.findViewById(R.id.tv_audioname);

        LinearLayout nativeAdLayout = dialog.findViewById(R.id.llNative);
        AdManager.loadFbNativeChangeViewAd(getActivity(), nativeAdLayout);

        // Pulses the create button; its click listener clears the animation.
        AppUtils.startScaleAnimation(getActivity(), createButton);

        // Creates the folder that is both the cache lookup and the download target.
        File mp3Dir = new File(AppStorage.baseDir + "/mp3/");

        if (!mp3Dir.exists()) {
            mp3Dir.mkdirs();
        }
        File mp3File = new File(url);

        File finalMp3File = new File(AppStorage.baseDir + "/mp3/" + mp3File.getName());
        try {
            if (finalMp3File.exists()) {
                // Releases any earlier player before the shared player is set up for this file.
                if (player != null) {
                    try {
                        player.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                progressBar.setVisibility(View.GONE);
                percentageText.setVisibility(View.GONE);
                try {
                    if (seekBar != null && playButton != null && pauseButton != null) {
                        try {
                            AudioWife audioPlayer = AudioWife.getInstance();
                            // init points the player at the cached file and binds the seek bar and
                            // the play and pause views before play starts.
                            audioPlayer.init(getActivity(), Uri.fromFile(finalMp3File));
                            audioPlayer.setSeekBar(seekBar);
                            audioPlayer.setPlayView(playButton);
                            audioPlayer.setPauseView(pauseButton);
                            player = audioPlayer;
                            audioPlayer.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                // The cached copy counts as ready straight away, with no download step.
                isReady = true;
            } else {
                // spaces are encoded for the download URL
                url = url.replace(" ", "%20");
                // The download writes to the same path that finalMp3File names, so the next time
                // this song is opened it takes the cached branch.
                downloadTask = new DownloadTask(url, totalSize, AppStorage.baseDir + "/mp3/" + mp3File.getName());
                // doInBackground runs off the main thread; the progress and completion callbacks
                // run on the main thread and update this dialog's views.
                downloadTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Names the same path on both branches; create reads it only after isReady is set.
        File file = new File(finalMp3File.getAbsolutePath());

        audioName.setText(title);

        // mutate gives this seek bar its own drawable state, so the yellow tint does not reach
        // other views that share the drawable.
        Drawable drawable = seekBar.getProgressDrawable().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        seekBar.setProgressDrawable(drawable);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (downloadTask != null) {
                        try {
                            // The file is deleted only while the download is still running; a
                            // finished download is kept as the cache.
                            if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                try {
                                    File targetFile = new File(AppStorage.baseDir + "/mp3/" + mp3File.getName());
                                    if (targetFile.exists()) {
                                        try {
                                            targetFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // cancel(true) also interrupts the worker; onCancelled then deletes
                            // the file if it still exists.
                            downloadTask.cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (player != null) {
                        try {
                            player.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    dialog.dismiss();
                    // Called after dismiss; a null dismissListener throws here and is swallowed by
                    // the outer catch.
                    dismissListener.onDismissed();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    createButton.clearAnimation();
                    // Playback stops and the pulse ends even when the tap is then ignored because
                    // the song is not ready.
                    if (player != null) {
                        try {
                            player.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!isReady) return;
                    try {
                        AppStorage.audioPath = file.getAbsolutePath();
                        // The same absolute path goes into AppStorage.audioPath and both listener
                        // arguments. The dialog is passed on, not dismissed, so closing it is up
                        // to the listener.
                        selectListener.onAudioSelected(dialog, file.getAbsolutePath(), file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return dialog;
    }


    /**
     * Used when the system re-creates the fragment; url stays null, which onCreateDialog treats as
     * the cue to close.
     */
    public AudioDialog() {
    }

    @SuppressLint("ValidFragment")
    public AudioDialog(String title, int totalSize, String url, AudioSelectListener listener, OnDismissListener dismissListener) {
        this.title = title;
        this.totalSize = totalSize;
        this.url = url;
        this.selectListener = listener;
        this.dismissListener = dismissListener;
    }


    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, String, String> {
        public String filePath;
        public String url;
        public Boolean success;
        public int totalSize;

        public DownloadTask(String url, int totalSize, String filePath) {
            // Starts true and is cleared only by the catch in doInBackground.
            this.success = true;
            this.url = url;
            this.totalSize = totalSize;
            this.filePath = filePath;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            File mp3File = new File(filePath);
            if (mp3File.exists()) {
                mp3File.delete();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            try {

                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The expected size comes from totalSize, not from the connection; it must be
                // positive, since 0 makes the division below throw and the catch then marks the
                // download failed.
                int lengthOfFile = totalSize;

                int count;
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                OutputStream output = new FileOutputStream(this.filePath);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 does not overflow. With totalSize 5,000,000,
                    // after 1,250,000 bytes this publishes "25". A stream longer than totalSize
                    // gives values above 100.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                try {
                    // Any failure marks the task unsuccessful, and onPostExecute then shows a
                    // toast instead of playing. A partial file is deleted, so it is never later
                    // taken for the cached copy.
                    this.success = false;
                    new File(this.filePath).delete();
                } catch (Exception ex) {
                    e.printStackTrace();
                }
                Log.e("Error: ", e.getMessage());
            }

            // The result is unused; onPostExecute reads success instead.
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Shows the published value as a whole number followed by "%".
            AudioDialog.this.percentageText.setText(new StringBuilder("").append(Integer.parseInt(progress[0])).append("%").toString());
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);

            try {
                // On failure a toast shows the URL and the dialog stays open without a player.
                if (!success) {
                    Toast.makeText(getContext(), "Can't Play Audio" + this.url, Toast.LENGTH_SHORT).show();
                    return;
                }

                File mp3File = new File(this.filePath);

                try {
                    // Marks the song ready and stores its path before playback starts.
                    isReady = true;
                    AudioDialog.this.progressBar.setVisibility(View.GONE);
                    percentageText.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    AppStorage.audioPath = mp3File.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Playback starts only if the file is actually on disk.
                    if (!mp3File.exists()) return;
                    try {
                        AudioWife audioPlayer = AudioWife.getInstance();
                        audioPlayer.init(AudioDialog.this.getActivity(), Uri.fromFile(mp3File));
                        audioPlayer.setSeekBar(seekBar);
                        audioPlayer.setPlayView(playButton);
                        audioPlayer.setPauseView(pauseButton);
                        player = audioPlayer;
                        audioPlayer.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the dialog so the caller can close it after taking the path.
     */
    public interface AudioSelectListener {
        void onAudioSelected(Dialog dialog, String audioPath, String audioName);
    }

    /**
     * Called only from the cancel button, not from other ways of closing.
     */
    public interface OnDismissListener {
        void onDismissed();
    }
}
