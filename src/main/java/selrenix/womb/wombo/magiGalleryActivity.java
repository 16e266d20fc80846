/*
 * Lets the user pick a fixed number of photos from the device's MediaStore images, first as a list
 * of albums and then as a grid of one album's images. The album and image loaders are Runnables
 * that query MediaStore, replace the albums or images list in place, and post what codes 2001,
 * 2002 or 2005 to albumHandler or imageHandler. Those handlers and the two content observers exist
 * only between onStart and onStop, so loadMedia and the loaders depend on that order. Picked paths
 * live in the static selectedPaths list, mirrored by a horizontal strip. When the count matches
 * maxSelection, SelectedImageLoadTask decodes them into CacheState and the activity finishes with
 * RESULT_OK.
 */
package selrenix.womb.wombo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.template.effect.data.storage.AppStorage;
import app.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.music.picker.PhotoChooserAdapter;
import app.files.FileUtils;
import app.files.MediaPaths;
import app.media.LoadingDialogKt;
import app.media.GalleryAdapterHandler;
import app.media.GalleryChangeObserver;
import app.media.GalleryHandler;
import app.media.GalleryItemClickListener;
import app.media.GalleryItemSelectListener;
import app.media.GalleryUriObserver;
import app.media.SpacingItemDecoration;
import app.media.CacheState;
import app.media.core.gallery.adapter.GalleryListAdapter;
import app.media.core.gallery.adapter.GalleryGridAdapter;
import app.media.core.gallery.base.GalleryBaseActivity;
import app.media.core.gallery.model.AlbumItem;
import app.media.core.gallery.model.ImageItem;

public class magiGalleryActivity extends GalleryBaseActivity {
    /**
     * Static, so the width read in onCreate is reachable through the class itself; it stays 0
     * until an instance has run onCreate.
     */
    public static int screenWidth = 0;
    public ImageView backButton;
    public ProgressBar progressBar;

    public TextView titleText;
    public ListView albumListView;

    public GridView imageGrid;
    /**
     * Handlers and observers are created in onStart and set to null in onStop, which is why
     * sendMessage and the image loader check for null before posting.
     */
    public Handler albumHandler;
    public Handler imageHandler;
    public ContentObserver albumObserver;
    public ContentObserver imageObserver;
    /**
     * stopAlbumThread and stopImageThread interrupt and join these; both loader loops test
     * Thread.interrupted() on every row, so an interrupt ends the scan early.
     */
    public Thread albumThread;
    public Thread imageThread;

    /**
     * Bucket display name that ImageLoaderRunnable passes as the selection argument of its query.
     */
    public String bucketName;
    public int position;
    /**
     * Column order matters: the loaders read id, name and path by index 0, 1 and 2 of these
     * arrays, so reordering them changes which value lands in which field.
     */
    public final String[] albumProjection = {"bucket_id", "bucket_display_name", "_data"};
    public final String[] imageProjection = {"_id", "_display_name", "_data"};

    public GalleryListAdapter albumAdapter;
    public GalleryGridAdapter imageAdapter;

