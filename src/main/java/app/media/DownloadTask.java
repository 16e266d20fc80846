/*
 * Downloads the file at url in the background into the online-music path for fileName, and shows
 * percent progress in a ProgressDialog supplied by the caller. onPreExecute shows the dialog and
 * resets success. doInBackground streams 1 KB chunks to disk and publishes a percentage string,
 * which onProgressUpdate parses into the dialog. onPostExecute shows a toast on failure and
 * dismisses the dialog. Setting cancelled from another thread stops the copy at the next chunk and
 * deletes the partial file.
 */
package app.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.files.FileUtils;
import app.files.MediaPaths;

public class DownloadTask extends AsyncTask<Void, String, Void> {
    public String url;
    /**
     * Cleared only when doInBackground throws; onPostExecute reads it to decide whether to show
     * the "Can't download" toast.
     */
    public boolean success = true;
    public boolean succeeded = false;

    public ProgressDialog progressDialog;
    public Context context;
    public String fileName;
    /**
     * Checked after each read and before that chunk is written, so once it is set the chunk just
     * read is dropped and the loop ends.
     */
    public boolean cancelled = false;

    @Override
    public Void doInBackground(Void... voids) {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            // identity asks the server not to compress the body, so the content length below
            // counts the same bytes the loop reads.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int fileLength = connection.getContentLength();
            // The body is read from the same connection that gave the length.
            InputStream inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
            MediaPaths.createMediaDirectories();
            String outputPath = MediaPaths.getOnlineMusicPath(fileName);
            OutputStream outputStream = new FileOutputStream(outputPath);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                if (cancelled)
                    break;
                total += count;
                /* publishing the progress....*/
                publishProgress("" + (int) ((total * 100) / fileLength));
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            if (!cancelled)
                succeeded = true;
            if (cancelled) {
                File f = new File(outputPath);
                FileUtils.deleteRecursively(f);
            }
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            success = false;
            // A partial file is not kept as if it were the song.
            FileUtils.deleteRecursively(new File(MediaPaths.getOnlineMusicPath(fileName)));
            if (!cancelled)
                succeeded = true;
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
        success = true;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (!success)
            Toast.makeText(context, "Can't download", Toast.LENGTH_SHORT).show();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            progressDialog = null;
        }
    }

    @Override
    public void onProgressUpdate(String... progress) {
        // The string from publishProgress is parsed back into the integer percent for the dialog.
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    public DownloadTask(Context context, ProgressDialog progressDialog, String url, String fileName) {
        this.progressDialog = progressDialog;
        this.url = url;
        this.context = context;
        this.fileName = fileName;
        MediaPaths.createMediaDirectories();
    }
}
