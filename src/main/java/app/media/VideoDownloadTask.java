/*
 * Background download of an effect archive. doInBackground copies url into fileName + ".ip" in the
 * source effect directory while publishing percent progress. It then unzips the archive there and
 * deletes it, or removes the partial files if the read was cancelled. onPostExecute plays the
 * video when video.mp4 exists; otherwise it shows a connection toast and removes the effect
 * folder.
 */
package app.media;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.files.FileUtils;
import app.files.MediaPaths;

import selrenix.womb.wombo.MagicalPreviewVideoActivity;
import selrenix.womb.wombo.libmagi.magiCircleProgressBar;

public class VideoDownloadTask extends AsyncTask<Void, String, Void>
{
    public String url, fileName;
    public MagicalPreviewVideoActivity activity;
    public magiCircleProgressBar progressBar;
    public boolean succeeded;
    public boolean cancelled = false;
    /**
     * The media directories are created here, on the calling thread, before the task starts.
     */
    public VideoDownloadTask(MagicalPreviewVideoActivity activity,magiCircleProgressBar bar,String url, String name) // constructor
    {
        this.progressBar =bar;
        this.url=url;
        this.activity=activity;
        this.fileName=name;
        MediaPaths.createMediaDirectories();
        succeeded=false;
    }
    @Override
    public void onPreExecute(){
        super.onPreExecute();
        succeeded=false;
        progressBar.setText("0");
    }
    @Override
    public Void doInBackground(Void... arg0) {
        try {
            // Spaces are encoded so the URL parses: "a b.ip" becomes "a%20b.ip"; other characters
            // are left as they are.
            this.url  = url.replace(" ", "%20");
            URL u = new URL(this.url);
            URLConnection conn = u.openConnection();
            // Asking for identity encoding stops the connection from receiving gzip data, so
            // getContentLength() matches the bytes written to the file.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            int contentLength = conn.getContentLength();
            BufferedInputStream in = new BufferedInputStream(conn.getInputStream(), 32 * 1024);

            FileUtils.ensureDirectory(MediaPaths.getSourceEffectDir());
            String filePath = MediaPaths.getSourceEffectDir()+"/"+this.fileName+".ip";
            FileOutputStream f = new FileOutputStream(filePath);

            byte[] buffer = new byte[1024 * 1024];
            int len1 = 0;
            long total = 0;
            // Each read returns up to 1 MiB, and the loop stops at end of stream or as soon as
            // cancelled is set.
            while ((len1 = in.read(buffer)) != -1 && !succeeded && !cancelled) {

                total += len1; // total = total + len1
                // The percentage is computed in long: 524288 of 2097152 bytes gives 52428800 /
                // 2097152 = 25.
                publishProgress("" + (int) ((total * 100) / contentLength));
                f.write(buffer, 0, len1);
            }
            f.flush();
            f.close();
            in.close();
            // A loop left through cancelled keeps succeeded false, which sends control to the
            // cleanup branch below.
            if(!cancelled)
                succeeded=true;

            if(!succeeded)
            {
                String oldName=MediaPaths.getVideoExDirPath(this.fileName);
                String newName=MediaPaths.getSourceEffectDir()+"/"+this.fileName+".ip";
                FileUtils.deleteRecursively(new File(oldName));
                FileUtils.deleteRecursively(new File(newName));
                FileUtils.deleteRecursively(new File(filePath));
            }else{
                // This marker text tells onProgressUpdate not to parse a number for the unzip
                // step.
                publishProgress("unzip..99");
                String zipName=MediaPaths.getSourceEffectDir()+"/"+this.fileName+".ip";
                FileUtils.unzipFile(zipName,MediaPaths.getSourceEffectDir());
                FileUtils.deleteRecursively(new File(zipName));
            }
        } catch (Exception e) {
            succeeded = false;
        }
        return null;
    }

    @Override
    public void onProgressUpdate(String... progress) {
        try {
            if (!progress[0].equals("unzip..99")) {
                this.progressBar.setProgress(Integer.parseInt(progress[0]));
                String txt = progress[0] + "";

                // Texts longer than five characters are cut to their first four.
                if (txt.length() > 5)
                   txt = txt.substring(0, 4);

                this.progressBar.setText(txt);
            }
        }catch (Exception ignore)
        {
            // A progress text that is not an integer fills the bar to 100 instead of failing.
            this.progressBar.setProgress(100.0F);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        try
        {
            if (succeeded) {
                if (this.progressBar != null)
                    this.progressBar.setVisibility(View.INVISIBLE);
                // The check looks for video.mp4 under activity.videoName, not fileName; if that
                // file is missing, nothing is played even after a successful download.
                if (FileUtils.fileExists(MediaPaths.getVideoExDirPath(this.activity.videoName) + "/video.mp4")) {
                    this.activity.videoDownloaded = true;
                    this.activity.playVideo();
                }
            } else {
                Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                String currentVideo = MediaPaths.getSourceEffectChildPath(this.fileName);
                FileUtils.deleteRecursively(new File(currentVideo));
                new DeleteFileThread(this, currentVideo).start();
                if (this.progressBar != null)
                    this.progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

            Log.e("xx", e.getMessage());
        }
    }

}
