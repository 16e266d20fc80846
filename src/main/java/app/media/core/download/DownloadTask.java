/*
 * The task is a two-thread AsyncTask. doInBackground runs off the UI thread, and onProgressUpdate
 * and onPostExecute run on it. The volatile cancelled flag is the only signal from the caller to
 * the running download. Both the archive and a half-unzipped effect folder are removed whenever
 * the download does not succeed.
 */
package app.media.core.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.files.FileUtils;
import app.files.MediaPaths;
import selrenix.womb.wombo.magisquareprogress.magiSquareProgressBar;

/**
 * Downloads an effect's package into the effects folder as name + ".ip" with percent progress,
 * unzips it there and deletes the archive, then closes its screen with RESULT_OK. A failed download
 * closes it with RESULT_CANCELED; cancel() stops the download and removes what it wrote.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public final Activity activity;
    public final magiSquareProgressBar progressBar;
    public final TextView progressText;
    public final String url;
    public final String name;
    /** Set once the task has ended, whichever way. */
    public boolean finished = false;
    /**
     * This is volatile because cancel() is called from another thread while the read loop keeps
     * checking it.
     */
    public volatile boolean cancelled = false;

    public DownloadTask(Activity activity, magiSquareProgressBar progressBar, TextView progressText, String url, String name) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.url = url;
        this.name = name;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The path is built before the try block so that the finally block can delete the archive
        // on success, on cancel and on failure alike.
        File archive = new File(MediaPaths.getSourceEffectDir(), name + ".ip");
        try {
            MediaPaths.createMediaDirectories();
            // Spaces are replaced with %20, because URL does not escape them itself.
            URLConnection connection = new URL(url.replace(" ", "%20")).openConnection();
            // Asking for an uncompressed body keeps the bytes read in step with the reported
            // length that the percent is computed against.
            connection.setRequestProperty("Accept-Encoding", "identity");
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(archive)) {
                byte[] buffer = new byte[64 * 1024];
                long total = 0;
                // The flag is checked before each read, so a cancel takes effect after at most one
                // 64 KiB chunk. For example, 32768 bytes of 65536 publishes 50.
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    total += n;
                    publishProgress((int) (total * 100 / length));
                }
            }
            if (!cancelled) {
                FileUtils.unzipFile(archive.getPath(), MediaPaths.getSourceEffectDir());
            }
        } catch (Exception e) {
            // Any failure, including one during unzip, removes the effect's folder so that no
            // partial effect is left behind.
            FileUtils.deleteRecursively(new File(MediaPaths.getSourceEffectChildPath(name)));
            return false;
        } finally {
            FileUtils.deleteRecursively(archive);
        }
        // A cancelled run reports false even though no exception occurred.
        return !cancelled;
    }

    @Override
    public void onProgressUpdate(Integer... percent) {
        progressBar.setProgress(percent[0]);
        progressText.setText(percent[0] + "%");
    }

    @Override
    public void onPostExecute(Boolean succeeded) {
        finished = true;
        // A cancelled task shows no toast, sets no result and leaves the activity open.
        if (cancelled) {
            return;
        }
        if (!succeeded) {
            Toast.makeText(activity, "Can't download, check your internet connection", Toast.LENGTH_SHORT).show();
        }
        activity.setResult(succeeded ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
