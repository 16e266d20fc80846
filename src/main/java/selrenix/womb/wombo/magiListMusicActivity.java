/*
 * Shows a two-tab song picker in a RecyclerView backed by the shared static musicList. Local songs
 * are read from the device media store; featured songs are fetched as JSON from a server. Each tab
 * click cancels the running load task, clears the list and starts the other loader, so one
 * AsyncTask fills the list at a time. Picking a file is a request-code chain in onActivityResult:
 * request 3 returns a URI that becomes a path for magiTrimMusicActicity, and request 16 returns a
 * start offset that trimMusic passes to FFmpeg. On success, setMusicSelected returns the new file
 * path and song name to the caller and closes the screen.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.media.CacheState;
import app.media.ListCloseClickListener;
import app.media.LoadingDialogKt;
import app.media.MusicTabOneListener;
import app.media.MusicTabTwoListener;
import app.media.OpenAudioClickListener;
import app.files.FileUtils;
import app.files.MediaPaths;
import app.music.picker.JsonHttpParser;
import app.music.picker.MusicItem;
import app.music.picker.MusicListAdapter;

import com.github.ybq.android.spinkit.style.ChasingDots;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class magiListMusicActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult for the file pick. Its result is turned into a path
     * and forwarded to the trim screen.
     */
    public int pickRequestCode = 3;

    public FrameLayout rootFrame;
    public LinearLayout contentLayout;
    public FrameLayout headerFrame, tabFrame, browseFrame, spacerFrame, loadingOverlay;

    public TextView localLabel, featuredLabel;
    public MusicListAdapter adapter;
    public SpinKitView progressSpinner;

    public CardView contentCard, localCard, featuredCard;

    public RecyclerView musicRecyclerView;
    public ProgressDialog progressDialog;

    /**
     * These are static, so every onCreate overwrites them. contentWidth is set equal to
     * screenWidth and sizes the tab and browse areas.
     */
    public static int screenWidth, screenHeight, contentWidth;
    /**
     * Static and shared by every instance. The adapter is built on this same list, so loaders must
     * clear it and add to it on the main thread and then notify the adapter.
     */
    public static ArrayList<MusicItem> musicList = new ArrayList<MusicItem>();
    /** The running load; a tab switch cancels it, so its songs don't join the other tab's. */
    public AsyncTask<?, ?, ?> musicTask;

    /**
     * Set from the trim screen's result and sent back with the trimmed path by setMusicSelected.
     * It stays empty if no name came back.
     */
    public String selectedMusicName = "";

    public magiListMusicActivity() {
        new ArrayList<>();
        new Handler();
    }

    /**
     * The header back icon calls finish() directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar styling runs before super.onCreate. A failure here is only logged, so the
        // screen still opens.
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.magilayout_list_music);

        // Orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        AdManager.loadFbBannerAd(this, findViewById(R.id.magillBanner));
        (findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        contentWidth = screenWidth;

        progressSpinner = findViewById(R.id.progressSpinKit);

        musicRecyclerView = findViewById(R.id.recyclerViewMusic);


        localLabel = findViewById(R.id.txtLocal);
        localCard = findViewById(R.id.cvLocal);
        featuredCard = findViewById(R.id.cvFeatured);

        featuredLabel = findViewById(R.id.txtFeatured);
        // The layout's tab views start with Local selected, matching the local load started at the
        // end of onCreate.
        setTabSelected(true);
        // Order on a switch: drop the adapter's playing-row reference, restyle the tabs and clear
        // recycled row views so old holders are not reused. Then loadLocalMusic cancels the old
        // task and empties the list, and only then is the player released.
        localCard.setOnClickListener(view -> {
            if (adapter != null) {
                adapter.playingText = null;
            }
            setTabSelected(true);
            musicRecyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            loadLocalMusic();

            adapter.releasePlayer();
        });
        // Same order as the Local tab, but it marks Featured as selected and starts the online
        // load.
        featuredCard.setOnClickListener(view -> {
            if (adapter != null) {
                adapter.playingText = null;
            }
            setTabSelected(false);
            musicRecyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            loadOnlineMusic();
            adapter.releasePlayer();
        });
        rootFrame = findViewById(R.id.layoutRoot);
        rootFrame.setBackgroundColor(Color.WHITE);
        // The rest of the screen is built in code as a vertical column inside layoutRoot. It holds
        // the header, the tab card, the browse bar and a spacer, which share the height by
        // weights.
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootFrame.addView(contentLayout);
        LinearLayout.LayoutParams layoutParamsHeader = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0.9f);
        headerFrame = new FrameLayout(this);
        headerFrame.setLayoutParams(layoutParamsHeader);
        contentLayout.addView(headerFrame);

        contentCard = new CardView(this);
        contentCard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.92f));
        contentLayout.addView(contentCard);

        contentCard.setElevation(0);

        LinearLayout.LayoutParams layoutParamsBrowse = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0.94f);
        browseFrame = new FrameLayout(this);
        browseFrame.setLayoutParams(layoutParamsBrowse);
        contentLayout.addView(browseFrame);

        // The browse bar background is a centered frame 92% of the content width. For example, a
        // 1080 px wide screen gives (int) 993.6 = 993 px.
        FrameLayout frameLayout = FileUtils.createCenteredLayout(this, 0, 0, (int) (contentWidth * 0.92), -1);
        browseFrame.addView(frameLayout);
        frameLayout.setBackgroundColor(Color.parseColor("#bdbdbd"));
        spacerFrame = new FrameLayout(this);
        spacerFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.24f));
        contentLayout.addView(spacerFrame);


        // The back icon is a square 4.5% of the screen width, placed 7% in from the left. On a
        // 1080 px screen that is 48 px wide with a 75 px margin.
        int imgWidth = (int) (screenWidth * 0.045);
        int imgHeight = imgWidth;
        ImageView backIcon = new ImageView(this);
        FrameLayout.LayoutParams layoutParams13 = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        layoutParams13.leftMargin = (int) (screenWidth * 0.07);
        layoutParams13.topMargin = (int) (screenWidth * 0.0f);
        layoutParams13.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backIcon.setLayoutParams(layoutParams13);
        Glide.with((Activity) this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backIcon);
        backIcon.setOnClickListener(new ListCloseClickListener(this));
        headerFrame.addView(backIcon);

        TextView titleText = new TextView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams15 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams15.leftMargin = (int) (screenWidth * 0.0f);
        layoutParams15.topMargin = 0;
        layoutParams15.gravity = Gravity.CENTER | Gravity.CENTER;
        titleText.setLayoutParams(layoutParams15);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setText("Select Music");
        headerFrame.addView(titleText);

        // A second tab pair is built in code as two half-width frames. Each holds a card 45% of
        // the width and 6% of the height, pushed toward the middle by RIGHT and LEFT gravity. The
        // two listeners each receive both cards and both labels.
        tabFrame = FileUtils.createCenteredLayout(this, 0, (int) (screenHeight * 0.0), contentWidth, -1);
        contentCard.addView(tabFrame);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT;
        FrameLayout localTabFrame = new FrameLayout(this);
        localTabFrame.setLayoutParams(layoutParams);
        tabFrame.addView(localTabFrame);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(contentWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.gravity = Gravity.RIGHT;
        FrameLayout onlineTabFrame = new FrameLayout(this);
        onlineTabFrame.setLayoutParams(layoutParams3);
        tabFrame.addView(onlineTabFrame);
        CardView cardLocal = new CardView(this);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (contentWidth * 0.45), (int) (screenHeight * 0.06));
        layoutParams4.setMargins(5, 5, 5, 5);
        layoutParams4.gravity = Gravity.RIGHT;
        cardLocal.setLayoutParams(layoutParams4);
        localTabFrame.addView(cardLocal);
        // The corner radius reads the static screenWidth of magiDrawerActivity, not this class's
        // field.
        cardLocal.setRadius((int) (magiDrawerActivity.screenWidth * 0.05));
        cardLocal.setCardBackgroundColor(Color.parseColor("#282828"));
        cardLocal.setElevation(10);
        TextView txtLocal = new TextView(this);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.gravity = Gravity.CENTER | Gravity.CENTER;
        txtLocal.setLayoutParams(layoutParams5);
        txtLocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtLocal.setTextColor(Color.parseColor("#ffffff"));
        cardLocal.addView(txtLocal);
        txtLocal.setText("Local");
        CardView cardOnline = new CardView(this);
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (contentWidth * 0.45), (int) (screenHeight * 0.06));
        layoutParams6.setMargins(5, 5, 5, 5);
        layoutParams6.gravity = Gravity.LEFT;
        cardOnline.setLayoutParams(layoutParams6);
        onlineTabFrame.addView(cardOnline);
        cardOnline.setRadius((int) (magiDrawerActivity.screenWidth * 0.05));

        cardOnline.setElevation(10);
        TextView btnClickOnlineMusic = new TextView(this);
        btnClickOnlineMusic.setLayoutParams(layoutParams5);
        btnClickOnlineMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnClickOnlineMusic.setTextColor(Color.parseColor("#282828"));
        cardOnline.addView(btnClickOnlineMusic);
        btnClickOnlineMusic.setText("Featured");
        cardLocal.setOnClickListener(new MusicTabOneListener(this, cardLocal, txtLocal, cardOnline, btnClickOnlineMusic));
        cardOnline.setOnClickListener(new MusicTabTwoListener(this, cardOnline, btnClickOnlineMusic, cardLocal, txtLocal));


        TextView textClickBrowse = new TextView(this);
        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams8.gravity = Gravity.CENTER;
        textClickBrowse.setLayoutParams(layoutParams8);
        textClickBrowse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textClickBrowse.setTextColor(Color.parseColor("#818181"));
        browseFrame.addView(textClickBrowse);
        textClickBrowse.setText("Browers..");

        // Clicks on the whole browse bar go to OpenAudioClickListener, which is given this
        // activity.
        browseFrame.setOnClickListener(new OpenAudioClickListener(this));
        // The adapter wraps the static musicList itself, so later clear and addAll calls show once
        // notifyDataSetChanged runs.
        adapter = new MusicListAdapter(this, musicList);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        musicRecyclerView.setAdapter(adapter);
        musicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        musicRecyclerView.setClipToPadding(false);
        musicRecyclerView.setHasFixedSize(true);
        musicRecyclerView.setItemViewCacheSize(20);
        musicRecyclerView.setNestedScrollingEnabled(false);


        // The first load starts before loadingOverlay is assigned. onPreExecute only touches
        // progressSpinner, which is already set. Result callbacks run on the main thread after
        // onCreate returns, by which time the overlay exists.
        loadLocalMusic();
        // The overlay is a square 20% of the content width. It is added last to rootFrame so it
        // draws above the list until a loader hides it.
        loadingOverlay = FileUtils.createCenteredLayout(this, 0, 0, (int) (contentWidth * 0.2), (int) (contentWidth * 0.2));

        loadingOverlay.setBackgroundColor(Color.parseColor("#41c8c0"));
        rootFrame.addView(loadingOverlay);
        SpinKitView chaseView = new SpinKitView(this);
        int spinnerSize = (int) (magiDrawerActivity.screenWidth * 0.15);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(spinnerSize, spinnerSize);
        params1.gravity = Gravity.CENTER;
        chaseView.setIndeterminateDrawable(new ChasingDots());
        chaseView.setLayoutParams(params1);
        loadingOverlay.addView(chaseView);
    }


    /**
     * cancel(false) does not interrupt the background scan. A cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so a replaced LocalMusicTask never adds its songs. Clearing and
     * notifying first keeps the adapter from showing the old tab's rows.
     */
    public void loadLocalMusic() {
        if (musicTask != null) musicTask.cancel(false);
        musicList.clear();
        adapter.notifyDataSetChanged();
        musicTask = new LocalMusicTask().execute(new Void[0]);
    }

    /**
     * Same order as loadLocalMusic. For the online task, a per-item isCancelled check stops a
     * cancelled fetch from adding songs.
     */
    public void loadOnlineMusic() {
        if (musicTask != null) musicTask.cancel(false);
        musicList.clear();
        adapter.notifyDataSetChanged();
        musicTask = new OnlineMusicTask(this).execute(new String[0]);
    }

    /**
     * startTrim and trimLength are in milliseconds. Both early returns hide the loading dialog;
     * after FFmpeg starts, its callback hides it.
     */
    public void trimMusic(String musicPath, int startTrim, int trimLength) {


        LoadingDialogKt.showLoadingDialog(this, "Trim Audio");
        MediaPaths.createMediaDirectories();
        String trimDir = MediaPaths.rootPath + "/music_trim_temp";

        // Deletes the temporary trim folder and everything in it, so outputs of earlier trims do
        // not pile up. ensureDirectory re-creates the folder before the output path is built.
        FileUtils.deleteRecursively(new File(trimDir));
        MediaPaths.createMediaDirectories();
        int iAudioDuration = 0;
        // An empty path ends the run here after hiding the dialog, with no toast.
        if (musicPath.equals("")) {
            LoadingDialogKt.hideDialog();
            return;

        }


        // Any failure while reading metadata leaves the duration at 0, which the check below
        // treats as unreadable. A missing duration tag also counts, because parseInt throws on
        // null.
        try {
            Uri uri = Uri.parse(musicPath);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(this, uri);
            iAudioDuration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Throwable e) {
            iAudioDuration = 0;
        }
        if (iAudioDuration == 0) {
            LoadingDialogKt.hideDialog();
            Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
            return;

        }
        // The output name is a timestamp prefix plus a fixed suffix. It always ends in .aac and
        // sits in the temp trim folder.
        String fileName = (new File(musicPath)).getName();
        String newMusicPath = MediaPaths.rootPath + "/music_trim_temp";
        FileUtils.ensureDirectory(newMusicPath);
        newMusicPath = newMusicPath + "/" + FileUtils.getTimestampString() + "new_trim_audio.aac";
        ArrayList<String[]> commands = new ArrayList<String[]>();
        // Input whose name contains .aac is stream-copied with -c copy; anything else is
        // re-encoded to AAC. -ss gets formatDuration of the start, so 90000 ms gives 1:30. -t gets
        // whole seconds by integer division, so 15500 ms gives 15.
        if (fileName.contains(".aac")) {
            commands.add(new String[]{"-ss", "" +  formatDuration(startTrim), "-i", musicPath, "-t", "" + trimLength / 1000, "-c", "copy", newMusicPath});

        } else
            commands.add(new String[]{"-ss", "" +  formatDuration(startTrim), "-i", musicPath, "-t", "" + trimLength / 1000, "-c:a", "aac", newMusicPath});
        // Only one command is built, so the chain starts at index 0 and delivers the file right
        // after it.
        executeCommands(0, commands, newMusicPath);

    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when above zero, and
     * only seconds get a leading zero. Example: 3725000 ms gives hour 1, min 125000/60000 = 2 and
     * sec 5000/1000 = 5, so 1:2:05; 65000 ms gives 1:05.
     */
    public static String formatDuration(long duration) {
        int hour = (int) (duration / 3600000L);
        int min = (int) (duration % 3600000) / (60000);
        int sec = (int) ((duration % 3600000) % 60000) / 1000;
        return (hour > 0 ? hour + ":" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;

    }

    /**
     * Reads the file's duration tag by path. A missing tag makes parseLong throw, which
     * LocalMusicTask catches to skip that song.
     */
    public static String formatFileDuration(File file) {
        String s = file.getAbsolutePath();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(s);
        return formatDuration(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
    }

    // Runs the ffmpeg commands one after another, then returns the trimmed file to the caller
    public void executeCommands(final int index, final ArrayList<String[]> commands, final String newMusicPath) {
        // Each callback starts the next command only after the current one finishes, so commands
        // run strictly in order. nextIndex equal to the list size marks the last command.
        final int nextIndex = index + 1;
        try {
            Log.d("BackGround", "commands  =" + Arrays.toString(commands.get(index)));
            FFmpeg.executeAsync(commands.get(index), new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode == 0) {
                        Log.d("BackGround", "Async command execution completed successfully.");
                        // Only success on the last command delivers the file. Any non-zero return
                        // code stops the chain: the dialog goes and the list stays to pick again.
                        if (nextIndex == commands.size()) {

                            try {
                                LoadingDialogKt.hideDialog();
                            } catch (Exception e) {

                            } finally {
                                // The field is cleared even if hiding the dialog throws.
                                progressDialog = null;
                            }

                            // Delivering the result finishes the activity, so no further command
                            // runs.
                            setMusicSelected(newMusicPath);
                            return;
                        }
                        executeCommands(nextIndex, commands, newMusicPath);

                        Log.d("mobile-ffmpeg", "Async command execution completed successfully.");

                    } else if (returnCode == 255) {
                        // Return code 255 only hides the dialog, with no toast. Other non-zero
                        // codes also show a toast.
                        Log.d("ffmpge", "Fail with output " + newMusicPath);
                        LoadingDialogKt.hideDialog();
                    } else {
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with returnCode=%d.", returnCode));
                        LoadingDialogKt.hideDialog();
                        Toast.makeText(magiListMusicActivity.this, "Can't pick music", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * true styles the Local card white with blacktrans text and Featured the other way round;
     * false swaps them. It only touches the tab views found in the layout, not the cards built in
     * onCreate.
     */
    public final void setTabSelected(boolean local) {
        if (local) {
            localLabel.setTextColor(getResources().getColor(R.color.blacktrans));
            localCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            featuredLabel.setTextColor(getResources().getColor(R.color.white));
            featuredCard.setCardBackgroundColor(getResources().getColor(R.color.blacktrans));
        } else {
            localLabel.setTextColor(getResources().getColor(R.color.white));
            localCard.setCardBackgroundColor(getResources().getColor(R.color.blacktrans));
            featuredLabel.setTextColor(getResources().getColor(R.color.blacktrans));
            featuredCard.setCardBackgroundColor(getResources().getColor(R.color.white));

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Second step of the pick flow: request 16 comes back from magiTrimMusicActicity.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            try {
                // link_music is used as the path to trim, and a missing start_trim defaults to 0
                // ms.
                String musicLink = resultData.getStringExtra("link_music");
                this.selectedMusicName = resultData.getStringExtra("name_music");
                // The trim screen returns its start offset in milliseconds. CacheState.duration is
                // passed as the length in milliseconds.
                trimMusic(musicLink, resultData.getIntExtra("start_trim", 0), CacheState.duration);
            } catch (Exception e) {
                Log.d("erreor", e.getMessage());
            }
        }


        // Request 3 is the first step. The picked URI becomes a file path, and the path and file
        // name go to the trim screen under request 16.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            Uri uri = null;
            if (resultData != null) {
                try {
                    uri = resultData.getData();
                    // Any failure converting the URI or starting the trim screen is swallowed,
                    // leaving the list open.
                    String musicFilePath = FileUtils.getPathFromUri(this, uri);
                    Intent intent = new Intent(this, magiTrimMusicActicity.class);
                    intent.putExtra("link_music", musicFilePath);
                    intent.putExtra("name_music", new File(musicFilePath).getName());
                    startActivityForResult(intent, 16);
                } catch (Exception e) {

                }
            }
        }


        // super runs after both branches, for every request code.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Returns the trimmed file under new_music and the chosen name under name_music with
     * RESULT_OK, then closes this screen.
     */
    private void setMusicSelected(String path) {
        Intent i = new Intent();
        i.putExtra("new_music", path);
        i.putExtra("name_music", this.selectedMusicName);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's player before the activity is torn down.
        adapter.releasePlayer();
        super.onDestroy();
    }

    /**
     * Scans the device media store off the main thread into its own found list. That list is moved
     * into musicList only in onPostExecute, on the main thread.
     */
    public class LocalMusicTask extends AsyncTask<Void, Void, Void> {
        /** The songs found, handed to musicList on the main thread. */
        public ArrayList<MusicItem> found = new ArrayList<>();

        LocalMusicTask() {
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs only when the task was not cancelled, so a replaced scan's songs never
                // reach the list. It also hides the spinner and the overlay.
                musicList.addAll(found);
                progressSpinner.setVisibility(View.GONE);
                loadingOverlay.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<String> exceptList = new ArrayList<>();
            // Asks for the display name and file path of each external audio row.
            Cursor musics = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name", "_data"}, null, null, null);
            int count = musics.getCount();
            System.out.println("total no of songs are=" + count);
            // Any row whose path or duration can't be read is skipped by the catch, so one bad
            // file does not stop the scan.
            while (musics.moveToNext()) {
                try {
                    String musicName = musics.getString(musics.getColumnIndexOrThrow("_display_name"));
                    String musicPath = musics.getString(musics.getColumnIndexOrThrow("_data"));

                    String duration = formatFileDuration(new File(musicPath));
                    MusicItem musicItem = new MusicItem(musicName, musicPath, duration, "", null);
                    // Inserting at index 0 reverses the cursor order, so the last row read shows
                    // first.
                    found.add(0, musicItem);

                    // This triggers onProgressUpdate, which here only calls super.
                    publishProgress(new Void[0]);
                } catch (Exception ex) {
                }
            }
            // The cursor is closed once moveToNext returns false.
            musics.close();
            return null;
        }
    }

    /**
     * Fetches the featured list from the URL set in the constructor and adds items to musicList
     * one at a time from the main thread.
     */
    public class OnlineMusicTask extends AsyncTask<String, String, String> {
        public JsonHttpParser jsonParser = new JsonHttpParser();
        public JSONArray musicArray = null;
        public Activity activity;
        public String url;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            // Each published item hides the overlay and refreshes the list, so songs appear as
            // they arrive.
            loadingOverlay.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }

        @Override
        public String doInBackground(String... strings) {
            // A null response returns an empty string at once; onPostExecute still hides the
            // spinner.
            JSONObject dataJson = jsonParser.sendRequest(url, "GET", new ArrayList<>());
            if (dataJson == null) {
                return "";
            }
            Log.d("All Products: ", dataJson.toString());
            try {
                // Only success equal to 1 reads data_music_online; any other value leaves the list
                // empty. A missing success key throws JSONException, which is caught below.
                int success = dataJson.getInt("success");

                if (success == 1){
                    // music json from server url
                    musicArray = dataJson.getJSONArray("data_music_online");

                    activity.getPackageName();
                    Environment.getExternalStorageDirectory().getPath();
                    activity.getPackageName();

                    for (int i = 0; i < musicArray.length(); i++) {
                        // Each key is read with getString, so an item missing any of them throws
                        // and ends the loop. Items already added stay in the list.
                        JSONObject obj = musicArray.getJSONObject(i);


                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        String link = obj.getString("link");
                        String author = obj.getString("author");
                        String duration = obj.getString("duration");
                        String iconLink = obj.getString("icon");


                        MediaPaths.createMediaDirectories();
                        MusicItem item = new MusicItem(name, link, duration, author, iconLink);

                        // The add is queued on the main thread before publishProgress, and its
                        // isCancelled check drops items once a tab switch has cancelled this task.
                        runOnUiThread(() -> {
                            if (!isCancelled()) musicList.add(item);
                        });

                        publishProgress();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressSpinner.setVisibility(View.GONE);
        }

        /**
         * Keeps the given activity for package lookups and reads the list URL once, at
         * construction.
         */
        public OnlineMusicTask(Activity activity) {

            this.activity = activity;
            this.url = MediaPaths.getMusicListUrl();
        }
    }

}
