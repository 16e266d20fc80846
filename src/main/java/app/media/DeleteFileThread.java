/*
 * Deletes the file or directory at the given path recursively, on its own thread once started.
 */
package app.media;

import java.io.File;

import app.files.FileUtils;

public class DeleteFileThread extends Thread {
    public final String path;

    public DeleteFileThread(VideoDownloadTask videoDownloadTask, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        File f = new File(path);
        FileUtils.deleteRecursively(f);
    }
}