    /**
     * The loaders refill these with clear then addAll instead of assigning new lists; onDestroy
     * sets both to null.
     */
    public ArrayList<AlbumItem> albums;
    public ArrayList<ImageItem> images;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Status bar styling sits in a try, so a failure there is only printed and the layout is
        // still built.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        setContentView(R.layout.magiactivity_album_select);
        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        AdManager.loadFbBannerAd(this, findViewById(R.id.magillBanner));


        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        display.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }


        backButton = findViewById(R.id.imgBack);

        selectedRecycler = findViewById(R.id.recycleChoose);
        nextButton = findViewById(R.id.txtNext);
        selectedCountText = findViewById(R.id.txtSelected);

        nextButton.setOnClickListener((v) -> {

            // Next goes on only when the count equals maxSelection exactly; with maxSelection 3,
            // both two picks and four picks show the toast instead.
            if (selectedPaths.size() == maxSelection) {
                SelectedImageLoadTask selectedImageLoadTask = new SelectedImageLoadTask();
                selectedImageLoadTask.execute();
            } else {
                Toast.makeText(this, "Select " + maxSelection + " photos", Toast.LENGTH_SHORT).show();

            }


        });

        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        // The strip's callback gets the tapped position and removes that path from the shared
        // list, redraws the whole strip and relabels it, e.g. "2 Images" after removing one of
        // three.
        selectedAdapter = new PhotoChooserAdapter(this, selectedPaths, position -> {

            selectedPaths.remove(position);
            selectedAdapter.notifyDataSetChanged();
            selectedCountText.setText(selectedPaths.size() + " Images");
        });
        selectedRecycler.setAdapter(selectedAdapter);
        // Without a limit_number extra, maxSelection is 0, and Next proceeds only while nothing is
        // selected.
        maxSelection = getIntent().getIntExtra("limit_number", 0);
        intent.getIntExtra("limit", 10);
        progressBar = findViewById(R.id.progress_bar_album_select);
        setView(findViewById(R.id.layout_album_select));

        titleText = findViewById(R.id.titleText);
        titleText.setText("Select photos");
        albumListView = findViewById(R.id.listViewAlbum);
        albumListView.setOnItemClickListener(new GalleryItemClickListener(this));
        imageGrid = findViewById(R.id.gridView_Image);
        imageGrid.setVisibility(View.INVISIBLE);
        selectedCountText.setText(maxSelection + " Photos Selected");
        imageGrid.setOnItemClickListener(new GalleryItemSelectListener(this));
        // selectedPaths is static, so picks left by an earlier instance would otherwise carry into
        // this one.
        selectedPaths.clear();

        // Deletes the image_temp folder under MediaPaths.rootPath before a new pick; any exception
        // from the delete is ignored.
        try {
            String appRootPath = MediaPaths.rootPath;
            String outDir = appRootPath + "/image_temp";
            File outFile = new File(outDir);

            FileUtils.deleteRecursively(outFile);
        } catch (Exception ex) {
            // a missing temp folder is not an error
        }

        // Two-level back: a hidden album list means the image grid is showing, so back returns to
        // the albums; otherwise the dispatcher handles back as usual.
        backButton.setOnClickListener((v) -> {

            if (!(albumListView != null && albumListView.getVisibility() == View.INVISIBLE)) {
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                albumListView.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            }

        });

    }


    @Override
    public void onBackPressed() {
        // Mirrors the on-screen back arrow, so the hardware back key and the arrow behave the
        // same.
        if (!(albumListView != null && albumListView.getVisibility() == View.INVISIBLE)) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            albumListView.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.INVISIBLE);
            titleText.setText("Select Photo");
        }
    }


    /**
     * Drops the lists and contexts held by both adapters and removes the item listeners, so
     * neither the adapters nor the views keep pointing at this activity through them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        albums = null;
        if (albumAdapter != null) {
            albumAdapter.items = null;
            albumAdapter.context = null;
        }
        albumListView.setOnItemClickListener(null);
        images = null;
        if (imageAdapter != null) {
            imageAdapter.context = null;
            imageAdapter.items = null;
        }
        imageGrid.setOnItemClickListener(null);
    }

    /**
     * Picks the handler loadMedia posts to: false goes to albumHandler, true to imageHandler.
     */
    public boolean imageMode = false;

    @Override
    public void onStart() {
        super.onStart();
        imageMode = false;

        // Both observers watch the same images URI, without descendants; each has its own handler,
        // so album and image refreshes are posted separately.
        albumHandler = new GalleryAdapterHandler(this);
        albumObserver = new GalleryUriObserver(this, albumHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, albumObserver);
        imageHandler = new GalleryHandler(this);
        imageObserver = new GalleryChangeObserver(this, imageHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, imageObserver);

//      Ghi chú: Mặc định lúc đầu sẽ hiển thị Album (ko phải Image)
        imageMode = false;

        // Loading waits for WRITE_EXTERNAL_STORAGE; otherwise the permissions array from
        // GalleryBaseActivity is requested with code 1000.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();

        } else {
            ActivityCompat.requestPermissions(this, permissions, 1000);
        }
    }


    /**
     * Posts a bare what code to albumHandler only, and does nothing once onStop has nulled that
     * handler.
     */
    public void sendMessage(int what) {
        if (albumHandler == null) return;
        Message msg = albumHandler.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    public int selectedIndex = 0;

    /**
     * A null data intent ends handling for every request code. Code 2000 with RESULT_OK passes the
     * returned intent on as this activity's own result and closes it; code 1 only stores
     * index_name in selectedIndex.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                int index = data.getIntExtra("index_name", 0);
                selectedIndex = index;

                if (selectedIndex != -2) {

                    int size = selectedPaths.size();

                }
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        int orientation = newConfig.orientation;

        readDisplayMetrics();


    }

    /**
     * Threads are interrupted and joined before the handlers are cleared, so a running loader
     * finishes before its handler is removed; both observers are unregistered to match onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopAlbumThread();
        stopImageThread();

        getContentResolver().unregisterContentObserver(albumObserver);
        albumObserver = null;

        getContentResolver().unregisterContentObserver(imageObserver);
        imageObserver = null;

        if (albumHandler != null) {
            albumHandler.removeCallbacksAndMessages(null);
            albumHandler = null;
        }

        if (imageHandler != null) {
            imageHandler.removeCallbacksAndMessages(null);
            imageHandler = null;
        }
    }

    /**
     * Posts 1001 to the handler for the current mode. The handler is used without a null check, so
     * this must run between onStart and onStop.
     */
    @Override
    public void loadMedia() {
        Handler handler;
        if (!imageMode)
            handler = albumHandler;
        else
            handler = imageHandler;

        Message msg = handler.obtainMessage();
        msg.what = 1001;
        msg.sendToTarget();
    }

    /**
     * Queries every external image, newest first, and keeps one AlbumItem per bucket_id. Each
     * album's cover is the newest row in that bucket whose file exists.
     */
    public class AlbumLoaderRunnable implements Runnable {
        public AlbumLoaderRunnable() {

        }

        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // 2001 is posted only while no album adapter exists yet, before the query starts.
                if (albumAdapter == null)
                    sendMessage(2001);

                Cursor albumCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        albumProjection,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");

                // A null cursor is reported with 2005, and albums is left unchanged.
                if (albumCursor == null) {
                    sendMessage(2005);
                    return;
                }

                ArrayList<AlbumItem> tmpAlbums = new ArrayList<>(albumCursor.getCount());
                HashSet<Long> albumSet = new HashSet<>();
                // Thread.interrupted() clears the flag as it reads it; an interrupt stops the
                // scan, but the rows read so far are still published and 2002 is still sent.
                while (albumCursor.moveToNext() && !Thread.interrupted()) {

                    long albumId = albumCursor.getLong(albumCursor.getColumnIndex(albumProjection[0]));
                    String albumName = albumCursor.getString(albumCursor.getColumnIndex(albumProjection[1]));
                    String albumImage = albumCursor.getString(albumCursor.getColumnIndex(albumProjection[2]));

                    if (!albumSet.contains(albumId)) {
                        File innerFileChecker = new File(albumImage);

                        // A missing file does not mark the bucket as seen, so a later row can
                        // still give the cover: rows A (file gone) then B in one bucket give cover
                        // B.
                        if (!innerFileChecker.exists())
                            continue;

                        AlbumItem album = new AlbumItem(albumName, albumImage);
                        albumSet.add(albumId);
                        tmpAlbums.add(album);
                    }
                }

                albumCursor.close();

                if (albums == null)
                    albums = new ArrayList<>();

                albums.clear();
                // Only this copy touches the shared list, so readers see either the old albums or
                // the full new set, never a half-built scan.
                albums.addAll(tmpAlbums);

                sendMessage(2002);
            } catch (Exception err) {
            }
        }
    }

    /**
     * Reloads the images of bucketName, keeping each photo's checked state across reloads by
     * matching on its MediaStore id.
     */
    public class ImageLoaderRunnable implements Runnable {

        public ImageLoaderRunnable() {

        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                if (imageAdapter == null && imageHandler != null) {
                    Message msgImages = imageHandler.obtainMessage();
                    msgImages.what = 2001;
                    msgImages.arg1 = 0;
                    msgImages.sendToTarget();
                }

                // Nhận danh sách các hình ảnh đã chọn
                HashSet<Long> checkedIds = new HashSet<>();

                if (images != null) {
                    final int serialsLength = images.size();

                    for (int imgIdx = 0; imgIdx < serialsLength; ++imgIdx) {
                        ImageItem item = images.get(imgIdx);
                        File innerFileChecker = new File(item.path);
                        if (!innerFileChecker.exists())
                            continue;

                        if (item.checked)
                            checkedIds.add(item.id);
                    }
                }

                // The filter is the bucket display name, not the bucket id, so folders sharing a
                // name appear together in one grid.
                Cursor imageCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageProjection,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                        new String[] {bucketName},
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");

                if (imageCursor == null) {
                    if (imageHandler == null) return;
                    Message msg = imageHandler.obtainMessage();
                    msg.what = 2005;
                    msg.arg1 = 0;
                    msg.sendToTarget();
                    return;
                }
                ArrayList<ImageItem> tmpImages = new ArrayList<>(imageCursor.getCount());

                while (imageCursor.moveToNext() && !Thread.interrupted()) {

                    long id = imageCursor.getLong(imageCursor.getColumnIndex(imageProjection[0]));
                    String name = imageCursor.getString(imageCursor.getColumnIndex(imageProjection[1]));
                    String path = imageCursor.getString(imageCursor.getColumnIndex(imageProjection[2]));
                    Log.d("assecssss", "1///" + path);

                    boolean selected = checkedIds.contains(id);

                    // Rows whose file is missing on disk are left out of the grid.
                    if (new File(path).exists())
                        tmpImages.add(new ImageItem(id, name, path, selected, 1L));
                }
                imageCursor.close();

                if (images == null)
                    images = new ArrayList<>();

                images.clear();
                images.addAll(tmpImages);

                // If the handler is gone by now, images is still replaced but no 2002 is posted.
                if (imageHandler == null)
                    return;

                Message msgImages = imageHandler.obtainMessage();
                msgImages.what = 2002;
                msgImages.arg1 = 0;
                msgImages.sendToTarget();

            } catch (Exception ex) {

            }
        }
    }

    public void readDisplayMetrics() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
    }

    public RecyclerView selectedRecycler;
    public PhotoChooserAdapter selectedAdapter;

    /**
     * join blocks the caller (onStop, on the main thread) until the loader returns; the per-row
     * interrupt check keeps that wait short once the row loop is running.
     */
    public final void stopAlbumThread() {
        if (albumThread != null && albumThread.isAlive()) {
            albumThread.interrupt();
            try {
                albumThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same interrupt-then-join as stopAlbumThread, for the image loader.
     */
    public final void stopImageThread() {
        if (imageThread != null && imageThread.isAlive()) {
            imageThread.interrupt();
            try {
                imageThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Static, so it outlives any one activity; onCreate clears it, and the strip adapter and the
     * load task both read it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public int maxSelection = 0;
    public TextView nextButton;
    public TextView selectedCountText;
    public ActionMode actionMode;
    public int tempCount;

    /**
     * Decodes the picked photos into CacheState.bitmaps, records their paths in CacheState.photoPaths,
     * then closes the picker.
     */
    public class SelectedImageLoadTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            // With no disk cache and no memory cache, each bitmap is decoded fresh and
            // centre-cropped to the requested size.
            FutureTarget<Bitmap> future = null;
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            // Both lists are cleared and filled together, so bitmaps.get(k) pairs with
            // photoPaths.get(k). A failed decode skips both, so after a failure k no longer equals the
            // selection position: a failure at i = 1 puts the third path at index 1.
            CacheState.bitmaps.clear();
            CacheState.photoPaths.clear();
            // cycles from 1 to 6; the size lookup below uses the image position instead
            int tempCount = 0;
            // The loop runs to CacheState.photoCount, not to selectedPaths.size(); any i past the
            // selection makes selectedPaths.get(i) throw, and the catch below turns that into a
            // skipped entry.
            for (int i = 0; i < CacheState.photoCount; i++) {

                tempCount = tempCount + 1;
                if (tempCount > 6)
                    tempCount = 1;

                try {

                    // The target size for photo i comes from infor.txt in the effect folder named
                    // by CacheState.label, looked up by slot i + 1; the first photo uses slot 1.
                    int finalWidth = AppStorage.getBoundWidth(i + 1, MediaPaths.getSourceEffectChildPath(CacheState.label) + "/infor.txt");
                    int finalHeight = AppStorage.getBoundHeight(i + 1, MediaPaths.getSourceEffectChildPath(CacheState.label) + "/infor.txt");

                    future = Glide.with((Activity) magiGalleryActivity.this).asBitmap().load(selectedPaths.get(i)).apply(options).submit(finalWidth,
                            finalHeight);


                    // future.get() blocks this background thread until Glide finishes; a decode
                    // failure throws into the catch below, and that slot gets neither a bitmap nor
                    // a path.
                    CacheState.bitmaps.add(future.get());
                    CacheState.photoPaths.add(selectedPaths.get(i));
                } catch (Exception ex) {
                    ex.getMessage();
                }


            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            try {
                LoadingDialogKt.hideProgressDialog();
                setResult(RESULT_OK, new Intent());
                finish();
            } catch (Exception ex) {
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (LoadingDialogKt.progressDialog != null) {
                if (values[0] != -1)
                    LoadingDialogKt.progressDialog.setMessage((values[0] + 1) + "/" + selectedPaths.size());
                else Toast.makeText(magiGalleryActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
