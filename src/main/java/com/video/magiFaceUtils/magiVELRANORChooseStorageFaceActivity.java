/*
 * Shows AppState.selectedBitmap in an image view that takes touches through ImageTouchListener,
 * inside a square layout with a border overlay. Done hides the border and captures the square as a
 * drawing cache. It then cuts that capture to the face_mask shape with DST_IN, scales it to
 * 640×640 and hands it to SaveImageTask. The task writes a PNG into the external "MyPic" folder,
 * sets AppState.stylePath to its path and opens the create screen, or shows a toast if the write
 * failed.
 */
package com.video.magiFaceUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import com.bumptech.glide.Glide;
import app.AdManager;
import app.velranor.util.AppState;
import core.faceedit.editor.touch.ImageTouchListener;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiVELRANORChooseStorageFaceActivity extends BaseActivity {

    public Bitmap resultBitmap, maskedBitmap;
    public Button doneButton;
    public ProgressDialog progressDialog;
    /**
     * Screen width in pixels; it is the side of the square save layout and of the scaled mask, so
     * the capture and the mask line up pixel for pixel.
     */
    public int faceSize;
    public RelativeLayout saveLayout;
    public ImageView faceView;
    public ImageView borderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_edit_activity_face);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout bannerLayout = this.findViewById(R.id.magillBanner);
        AdManager.loadFbBannerAd(this,bannerLayout);

        resultBitmap = null;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        faceSize = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;

        this.faceView = ((ImageView) findViewById(R.id.img));
        doneButton = ((Button) findViewById(R.id.done));
        this.borderView = ((ImageView) findViewById(R.id.face_border));
        saveLayout = ((RelativeLayout) findViewById(R.id.save_lay));
        // Forces the captured area to faceSize × faceSize, e.g. 1080 × 1080 on a 1080-pixel-wide
        // screen.
        saveLayout.setLayoutParams(new RelativeLayout.LayoutParams(faceSize, faceSize));

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog.show();
                // Hidden before capture so the border frame is not part of the saved pixels.
                borderView.setVisibility(View.GONE);
                // Turning the cache off then on discards any earlier cache, so buildDrawingCache
                // renders the view as it is now.
                saveLayout.setDrawingCacheEnabled(false);
                saveLayout.setDrawingCacheEnabled(true);
                saveLayout.buildDrawingCache();
                Bitmap drawingCache = saveLayout.getDrawingCache();
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask);
                    bitmap = Bitmap.createScaledBitmap(bitmap, faceSize, faceSize, true);
                    maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(maskedBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // DST_IN keeps the destination, the captured face, only where the mask has
                    // alpha, scaled by that alpha: a mask pixel with alpha 0 leaves the face pixel
                    // fully transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // The capture is drawn first with no paint so it is the destination that the
                    // masked draw below cuts.
                    canvas.drawBitmap(drawingCache, 0.0f, 0.0f, null);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                    paint.setXfermode(null);

                    resultBitmap = maskedBitmap;
                    // Fixed 640×640 output with no filtering, e.g. a 1080-pixel square is shrunk
                    // by about 1.69 in each direction.
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, 640, 640, false);
                    new SaveImageTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Glide.with((Activity) this)
                .load(Integer.valueOf(R.drawable.face_border))
                .into(this.borderView);

        Glide.with((Activity) this)
                .load(AppState.selectedBitmap)
                .into(this.faceView);

        // Touch handling for the face image is given to ImageTouchListener.
        this.faceView.setOnTouchListener(new ImageTouchListener());
    }

    public class SaveImageTask extends AsyncTask<String, Integer, String> {
        public File outputFile;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {
            // Same folder that the choose screen lists PNGs from, so saved faces show up in its
            // grid.
            File folder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "MyPic");
            folder.mkdirs();

            // The millisecond timestamp makes each file name distinct, e.g. img_1700000000000.png.
            outputFile = new File(folder, "img_" + System.currentTimeMillis() + ".png");
            if (outputFile.exists())
                outputFile.delete();

            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // stylePath is set only after a successful write, and is the result. On failure
                // the result is null and stylePath keeps its earlier value.
                AppState.stylePath = outputFile.getAbsolutePath();
                Log.d("alpalpalp", AppState.stylePath);
                return AppState.stylePath;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The create screen is opened only when the face was saved.
            progressDialog.dismiss();
            // A null result means the write threw; the user stays on this screen and can tap Done
            // again.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Face could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                Intent intent = new Intent(getApplicationContext(),
                        magimagiVELRANOR_CreateActivity.class);

                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
