/*
 * Shows the user's saved videos in five tabbed grids, one per output folder of the app. onCreate
 * sends a media broadcast for the app folder, binds every view, and gives each RecyclerView a
 * two-column grid. It then runs one MediaStore query per folder and fills five lists with the
 * files still on disk. Only the Booo list gets its adapter there. The other tabs get their
 * adapters in onClick, which shows the chosen tab's underline, container and list, or its no-data
 * layout when the list is empty.
 */
package talvano.magimagicactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;
import app.files.FileUtils;
import app.gallery.VideoAdapter;
import app.gallery.VideoGalleryAdapter;
import app.gallery.VideoListAdapter;
import app.media.SpacingItemDecoration;
import app.model.MediaItem;
import app.files.MediaPaths;
import app.ui.dimens.storage.AppStorage;

import java.io.File;
import java.util.ArrayList;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicMyCreationActivity extends BaseActivity {

    /**
     * Holds this activity as the Context for the grid layout managers built in onCreate.
     */
    public Activity activity;
    /**
     * One container per tab. For each tab, onClick leaves only the selected container visible and
     * sets the other four to GONE.
     */
    public RelativeLayout rlMagical, rlLyrical, rlMagi, rlFace, rlBooo;
    public RecyclerView recyclerViewMagical, recyclerViewLyrical, recyclerViewMagi, recyclerViewFace, recyclerViewBooo;
    /**
     * Each tab shows its no-data layout in place of its RecyclerView when its list is empty.
     */
    public LinearLayout noDataMagicalLayout, noDataLyricalLayout, noDataMagiLayout, noDataFaceLayout, noDataBoooLayout;
    public VideoGalleryAdapter magicalAdapter;
    /**
     * These lists are filled once in onCreate. Nothing in this class refills them later, so videos
     * saved while the screen stays open are not added.
     */
    public ArrayList<MediaItem> magicalItems = new ArrayList<>();
    public ArrayList<MediaItem> booItems = new ArrayList<>();
    public VideoGalleryAdapter lyricalAdapter;
    /**
     * The tabs use three adapter classes. Magical, Lyrical and Booo use VideoGalleryAdapter, Magi
     * uses VideoListAdapter, and Face uses VideoAdapter.
     */
    public VideoListAdapter magiAdapter;
    public VideoGalleryAdapter booAdapter;
    public VideoAdapter faceAdapter;

    public ArrayList<MediaItem> lyricalItems = new ArrayList<>();
    public ArrayList<MediaItem> magiItems = new ArrayList<>();
    public ArrayList<MediaItem> faceItems = new ArrayList<>();

    public TextView txtCatName, txtMagical, txtLyrical;
    public TextView txtCreateNowMagical, txtBooo;
    /**
     * Tab underline indicators. onClick makes the selected one VISIBLE and the rest INVISIBLE, so
     * the hidden ones still keep their space in the tab row.
     */
    public View viewMagical, viewLyrical, viewMagi, viewFace, viewBooo;

    /**
     * The order is broadcast, layout, view binding, grid setup, then the five folder queries.
     * Views must be bound before the Booo block, because that block changes their visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Ask the media scanner to refresh the app's output folder
        try {
            // The broadcast runs before super.onCreate and before the queries below. Any exception
            // is only printed, so the screen still opens.
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(AppUtils.appDir));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_mycreation);
        activity = magiMagicMyCreationActivity.this;
        // Loads a banner ad into the layout's banner container. onResume retries ad loads if this
        // one fails.
        AdManager.showAdmobBanner(this, (LinearLayout) findViewById(R.id.magillBanner));

        txtCatName = findViewById(R.id.txtCatName);
        txtMagical = findViewById(R.id.txtMagical);
        txtLyrical = findViewById(R.id.txtLyrical);
        txtCreateNowMagical = findViewById(R.id.txtCreateNowMagical);
        txtBooo = findViewById(R.id.txtBooo);
        viewMagical = findViewById(R.id.viewMagical);
        viewLyrical = findViewById(R.id.viewLyrical);
        viewMagi = findViewById(R.id.viewMagi);
        viewFace = findViewById(R.id.viewFace);
        viewBooo = findViewById(R.id.viewBooo);
        // Booo is the tab selected on entry, so its underline is shown here to match the Booo list
        // filled below.
        viewBooo.setVisibility(View.VISIBLE);

        noDataMagicalLayout = findViewById(R.id.llNoDataMagical);
        noDataLyricalLayout = findViewById(R.id.llNoDataLyrical);
        noDataMagiLayout = findViewById(R.id.llNoDataMagi);
        noDataFaceLayout = findViewById(R.id.llNoDataFace);
        noDataBoooLayout = findViewById(R.id.llNoDataBooo);

        rlMagical = findViewById(R.id.rlMagical);
        rlLyrical = findViewById(R.id.rlLyrical);
        rlMagi = findViewById(R.id.rlMagi);
        rlFace = findViewById(R.id.rlFace);
        rlBooo = findViewById(R.id.rlBooo);

        recyclerViewMagical = findViewById(R.id.recyleViewMagical);
        recyclerViewLyrical = findViewById(R.id.recyleViewLyrical);
        recyclerViewMagi = findViewById(R.id.recyleViewMagi);
        recyclerViewFace = findViewById(R.id.recyleViewFace);
        recyclerViewBooo = findViewById(R.id.recyleViewBooo);


        // Each grid has two columns. getDimension returns pixels as a float, and the int cast
        // drops the fraction. For example, 8.75px becomes 8.
        recyclerViewBooo.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerViewBooo.setHasFixedSize(true);
        recyclerViewBooo.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));


        recyclerViewMagical.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerViewMagical.setHasFixedSize(true);
        recyclerViewMagical.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        recyclerViewLyrical.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerViewLyrical.setHasFixedSize(true);
        recyclerViewLyrical.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        recyclerViewMagi.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerViewMagi.setHasFixedSize(true);
        recyclerViewMagi.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        recyclerViewFace.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerViewFace.setHasFixedSize(true);
        recyclerViewFace.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        // The back button and all five "create now" buttons call finish(), which returns to the
        // screen that launched this one.
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        findViewById(R.id.txtCreateNowMagical).setOnClickListener(v -> finish());

        findViewById(R.id.txtCreateNowMagi).setOnClickListener(v -> finish());
        findViewById(R.id.txtCreateNowLyrical).setOnClickListener(v -> finish());
        findViewById(R.id.txtCreateNowFace).setOnClickListener(v -> finish());

        findViewById(R.id.txtCreateNowBooo).setOnClickListener(v -> finish());

        booItems = new ArrayList<>();
        // The folder path is placed inside a LIKE '%...%' pattern, so it matches anywhere in the
        // DATA column. For example, with videoDir "/sd/App/Video", the path
        // "/sd/App/Video/clip.mp4" matches, and so does any file in a subfolder below it.
        String arraySelectionbooo = MediaStore.Video.Media.DATA + " like" + " '%" + AppUtils.videoDir.getAbsolutePath() + "%'";
        // The query asks for seven columns, but the loop reads only duration, path, title and date
        // taken. Results are ordered newest first by date taken.
        Cursor boo = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME}, arraySelectionbooo, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        Log.d("heeeee", "magicalpathhh" + AppUtils.videoDir.getAbsolutePath());
        // moveToFirst returns false when no rows match. The loop is then skipped, the list stays
        // empty, and the cursor is still closed below.
        if (boo.moveToFirst()) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int durationColum = boo.getColumnIndex(MediaStore.Video.Media.DURATION);
            int pathColumn = boo.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumn = boo.getColumnIndex(MediaStore.Video.Media.TITLE);
            int datetakecolumn = boo.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                MediaItem mediaVideo = new MediaItem();
                mediaVideo.duration = boo.getLong(durationColum);
                mediaVideo.path = boo.getString(pathColumn);
                mediaVideo.title = boo.getString(nameColumn);
                mediaVideo.dateTaken = boo.getLong(datetakecolumn);
                File file = new File(mediaVideo.path);
                // MediaStore can still list files that were deleted, so rows whose file is gone
                // are dropped. Paths containing ".Crop" are also left out of this list.
                if (file.exists() && !mediaVideo.path.contains(".Crop")) {
                    booItems.add(mediaVideo);
                }
            } while (boo.moveToNext());
        }
        boo.close();
        // When there are videos, Booo is the only visible container and its adapter is attached
        // now. This is the one tab that is populated without a click.
        if (booItems.size() > 0) {
            rlMagical.setVisibility(View.GONE);
            rlLyrical.setVisibility(View.GONE);
            rlMagi.setVisibility(View.GONE);
            rlFace.setVisibility(View.GONE);
            rlBooo.setVisibility(View.VISIBLE);
            noDataBoooLayout.setVisibility(View.GONE);
            recyclerViewBooo.setVisibility(View.VISIBLE);
            booAdapter = new VideoGalleryAdapter(magiMagicMyCreationActivity.this, booItems);
            recyclerViewBooo.setAdapter(booAdapter);
        } else {
            // With no videos, the grid is hidden and the no-data layout is shown. The other
            // containers keep whatever visibility the layout gave them.
            recyclerViewBooo.setVisibility(View.GONE);
            noDataBoooLayout.setVisibility(View.VISIBLE);
        }

        magicalItems = new ArrayList<>();
        // This query uses the app root folder, so the pattern also matches every video stored in
        // subfolders of it.
        String arraySelectionmagical = MediaStore.Video.Media.DATA + " like" + " '%" + AppUtils.appDir.getAbsolutePath() + "%'";
        Cursor magical = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME}, arraySelectionmagical, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        Log.d("heeeee", "magicalpathhh" + AppUtils.appDir.getAbsolutePath());
        if (magical.moveToFirst()) {
            int durationColum = magical.getColumnIndex(MediaStore.Video.Media.DURATION);
            int pathColumn = magical.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumn = magical.getColumnIndex(MediaStore.Video.Media.TITLE);
            int datetakecolumn = magical.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                MediaItem mediaVideo = new MediaItem();
                mediaVideo.duration = magical.getLong(durationColum);
                mediaVideo.path = magical.getString(pathColumn);
                mediaVideo.title = magical.getString(nameColumn);
                mediaVideo.dateTaken = magical.getLong(datetakecolumn);
                File file = new File(mediaVideo.path);
                if (file.exists() && !mediaVideo.path.contains(".Crop")) {
                    magicalItems.add(mediaVideo);
                }
            } while (magical.moveToNext());
        }
        magical.close();
        lyricalItems = new ArrayList<>();
        // This pattern embeds AppStorage.lyricalPath exactly as stored, with no getAbsolutePath
        // call as in the two queries above.
        String arraySelectionmylyrical = MediaStore.Video.Media.DATA + " like" + " '%" + AppStorage.lyricalPath + "%'";
        Cursor lyrical = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME}, arraySelectionmylyrical, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        Log.d("heeeee", "lypathhh" + AppStorage.lyricalPath);
        if (lyrical.moveToFirst()) {
            int durationColum = lyrical.getColumnIndex(MediaStore.Video.Media.DURATION);
            int pathColumn = lyrical.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumn = lyrical.getColumnIndex(MediaStore.Video.Media.TITLE);
            int datetakecolumn = lyrical.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                MediaItem mediaVideo = new MediaItem();
                mediaVideo.duration = lyrical.getLong(durationColum);
                mediaVideo.path = lyrical.getString(pathColumn);
                mediaVideo.title = lyrical.getString(nameColumn);
                mediaVideo.dateTaken = lyrical.getLong(datetakecolumn);
                File file = new File(mediaVideo.path);
                if (file.exists() && !mediaVideo.path.contains(".Crop")) {
                    lyricalItems.add(mediaVideo);
                }
            } while (lyrical.moveToNext());
        }
        lyrical.close();

        magiItems = new ArrayList<>();
        // The folder is created before the query runs, so it exists for later saves even when the
        // query finds nothing.
        String magiFolderPath = MediaPaths.rootPath + "/Music_Magic";
        FileUtils.ensureDirectory(magiFolderPath);
        String arraySelectionmymagi = MediaStore.Video.Media.DATA + " like" + " '%" + magiFolderPath + "%'";
        Cursor magi = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME}, arraySelectionmymagi, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // The same folder path is built and ensured again, for the log line only.
        String magiLogPath = MediaPaths.rootPath + "/Music_Magic";
        FileUtils.ensureDirectory(magiLogPath);
        Log.d("heeeee", "pathhh" + magiLogPath);
        if (magi.moveToFirst()) {
            Log.d("heeeee", "aaaaa" + magiItems);
            int durationColum = magi.getColumnIndex(MediaStore.Video.Media.DURATION);
            int pathColumn = magi.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumn = magi.getColumnIndex(MediaStore.Video.Media.TITLE);
            int datetakecolumn = magi.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                MediaItem mediaVideo = new MediaItem();
                mediaVideo.duration = magi.getLong(durationColum);
                mediaVideo.path = magi.getString(pathColumn);
                mediaVideo.title = magi.getString(nameColumn);
                mediaVideo.dateTaken = magi.getLong(datetakecolumn);
                Log.d("heeeee", "aasssss" + magiItems);
                File file = new File(mediaVideo.path);
                // Unlike the first three lists, this one checks only that the file exists, so
                // paths containing ".Crop" are kept.
                if (file.exists()) {
                    Log.d("heeeee", "11" + magiItems);
                    magiItems.add(mediaVideo);
                }
            } while (magi.moveToNext());
        }
        magi.close();

        faceItems = new ArrayList<>();
        // The fully qualified FileUtils is a different class from the imported one. This query
        // matches videos under its baseDir plus "/output_temp".
        String arraySelectionmyface = MediaStore.Video.Media.DATA + " like" + " '%" + app.velranor.util.FileUtils.baseDir + "/output_temp" + "%'";
        Cursor face = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME}, arraySelectionmyface, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (face.moveToFirst()) {
            int durationColum = face.getColumnIndex(MediaStore.Video.Media.DURATION);
            int pathColumn = face.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumn = face.getColumnIndex(MediaStore.Video.Media.TITLE);
            int datetakecolumn = face.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                MediaItem mediaVideo = new MediaItem();
                mediaVideo.duration = face.getLong(durationColum);
                mediaVideo.path = face.getString(pathColumn);
                mediaVideo.title = face.getString(nameColumn);
                mediaVideo.dateTaken = face.getLong(datetakecolumn);
                File file = new File(mediaVideo.path);
                if (file.exists()) {
                    faceItems.add(mediaVideo);
                }
            } while (face.moveToNext());
        }
        // The Face list is ready here, but no adapter is set until the Face tab is tapped.
        face.close();
    }

    /**
     * The five tab labels share this handler, which switches on the id of the clicked view. Each
     * case selects its underline, hides the other four lists and containers, then picks between
     * the list and the no-data layout.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMagical:
                viewMagical.setVisibility(View.VISIBLE);
                viewLyrical.setVisibility(View.INVISIBLE);
                viewMagi.setVisibility(View.INVISIBLE);
                viewFace.setVisibility(View.INVISIBLE);
                viewBooo.setVisibility(View.INVISIBLE);
                recyclerViewMagical.setVisibility(View.VISIBLE);
                recyclerViewLyrical.setVisibility(View.GONE);
                recyclerViewMagi.setVisibility(View.GONE);
                recyclerViewFace.setVisibility(View.GONE);
                recyclerViewBooo.setVisibility(View.GONE);
                rlMagical.setVisibility(View.VISIBLE);
                rlLyrical.setVisibility(View.GONE);
                rlMagi.setVisibility(View.GONE);
                rlFace.setVisibility(View.GONE);
                rlBooo.setVisibility(View.GONE);


                // A new adapter is built and attached every time this tab is tapped. The list it
                // wraps is the same snapshot taken in onCreate.
                if (magicalItems.size() > 0) {
                    rlMagical.setVisibility(View.VISIBLE);
                    rlLyrical.setVisibility(View.GONE);
                    rlMagi.setVisibility(View.GONE);
                    rlFace.setVisibility(View.GONE);
                    rlBooo.setVisibility(View.GONE);
                    noDataMagicalLayout.setVisibility(View.GONE);
                    recyclerViewMagical.setVisibility(View.VISIBLE);
                    magicalAdapter = new VideoGalleryAdapter(magiMagicMyCreationActivity.this, magicalItems);
                    recyclerViewMagical.setAdapter(magicalAdapter);
                } else {
                    // With no items, the grid is hidden and the container set visible above stays
                    // shown, so the no-data layout appears in place of the list.
                    recyclerViewMagical.setVisibility(View.GONE);
                    noDataMagicalLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.txtLyrical:
                viewMagical.setVisibility(View.INVISIBLE);
                viewLyrical.setVisibility(View.VISIBLE);
                viewMagi.setVisibility(View.INVISIBLE);
                viewFace.setVisibility(View.INVISIBLE);
                viewBooo.setVisibility(View.INVISIBLE);
                recyclerViewMagical.setVisibility(View.GONE);
                recyclerViewLyrical.setVisibility(View.VISIBLE);
                recyclerViewMagi.setVisibility(View.GONE);
                recyclerViewFace.setVisibility(View.GONE);
                recyclerViewBooo.setVisibility(View.GONE);
                rlMagical.setVisibility(View.GONE);
                rlLyrical.setVisibility(View.VISIBLE);
                rlMagi.setVisibility(View.GONE);
                rlFace.setVisibility(View.GONE);
                rlBooo.setVisibility(View.GONE);


                // Same pattern as the Magical tab, using the lyrical list and VideoGalleryAdapter.
                if (lyricalItems.size() > 0) {
                    rlLyrical.setVisibility(View.VISIBLE);
                    rlMagical.setVisibility(View.GONE);
                    rlMagi.setVisibility(View.GONE);
                    rlFace.setVisibility(View.GONE);
                    rlBooo.setVisibility(View.GONE);
                    noDataLyricalLayout.setVisibility(View.GONE);
                    recyclerViewLyrical.setVisibility(View.VISIBLE);
                    lyricalAdapter = new VideoGalleryAdapter(magiMagicMyCreationActivity.this, lyricalItems);
                    recyclerViewLyrical.setAdapter(lyricalAdapter);
                } else {
                    recyclerViewLyrical.setVisibility(View.GONE);
                    noDataLyricalLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.txtMagi:

                viewMagi.setVisibility(View.VISIBLE);
                viewMagical.setVisibility(View.INVISIBLE);
                viewLyrical.setVisibility(View.INVISIBLE);
                viewFace.setVisibility(View.INVISIBLE);
                viewBooo.setVisibility(View.INVISIBLE);
                recyclerViewMagi.setVisibility(View.VISIBLE);
                recyclerViewMagical.setVisibility(View.GONE);
                recyclerViewLyrical.setVisibility(View.GONE);
                recyclerViewFace.setVisibility(View.GONE);
                recyclerViewBooo.setVisibility(View.GONE);

                rlMagi.setVisibility(View.VISIBLE);
                rlMagical.setVisibility(View.GONE);
                rlLyrical.setVisibility(View.GONE);
                rlFace.setVisibility(View.GONE);
                rlBooo.setVisibility(View.GONE);

                // Logs the Magi list before choosing what to display, which helps check what the
                // Music_Magic query returned.
                Log.d("heeeee", "arrayListPathsMagi" + magiItems);
                if (magiItems.size() > 0) {
                    rlMagi.setVisibility(View.VISIBLE);
                    rlMagical.setVisibility(View.GONE);
                    rlLyrical.setVisibility(View.GONE);
                    rlFace.setVisibility(View.GONE);
                    rlBooo.setVisibility(View.GONE);
                    noDataMagiLayout.setVisibility(View.GONE);
                    recyclerViewMagi.setVisibility(View.VISIBLE);
                    // The Magi tab uses VideoListAdapter, not the gallery adapter used by the
                    // other grid tabs.
                    magiAdapter = new VideoListAdapter(magiMagicMyCreationActivity.this, magiItems);
                    recyclerViewMagi.setAdapter(magiAdapter);
                } else {
                    recyclerViewMagi.setVisibility(View.GONE);
                    noDataMagiLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.txtFace:

                viewFace.setVisibility(View.VISIBLE);
                viewMagical.setVisibility(View.INVISIBLE);
                viewLyrical.setVisibility(View.INVISIBLE);
                viewMagi.setVisibility(View.INVISIBLE);
                viewBooo.setVisibility(View.INVISIBLE);
                recyclerViewFace.setVisibility(View.VISIBLE);
                recyclerViewMagical.setVisibility(View.GONE);
                recyclerViewLyrical.setVisibility(View.GONE);
                recyclerViewMagi.setVisibility(View.GONE);
                recyclerViewBooo.setVisibility(View.GONE);

                rlFace.setVisibility(View.VISIBLE);
                rlMagical.setVisibility(View.GONE);
                rlLyrical.setVisibility(View.GONE);
                rlMagi.setVisibility(View.GONE);
                rlBooo.setVisibility(View.GONE);

                if (faceItems.size() > 0) {
                    rlFace.setVisibility(View.VISIBLE);
                    rlMagical.setVisibility(View.GONE);
                    rlLyrical.setVisibility(View.GONE);
                    rlMagi.setVisibility(View.GONE);
                    rlBooo.setVisibility(View.GONE);
                    noDataFaceLayout.setVisibility(View.GONE);
                    recyclerViewFace.setVisibility(View.VISIBLE);
                    // The Face tab uses VideoAdapter with the list from the output_temp query.
                    faceAdapter = new VideoAdapter(magiMagicMyCreationActivity.this, faceItems);
                    recyclerViewFace.setAdapter(faceAdapter);
                } else {
                    recyclerViewFace.setVisibility(View.GONE);
                    noDataFaceLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.txtBooo:
                viewMagical.setVisibility(View.INVISIBLE);
                viewLyrical.setVisibility(View.INVISIBLE);
                viewMagi.setVisibility(View.INVISIBLE);
                viewFace.setVisibility(View.INVISIBLE);
                viewBooo.setVisibility(View.VISIBLE);
                recyclerViewMagical.setVisibility(View.GONE);
                recyclerViewLyrical.setVisibility(View.GONE);
                recyclerViewMagi.setVisibility(View.GONE);
                recyclerViewFace.setVisibility(View.GONE);
                recyclerViewBooo.setVisibility(View.VISIBLE);
                rlMagical.setVisibility(View.GONE);
                rlLyrical.setVisibility(View.GONE);
                rlMagi.setVisibility(View.GONE);
                rlFace.setVisibility(View.GONE);
                rlBooo.setVisibility(View.VISIBLE);


                // Tapping Booo again rebuilds its adapter over the same list that was already
                // attached in onCreate.
                if (booItems.size() > 0) {
                    rlMagical.setVisibility(View.GONE);
                    rlLyrical.setVisibility(View.GONE);
                    rlMagi.setVisibility(View.GONE);
                    rlFace.setVisibility(View.GONE);
                    rlBooo.setVisibility(View.VISIBLE);
                    noDataBoooLayout.setVisibility(View.GONE);
                    recyclerViewBooo.setVisibility(View.VISIBLE);
                    booAdapter = new VideoGalleryAdapter(magiMagicMyCreationActivity.this, booItems);
                    recyclerViewBooo.setAdapter(booAdapter);
                } else {
                    recyclerViewBooo.setVisibility(View.GONE);
                    noDataBoooLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Each time the screen comes back to the front, AdManager is asked to retry ad loads for this
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.retryAdLoads(this);
    }
}
