/*
 * On click, removes rootPath/music_trim_temp and opens the music list screen for a result under
 * request code 304. The media directories are created first, so the root path exists before the
 * delete and the pick.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import java.io.File;

import app.files.FileUtils;
import app.files.MediaPaths;

import selrenix.womb.wombo.magiListMusicActivity;
import selrenix.womb.wombo.magiMainActivity;

public class MusicPickClickListener implements View.OnClickListener {

    public final magiMainActivity activity;

    public MusicPickClickListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPaths.createMediaDirectories();
        File cachedFile = new File(MediaPaths.rootPath + "/music_trim_temp");
        FileUtils.deleteRecursively(cachedFile);
        activity.startActivityForResult(new Intent(activity, magiListMusicActivity.class), 304);
    }
}
