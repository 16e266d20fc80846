/*
 * Shows a template video in a TextureView and lays the user's photos over it, moving each photo
 * frame by frame along positions read from per-photo data files. onCreate sizes the preview box
 * from the template's width-to-height ratio. It then either loads the template data with
 * LoadVideoDataTask or first starts a download activity and loads once that returns OK. The task
 * fills the shared CacheState (counts, duration, size, placeholder bitmaps, per-frame positions),
 * and its onPostExecute adds the TextureView. The texture's availability callback calls
 * createVideoWithAudio, which chains two FFmpeg commands through runCommands and hands the output
 * to the MediaPlayer, while onSurfaceTextureUpdated repositions the overlay views built by
 * addOverlayViews. Cropped photos and a replacement sound come back through onActivityResult,
 * which updates CacheState and rebuilds the video.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.dialog.LoadingDialog;
import com.template.effect.data.storage.AppStorage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.CacheState;
import app.media.CreateVideoClickListener;
import app.media.LoadingDialogKt;
import app.media.MainCloseClickListener;
import app.media.MusicPickClickListener;
import app.media.OpenGalleryClickListener;
import app.media.SaveVideoClickListener;
import app.media.SpacingItemDecoration;
import app.media.VideoCompletionListener;
import app.media.VideoPreparedListener;
import app.files.FileUtils;
import app.files.MediaPaths;
import app.files.ViewBounds;
import app.music.picker.SelectedPhotoAdapter;

/**
 * Implements the SurfaceTexture listener so the preview's surface lifecycle decides when the video
 * is built and when overlays move on each rendered frame.
 */
