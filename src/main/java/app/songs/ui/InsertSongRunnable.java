/*
 * Completes a song copy for the songs list activity reached through owner. A result file of 512
 * bytes or less is deleted and reported in a non-cancelable alert. Otherwise the file is added to
 * the MediaStore audio table with its title, size, duration and an audio/mpeg type, and the new
 * Uri is returned as the activity result. The path is then stored on selectedSong, selection mode
 * is switched off and the activity finishes.
 */
package app.songs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicSongsListActivity;

import selrenix.womb.wombo.R;

public class InsertSongRunnable implements Runnable {
    public final CopyFileThread owner;
    public final CharSequence title;
    public final String path;
    public final File file;
    public final int duration;

    public InsertSongRunnable(CopyFileThread owner, CharSequence title, String path, File file, int duration) {
        this.owner = owner;
        this.title = title;
        this.path = path;
        this.file = file;
        this.duration = duration;
    }

    @Override
    public void run() {
        final magiMagicSongsListActivity ownerActivity = owner.activity;
        // On this rejection path no result is set and the activity stays open.
        if (file.length() <= 512) {
            file.delete();
            new AlertDialog.Builder(ownerActivity)
                    .setTitle(R.string.str20)
                    .setMessage(R.string.str25)
                    .setPositiveButton(R.string.str21, null)
                    .setCancelable(false)
                    .show();
            return;
        }

        long fileSize = file.length();

        // The artist column always gets the fixed string resource str18.
        String artist = (String) ownerActivity.getResources().getText(R.string.str18);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // getContentUriForPath picks the internal or external audio table according to where path
        // lies.
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(path);

        Uri uri = ownerActivity.getContentResolver().insert(newUri, values);

        ownerActivity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
        ownerActivity.selectedSong.path = path;
        magiMagicMyApplication.instance.isSelectionMode = false;

        ownerActivity.finish();

    }
}
