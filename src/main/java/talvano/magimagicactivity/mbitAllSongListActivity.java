/*
 * Lists the audio files the MediaStore knows about in a ListView, once read access to external
 * storage is granted on Android M and above. When the permission is missing, onCreate either shows
 * a rationale dialog whose positive button goes to PermissionRequestListener or asks for the
 * permission directly, and the list stays empty for now. Each row is a SongItem of title, file
 * path and duration. The close button stops the shared AppStorage.songPlayer if it is playing and
 * finishes the screen.
 */
package talvano.magimagicactivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.AdManager;
import app.gallery.SongListAdapter;
import app.model.SongItem;
import app.songs.ui.PermissionRequestListener;

import app.ui.dimens.util.AppStorage;

import java.util.ArrayList;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class mbitAllSongListActivity extends BaseActivity {
    public ImageView closeBtn;
    public ArrayList<SongItem> songs;
    public Cursor cursor;
    public Uri uri;
    /**
     * Request code matched in onRequestPermissionsResult; other codes go to the superclass.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 123;
    public TextView txttitle;
    public LinearLayout main_musicLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbit_all_song_list);

        songs = new ArrayList<>();
        closeBtn = (ImageView) findViewById(R.id.ivClose1GL);
        txttitle = (TextView) findViewById(R.id.txttitle);
        main_musicLayout = (LinearLayout) findViewById(R.id.main_musicLayout);
        ListView songList = (ListView) findViewById(R.id.listMusiclibGL);
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.magillBanner));
        // Stays false while the permission is missing on M and above. The list is filled only here
        // in onCreate, so a later grant recreates the screen (onRequestPermissionsResult).
        boolean canGetSong = true;
        // Below M the permission is granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mbitAllSongListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                canGetSong = false;
                // True when the user has already refused once without asking not to be asked
                // again. In that case a dialog explains the need first.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mbitAllSongListActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mbitAllSongListActivity.this);
                    builder.setCancelable(true);
                    builder.setMessage("External storage permission is necessary");
                    builder.setTitle("Permission necessary");
                    builder.setPositiveButton(android.R.string.yes, new PermissionRequestListener(mbitAllSongListActivity.this, mbitAllSongListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE));
                    builder.show();
                } else {
                    // The answer arrives in onRequestPermissionsResult under this request code.
                    ActivityCompat.requestPermissions(mbitAllSongListActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_STORAGE);
                }
            }
        }

        if (canGetSong) {
            uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Queries all columns, with no selection and the provider's default order.
            cursor = getContentResolver().query(uri, null, null, null,
                    null);
            // A null cursor means the query failed. A false moveToFirst means there are no audio
            // rows.
            if (cursor == null) {

                Toast.makeText(this, "Something Went Wrong.",
                        Toast.LENGTH_LONG).show();
            } else if (!cursor.moveToFirst()) {
                Toast.makeText(this, "No Music Found on SD Card.",
                        Toast.LENGTH_LONG).show();
            } else {
                // Column indices are looked up once, before the loop; a missing column gives -1.
                int titleColumn = cursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE);
                int dataColumn = cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA);
                int durationColumn = cursor
                        .getColumnIndex(MediaStore.Audio.Media.DURATION);

                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row.
                do {
                    String title = cursor.getString(titleColumn);
                    String path = cursor.getString(dataColumn);
                    int duration = cursor.getInt(durationColumn);
                    songs.add(new SongItem(title, path,duration));

                } while (cursor.moveToNext());
            }

            // Closed in every case where the query returned a cursor, including the empty one.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Set even when the permission is missing or nothing was found, so the list is attached
        // empty in those cases.
        songList.setAdapter(new SongListAdapter(this, songs));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped before finishing, so the shared player does not keep playing
                // after the screen closes.
                if (AppStorage.songPlayer != null && AppStorage.songPlayer.isPlaying()) {
                    AppStorage.songPlayer.stop();
                }
                finish();
            }
        });
    }

    /**
     * A grant recreates the screen, whose onCreate then lists the songs. An interrupted request
     * delivers no results and changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recreate();
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }
}
