/*
 * Lets the user either crop an image file at a fixed output ratio or show it whole over a blurred
 * copy, then saves the result as a JPEG and returns its path to the caller. onCreate reads the
 * path from the "mUrl" extra, builds outputInfo (output size and file name), sizes the preview
 * frame, and enters crop mode through switchMode. cropMode is the shared switch: the tabs set it
 * and the Done handler reads it to choose between the crop view's output and a snapshot of the
 * blur frame. originalBitmap, decoded once, is the source for every blur. Done, back and exit all
 * end in finishWithResult.
 */
package talvano.magimagiccrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import app.AdManager;
import app.AppUtils;
import app.crop.BlurHelper;
import app.crop.CropInfo;
import common.media.gallery.scan.callback.ScanListener;
import util.StringAppender;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;

import talvano.magiMagicMyApplication;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicActivityCrop extends BaseActivity {

    public Bitmap croppedBitmap;
    public CropInfo outputInfo;
    public ImageCropView cropView;
    public ImageView exitBackButton,doneButton;
    public Bitmap originalBitmap;
    public ImageView originalImageView;
    public ImageView croppedImageView;
    public Uri imageUri;
    public String imagePath;
    public magiMagicMyApplication appInstance;
    public FrameLayout frameMain;
    public RelativeLayout imageViewsLayout;
    public boolean cropMode = true;
    public LinearLayout blurLayout;
    public TextView catNameText;
    public TextView blurTab;
    public TextView cropTab;
    public TextView fullImgTab;
    public SeekBar blurSeekBar;
    public ProgressBar loadingProgress;


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_crop);
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.magillBanner));
        catNameText = (TextView) findViewById(R.id.txtCatName);
        blurTab = (TextView) findViewById(R.id.txtBlur);
        blurLayout = (LinearLayout) findViewById(R.id.llBlur);
        cropTab = (TextView) findViewById(R.id.txtCrops);
        fullImgTab = (TextView) findViewById(R.id.txtFullImg);
        AppUtils.clearCache();
        exitBackButton = (ImageView) findViewById(R.id.imgExitBack);
        cropView = (ImageCropView) findViewById(R.id.btncropview);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        AppUtils.startScaleAnimation(this, doneButton);
        loadingProgress = (ProgressBar) findViewById(R.id.imageLoaders);
        originalImageView = (ImageView) findViewById(R.id.imgCrop2);
        croppedImageView = (ImageView) findViewById(R.id.imgCrop1);
        frameMain = (FrameLayout) findViewById(R.id.frameMain1);
        imageViewsLayout = (RelativeLayout) findViewById(R.id.relativeImgViews);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBlur1);
        appInstance = magiMagicMyApplication.instance;
        imageUri = (Uri) getIntent().getParcelableExtra("mUrl");
        int screenHeight = appInstance.screenHeight;
        System.currentTimeMillis();
        // The name uses day, month, year, hour, minute and second. A save that reuses an
        // existing name replaces that file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        Time time = new Time(System.currentTimeMillis());
        StringBuilder name = StringAppender.builder("image").append(simpleDateFormat.format(time));
        name.append(".jpg");
        outputInfo = new CropInfo(screenHeight, name.toString(), appInstance.screenWidth);
        imagePath = imageUri.toString();
        // The URI string is passed straight to decodeFile as a file path; decodeFile returns null
        // when it cannot decode, and this bitmap feeds both blur paths.
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameMain.getLayoutParams();
        int scrWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int scrHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // In portrait the frame takes the full screen width and derives its height from the output
        // ratio. For example, a 1080x2340 screen with a 720x1280 output gives 1080*1280/720 =
        // 1920. In landscape the height is fixed and the width is derived instead. Integer
        // division truncates.
        if (scrWidth < scrHeight) {
            layoutParams.width = scrWidth;
            layoutParams.height = (scrWidth * outputInfo.height) / outputInfo.width;
        } else {
            layoutParams.width = (outputInfo.width * scrHeight) / outputInfo.height;
            layoutParams.height = scrHeight;
        }
        StringBuilder deviceScreenBuilder = new StringBuilder().append("Width : ");
        deviceScreenBuilder.append(scrWidth).append("\tHeight : ");
        deviceScreenBuilder.append(scrHeight);
        StringBuilder outputScreenBuilder = new StringBuilder().append("Width : ");
        outputScreenBuilder.append(outputInfo.width).append("\tHeight : ");
        outputScreenBuilder.append(outputInfo.height).append("\nF_Width : ").append(layoutParams.width).append("\tF_Height : ");
        outputScreenBuilder.append(layoutParams.height);
        frameMain.setLayoutParams(layoutParams);
        // cropMode starts true, so the screen opens in crop mode with the crop view loaded and
        // ratio-locked.
        switchMode(cropMode);
        cropTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The blur slider panel belongs only to full-image mode.
                blurLayout.setVisibility(View.GONE);
                // cropMode is set before switchMode so the Done handler picks the path that
                // matches the visible view.
                cropMode = true;
                switchMode(true);
            }
        });
        fullImgTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shows the slider for full-image mode.
                blurLayout.setVisibility(View.VISIBLE);
                cropMode = false;
                switchMode(false);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hiding Done stops a second tap during the save. The activity finishes at the end
                // whether the save succeeds or not.
                doneButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                Bitmap croppedImage;
                if (cropMode) {
                    croppedImage = cropView.getCroppedImage();
                } else {
                    // Render the blurred frame into a bitmap
                    FrameLayout layout = frameMain;
                    // Re-measuring with EXACTLY at the current size and laying out in place makes
                    // the frame's children sit at their on-screen size before they are drawn into
                    // a bitmap of that size.
                    layout.measure(
                            View.MeasureSpec.makeMeasureSpec(layout.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(layout.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                    layout.layout(layout.getLeft(), layout.getTop(), layout.getLeft() + layout.getMeasuredWidth(), layout.getTop() + layout.getMeasuredHeight());
                    Bitmap croppedBitmapFrame = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(croppedBitmapFrame);
                    // Shifting by the negative scroll offset puts the visible content at the
                    // bitmap's origin.
                    canvas.translate((float) (-layout.getScrollX()), (float) (-layout.getScrollY()));
                    layout.draw(canvas);
                    croppedImage = croppedBitmapFrame;
                }
                // Both paths are scaled to the app's stored screen size with filtering. A source
                // whose ratio differs from that size is stretched.
                croppedBitmap = Bitmap.createScaledBitmap(croppedImage, appInstance.screenWidth, appInstance.screenHeight, true);
                String fileName = outputInfo.name;
                File cropFolder = new File(new File(AppUtils.cropDir.getAbsolutePath()).getAbsolutePath());
                if (!cropFolder.exists()) {
                    cropFolder.mkdirs();
                }
                File outputFile = new File(cropFolder, fileName);
                // Stays null if writing throws, so the caller then gets RESULT_OK with a null
                // "cropUrl".
                String path = null;
                try {
                    // A file with the same name is deleted first, so the new image replaces it.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    Log.e("spiderSaveFileNAme", fileName + " == " + outputFile.getAbsolutePath());
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    // JPEG at quality 100.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    String absolutePath = outputFile.getAbsolutePath();
                    Log.e("spiderSaveFileNAme", "Image : " + absolutePath);
                    AppUtils.insertVideoData(magiMagicActivityCrop.this, absolutePath);
                    // Asks the media scanner to index the new file, with ScanListener.listener
                    // receiving the callback.
                    MediaScannerConnection.scanFile(magiMagicActivityCrop.this, new String[]{absolutePath}, null, ScanListener.listener);
                    path = absolutePath;
                } catch (FileNotFoundException fileNotFoundException) {
                    fileNotFoundException.printStackTrace();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
                finishWithResult(path, false);
            }
        });
        exitBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Exit goes through onBackPressed, so it returns the same cancelled result as the
                // system back key.
                onBackPressed();
            }
        });
        // setMin exists only from API 26. On older versions the minimum stays 0, which the
        // listener maps to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blurSeekBar.setMin(1);
        }
        // The slider runs 1 to 25 (0 to 25 before API 26) and starts at 10.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur is redone only when the finger lifts, not on every progress change.
                int rad = seekBar.getProgress();
                StringBuilder Progress = new StringBuilder().append("Progress: ");
                Progress.append(rad);
                if (rad == 0) {
                    rad = 1;
                }
                Context appContext = getApplicationContext();
                // A fresh helper blurs originalBitmap each time, never the previous blurred
                // output, into croppedImageView. For example, progress 10 gives radius 10 unless
                // maxRadius is 10 or less, in which case maxRadius is used.
                BlurHelper blurUtil = new BlurHelper(appContext);
                blurUtil.bitmap = originalBitmap;
                float radius = rad;
                // Out-of-range radius falls back to the maximum
                blurUtil.radius = radius >= blurUtil.maxRadius || radius <= 0.0f ? blurUtil.maxRadius : radius;
                blurUtil.enabled = true;
                blurUtil.apply(croppedImageView);
            }
        });
    }

    /**
     * crop true shows crop mode, false shows full image with blur. Both tabs are reset before the
     * selected one is highlighted.
     */
    public void switchMode(boolean crop) {
        fullImgTab.setBackgroundResource(R.drawable.selector_cat1);
        cropTab.setBackgroundResource(R.drawable.selector_cat1);
        if (crop) {
            cropTab.setBackgroundResource(R.drawable.selector_cat2);
            cropView.setVisibility(View.VISIBLE);
            imageViewsLayout.setVisibility(View.GONE);
            // The crop view reloads the file every time crop mode is chosen.
            cropView.setImageFilePath(imagePath);
            // Apply the output aspect ratio to the crop view
            ImageCropView imageCropView = cropView;
            int width = outputInfo.width;
            int height = outputInfo.height;
            // Non-positive sizes are rejected before any crop view state is touched.
            imageCropView.setAspectRatio(width, height);
        } else {
            fullImgTab.setBackgroundResource(R.drawable.selector_cat2);
            cropView.setVisibility(View.GONE);
            imageViewsLayout.setVisibility(View.VISIBLE);
            // Setting progress in code does not call onStopTrackingTouch. The first blur therefore
            // uses radius 5, capped at maxRadius, while the slider shows 10 until the user moves
            // it.
            blurSeekBar.setProgress(10);
            Context appContext = getApplicationContext();
            BlurHelper blurUtil = new BlurHelper(appContext);
            blurUtil.bitmap = originalBitmap;
            float maxRadius = blurUtil.maxRadius;
            blurUtil.radius = 5.0f >= maxRadius ? maxRadius : 5.0f;
            blurUtil.enabled = true;
            blurUtil.apply(croppedImageView);
            // The unblurred original is shown from the URI alongside the blurred copy.
            originalImageView.setImageURI(imageUri);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always reports a cancelled result with no extras.
        finishWithResult(null, true);
    }

    /**
     * cancelled true gives RESULT_CANCELED with no extras. Otherwise it gives RESULT_OK with
     * "cropUrl", which may be null.
     */
    public void finishWithResult(String croppedPath, boolean cancelled) {
        Intent intent = new Intent();
        if (cancelled) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("cropUrl", croppedPath);
            setResult(RESULT_OK, intent);
        }
        // setResult is called before finish so the result set here is the one delivered to the
        // caller.
        finish();
    }
}
