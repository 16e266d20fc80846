/*
 * Shows the chosen photos in a two-column grid where they can be dragged into a new order or
 * opened one at a time in an editor, then renders each into a 720x1280 JPEG for the video screen.
 * onCreate builds the adapter and the ItemTouchHelper over the photo list from the intent. onSwap
 * records the position before opening the editor, and onResume uses it to put the edited path back
 * into the grid. The next button runs ProcessImagesTask, which writes one file per photo and
 * passes the list of paths on.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;
import app.adapter.EditSwapAdapter;
import app.dialog.LoadingDialog;
import app.helper.SwapTouchCallback;
import app.model.Photo;
import app.settings.MagicSettings;
import app.touch.DragHelper;
import app.ui.dimens.util.AppStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class MagiSwapAndEditActivity extends BaseActivity
    implements EditSwapAdapter.OnEditSwapListener, DragHelper, View.OnClickListener {
  /**
   * Holds the most recently created screen and is set in onCreate.
   */
  public static Activity instance;
  public ItemTouchHelper itemTouchHelper;
  public EditSwapAdapter adapter;
  /**
   * Index set by onSwap and read by onResume to decide which grid entry the edited photo replaces.
   */
  public int selectedPosition;
  /**
   * Together with photoEdited, this is read in onResume: the slot at selectedPosition is replaced
   * only when photoEdited is true and this is non-null.
   */
  public static String photoPath = null;
  public static Boolean photoEdited = false;
  /**
   * Reassigned to adapter.items on drag start and on the next click, so indexes used here match
   * the order shown in the grid.
   */
  public ArrayList<Photo> selectedPhotos;
  /**
   * Output frame size in pixels: 720 wide by 1280 tall, portrait.
   */
  public int targetHeight = 1280;
  public int targetWidth = 720;
  public ArrayList<Bitmap> bitmaps = new ArrayList();
  public LoadingDialog loadingDialog;
  /**
   * Absolute paths of the written JPEGs in photo order, sent to the video screen as "patharray".
   */
  public ArrayList<String> savedPaths = new ArrayList<>();

  @Override // app.touch.DragHelper
  public void startDrag(RecyclerView.ViewHolder viewHolder) {
    try {
      this.itemTouchHelper.startDrag(viewHolder);
      // Keeps selectedPhotos pointing at the adapter's list after a reorder, so onSwap's position
      // picks the photo the user sees.
      this.selectedPhotos = this.adapter.items;
    } catch (Exception e2) {
      e2.printStackTrace();
    }
  }

  @Override
  // app.adapter.EditSwapAdapter.OnEditSwapListener
  public void onSwap(int position) {
    try {
      this.selectedPosition = position;
      // Cleared before the editor opens so onResume applies only a change flagged after this
      // launch.
      photoEdited = false;
      Intent intent =
          new Intent(getApplicationContext(), MagiPhotoEditorActivity.class);
      intent.putExtra("FilePath", this.selectedPhotos.get(position).path);
      intent.putExtra("position", position);
      startActivity(intent);
    } catch (Exception e2) {
      e2.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_back) {
      finish();
      overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    } else if (id == R.id.iv_next) {
      this.selectedPhotos = this.adapter.items;
      // Copies the stored "CapAll_Magic" preference, default false, into the shared setting before
      // processing starts.
      MagicSettings.magicEnabled = Boolean.valueOf(getSharedPreferences("CapAll_SettingLMagic", Context.MODE_PRIVATE).getBoolean("CapAll_Magic", false));
      // Fewer than 8 photos only shows a toast; 8 or more starts processing.
      if (this.selectedPhotos.size() < 8) {
        Toast.makeText(getApplicationContext(), "please select 8 photos",
            Toast.LENGTH_SHORT)
            .show();
      } else {
        // The parameter array is empty because doInBackground never reads its arguments.
        new ProcessImagesTask().execute(new String[0]);
      }
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.magi_activity_swap_and_edit);
    instance = this;
    LinearLayout bannerLayout=findViewById(R.id.magillBanner);
    AdManager.loadFbBannerAd(this,bannerLayout);
    ImageView backImg = findViewById(R.id.iv_back);
    ImageView nextImg = findViewById(R.id.iv_next);
    AppUtils.startScaleAnimation(this, nextImg);
    Bundle bundleExtra = getIntent().getBundleExtra("IMAGE");
    this.selectedPhotos = bundleExtra.getParcelableArrayList("IMAGE");
    RecyclerView rv_images =findViewById(R.id.rv_image);


    rv_images.hasFixedSize();
    rv_images.addItemDecoration(new SpacingItemDecoration(12));
    rv_images.setLayoutManager(new GridLayoutManager(this,2));
    this.adapter = new EditSwapAdapter(this, this, this.selectedPhotos, this);
    rv_images.setAdapter(this.adapter);
    // The callback wraps the adapter, so drag gestures on the grid reorder the adapter's items.
    this.itemTouchHelper = new ItemTouchHelper(new SwapTouchCallback(this.adapter));
    this.itemTouchHelper.attachToRecyclerView(rv_images);
    this.loadingDialog = new LoadingDialog();
    // Not cancelable, so the user cannot close the dialog while files are still being written.
    this.loadingDialog.setCancelable(false);
    nextImg.setOnClickListener(this);
    backImg.setOnClickListener(this);
  }

  /**
   * Adds the same spacing on all four sides of every item, so with 12 two neighbouring cells end
   * up 24 pixels apart.
   */
  public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
      ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
      rect.set(0, 0, 0, 0);
      rect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
  }

  @SuppressLint({"StaticFieldLeak"})
  public class ProcessImagesTask extends AsyncTask<String, Integer, String> {
    @Override
    public void onPreExecute() {
      super.onPreExecute();
      try {
        // A failure to show the dialog is only logged and processing still continues.
        MagiSwapAndEditActivity.this.loadingDialog.show(MagiSwapAndEditActivity.this.getFragmentManager(),"");
      } catch (Exception e2 ) {
        try {
          e2.printStackTrace();
        } catch (Exception e3) {
          e3.printStackTrace();
        }
      }
    }

    @Override
    public String doInBackground(String... params) {
      // Fresh lists on each run keep a second tap on next from adding paths left over from an
      // earlier run.
      MagiSwapAndEditActivity.this.bitmaps.clear();
      MagiSwapAndEditActivity.this.bitmaps = new ArrayList();
      MagiSwapAndEditActivity.this.savedPaths = new ArrayList();
      // Each photo i is written to outputDir as "i.jpg", so 8 photos give 0.jpg through 7.jpg and
      // overwrite the previous run's files.
      for (int i2 = 0; i2 < MagiSwapAndEditActivity.this.selectedPhotos.size(); i2++) {
        Bitmap sourceBitmap=null;
        Bitmap background=null;
        try {
          sourceBitmap = MagiSwapAndEditActivity.loadRotatedBitmap(MagiSwapAndEditActivity.this.selectedPhotos.get(i2).path);
          int frameWidth = MagiSwapAndEditActivity.this.targetWidth;
          int frameHeight =MagiSwapAndEditActivity.this.targetHeight;

          // Center-crop the photo to the target size
          try {
            int original_width = sourceBitmap.getWidth();
            int original_height = sourceBitmap.getHeight();
            // A photo that is already exactly 720x1280 is used as the background without
            // redrawing.
            if (original_width == frameWidth && original_height == frameHeight) {
              background=sourceBitmap;
            }
            else {
              float widthRatio = (float) frameWidth / (float) original_width;
              float heightRatio = (float) frameHeight / (float) original_height;
              // Taking the larger ratio fills the whole frame and crops the overflow. Example: for
              // a 1080x1080 photo the ratios are 0.667 and 1.185, so it is drawn at 1280x1280 with
              // left -280, and 280 pixels are cut from each side.
              float scale = Math.max(widthRatio, heightRatio);
              float scaledWidth = original_width * scale;
              float scaledHeight = original_height * scale;
              float left = (frameWidth - scaledWidth) / 2;
              float top = (frameHeight - scaledHeight) / 2;
              RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
              background = Bitmap.createBitmap(frameWidth, frameHeight, sourceBitmap.getConfig());
              Canvas canvas = new Canvas(background);
              canvas.drawBitmap(sourceBitmap,null,targetRect,null );
            }

          }catch (Exception e2){
            e2.printStackTrace();
            // A failed crop leaves background null, and the branch below then saves the
            // unprocessed source instead.
            background = null;
          }
          if (background != null) {

            try {
              int backWidth=MagiSwapAndEditActivity.this.targetWidth;
              int backHeight=MagiSwapAndEditActivity.this.targetHeight;
              // Fit the whole photo onto a blurred copy of the cropped background
              try {
                // The cropped frame is blurred and then used as the canvas for drawing the whole
                // source photo on top, so the letterbox bars show a blurred fill rather than
                // black.
                Bitmap blurred =  AppStorage.blur(background, 25, true,MagiSwapAndEditActivity.this);
                Canvas blurredCanvas = new Canvas(blurred);
                Paint scalePaint = new Paint();
                float bitwidth = sourceBitmap.getWidth();
                float bitheight = sourceBitmap.getHeight();
                float widthRatio = (float) backWidth / bitwidth;
                float heightRatio = (float) backHeight / bitheight;

                // Tries fitting to the full width first. For 1080x1080 the scale is 0.667, the
                // height becomes 720, and top is (1280-720)/2 = 280, so the photo sits centred
                // vertically.
                float scaledHeight = bitheight * widthRatio;
                float left = 0;
                float top = (backHeight - scaledHeight) / 2;
                float newScale=widthRatio;
                // A negative top means the width fit is too tall, so it fits to the height
                // instead. For 1000x3000 the scale is 0.4267, the width is about 427, and left is
                // about 147.
                if (top < 0) {
                  float scaledWidth = bitwidth * heightRatio;
                  left = (backWidth - scaledWidth) / 2;
                  top = 0;
                  newScale=heightRatio;
                }
                Matrix transformation = new Matrix();
                transformation.postTranslate(left, top);
                // preScale makes the scale apply before the earlier postTranslate, so left and top
                // are offsets in frame pixels rather than being scaled too.
                transformation.preScale(newScale, newScale);
                blurredCanvas.drawBitmap(sourceBitmap, transformation, scalePaint);
                background=blurred;
              }catch (Exception v){
                v.printStackTrace();
                // A failure here, including a canvas that cannot draw on the blur result, falls
                // back to saving the raw source photo.
                background = null;
              }

              try {
                if (background != null) {
                  // Forces the saved image to exactly 720x1280, whatever size the blur step
                  // returned.
                  Bitmap scaledBackground=Bitmap.createScaledBitmap(background, MagiSwapAndEditActivity.this.targetWidth, MagiSwapAndEditActivity.this.targetHeight, false);
                  File pathname = new File(new File(AppStorage.outputDir), String.format("%d.jpg", i2));
                  try {
                    if (pathname.exists()) {
                      pathname.delete();
                    }
                    // The path is added before the write, so savedPaths keeps one entry per index
                    // in order even if compressing then fails.
                    MagiSwapAndEditActivity.this.savedPaths.add(pathname.getAbsolutePath());
                    FileOutputStream fos = new FileOutputStream(pathname);
                    scaledBackground.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                  } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                  } catch (IOException e3) {
                    e3.printStackTrace();
                  }
                }
                else {
                  File pathname = new File(new File(AppStorage.outputDir), String.format("%d.jpg", i2));
                  try {
                    if (pathname.exists()) {
                      pathname.delete();
                    }
                    MagiSwapAndEditActivity.this.savedPaths.add(pathname.getAbsolutePath());
                    FileOutputStream fos = new FileOutputStream(pathname);
                    sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                  } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                  } catch (IOException e3) {
                    e3.printStackTrace();
                  }
                }

              }catch (Exception e2){
                e2.printStackTrace();
              }
            }catch (Exception e2){
              e2.printStackTrace();
            }
          }
          else {
            File pathname = new File(new File(AppStorage.outputDir), String.format("%d.jpg", i2));
            try {
              if (pathname.exists()) {
                pathname.delete();
              }
              MagiSwapAndEditActivity.this.savedPaths.add(pathname.getAbsolutePath());
              try (FileOutputStream fos = new FileOutputStream(pathname)) {
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
              }
            } catch (FileNotFoundException e2) {
              e2.printStackTrace();
            } catch (IOException e3) {
              e3.printStackTrace();
            }
          }
        }catch (Exception e2){
          try {
            e2.printStackTrace();
          } catch (Exception e3) {
            e3.printStackTrace();
          }
        }
      }
      return null;
    }

    @Override
    public void onPostExecute(String str) {
      super.onPostExecute(str);

        try {
          // Dismisses only when the dialog is attached, because dismissing a fragment that was
          // never shown can throw.
          if (MagiSwapAndEditActivity.this.loadingDialog.isAdded()) {
            try {
              MagiSwapAndEditActivity.this.loadingDialog.dismiss();
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          }
        } catch (Exception e3 ) {
          e3.printStackTrace();
        }


      try {
        // Opens the video screen with the list of saved paths whenever there was at least one
        // photo, even if some writes failed.
        if (MagiSwapAndEditActivity.this.selectedPhotos.size() != 0 && MagiSwapAndEditActivity.this.savedPaths!=null){
          try {
            Intent intent = new Intent(MagiSwapAndEditActivity.this, MagiVideoEditActivity.class);
            intent.putExtra("patharray", MagiSwapAndEditActivity.this.savedPaths);
            MagiSwapAndEditActivity.this.startActivity(intent);
            AppStorage.afterLaunch(MagiSwapAndEditActivity.this);
          } catch (Exception e3) {
            e3.printStackTrace();
          }
        }
      } catch (Exception e3) {
        e3.printStackTrace();
      }

    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears the flag first so that later resumes do not apply the same edit again.
    if (photoEdited) {
      photoEdited = false;
      try {
        if (photoPath != null) {
          // Replaces the entry at the position sent to the editor with a new, unselected Photo for
          // the edited file, then redraws the whole grid.
          Photo photo = new Photo(null, new File(photoPath).getAbsolutePath());
          photo.selected = false;
          this.selectedPhotos.set(this.selectedPosition, photo);
          this.adapter.notifyDataSetChanged();
        }
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    AdManager.retryAdLoads(this);
  }

  /**
   * Decodes a file at full size and rotates it upright from its EXIF orientation tag. Tag values
   * 3, 6 and 8 give 180, 90 and 270 degrees, and a missing or other value gives 0. It returns null
   * if decoding, reading the tag, or rotating fails, including when memory runs out.
   */
  public static Bitmap loadRotatedBitmap(String path) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // This first decode only fills outWidth and outHeight without allocating pixels; those sizes
      // set the region copied in the rotated createBitmap call.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      // The second decode uses default options, so the whole image is loaded with no subsampling.
      Bitmap loadedBitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
      try {
        ExifInterface exif = new ExifInterface(path);
        String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        int orientation_int = orientation != null ? Integer.parseInt(orientation) : 1;
        int rotationAngle = 0;
        if (orientation_int == 3) {
          rotationAngle = 180;
        }
        if (orientation_int == 6) {
          rotationAngle = 90;
        }
        if (orientation_int == 8) {
          rotationAngle = 270;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, loadedBitmap.getWidth() / 2.0F, loadedBitmap.getHeight() / 2.0F);
        // The source region is the full decoded image. Filtering smooths the rotation, and for 90
        // or 270 degrees the result has its width and height swapped.
        return Bitmap.createBitmap(loadedBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
      } catch (IOException e2) {
        e2.printStackTrace();
      } catch (Exception e3) {
        e3.printStackTrace();
      }
    } catch (Exception e4) {
      e4.printStackTrace();
    }
    return null;
  }
}