public class magiMainActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Pixel size of the default display, set in onCreate; every preview size is derived from
     * screenWidth, with 0.97 of it as the preview's longer side.
     */
    public static int screenWidth;
    public static int screenHeight;
    public TextView txtTitle;
    public TextView txtMsg;
    public TextView txtMsgAudio;
    public ImageView imgStartMaking;
    public ImageView imgBack;
    public RecyclerView recycleChoose;
    public SelectedPhotoAdapter adapterChoose;
    public FrameLayout layoutRoot;
    public Dialog progressDialog;

    public FrameLayout thumbnailRoot;
    public LinearLayout thumbnailLayout;

    /**
     * Index of the photo being cropped, set just before the crop screen opens; the crop result and
     * the later Glide callback both write photoPaths and bitmaps at this index.
     */
    public int selectedIndex;

    public FrameLayout.LayoutParams params;
    /**
     * Working reference to the current photo's per-frame position list while
     * onSurfaceTextureUpdated runs.
     */
    public ArrayList<ViewBounds> arrInforPosition;
    /**
     * Path of the last FFmpeg output that finished the whole command chain; runCommands sets it
     * together with CacheState.videoPath.
     */
    public String outputPath;
    /**
     * Sound file used for a replaced-audio build; if the file does not exist it is reset to the
     * template's own sound path.
     */
    public String musicPath;
    public String musicCredit;
    public String linkSourceVideo;
    public ImageView imgRemoveAudio;
    public FrameLayout rltVideo;
    /**
     * Wraps the TextureView's SurfaceTexture and stays null until the texture is available, which
     * is why a sound picked before then does not trigger a build.
     */
    public Surface mySurface;
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public ImageView frameOverlayView;
    /**
     * Chooses the branch in createVideoWithAudio; that method sets it back to false at its end, so
     * it only affects one build.
     */
    public boolean isChangeAudio = false;
    /**
     * Size of a photo view at scale 100, recomputed for every photo on every frame from the
     * container size and the photo's bound ratio.
     */
    public int viewWidth;
    public int viewHeight;
    public Activity activity;
    /**
     * One ImageView per photo; entry i is driven by photoPlaces entry i and shows bitmaps entry i.
     */
    public ArrayList<ImageView> viewArrayList = new ArrayList<>();
    /**
     * Gates the per-frame overlay update: runCommands clears it when new output is loaded, onPause
     * clears it, and onResume sets it after a pause.
     */
    public boolean isActiveReview = false;

    /**
     * Static flag set in onPause; the next onResume sees it and restarts playback from the start
     * before clearing it.
     */
    public static boolean isPause;

    /**
     * Each request code is checked by its own independent if, so one result runs at most the block
     * for its code, and super is called last in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the new sound path from "new_music" and its display name from "name_music".
        if (requestCode == 304) {
            Log.d("alalala", "fdddfdfvvvvv");
            if (resultCode == RESULT_OK) {
                Log.d("alalala", "fdddfdf000");
                musicPath = data.getStringExtra("new_music");
                String musicName = data.getStringExtra("name_music");
                // Names over 20 characters keep their first 19 plus "..", so a 25-character name
                // shows as 21 characters.
                if (musicName.length() > 20) {
                    musicName = musicName.substring(0, 19) + "..";
                }
                txtMsgAudio.setText(musicName);
                isChangeAudio = true;

                // Without a surface, only the label and musicPath change; isChangeAudio stays
                // true, so the first createVideoWithAudio call from the surface callback takes its
                // replaced-sound branch.
                if (mySurface != null) {
                    if (mediaPlayer != null)
                        mediaPlayer.stop();
                    imgRemoveAudio.setVisibility(View.VISIBLE);
                    // Replaces the per-frame overlay view before the rebuild, which drops the
                    // image of the frame that was showing.
                    resetVideoView();
                    String result = MediaPaths.newOutTempVideoPath("new_audio.mp4");

                    // Clears the temp output directory so the two FFmpeg steps write into an empty
                    // folder.
                    deleteRecursively(new File(MediaPaths.getOutTempVideoDir()));

                    // Rebuilds the photo, cover and frame overlay views for the new build.
                    addOverlayViews();

                    String urlVideo = MediaPaths.getVideoTemplatePath();
                    String audioVideo = MediaPaths.newOutTempVideoPath("trim_audio.mp4");

                    isChangeAudio = true;
                    // fall back to the template's sound if the picked file is missing
                    if (!FileUtils.fileExists(CacheState.audioPath = musicPath)) {
                        CacheState.audioPath = musicPath = MediaPaths.getSoundPath(CacheState.label);
                    } else {
                        // When the picked file exists, its display name is shown again with the
                        // same 20-character cut.
                        String originName = musicName;
                        if (originName.length() > 20) {
                            originName = originName.substring(0, 19) + "..";
                        }
                        txtMsgAudio.setText(originName);
                    }
                    // Because this command is split on spaces, the template and temp paths must
                    // not contain spaces. CacheState.duration is divided by 1000, so 15000 becomes
                    // "-t 15.0".
                    String cmd1 = "-ss 0:0:0 -i " + urlVideo
                            + " -t " + CacheState.duration / 1000f + " -c copy " + audioVideo;
                    // Built as an array, not split from a string, so a musicPath containing spaces
                    // stays one argument. With stream copy and -shortest, the output stops at the
                    // shorter of the trimmed video and the sound.
                    String[] arr2 = {"-i", audioVideo, "-i", musicPath, "-codec", "copy", "-shortest",
                            "-s", CacheState.width + "x" + CacheState.height, result};

                    String[] arr1 = cmd1.split(" ");

                    ArrayList<String[]> arrCommand = new ArrayList<>();
                    arrCommand.add(arr1);
                    arrCommand.add(arr2);

                    Log.d("alalala", "fdddfdf");
                    // Starts the chain at command 0; each later command starts from the previous
                    // one's success callback.
                    runCommands(0, arrCommand, result);
                    Log.d("alalala4444", "fdddfdf");

                }

            }
        }
        // Handles the crop screen opened with code 203 by the adapter and thumbnail taps; the
        // result parcel is only read when data is present.
        if (requestCode == 203) {
            CropImage.ActivityResult result = null;
            if (data != null) {
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = result.getUri();
                // Posts the work to the UI thread because it changes views and the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The strip is emptied and rebuilt from photoPaths in order, so it
                            // always matches the list after one entry is replaced.
                            thumbnailLayout.removeAllViews();
                            txtMsg.setVisibility(View.INVISIBLE);
                            String path = resultUri.getPath();
                            CacheState.photoPaths.set(selectedIndex, path);
                            adapterChoose.notifyDataSetChanged();
                            for (int i = 0; i < CacheState.photoPaths.size(); i++) {
                                addThumbnail(thumbnailLayout, CacheState.photoPaths.get(i), i);
                            }
                            // submit() loads the full bitmap off the view; the listener stores it
                            // when ready, reading selectedIndex at that moment rather than when
                            // the load began. Returning false lets Glide finish its normal
                            // handling.
                            Glide.with((Activity) magiMainActivity.this).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                    // The new bitmap appears on screen because each frame update
                                    // sets bitmaps entry i on its view again.
                                    CacheState.bitmaps.set(selectedIndex, resource);
                                    return false;
                                }
                            }).submit();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });

            } else if (resultCode == 204) {
                Exception error = result.getError();

            }
        }
        // Shows the photo list instead of the prompt, but only when at least one photo path
        // exists.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK && CacheState.photoPaths.size() > 0) {
            txtMsg.setVisibility(View.GONE);
            recycleChoose.setVisibility(View.VISIBLE);
            adapterChoose.notifyDataSetChanged();
        }
        // Result of the download activity started in onCreate with code 288: on OK the template is
        // loaded if its infor.txt now exists, and on cancel this screen closes.
        if (requestCode == 288) {
            if (resultCode == Activity.RESULT_OK) {
                if (FileUtils.fileExists(MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt")) {
                    CacheState.reset();
                    new LoadVideoDataTask(linkSourceVideo).execute();
                }
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.magiactivity_main);
        // The orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity = this;
        LinearLayout linearLayout = findViewById(R.id.magillBanner);
        AdManager.loadFbBannerAd(this, linearLayout);

        Display display = getWindowManager().getDefaultDisplay();

        // Display pixel width and height; all later layout sizes scale from these.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        new LoadingDialog().setCancelable(false);

        imgStartMaking = findViewById(R.id.imgStartMaking);
        txtTitle = findViewById(R.id.txtTitle);

        rltVideo = findViewById(R.id.rlVideo);
        imgBack = findViewById(R.id.imgBack);
        txtMsg = findViewById(R.id.txtMsg);
        txtMsgAudio = findViewById(R.id.txtMsgAudio);

        imgRemoveAudio = findViewById(R.id.icon_delete_music);
        recycleChoose = findViewById(R.id.recycleChoose);
        // Lays the chosen photos out in a single horizontal row.
        recycleChoose.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(5);
        recycleChoose.addItemDecoration(spacingItemDecoration);


        // Tapping a photo opens the crop screen locked to that photo's bound ratio from infor.txt,
        // where photos are numbered from 1, hence position + 1. A bound of 400 by 300 gives a 4:3
        // crop.
        adapterChoose = new SelectedPhotoAdapter(this,
                CacheState.photoPaths,new SelectedPhotoAdapter.SelectedPhotoListener() {
            @Override
            public void onSelectedPhoto(int position) {

                selectedIndex = position;
                int outputWidth = AppStorage.getBoundWidth(position + 1, MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt");
                int outputHeight = AppStorage.getBoundHeight(position + 1, MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt");
                String path = CacheState.photoPaths.get(position);
                Uri uri = Uri.fromFile(new File(path));
                CropImageOptions options = new com.theartofdev.edmodo.cropper.CropImageOptions();
                options.aspectRatioX = outputWidth;
                options.aspectRatioY = outputHeight;
                options.fixAspectRatio = true;
                Activity activity = magiMainActivity.this;
                options.validate();

                options.validate();

                Intent intent = new Intent();
                intent.setClass(activity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                // Request code 203 routes the crop result back to the crop branch of
                // onActivityResult.
                activity.startActivityForResult(intent, 203);
            }
        });
        recycleChoose.setAdapter(adapterChoose);
        recycleChoose.setVisibility(View.GONE);


        imgBack.setOnClickListener(new MainCloseClickListener(this));

        // The calling intent supplies the credit text, the template's source link, a name and an
        // icon link.
        Intent intent = getIntent();
        musicCredit = intent.getStringExtra("music");
        linkSourceVideo = intent.getStringExtra("source_link");
        String nameSource = intent.getStringExtra("name");
        String linkIcon = intent.getStringExtra("icon_link");
        MediaPaths.getVideoExDirPath(linkSourceVideo);
        txtMsgAudio.setText("Replace music");
        txtMsgAudio.setOnClickListener(new MusicPickClickListener(this));

        imgRemoveAudio.setVisibility(View.GONE);
        // The remove-sound icon stays hidden until a sound is replaced; onActivityResult shows it.
        imgRemoveAudio.setOnClickListener(new CreateVideoClickListener(this));

        HorizontalScrollView thumbnailScroll = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParams3 =
                new FrameLayout.LayoutParams((int) (screenWidth * 0.85)
                        , (int) (screenWidth * 0.95 * 150 / 720));
        layoutParams3.gravity = Gravity.RIGHT;

        thumbnailScroll.setHorizontalScrollBarEnabled(false);
        thumbnailScroll.setLayoutParams(layoutParams3);

        // Holds the thumbnails that addThumbnail adds after each crop.
        thumbnailLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams5 =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
        layoutParams5.gravity = Gravity.LEFT | Gravity.CENTER;
        thumbnailLayout.setLayoutParams(layoutParams5);


        thumbnailRoot = FileUtils.createTopLayout(this, 0
                , (int) (screenWidth * 0.97 * 150 / 720)
                        + screenWidth +
                        (int) (screenWidth * 0.9 * 150 / 720)
                , screenWidth
                , (int) (screenHeight * 0.0
                        + screenWidth * 0.97 * 150 / 720));

        // At this point photoCount may still hold an older value; onPostExecute sets the text
        // again once the template's count has been read.
        String strChoice = "Please select " + CacheState.photoCount + " photos";
        txtMsg.setText(strChoice);
        txtMsg.setOnClickListener(new OpenGalleryClickListener(this));

        imgStartMaking.setOnClickListener(new SaveVideoClickListener(this));

        int offsetSurface = (int) (screenWidth * 0.97);
        FrameLayout rlBgSurface = FileUtils.createTopLayout(this, 0, 0, offsetSurface, offsetSurface);
        rlBgSurface.setBackgroundColor(Color.BLACK);
        // tính size cho frame trống
        boolean isDefault = (0 == CacheState.height);
        // The float division never throws. With height 0 the ratio is infinite or NaN, so isDefault
        // is checked before ratio is used.
        float ratio = (float) CacheState.width / CacheState.height;
        // Preview box, fitted by its longer side to 0.97 of the screen width. For a 1080-pixel
        // screen that side is 1047; a 720 by 1280 template (ratio 0.5625) gives 589 by 1047, a
        // 1280 by 720 one gives 1047 by 589, and height 0 uses a 9:16 box.
        FrameLayout frameLayout2 = null;
        if (isDefault) {
            int newWidth = (int) (screenWidth * 0.97 * 9 / 16);
            frameLayout2 = FileUtils.createCenteredLayout(this, 0, 0, newWidth, (int) (screenWidth * 0.97));
        } else {

            if (ratio < 1) {
                int newWidth = (int) (screenWidth * 0.97 * ratio);
                frameLayout2 = FileUtils.createCenteredLayout(this, 0, 0, newWidth, (int) (screenWidth * 0.97));
            } else {
                int newHeight = (int) (screenWidth * 0.97 / ratio);
                frameLayout2 = FileUtils.createCenteredLayout(this, 0, 0, (int) (screenWidth * 0.97), newHeight);
            }
        }

        // Only this container's layout params are used, copied onto rltVideo, which holds the
        // video and overlays.
        videoContainer = frameLayout2;
        frameLayout2.setBackgroundColor(Color.BLACK);
        rltVideo.setLayoutParams(videoContainer.getLayoutParams());


        // kiểm tra đã load bài chưa ?
        if (FileUtils.fileExists(MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt")) {
            // The task appends to CacheState's lists, so the reset call must come before it.
            CacheState.reset();
            new LoadVideoDataTask(linkSourceVideo).execute();
        } else {
            // Without infor.txt the template is fetched first; its result comes back under code
            // 288.
            Intent intent1 = new Intent(this, magiDownloadIpFileActivity.class);
            intent1.putExtra("linkvideo", linkSourceVideo);
            intent1.putExtra("linkicon", linkIcon);
            startActivityForResult(intent1, 288);

        }

        // The credit line comes from the "music" extra and shows "null" if it was not passed.
        txtTitle.setText("Music By\n" + musicCredit);
    }

    /**
     * Detaches the surface and releases the player; the field is then set to null so later
     * callbacks skip it.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public FrameLayout videoContainer;


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // khi load surface xong thì khởi tạo ban đầu cho video
        mySurface = new Surface(surface);
        // Any exception from starting the build is printed and dropped, leaving the preview
        // without video.
        try {
            createVideoWithAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false means the TextureView does not release the SurfaceTexture itself when it is
     * destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    /**
     * Runs on each new video frame. While the player is playing and isActiveReview is set, it
     * moves every photo view to its position for the current frame and swaps in that frame's
     * overlay image.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (isActiveReview) {
                    float x1, y1, rotation, scale, alpha;
                    // frame index of the current position at 30 frames per second
                    int count = (int) (mediaPlayer.getCurrentPosition() * 30L / 1000L);
                    // cập nhật vị trí các trường của tấm ảnh
                    if (count >= 0 && count < CacheState.frameCount) {
                        if (isActiveReview) {
                            int containerWidth = 0;
                            int containerHeight = 0;
                            // Container size and photo size are worked out again for every photo
                            // because each photo has its own bound ratio.
                            for (int i = 0; i < viewArrayList.size(); i++) {
                                try {

                                    // Photo i must have a position list at the same index in
                                    // photoPlaces and a bitmap at the same index in bitmaps. Any
                                    // exception for one photo is swallowed so the others still
                                    // update.
                                    arrInforPosition = CacheState.photoPlaces.get(i);

                                    // Positions in the data files are in video pixels, so x is
                                    // divided by the width and y by the height to
                                    // get a 0–1 fraction of the container. A point at x 640 in a
                                    // 1280-wide video gives 0.5.
                                    x1 = arrInforPosition.get(count).x / (float) CacheState.width;
                                    y1 = arrInforPosition.get(count).y / (float) CacheState.height;
                                    rotation = arrInforPosition.get(count).rotation;
                                    scale = arrInforPosition.get(count).scale;
                                    alpha = arrInforPosition.get(count).alpha;
                                    // Photo bounds are numbered from 1 in infor.txt and are read
                                    // from the file on every frame.
                                    int boundWidth = AppStorage.getBoundWidth(i + 1, MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt");
                                    int boundHeight = AppStorage.getBoundHeight(i + 1, MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt");
                                    float boundRatio = boundWidth / (float) boundHeight;
                                    float ratioVideo = CacheState.width / (float) CacheState.height;
                                    // The container mirrors the preview box; a square template
                                    // (ratio exactly 1) takes the else branch and gets 0.97 of the
                                    // screen width on both sides.
                                    if (ratioVideo > 1) {
                                        containerHeight = (int) (screenWidth * 0.97 / ratioVideo);
                                        containerWidth = (int) (screenWidth * 0.97);
                                    } else {
                                        containerWidth = (int) (screenWidth * 0.97 * ratioVideo);
                                        containerHeight = (int) (screenWidth * 0.97);
                                    }
                                    // The photo view fills the container's shorter side and keeps
                                    // its bound ratio. With a 1047 by 589 container and a 400 by
                                    // 300 bound (ratio 1.333), viewHeight is 589 and viewWidth is
                                    // 785.
                                    if (containerWidth < containerHeight) {
                                        // trường hợp bề rộng của view video nhỏ hơn
                                        viewWidth = containerWidth;
                                        // viewHeight sẽ tính theo view width
                                        viewHeight = (int) (containerWidth / boundRatio);
                                    } else {
                                        viewHeight = containerHeight;
                                        viewWidth = (int) (containerHeight * boundRatio);
                                    }
                                    if (CacheState.width > CacheState.height) {
                                        // Scale is a percent of the fitted size, and the margins
                                        // centre the scaled view on the point. With scale 100, a
                                        // 1047-wide container and x1 0.5, a 785-wide view gets
                                        // leftMargin 523.5 minus 392, truncated to 131.
                                        params = new FrameLayout.LayoutParams((int) (viewWidth * scale / 100),
                                                (int) (viewHeight * scale / 100));
                                        params.gravity = Gravity.LEFT | Gravity.TOP;
                                        params.leftMargin = (int) (containerWidth * x1 - (int) (viewWidth * scale / 100) / 2);
                                        params.topMargin = (int) (containerHeight * y1 - (int) (viewHeight * scale / 100) / 2);

                                        viewArrayList.get(i).setRotation(rotation);
                                        viewArrayList.get(i).setLayoutParams(params);
                                        // The bitmap is cleared and set again on every frame, so a
                                        // bitmap replaced after a crop shows up without rebuilding
                                        // the views.
                                        viewArrayList.get(i).setImageBitmap(null);
                                        viewArrayList.get(i).setImageBitmap(CacheState.bitmaps.get(i));
                                        // An alpha of -1 leaves the view's alpha unchanged; any
                                        // other value is a percent, so 50 gives 0.5.
                                        if (alpha == -1) continue;
                                        viewArrayList.get(i).setAlpha(alpha / 100);
                                    } else {
                                        params = new FrameLayout.LayoutParams((int) (viewWidth * scale / 100),
                                                (int) (viewHeight * scale / 100));
                                        params.gravity = Gravity.LEFT | Gravity.TOP;
                                        params.leftMargin = (int) (containerWidth * x1 - (int) (viewWidth * scale / 100) / 2);
                                        params.topMargin = (int) (containerHeight * y1 - (int) (viewHeight * scale / 100) / 2);

                                        viewArrayList.get(i).setRotation(rotation);
                                        viewArrayList.get(i).setLayoutParams(params);
                                        viewArrayList.get(i).setImageBitmap(null);
                                        viewArrayList.get(i).setImageBitmap(CacheState.bitmaps.get(i));
                                        if (alpha == -1) continue;
                                        viewArrayList.get(i).setAlpha(alpha / 100);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        // The cover image and the frame's overlay are refreshed even when no photo
                        // views exist. The overlay is d<frame>.png in the template's data folder,
                        // with .jpg tried next; if neither exists, the previous image stays.
                        try {

                            if (imgCover != null)
                                if (coverBitmap != null)
                                    imgCover.setImageBitmap(coverBitmap);
                            if (FileUtils.fileExists(MediaPaths.getSourceEffectChildPath(linkSourceVideo)
                                    + "/data/d" + count + ".png")) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Decodes the file on the UI thread once per rendered frame.
                                Bitmap bitmap = BitmapFactory.decodeFile(MediaPaths.getSourceEffectChildPath(linkSourceVideo)
                                        + "/data/d" + count + ".png", options);
                                if (frameOverlayView != null) {
                                    frameOverlayView.setImageBitmap(null);
                                    frameOverlayView.destroyDrawingCache();
                                    frameOverlayView.setImageBitmap(bitmap);
                                }

                            } else {
                                if (FileUtils.fileExists(MediaPaths.getSourceEffectChildPath(linkSourceVideo)
                                        + "/data/d" + count + ".jpg")) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    Bitmap bitmap = BitmapFactory.decodeFile(MediaPaths.getSourceEffectChildPath(linkSourceVideo)
                                            + "/data/d" + count + ".jpg", options);
                                    if (frameOverlayView != null) {
                                        frameOverlayView.setImageBitmap(null);
                                        frameOverlayView.destroyDrawingCache();
                                        frameOverlayView.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                }

            }
        }
    }

    public magiMainActivity() {
        new File(AppStorage.ffmpegDir, "ffmpeg.zip").getAbsolutePath();
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false. A path that
     * does not exist is not a directory and returns file.delete(), which is false. If an exception
     * occurs, for example when list() gives null, one plain delete is tried and false is returned.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    if (!deleteRecursively(new File(file, child))) {
                        return false;
                    }
                }
            }

            return file.delete();
        } catch (Exception e) {
            file.delete();
        }
        return false;
    }

    /**
     * Runs the commands one after another. Each one starts only from the success callback of the
     * one before it. Only after the last one succeeds is the loading dialog hidden and the result
     * loaded into the player. A non-zero return code stops the chain and hides the dialog.
     */
    public void runCommands(int next, ArrayList<String[]> arrCommand, String pathResult) {
        try {
            String actual = "";
            for (String s : arrCommand.get(next)) {
                actual += s;
            }

            Log.d("BackGround", "commands  =" + Arrays.toString(arrCommand.get(next)));
            // Runs asynchronously; the callback decides whether to continue the chain, finish, or
            // stop.
            FFmpeg.executeAsync(arrCommand.get(next), new ExecuteCallback() {

                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode == 0) {
                        Log.d("BackGround", "Async command execution completed successfully.");
                        // On the last command, the dialog is hidden and the result becomes the
                        // player's source; on any earlier one, the next command starts.
                        if (next + 1 == arrCommand.size()) {
                            Log.d("alalala", "fdddfdf222");

                            LoadingDialogKt.hideDialog();
                            outputPath = pathResult;
                            CacheState.videoPath = pathResult;
                            if (mySurface != null) {
                                try {

                                    // Overlay updates stay off while the player is rebuilt on the
                                    // new file.
                                    isActiveReview = false;

                                    // reset returns a reused player to its idle state so
                                    // setDataSource is allowed again.
                                    mediaPlayer.reset();
                                    mediaPlayer.setSurface(mySurface);

                                    mediaPlayer.setDataSource(pathResult);
                                    mediaPlayer.prepare();
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                    mediaPlayer.setOnCompletionListener(new VideoCompletionListener(magiMainActivity.this));
                                    mediaPlayer.setOnPreparedListener(new VideoPreparedListener(magiMainActivity.this));

                                } catch (Exception e) {
                                }

                            }
                            return;
                        }
                        // Recursion happens from inside the callback, so each command begins only
                        // after the one before it succeeded.
                        runCommands(next + 1, arrCommand, pathResult);
                        Log.d("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        Log.d("ffmpge", "Fail with output " + pathResult);
                        LoadingDialogKt.hideDialog();
                    } else {
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with returnCode=%d.", returnCode));
                        LoadingDialogKt.hideDialog();
                        Toast.makeText(magiMainActivity.this, "Can not make video", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Adds one square cell to the strip with a centre-cropped image; tapping it opens the crop
     * screen for that index just as the list adapter does. On a 1080-pixel screen the cell is 185
     * pixels and the image 141.
     */
    public void addThumbnail(LinearLayout thumbnailStrip, String path, final int index) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        int widthHeight = (int) (screenWidth * 0.97 * 150 / 720 * 0.85);
        FrameLayout frameLayoutBg = new FrameLayout(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(widthHeight, widthHeight);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        frameLayoutBg.setLayoutParams(params);

        int sizeIcon = (int) (screenWidth * 0.97 * 150 / 720 * 0.65);
        ImageView imageView1 = FileUtils.createCenteredImageView(
                this,
                0,
                0,
                sizeIcon,
                sizeIcon);
        Glide.with((Activity) this).load(path).apply(options).into(imageView1);
        frameLayoutBg.addView(imageView1);
        thumbnailStrip.addView(frameLayoutBg);
        imageView1.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedIndex = index;
                        int outputWidth = AppStorage.getBoundWidth(index + 1, MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt");
                        int outputHeight = AppStorage.getBoundHeight(index + 1, MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt");
                        // Uses the path captured when the thumbnail was added, not the current
                        // entry in photoPaths.
                        Uri uri = Uri.fromFile(new File(path));
                        CropImageOptions options = new CropImageOptions();

                        options.aspectRatioX = outputWidth;
                        options.aspectRatioY = outputHeight;
                        options.fixAspectRatio = true;
                        Activity activity = magiMainActivity.this;
                        options.validate();

                        options.validate();

                        Intent intent = new Intent();
                        intent.setClass(activity, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        activity.startActivityForResult(intent, 203);
                    }

                }
        );
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
        isActiveReview = false;
        isPause = true;
        Log.d("Pause", "" + isPause);
        super.onPause();
    }


    @Override
    public void onResume() {
        try {
            Log.d("Pause", "" + isPause);
            if (isPause) {
                resetVideoView();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                isActiveReview = true;
            }
            isPause = false;

            AdManager.retryAdLoads(this);
        } catch (Exception e) {
            e.getMessage();
        }
        AdManager.retryAdLoads(this);
        super.onResume();
    }

    /**
     * Reads the template on a worker thread, where the blocking Glide future get() calls are
     * allowed, then builds the player and TextureView on the UI thread.
     */
    public class LoadVideoDataTask extends AsyncTask<Void, Void, Void> {
        public String templateLink = "";

        public LoadVideoDataTask(String name) {
            templateLink = name;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ArrayList<ViewBounds> framePositions;
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();

            String rootPath = Environment.getExternalStorageDirectory().getPath();

            // Photo count, duration in milliseconds, frame count and video size all come from the
            // template's infor.txt and are stored in CacheState for every later step.
            int countPhoto = AppStorage.getImageCount(MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
            CacheState.label = templateLink;
            CacheState.photoCount = countPhoto;
            CacheState.duration = AppStorage.getDuration(MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
            CacheState.frameCount = AppStorage.getFrameCount(MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
            CacheState.width = AppStorage.getWidth(MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
            CacheState.height = AppStorage.getHeight(MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
            int count = 0;
            // tải stencil
            for (int j = 1; j <= countPhoto; j++) {
                // Placeholders cycle through d1 to d6, so a template with 8 photos uses d1 to d6,
                // then d1 and d2.
                ++count;
                if (count > 6) {
                    count = 1;
                }
                try {
                    // The bundled placeholder images are copied from the assets folder to storage
                    // when the file needed is missing.
                    if (!FileUtils.fileExists(MediaPaths.getImageExDir() + "/d" + count + ".jpg")) {
                        FileUtils.copyAssetsToStorage(magiMainActivity.this, getAssets(), "image_ex", MediaPaths.getImageExDir());
                    }
                    int widthBound = AppStorage.getBoundWidth(countPhoto, MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
                    int heightBound = AppStorage.getBoundHeight(countPhoto, MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt");
                    FutureTarget<Bitmap> futureTarget =
                            Glide.with((Activity) magiMainActivity.this)
                                    .asBitmap()
                                    .load(MediaPaths.getImageExDir() + "/d" + count + ".jpg")
                                    .apply(options).submit(widthBound, heightBound);

                    Bitmap bitmap = futureTarget.get();
                    // A failed load adds nothing, so bitmaps can end up shorter than photoCount;
                    // addOverlayViews checks the index before using it.
                    if (bitmap != null) {
                        CacheState.bitmaps.add(bitmap);
                    }
                } catch (Exception e) {
                    e.getMessage();

                }

            }

            // read the per-frame positions of each photo
            for (int k = 1; k <= countPhoto; k++) {
                // Photo k's positions come from data<k>.txt. If any file cannot be read, the task
                // stops, with earlier photos' lists already added and the cover not loaded.
                String result = FileUtils.readFileToString(
                        MediaPaths.getSourceEffectChildPath(templateLink) + "/data" + k + ".txt");
                if (result == null) return null;
                String[] arr = result.split("\n");
                framePositions = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                    // Each line is split on spaces; field 0 is skipped, fields 1 to 4 are always
                    // read, and field 5 is passed on only when present, so every line needs at
                    // least five fields.
                    String[] arrSub = arr[i].split(" ");
                    if (arrSub.length > 5)
                        framePositions.add(new ViewBounds(Float.parseFloat(arrSub[1])
                                , Float.parseFloat(arrSub[2])
                                , Float.parseFloat(arrSub[3])
                                , Float.parseFloat(arrSub[4]), Float.parseFloat(arrSub[5])));
                    else
                        framePositions.add(new ViewBounds(Float.parseFloat(arrSub[1])
                                , Float.parseFloat(arrSub[2])
                                , Float.parseFloat(arrSub[3])
                                , Float.parseFloat(arrSub[4])));

                    Log.d("xxxxx" + i, Float.parseFloat(arrSub[1]) + " " + Float.parseFloat(arrSub[2]) + " " + Float.parseFloat(arrSub[3]));
                }
                // List k-1 belongs to photo k, matching the zero-based index used by the frame
                // update.
                CacheState.photoPlaces.add(framePositions);

            }
            try {
                // The cover bitmap is loaded only when infor.txt marks the template as having one.
                if (AppStorage.hasCoverImage(MediaPaths.getSourceEffectChildPath(templateLink) + "/infor.txt"))
                    coverBitmap = Glide.with((Activity) magiMainActivity.this).asBitmap().load(MediaPaths.getStaticPngPath(templateLink)).submit().get();
            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            String strChoice = "Please select " + CacheState.photoCount + " photos";
            txtMsg.setText(strChoice);

            mediaPlayer = new MediaPlayer();
            textureView = new TextureView(magiMainActivity.this);
            float ratio = (float) CacheState.width / CacheState.height;
            boolean isBigVideo = (ratio > 1);
            boolean isEq = (ratio == 1);
            int withVideoW = 0;
            int withVideoH = 0;
            // sign is 1 for landscape, 0 for square and -1 for portrait; only portrait fits by
            // height, so square and landscape share the default branch. A 720 by 1280 template on
            // a 1080-pixel screen gives a 589 by 1047 texture.
            int sign = isBigVideo ? 1 : (isEq ? 0 : -1);
            switch (sign) {
                case -1:
                    withVideoW = (int) (screenWidth * 0.97 * ratio);
                    withVideoH = (int) (screenWidth * 0.97);
                    break;
                default:
                    withVideoW = (int) (screenWidth * 0.97);
                    withVideoH = (int) (screenWidth * 0.97 / ratio);
                    break;
            }

            textureView.setLayoutParams(
                    new FrameLayout.LayoutParams(withVideoW, withVideoH));
            // A height of 0 falls back to a 9:16 box, as in onCreate.
            if (0 == CacheState.height) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.97 * 9 / 16), (int) (screenWidth * 0.97));
                layoutParams.gravity = Gravity.CENTER;
                rltVideo.setLayoutParams(layoutParams);
            } else {
                if (ratio < 1) {
                    FrameLayout.LayoutParams layoutParams;
                    layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.97 * ratio), (int) (screenWidth * 0.97));
                    layoutParams.gravity = Gravity.CENTER;
                    rltVideo.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams;
                    layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.97), (int) (screenWidth * 0.97 / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    rltVideo.setLayoutParams(layoutParams);
                }
            }

            // khi load surface xong thì khởi tạo ban đầu cho video
            textureView.setSurfaceTextureListener(magiMainActivity.this);
            // Adding the view leads to onSurfaceTextureAvailable once its surface exists, which
            // starts the first build.
            rltVideo.addView(textureView);
        }


        @Override
        public void onCancelled() {
            super.onCancelled();
        }

    }


    public ImageView imgCover;
    public Bitmap coverBitmap;

    // builds the trimmed template video with its sound and starts playback when done
    public final void createVideoWithAudio() {
        // The default branch uses the CacheState sound or the template's own sound with a
        // string-built second command. The replaced-sound branch uses musicPath and an array-built
        // second command, so a sound path with spaces survives.
        if (!isChangeAudio) {
            deleteRecursively(new File(MediaPaths.getOutTempVideoDir()));
            addOverlayViews();
            String urlVideo = MediaPaths.getVideoTemplatePath();
            String result = MediaPaths.newOutTempVideoPath("add_audio.mp4");
            String audioVideo = MediaPaths.newOutTempVideoPath("trim_audio.mp4");
            String pathAudio = CacheState.audioPath;
            if (!FileUtils.fileExists(pathAudio)) {
                pathAudio = MediaPaths.getSoundPath(CacheState.label);
                CacheState.audioPath = pathAudio;
            } else {
                String originName = new File(pathAudio).getName();
                if (originName.length() > 20) {
                    originName = originName.substring(0, 19) + "..";
                }
                txtMsgAudio.setText(originName);
            }
            // Copies the template from second 0 up to the duration in seconds, so 15000 ms becomes
            // "-to 15.0".
            String cmd1 = "-ss 0 -i " + urlVideo
                    + " -to " + CacheState.duration / 1000f + " -c copy " + audioVideo;
            // This command is split on spaces as well, and it also carries pathAudio, so the sound
            // path must not contain spaces either.
            String cmd2 = "-i " + audioVideo + " -i " + pathAudio
                    + " -codec copy -shortest -s " + CacheState.width + "x" + CacheState.height + " " + result;

            String[] arr1 = cmd1.split(" ");
            String[] arr2 = cmd2.split(" ");

            ArrayList<String[]> arrCommand = new ArrayList<>();
            arrCommand.add(arr1);
            arrCommand.add(arr2);

            // The loading dialog is only shown while the activity is not finishing; runCommands
            // hides it when the chain ends.
            if (!isFinishing()) {
                LoadingDialogKt.showLoadingDialog(this, "Creating..");
            }
            runCommands(0, arrCommand, result);
        } else {
            if (mediaPlayer != null)
                mediaPlayer.stop();
            imgRemoveAudio.setVisibility(View.VISIBLE);
            String result = MediaPaths.newOutTempVideoPath("new_audio.mp4");

            deleteRecursively(new File(MediaPaths.getOutTempVideoDir()));

            addOverlayViews();

            String urlVideo = MediaPaths.getVideoTemplatePath();
            String audioVideo = MediaPaths.newOutTempVideoPath("trim_audio.mp4");

            isChangeAudio = true;
            if (!FileUtils.fileExists(CacheState.audioPath = musicPath)) {
                CacheState.audioPath = musicPath = MediaPaths.getSoundPath(CacheState.label);
            } else {
                String originName = new File(musicPath).getName();
                if (originName.length() > 20) {
                    originName = originName.substring(0, 19) + "..";
                }
                txtMsgAudio.setText(originName);
            }
            String cmd1 = "-ss 0:0:0 -i " + urlVideo
                    + " -t " + CacheState.duration / 1000f + " -c copy " + audioVideo;
            String[] arr2 = {"-i", audioVideo, "-i", musicPath, "-codec", "copy", "-shortest",
                    "-s", CacheState.width + "x" + CacheState.height, result};

            String[] arr1 = cmd1.split(" ");

            ArrayList<String[]> arrCommand = new ArrayList<>();
            arrCommand.add(arr1);
            arrCommand.add(arr2);

            if (!isFinishing()) {
                LoadingDialogKt.showLoadingDialog(this, "Creating..");
            }
            runCommands(0, arrCommand, result);
        }
        // Cleared after either branch, so the next surface-triggered build uses the default sound
        // path unless a new sound is picked.
        isChangeAudio = false;
    }

    /**
     * Creates one zero-size photo view per photo, then the cover if infor.txt has one, then the
     * frame overlay. Views added later are drawn on top, so the overlay covers the photos.
     */
    public void addOverlayViews() {
        // A rebuild replaces the views of the last build.
        for (ImageView old : viewArrayList) {
            rltVideo.removeView(old);
        }
        viewArrayList.clear();
        rltVideo.removeView(imgCover);
        rltVideo.removeView(frameOverlayView);
        for (int i = 0; i < CacheState.photoCount; i++) {
            ImageView imageView = new ImageView(magiMainActivity.this);
            // Zero size keeps each photo invisible until the frame update gives it real layout
            // params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);

            // Placeholders that failed to load leave their view empty.
            if (i < CacheState.bitmaps.size()) {
                imageView.setImageBitmap(CacheState.bitmaps.get(i));
            }
            rltVideo.addView(imageView);
            viewArrayList.add(imageView);
        }
        // khởi tạo imageview chứa png
        frameOverlayView = new ImageView(this);
        // type is 1 for landscape, 0 for square and -1 for portrait; only portrait is fitted by
        // height.
        int type=0;
        float ratio = (float) CacheState.width / CacheState.height;

        if (ratio > 1) {
            type = 1;
        } else if (ratio == 1) {
            type = 0;
        } else {
            type = -1;
        }
        if(type<0){
            int heightBg = (int) (screenWidth * 0.97);
            int widthBg = (int) (ratio * (screenWidth * 0.97));
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(widthBg, heightBg);
            params3.gravity = Gravity.CENTER;
            frameOverlayView.setLayoutParams(params3);

        }else{
            int widthBg = (int) (screenWidth * 0.97);
            int heightBg = (int) (screenWidth * 0.97 / ratio);

            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(widthBg, heightBg);
            params3.gravity = Gravity.CENTER;
            frameOverlayView.setLayoutParams(params3);
        }
        // kiểm tra xem có ảnh bias ko
        if (AppStorage.hasCoverImage(MediaPaths.getSourceEffectChildPath(linkSourceVideo) + "/infor.txt")) {
            // khởi tạo cho img cover
            imgCover = new ImageView(magiMainActivity.this);
            FrameLayout.LayoutParams layoutParams2;
            if (type < 0) {
                // size view bg
                int height = (int) (screenWidth * 0.97);
                int width = (int) (ratio * (screenWidth * 0.97));
                layoutParams2 = new FrameLayout.LayoutParams(width, height);
            } else {
                // size view bg
                int width = (int) (screenWidth * 0.97);
                int height = (int) (screenWidth * 0.97 / ratio);

                layoutParams2 = new FrameLayout.LayoutParams(width, height);
            }
            layoutParams2.gravity = Gravity.CENTER;
            imgCover.setLayoutParams(layoutParams2);
            rltVideo.addView(imgCover);

        }

        // Added last so each frame's overlay image is drawn above the photos and the cover.
        rltVideo.addView(frameOverlayView);
    }

    /**
     * Replaces only the frame overlay view, which clears the current overlay image, and resizes it
     * to the template ratio; it is added last so it stays on top.
     */
    public void resetVideoView() {
        rltVideo.removeView(frameOverlayView);
        frameOverlayView = new ImageView(this);

        float ratio = (float) CacheState.width / CacheState.height;
        if (ratio < 1) {
            int width = (int) (screenWidth * 0.97 * ratio);
            int height = (int) (screenWidth * 0.97);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
            params1.gravity = Gravity.CENTER;
            frameOverlayView.setLayoutParams(params1);
        } else {
            int width = (int) (screenWidth * 0.97);
            int height = (int) (screenWidth * 0.97 / ratio);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
            params1.gravity = Gravity.CENTER;
            frameOverlayView.setLayoutParams(params1);
        }

        rltVideo.addView(frameOverlayView);

    }
}
