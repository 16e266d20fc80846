/*
 * Lets the user pick a starting image in three ways: tap a PNG already saved in the
 * external-storage "MyPic" folder, take a camera photo, or pick from the gallery. onCreate fills
 * imagePaths from that folder and binds it to the grid. A grid tap stores the chosen path in
 * AppState.stylePath and opens the create screen. onActivityResult routes the other two sources by
 * request code: a camera thumbnail goes into AppState.selectedBitmap for the face screen, and a
 * gallery URI is resolved to a path and handed to Glide by LoadImageTask.
 */
package com.video.magiFaceUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.velranor.BitmapReadyTarget;
import app.velranor.LoadingDialogFragment;
import app.velranor.adapter.ImageGridAdapter;
import app.velranor.util.AppState;

import app.AdManager;
import app.AppUtils;

import java.io.File;
import java.util.ArrayList;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiVELRANORChooseActivity extends BaseActivity {

    public GridView gridView;
    /**
     * Shared with the grid adapter, so a grid position indexes straight into this list.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    public String storageDir;

    /**
     * Request codes that onActivityResult compares against to tell a gallery result from a camera
     * result.
     */
    private static int RESULT_LOAD_IMAGE = 502;
    private static int CAMERA = 504;
    public Uri imageUri;
    public ImageView cameraView;
    public ImageView galleryView;
    static{
        // Runs once when the class is first initialized; if the library cannot be found, loading
        // the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Resolves the picked gallery URI off the main thread and starts a Glide load whose bitmap
     * goes to a BitmapReadyTarget holding this task.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Void>{

        public ProgressDialog dialog;
        /**
         * Public, as is dialog, so the target given this task can reach the progress dialog and
         * the activity through them.
         */
        public final magiVELRANORChooseActivity activity = magiVELRANORChooseActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(magiVELRANORChooseActivity.this);
            dialog.setTitle("Image Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Clears any earlier selection before the new bitmap is requested, so no old image
            // stays in AppState while the load runs.
            AppState.selectedBitmap = null;

            // Glide.with on an Activity ties the request to that activity's lifecycle.
            RequestBuilder<Bitmap> requestBuilder = Glide.with((Activity) magiVELRANORChooseActivity.this).asBitmap();
            Uri uri = imageUri;
            // Resolve the file path behind the picked content URI
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            String path;
            if (cursor == null) {
                path = uri.getPath();
            } else {
                // The path comes from the "_data" column of the first row. With no row or no such
                // column, the picked URI itself is loaded.
                int dataColumn = cursor.getColumnIndex("_data");
                path = cursor.moveToFirst() && dataColumn >= 0 ? cursor.getString(dataColumn) : uri.toString();
                cursor.close();
            }
            // DiskCacheStrategy.NONE stops Glide from caching this load on disk.
            RequestBuilder<Bitmap> request = requestBuilder.load(path).diskCacheStrategy(DiskCacheStrategy.NONE);
            BitmapReadyTarget target = new BitmapReadyTarget(this);
            // into only starts the load: the bitmap reaches the target later, and doInBackground
            // returns at once.
            request.into(target);
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes after the default back handling, whatever that does.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_magicedit_activity_choose);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout bannerLayout = this.findViewById(R.id.magillBanner);
        AdManager.loadFbBannerAd(this,bannerLayout);

        gridView = (GridView) findViewById(R.id.grid1);

        // Keeps the trailing slash; this is the same "MyPic" folder the face screen's save task
        // writes into.
        this.storageDir = Environment.getExternalStorageDirectory() + "/MyPic/";
        // Reset so a path chosen on an earlier visit is not carried into this one.
        AppState.stylePath = null;
        this.imagePaths.clear();
        File directory = new File(this.storageDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // listFiles returns null if the folder is missing or cannot be read; the grid is then left
        // empty.
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String path = files[i].getPath();
                File file = new File(path);
                String name = file.getName();
                String extension = "";

                try {
                    // lastIndexOf gives -1 when there is no dot, so substring(0) returns the whole
                    // name: "img_1.png" gives "png", but "notes" gives "notes" and is skipped.
                    extension = name.substring(name.lastIndexOf(".") + 1);

                } catch (Exception e) {
                }

                // The check ignores case, so "A.PNG" is listed too; any other extension is left
                // out.
                if (extension.equalsIgnoreCase("png")) {

                    this.imagePaths.add(files[i].getPath());

                }

            }


        }

        new LoadingDialogFragment().setCancelable(false);

        cameraView = (ImageView) findViewById(R.id.imgcamera);
        galleryView = (ImageView) findViewById(R.id.imggallery);

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.startBounceAnimation(magiVELRANORChooseActivity.this,v);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can take a photo, and the tap then does
                // nothing.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, CAMERA);
                }
            }
        });

        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.startBounceAnimation(magiVELRANORChooseActivity.this,v);
                // Create intent to Open Image applications like Gallery, Google Photos
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
            }
        });

        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter gets the same list object, so the grid shows the PNG paths gathered above.
        gridView.setAdapter(new ImageGridAdapter(this, imagePaths, 341, 310, 0));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Grid order follows listFiles order, which has no set sort.
                AppState.stylePath = imagePaths.get(position);
                // Finalization and garbage collection are only requested here; the VM may ignore
                // both.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                startActivity(new Intent(getApplicationContext(), magimagiVELRANOR_CreateActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


            if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
                // A gallery result carries the picked image as the intent's data URI, and
                // LoadImageTask resolves it.
                imageUri = data.getData();

                new LoadImageTask().execute();

            } else if (resultCode == RESULT_OK && requestCode == CAMERA && data != null && data.getExtras() != null) {
                // With no output URI given, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap
                // in the "data" extra; the face screen reads it back from AppState.selectedBitmap.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                AppState.selectedBitmap = null;
                AppState.selectedBitmap = photo;

                startActivity(new Intent(this, magiVELRANORChooseStorageFaceActivity.class));

            }

    }
}
