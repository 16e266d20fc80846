/*
 * Lets the user pick a song, either from MP3 files found on the device or from a list fetched over
 * the network whose files are looked up in the app directory. It then shows the song's waveform
 * with two markers that bound a selection, which can be previewed and saved as a trimmed temp
 * file. Two AsyncTasks fill the two RecyclerViews, and picking a song sets selectedPath and calls
 * loadSelectedSong, which starts worker threads to decode the file. Touch and key callbacks from
 * the waveform and marker views change pixel offsets, and updateDisplay turns those offsets into
 * marker positions, scroll easing and playback tracking. Playback runs between millisecond bounds
 * derived from the markers, and saveSelection converts the marker pixels to frames for a copy
 * thread.
 */
package talvano.magimagicactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppUtils;
import app.listener.MarkerListener;
import app.listener.WaveformListener;
import app.model.SongItem;
import app.music.picker.JsonHttpParser;
import app.songs.ui.BackClickListener;
import app.songs.ui.CancelFlagListener;
import app.songs.ui.CopyFileThread;
import app.songs.ui.EmptyClickListener;
import app.songs.ui.ExitClickListener;
import app.songs.LocalSongsAdapter;
import app.songs.OfflineItemClickListener;
import app.songs.ui.OfflineToggleListener;
import app.songs.PlayClickListener;
import app.songs.ui.PriceInputWatcher;
import app.songs.ProgressThread;
import app.songs.ui.RefreshRunnable;
import app.songs.RewindClickListener;
import app.songs.ScrollRunnable;
import app.songs.ui.ShowViewTask;
import app.songs.SongLoadState;
import app.songs.ui.SoundFileLoader;
import app.tags.SongMetadata;
import app.wave.audio.SoundFile;

import util.StringAppender;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;

import talvano.magiMagicMyApplication;
import talvano.magimagicview.magiMagicMarkerView;
import talvano.magimagicview.magiMagicWaveformView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.music.online.data.store.AppStorage;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

/**
 * The activity listens to both marker views and the waveform view. Its helper listeners, runnables
 * and threads are each constructed with this activity, and its state is kept in public fields
 * rather than passed as arguments.
 */
public class magiMagicSongsListActivity extends BaseActivity implements MarkerListener, WaveformListener
{
    public RecyclerView onlineRecycler;
    public RecyclerView localRecycler;

    public LocalSongsAdapter localAdapter;
    public SongListAdapter onlineAdapter;

    /**
     * Raw list of SongItem objects that LocalSongLoader fills in title order, as its media query
     * requests.
     */
    public ArrayList localSongs;

    public File sourceFile;
    public String artist;
    public String songTitle;
    public String fileExtension;
    public String tempFilePath;
    public Uri songUri;

    public boolean isSeeking = false;

    public SongItem selectedSong;
    /**
     * "record" marks that no local song has been chosen yet; LocalSongLoader.onPostExecute loads a
     * song only once this has been replaced by a real path.
     */
    public String selectedPath = "record";
    public boolean songSelected = false;
    public int selectedSongIndex;
    public int pendingSongIndex;
    public Boolean autoPlay = true;

    public magiMagicMarkerView startMarker;
    public magiMagicMarkerView endMarker;
    public magiMagicWaveformView waveformView;
    public SoundFile soundFile;
    public MediaPlayer mediaPlayer;
    public ProgressDialog progressDialog;
    public Handler handler;

    public TextView startTimeText;
    public TextView endTimeText;
    public ImageButton playButton;
    public ImageButton rewindButton;
    public ImageButton forwardButton;

    /**
     * Screen density, used in onCreate to turn dp insets into pixels: at density 2.0, the 46 dp
     * left inset becomes 92 px.
     */
    public float density;
    public int markerLeftInset;
    public int markerRightInset;
    public int markerTopOffset;
    public int markerBottomOffset;

    /**
     * Selection bounds in waveform pixels. The drag and nudge handlers pass them through
     * clampToRange or cap them at maxPos, so they stay within 0..maxPos.
     */
    public int startOffset;
    public int endOffset;
    /**
     * Last pixel of the waveform. It is 0 until a sound file has been measured, which makes
     * clampToRange pin every offset to 0.
     */
    public int maxPos;
    /**
     * scrollOffset is the waveform pixel at the view's left edge; targetOffset is where
     * updateDisplay eases scrollOffset toward when no fling is running.
     */
    public int scrollOffset;
    public int targetOffset;
    /**
     * Set in onWaveformLayout to the waveform view's measured width, so subtracting half of it
     * from a pixel centers that pixel in the view.
     */
    public int markerWidth;
    /**
     * Fling speed; updateDisplay moves by a thirtieth of it per call and shrinks it by 80 until it
     * reaches 0.
     */
    public int flingVelocity;
    public int startDragStart;
    public int endDragStart;
    public int startDragOffset;
    public float touchX;
    public long lastTouchTime;

    /**
     * Playback bounds in milliseconds on the whole-file timeline, set by playFrom and checked by
     * updateDisplay and onWaveformTap.
     */
    public int playStartMs;
    public int playEndMs;
    public int playStartOffset;

    public boolean startVisible;
    public boolean endVisible;
    public boolean dragging;
    public boolean isPlaying;
    public boolean isScrolling;
    public boolean isLoadingSong;
    public boolean useSubsetPlayback;
    public long startTime;

    /**
     * Implemented in the native library loaded by the static block at the end; OnlineSongLoader
     * uses its result as the URL of the online song list.
     */
    public static native String GetMusicUrl();

    @Override
    public void onMarkerPressed(magiMagicMarkerView marker)
    {
        // Clearing isScrolling lets onWaveformLayout call updateDisplay again, so the easing
        // toward the new target can run.
        isScrolling = false;
        if (marker == startMarker)
        {
            setScrollOffset(startOffset - (markerWidth / 2));
        }
        else
        {
            setScrollOffset(endOffset - (markerWidth / 2));
        }

        // The delayed RefreshRunnable gives the new target offset 100 ms before the follow-up
        // refresh.
        handler.postDelayed(new RefreshRunnable(this), 100);
    }

    /**
     * Formats a waveform pixel as seconds with two decimals, or returns an empty string when no
     * sound file is loaded.
     */
    public String formatTime(int pixels)
    {
        String timeStr;
        if (waveformView != null && waveformView.hasSoundFile)
        {
            double time = waveformView.pixelToSeconds(pixels);
            int whole = (int)time;
            // Rounds the fraction to hundredths. At 1.05 s, frac is (int)(5 + 0.5) = 5, giving
            // "1.05". At 2.996 s, frac becomes 100 and rolls over to whole 3 and frac 0, giving
            // "3.00".
            int frac = (int)(100 * (time - whole) + 0.5);
            if (frac >= 100)
            {
                whole += 1;
                frac -= 100;
                if (frac < 10) frac *= 10;
            }
            timeStr = String.valueOf(whole) + (frac < 10 ? ".0" + frac : "." + frac);
        }
        else
        {
            timeStr = "";
        }
        return timeStr;
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);

        super.onBackPressed();

        // The player is released only when isSeeking is set. super.onBackPressed runs first
        // regardless.
        if (isSeeking)
            mediaPlayer.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Starts with no temp file, player or sound file; these are filled once a song is loaded.
        tempFilePath = null;
        songUri = null;
        mediaPlayer = null;
        isPlaying = false;
        soundFile = null;
        isScrolling = false;

        handler = new Handler();

        setContentView(R.layout.magimagic_activity_songlist);

        // Header bar buttons
        View imgBack = findViewById(R.id.imgExitBack);
        imgBack.setOnClickListener(new OfflineItemClickListener(this));

        View txtSelectMusic = findViewById(R.id.textSelectMusic);
        txtSelectMusic.setOnClickListener(new BackClickListener(this));

        View txtOfflineMusic = findViewById(R.id.txtOfflineMusic);
        txtOfflineMusic.setOnClickListener(new OfflineToggleListener(this));

        // Save the selected part on Done click
        View imgDone = findViewById(R.id.imgDoneMusic);

        // Done saves the marked part of the song, then clears the application-wide selection-mode
        // flag.
        imgDone.setOnClickListener((v) -> {
            saveSelection();
            magiMagicMyApplication.instance.isSelectionMode = false;
        } );

        try
        {
            // The online list is requested only with a network connection; otherwise only a toast
            // is shown and the local list still loads below.
            if (magiMagicMyApplication.isNetworkConnected(getApplicationContext()))
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new OnlineSongLoader(this).execute();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {

        }

        onlineRecycler = (RecyclerView) findViewById(R.id.recyleMusicListOnline);
        localRecycler = (RecyclerView) findViewById(R.id.recycleMusicLocal);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // Marker insets in pixels; updateDisplay subtracts and adds the left and right insets when
        // placing the start and end markers.
        markerLeftInset = (int)(46 * density);
        markerRightInset = (int)(48 * density);
        markerTopOffset = (int)(10 * density);
        markerBottomOffset = (int)(10 * density);

        startTimeText = (TextView) findViewById(R.id.editTextStartMusic);
        startTimeText.addTextChangedListener(textWatcher);
        endTimeText = (TextView) findViewById(R.id.editTextEndMusic);
        endTimeText.addTextChangedListener(textWatcher);

        playButton = (ImageButton) findViewById(R.id.ibPlay);
        playButton.setOnClickListener(playClickListener);
        rewindButton = (ImageButton) findViewById(R.id.ibRewind);
        rewindButton.setOnClickListener(rewindClickListener);
        forwardButton = (ImageButton) findViewById(R.id.inForward);
        forwardButton.setOnClickListener(new EmptyClickListener(this));

        updatePlayButton();

        waveformView = (magiMagicWaveformView) findViewById(R.id.startWave1);
        waveformView.setListener(this);

        maxPos = 0;
        // -1 means no song index has been chosen yet.
        pendingSongIndex = -1;
        selectedSongIndex = -1;
        if (soundFile != null)
        {
            waveformView.setSoundFile(soundFile);
            waveformView.setDensity(density);
            maxPos = waveformView.getMaxPixel();
        }

        startMarker = (magiMagicMarkerView) findViewById(R.id.startMark1);
        startMarker.setListener(this);
        startMarker.setAlpha(255);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startVisible = true;

        endMarker = (magiMagicMarkerView) findViewById(R.id.endMark1);
        endMarker.setListener(this);
        endMarker.setAlpha(255);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endVisible = true;

        // Places the markers and waveform once before any song has loaded, so they start from the
        // zero offsets.
        updateDisplay();

        // Loading the local songs runs last, after all views it touches in onPostExecute have been
        // looked up.
        new LocalSongLoader(this).execute();

        // Starts the repeating scroll work 100 ms after creation through the shared handler.
        handler.postDelayed(scrollRunnable, 100);
    }

    /**
     * Queries the device's music in the background behind a non-cancelable progress dialog, then
     * either fills the local list and loads the first song or closes the activity when none are
     * found.
     */
    public class LocalSongLoader extends AsyncTask<Object, Object, Object>
    {
        public final magiMagicSongsListActivity activity;
        public ProgressDialog progressDialog;

        public LocalSongLoader(magiMagicSongsListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);//Create the progress dialog
            progressDialog.setTitle("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading music...");
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... voids)
        {
            // Collect the local .mp3 music files
            ArrayList list = new ArrayList<>();
            // Only rows flagged as music are returned, sorted by title, so the first MP3 in title
            // order becomes the preselected song.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null,
                    "title ASC");
            int idColumn = cursor.getColumnIndex("_id");
            int titleColumn = cursor.getColumnIndex("title");
            int displayNameColumn = cursor.getColumnIndex("_display_name");
            int dataColumn = cursor.getColumnIndex("_data");
            int durationColumn = cursor.getColumnIndex("duration");
            while (cursor.moveToNext())
            {
                String path = cursor.getString(dataColumn);
                boolean isMp3 = false;
                if (!TextUtils.isEmpty(path))
                {
                    // endsWith is case-sensitive, so a path ending in ".MP3" is not kept.
                    isMp3 = path.endsWith(".mp3");
                }
                if (isMp3)
                {
                    SongItem item = new SongItem();
                    cursor.getLong(idColumn);
                    cursor.getString(titleColumn);
                    item.path = path;
                    cursor.getLong(durationColumn);
                    item.displayName = cursor.getString(displayNameColumn);
                    list.add(item);
                }
            }
            cursor.close();
            // The first song is preselected here, and onPostExecute loads it once the list is
            // shown.
            localSongs = list;
            if (localSongs != null && localSongs.size() > 0)
            {
                selectedSong = (SongItem) localSongs.get(0);
                selectedPath = selectedSong.path;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            // The dialog is dismissed on the UI thread before the list is shown or the activity is
            // finished.
            progressDialog.dismiss();//dismiss progress dialog.
            if (localSongs != null && localSongs.size() > 0)
            {
                localAdapter = new LocalSongsAdapter(activity, localSongs);
                localRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));//set method to arrange recyclerView items in vertical direction.
                localRecycler.setAdapter(localAdapter);
                // selectedPath is still "record" only if no song was preselected, so this loads
                // the first song found.
                if (!selectedPath.equals("record"))
                {
                    loadSelectedSong();
                }
            }
            else
            {
                Toast.makeText(activity, "No Music Found!", Toast.LENGTH_LONG).show();
                // With no MP3 files, the activity closes and nothing else is loaded.
                activity.finish();
            }
        }
    }

    /**
     * Adapter for the online list. It shows one checkbox per song, keeps at most one checked, and
     * loads the matching downloaded file when the user picks a song.
     */
    public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongItemHolder>
    {
        public final magiMagicSongsListActivity activity;
        /**
         * Checked state by adapter position; each click clears it and sets one entry, so only one
         * box shows as checked.
         */
        public SparseBooleanArray checkedItems = new SparseBooleanArray();
        public ArrayList titles;

        public SongListAdapter(magiMagicSongsListActivity activity, ArrayList titles)
        {
            this.activity = activity;
            this.titles = titles;
        }

        @Override
        public int getItemCount()
        {
            return titles.size();
        }

        @Override
        public SongItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            return new SongItemHolder(StringAppender.inflate(viewGroup, R.layout.magimagic_music_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SongItemHolder songItemHolder, final int position)
        {
            // Names are read from AppStorage.songNames, the same list OnlineSongLoader passes in
            // as titles; underscores are shown as spaces, so "my_song" appears as "my song".
            songItemHolder.checkBox.setText(((String) AppStorage.songNames.get(position)).replace("_", " "));
            songItemHolder.checkBox.setChecked(checkedItems.get(position, false));
            songItemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        checkedItems.clear();
                        checkedItems.put(position, true);
                        // Any preview of the previous song is paused before the selection changes.
                        activity.stopPlayback();
                        String songUrl = ((String) AppStorage.songImageUrls.get(position)).toString();
                        // The local file name is the last path segment of the song's URL, looked
                        // up in AppUtils.appDir: a URL ending in "/track_1.mp3" maps to appDir +
                        // "/track_1.mp3".
                        File customPath = new File(AppUtils.appDir + "/" + songUrl.substring(songUrl.lastIndexOf('/') + 1));
                        // A song whose file is not in the app directory is marked checked but not
                        // loaded.
                        if (customPath.isFile())
                        {
                            selectedPath = customPath.getAbsolutePath().toString();
                            loadSelectedSong();
                            // playFrom skips all playback setup for -1, so after the stopPlayback
                            // above this call starts nothing.
                            playFrom(-1);
                        }
                        activity.songSelected = true;
                        // Rebinding all rows makes the previously checked box show as unchecked.
                        SongListAdapter.this.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }

        public class SongItemHolder extends RecyclerView.ViewHolder
        {
            public CheckBox checkBox;

            public SongItemHolder(View itemView)
            {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.appChkBox);
            }
        }
    }

    /**
     * Fetches the online song list as JSON and fills the two shared AppStorage lists in step, so
     * the name and URL at one index describe the same song.
     */
    public class OnlineSongLoader extends AsyncTask<Object, Object, Object>
    {
        public final magiMagicSongsListActivity activity;
        public String url = null;

        public JSONArray dataArray = null;

        public OnlineSongLoader(magiMagicSongsListActivity activity)
        {
            this.activity = activity;
            // The URL comes from the native method, which needs the library loaded by the static
            // block.
            url = GetMusicUrl();
        }

        @Override
        public void onPreExecute()
        {

        }

        @Override
        public Object doInBackground(Object... voids)
        {
            JsonHttpParser jsonParser;
            JSONObject json;

            try
            {
                jsonParser = new JsonHttpParser();
                json = jsonParser.sendRequest(url, "GET", new ArrayList<>());
                // Both lists are replaced before parsing, so a null response leaves them empty
                // rather than holding an earlier list.
                AppStorage.songNames = new ArrayList();
                AppStorage.songImageUrls = new ArrayList();
                if (json != null)
                {
                    // Expects an object with a "data" array whose items each carry "name" and
                    // "imageUrl" strings.
                    dataArray = json.getJSONArray("data");
                    for (int index = 0; index < dataArray.length(); index++)
                    {
                        JSONObject songObject = dataArray.getJSONObject(index);
                        AppStorage.songNames.add(songObject.getString("name"));
                        AppStorage.songImageUrls.add(songObject.getString("imageUrl"));
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o)
        {
            super.onPostExecute(o);

            try
            {
                // The adapter is built even when the lists are empty, in which case it shows no
                // rows.
                onlineAdapter = new SongListAdapter(activity, AppStorage.songNames);
                onlineRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));//set method to arrange recyclerView items in vertical direction.
                onlineRecycler.setAdapter(onlineAdapter);
            }
            catch (Exception e)
            {

            }

        }
    }

    /**
     * Reads the chosen file's metadata for the title, then decodes the file on worker threads
     * behind a horizontal progress dialog. Call it only after selectedPath holds a real file path.
     */
    public void loadSelectedSong()
    {
        sourceFile = new File(selectedPath);

        // Keeps the extension including the dot: "/music/a.mp3" gives ".mp3". saveSelection later
        // uses it to name the temp output file.
        fileExtension = selectedPath.substring(selectedPath.lastIndexOf('.'), selectedPath.length());

        SongMetadata metadata = new SongMetadata(this, selectedPath);
        songTitle = metadata.title;
        artist = metadata.artist;
        String title = songTitle;
        // The title reads "Song - Artist" when an artist is known, or just the song title
        // otherwise.
        if (artist != null && artist.length() > 0)
        {
            title += " - " + artist;
        }
        setTitle(title);

        // Load start time and flag, set before the worker threads start so that those threads can
        // see them.
        startTime = System.currentTimeMillis();
        isLoadingSong = true;

        progressDialog = new ProgressDialog(magiMagicSongsListActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CancelFlagListener(this));
        progressDialog.show();

        SongLoadState progressState = new SongLoadState(this);

        // Playback uses the whole file unless this is set to true before playFrom runs; it starts
        // false for every new song.
        useSubsetPlayback = false;
        // One thread drives the progress display and the other decodes the file, reporting through
        // the shared SongLoadState.
        Thread progress = new ProgressThread(this);
        progress.start();

        Thread load = new SoundFileLoader(this, progressState);
        load.start();
    }

    // Handlers

    public View.OnClickListener rewindClickListener = new RewindClickListener(this);

    /**
     * Listeners and the runnable are created with the activity; scrollRunnable is first posted at
     * the end of onCreate.
     */
    public View.OnClickListener playClickListener = new PlayClickListener(this);

    public Runnable scrollRunnable = new ScrollRunnable(this);

    /**
     * Redraws the waveform and positions both markers from the current offsets. During playback it
     * also follows the play position, and it advances either a fling or the easing toward
     * targetOffset. It is synchronized with stopPlayback and playFrom, which it can call.
     */
    public synchronized void updateDisplay()
    {
        if (isPlaying)
        {
            // Playback position in ms. playStartOffset is non-zero only when the player was given
            // a byte subset starting at playStartMs, so the player's own position must be
            // shifted back onto the whole-file timeline.
            int now = mediaPlayer.getCurrentPosition() + playStartOffset;
            int pixel = waveformView.msToPixel(now);
            waveformView.setPlayback(pixel);
            setScrollOffset(pixel - (markerWidth / 2));
            // Playback stops once the position reaches the end bound chosen in playFrom.
            if (now >= playEndMs)
            {
                stopPlayback();
            }
        }

        // While a finger is dragging, the scroll offset is set directly by onScroll, so neither
        // fling nor easing is applied.
        if (!dragging)
        {
            if (flingVelocity != 0)
            {
                // A fling of 300 moves 10 px and decays to 220, then 7 px and 140, 4 px and 60,
                // then 2 px and 0, where it stops.
                int offsetDelta = flingVelocity / 30;

                if (flingVelocity > 80)
                {
                    flingVelocity -= 80;
                }
                else if (flingVelocity < -80)
                {
                    flingVelocity += 80;
                }
                else
                {
                    flingVelocity = 0;
                }

                scrollOffset += offsetDelta;

                // Flinging stops at either end of the waveform instead of overshooting.
                if (scrollOffset + (markerWidth / 2) > maxPos)
                {
                    scrollOffset = maxPos - (markerWidth / 2);
                    flingVelocity = 0;
                }

                if (scrollOffset < 0)
                {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }

                // Keeping the target equal to the fling position stops the easing branch from
                // pulling the view back once the fling ends.
                targetOffset = scrollOffset;
            }
            else
            {
                int offsetDelta;

                // Eases by a tenth of the remaining distance, with at least 1 px: a gap of 55
                // moves 5 px, and a gap of 7 moves 1 px.
                offsetDelta = targetOffset - scrollOffset;
                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta < 0)
                    offsetDelta = -1;
                else
                    offsetDelta = 0;

                scrollOffset += offsetDelta;
            }
        }

        // The waveform draws the selection and scroll position from these fields on the next draw
        // requested by invalidate.
        waveformView.selectionStart = startOffset;
        waveformView.selectionEnd = endOffset;
        waveformView.offset = scrollOffset;
        waveformView.invalidate();

        // Accessibility descriptions carry each marker's time, such as "... 1.05".
        startMarker.setContentDescription(getResources().getText(R.string.str12) + " " + formatTime(startOffset));
        endMarker.setContentDescription(getResources().getText(R.string.str13) + " " + formatTime(endOffset));

        // Start marker's x position in the view. When the marker would lie wholly off the left
        // edge, it is hidden and pinned at 0.
        int startX = startOffset - scrollOffset - markerLeftInset;
        if (startX + startMarker.getWidth() < 0)
        {
            if (startVisible)
            {
                startMarker.setAlpha(0);
                startVisible = false;
            }
            startX = 0;
        }
        else
        {
            if (!startVisible)
            {
                // Showing the marker again is posted to the handler rather than done inline.
                handler.postDelayed(new ShowViewTask(this), 0);
            }
        }

        // End marker's x position, aligned so its right side sits near endOffset. It is hidden and
        // pinned at 0 when it would lie wholly off the left edge.
        int endX = endOffset - scrollOffset - endMarker.getWidth() + markerRightInset;
        if (endX + endMarker.getWidth() >= 0)
        {
            if (!endVisible)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        endVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
        }
        else
        {
            if (endVisible)
            {
                endMarker.setAlpha(0);
                endVisible = false;
            }
            endX = 0;
        }

        AbsoluteLayout.LayoutParams lp;
        // The start marker sits markerBottomOffset pixels from the top of the layout.
        lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                startX,
                markerBottomOffset);
        startMarker.setLayoutParams(lp);

        // The end marker sits markerTopOffset pixels above the bottom of the waveform's measured
        // height.
        lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                endX,
                waveformView.getMeasuredHeight() - endMarker.getHeight() - markerTopOffset);
        endMarker.setLayoutParams(lp);
    }

    // Internal methods
    // Scroll the waveform view so that the selected marker is centered.
    public final void scrollToStartMarker()
    {
        // Only the target changes here; the updateDisplay call then eases the view one step toward
        // it.
        setScrollOffset(startOffset - (markerWidth / 2));
        updateDisplay();
    }

    // Scroll the waveform view so that the selected marker is centered.
    public final void scrollToEndMarker()
    {
        setScrollOffset(endOffset - (markerWidth / 2));
        updateDisplay();
    }

    /**
     * Writes the marked part of the song to a temp file in AppUtils.tempAudioDir on a
     * CopyFileThread, behind a spinner dialog. Any preview is stopped first.
     */
    public void saveSelection()
    {
        if (isPlaying)
        {
            stopPlayback();
        }

        // The temp directory is created if missing, and any earlier temp file with the same
        // extension is removed so the copy starts fresh.
        AppUtils.tempAudioDir.mkdirs();

        File outFile = new File(AppUtils.tempAudioDir, "temp" + fileExtension);
        if (outFile.exists())
            AppUtils.deleteRecursively(outFile);

        final String outPath = outFile.getAbsolutePath();

        if (outPath == null)
        {
            // Error, we didn't get a file path
            showErrorDialog(new Exception(), R.string.str23);
        }
        else
        {
            // Marker pixels become seconds and then frames, the unit CopyFileThread copies by.
            double startTime = waveformView.pixelToSeconds(startOffset);
            double endTime = waveformView.pixelToSeconds(endOffset);
            int startFrame = waveformView.secondsToFrame(startTime);
            int endFrame = waveformView.secondsToFrame(endTime);
            // Duration is rounded to whole seconds: a selection from 3.2 s to 7.9 s gives
            // (int)(4.7 + 0.5) = 5.
            int duration = (int)(endTime - startTime + 0.5);

            progressDialog = new ProgressDialog(magiMagicSongsListActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(R.string.str11);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            Thread save = new CopyFileThread(this, outPath, startFrame, endFrame, duration, "temp");
            save.start();
        }
    }

    // Exception handler
    public final void showErrorDialog(Exception e, int stringId)
    {
        // A non-null exception selects the str20 title and sets a cancelled result for the caller;
        // null selects str19. Either way, the dialog cannot be dismissed except by its button.
        CharSequence htmlStr = getResources().getText(stringId);
        CharSequence title;
        if (e != null) {
            title = getResources().getText(R.string.str20);
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
        }
        else
        {
            title = getResources().getText(R.string.str19);
        }

        new AlertDialog.Builder(this, 2131493225)
                .setTitle(title)
                .setMessage(htmlStr)
                .setPositiveButton(R.string.str21, new ExitClickListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onWaveformTap()
    {
        // Ending the touch here and pinning the target to the current offset stops any easing
        // after the tap.
        dragging = false;
        targetOffset = scrollOffset;
        // Only a touch released within 300 ms of onScrollStart counts as a tap.
        long elapsedTouchTime = System.currentTimeMillis() - lastTouchTime;
        if (elapsedTouchTime < 300)
        {
            if (isPlaying)
            {
                // touchX plus scrollOffset converts the screen x into a whole-waveform pixel.
                int ms = waveformView.pixelToMs((int)(touchX + scrollOffset));
                if (ms < playStartMs || ms >= playEndMs)
                {
                    stopPlayback();
                }
                else
                {
                    // A tap inside the playing range seeks there. playStartOffset is subtracted
                    // because a subset player counts from playStartMs rather than from 0.
                    mediaPlayer.seekTo(ms - playStartOffset);
                }
            }
            else
            {
                // When nothing is playing, a tap starts playback from the tapped pixel.
                playFrom((int)(touchX + scrollOffset));
            }
        }
    }

    /**
     * Sets where the easing in updateDisplay should scroll to, clamped so that half of markerWidth
     * past the target never exceeds maxPos and the target is never below 0. During a drag the call
     * is ignored.
     */
    public final void setScrollOffset(int newOffset)
    {
        if (!dragging)
        {
            targetOffset = newOffset;

            if (targetOffset + (markerWidth / 2) > maxPos)
            {
                targetOffset = maxPos - (markerWidth / 2);
            }
            if (targetOffset < 0)
            {
                targetOffset = 0;
            }
        }
    }

    @Override
    public void onWaveformLayout() {
        // markerWidth is refreshed on every layout, so centering always uses the waveform's
        // current width.
        markerWidth = waveformView.getMeasuredWidth();
        // A refresh runs only when something is moving: an unfinished scroll with no nudge in
        // progress, playback, or a fling.
        if (targetOffset != scrollOffset && !isScrolling)
        {
            updateDisplay();
        }
        else if (isPlaying)
        {
            updateDisplay();
        }
        else if (flingVelocity != 0)
        {
            updateDisplay();
        }
    }

    @Override
    public void onWaveformIdle()
    {

    }

    @Override
    public void onMarkerDown(magiMagicMarkerView marker) {
    }

    @Override
    public void onMarkerDrag(magiMagicMarkerView marker, float x) {
        // delta is measured from the x recorded in onMarkerDragStart, so each drag event moves the
        // markers from their starting positions rather than from the last event.
        float delta = x - touchX;
        if (marker == startMarker)
        {
            // Dragging the start marker shifts both markers by the same amount, moving the whole
            // selection.
            startOffset = clampToRange((int) (startDragStart + delta));
            endOffset = clampToRange((int) (endDragStart + delta));
        }
        else
        {
            endOffset = clampToRange((int) (endDragStart + delta));
            // Dragging the end marker alone cannot take it below the start marker.
            if (endOffset < startOffset)
                endOffset = startOffset;
        }

        updateDisplay();
    }

    @Override
    public void onMarkerNudgeLeft(magiMagicMarkerView marker, int cnt) {

        // isScrolling stays set until onScrollStop or onMarkerPressed clears it, which keeps
        // onWaveformLayout from refreshing during a nudge.
        isScrolling = true;

        if (marker == startMarker)
        {
            int saveStart = startOffset;
            startOffset = clampToRange(startOffset - cnt);
            // The end moves by the distance the start actually moved after clamping: with start 5
            // and cnt 10, start becomes 0 and the end moves back 5.
            endOffset = clampToRange(endOffset - (saveStart - startOffset));
            scrollToStartMarker();
        }
        if (marker == endMarker)
        {
            // When the markers coincide, nudging the end left moves both markers together.
            if (endOffset == startOffset)
            {
                startOffset = clampToRange(startOffset - cnt);
                endOffset = startOffset;
            }
            else
            {
                endOffset = clampToRange(endOffset - cnt);
            }

            scrollToEndMarker();
        }
        updateDisplay();
    }

    @Override
    public void onMarkerNudgeRight(magiMagicMarkerView marker, int cnt) {

        isScrolling = true;

        if (marker == startMarker)
        {
            int saveStart = startOffset;
            startOffset += cnt;

            // Moving the start right carries the end by the same actual amount, and both are
            // capped at maxPos.
            if (startOffset > maxPos)
                startOffset = maxPos;

            endOffset += (startOffset - saveStart);

            if (endOffset > maxPos)
                endOffset = maxPos;

            scrollToStartMarker();
        }
        if (marker == endMarker)
        {
            endOffset += cnt;

            if (endOffset > maxPos)
                endOffset = maxPos;

            scrollToEndMarker();
        }

        updateDisplay();
    }

    @Override
    public void onMarkerReleased(magiMagicMarkerView marker)
    {
        // Clearing dragging first lets the following setScrollOffset change the target again.
        dragging = false;

        if (marker == startMarker)
        {
            scrollToStartMarker();
        }
        else
        {
            scrollToEndMarker();
        }
    }

    @Override
    public void onMarkerDragStart(magiMagicMarkerView marker, float x)
    {
        dragging = true;
        touchX = x;
        // Marker positions at drag start; onMarkerDrag adds the finger's travel to these.
        startDragStart = startOffset;
        endDragStart = endOffset;
    }

    @Override
    public void onScrollStart(float x)
    {
        dragging = true;
        touchX = x;
        startDragOffset = scrollOffset;
        flingVelocity = 0;
        // Recorded so onWaveformTap can tell a short tap from a scroll.
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void onScroll(float x)
    {
        // Moving the finger left scrolls right: with touchX 200, x 150 and startDragOffset 40, the
        // offset becomes 90.
        scrollOffset = clampToRange((int)(touchX - x + startDragOffset));

        updateDisplay();
    }

    @Override
    public void onFling(float vx)
    {
        dragging = false;
        targetOffset = scrollOffset;
        // The velocity is negated so that a leftward fling scrolls toward higher offsets, matching
        // onScroll.
        flingVelocity = (int)(-vx);
        updateDisplay();
    }

    @Override
    public void onScrollStop() {
        // Clearing isScrolling lets onWaveformLayout refresh the display again.
        isScrolling = false;

        updateDisplay();

    }

    /**
     * Pins an offset into 0..maxPos: with maxPos 500, -3 gives 0 and 620 gives 500.
     */
    public final int clampToRange(int offset)
    {
        int result = offset;
        if (offset < 0)
        {
            result = 0;
        }
        else if (offset > maxPos)
        {
            result = maxPos;
        }
        return result;
    }

    public TextWatcher textWatcher = new PriceInputWatcher(this);

    @Override
    public void onDestroy()
    {
        // The player is stopped if running and then dropped, so no later callback reaches it
        // through this field.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer = null;

        // A temp file and its content entry are removed only when one was recorded; a failure
        // shows the str24 error dialog.
        if (tempFilePath != null)
        {
            try
            {
                boolean deleted = new File(tempFilePath).delete();
                if (!deleted)
                {
                    showErrorDialog(new Exception(), R.string.str24);
                }

                getContentResolver().delete(songUri, null, null );
            }
            catch (Exception e)
            {
                showErrorDialog(e, R.string.str24);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Space plays from the start marker, or stops playback if it is already playing, because
        // playFrom toggles.
        if (keyCode == KeyEvent.KEYCODE_SPACE)
        {
            playFrom(startOffset);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void updatePlayButton()
    {
        // The image is the same in both states; only the spoken description changes between str16
        // and str15.
        if (isPlaying)
        {
            playButton.setImageResource(R.drawable.btn_play);
            playButton.setContentDescription(getResources().getText(R.string.str16));
        }
        else
        {
            playButton.setImageResource(R.drawable.btn_play);
            playButton.setContentDescription(getResources().getText(R.string.str15));
        }
    }

    public synchronized void stopPlayback()
    {
        // Pausing rather than stopping keeps the player prepared, so playFrom can start it again
        // directly.
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
            mediaPlayer.pause();

        // -1 removes the play cursor from the waveform.
        waveformView.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }

    /**
     * Toggles playback of one stretch of the song. A running playback is stopped, and -1 or an
     * unset player does nothing. Otherwise play runs from the given pixel to an end chosen from
     * the markers: to the start marker when before it, to the end of the waveform when past the
     * end marker, else to the end marker.
     */
    public synchronized void playFrom(int offset)
    {
        if (isPlaying)
        {
            stopPlayback();
            return;
        }

        if (mediaPlayer == null)
        {
            // Not initialized yet
            return;
        }

        if (offset != -1)
        {
            try
            {
                playStartMs = waveformView.pixelToMs(offset);
                if (offset < startOffset)
                {
                    playEndMs = waveformView.pixelToMs(startOffset);
                }
                else if (offset > endOffset)
                {
                    playEndMs = waveformView.pixelToMs(maxPos);
                }
                else
                {
                    playEndMs = waveformView.pixelToMs(endOffset);
                }
                // Zero means the player holds the whole file, so its position already matches the
                // whole-file timeline.
                playStartOffset = 0;

                // playStartMs and playEndMs hold milliseconds, so * 0.001 converts to
                // seconds: 1500 ms gives 1.5 s.
                int startFrame = waveformView.secondsToFrame(playStartMs * 0.001);
                int endFrame = waveformView.secondsToFrame(playEndMs * 0.001);
                // Byte offsets of the play range in the source file; a negative value skips subset
                // playback.
                int startByte = soundFile.frameToByteOffset(startFrame);
                int endByte = soundFile.frameToByteOffset(endFrame);

                if (useSubsetPlayback && startByte >= 0 && endByte >= 0) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // The player is given only the bytes between startByte and endByte, read
                        // through the file's descriptor.
                        FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath());
                        FileDescriptor subsetFD = subsetInputStream.getFD();
                        mediaPlayer.setDataSource(subsetFD, startByte,
                                endByte - startByte);
                        mediaPlayer.prepare();
                        // The subset begins at playStartMs, so its position 0 already
                        // corresponds to it. This non-zero value also suppresses the seek below.
                        playStartOffset = playStartMs;
                    } catch(Exception e) {
                        // If the subset cannot be prepared, the whole file is loaded instead, and
                        // playStartOffset returns to 0 so the seek below positions it.
                        System.out.println("Exception trying to play file subset");
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        playStartOffset = 0;
                    }
                }

                // The completion listener resets the playing state when the player reaches the end
                // of its data before playEndMs.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        stopPlayback();
                    }
                });
                isPlaying = true;

                // Only a whole-file player needs to seek; a subset player already begins at
                // playStartMs.
                if (playStartOffset == 0)
                {
                    mediaPlayer.seekTo(playStartMs);
                }
                mediaPlayer.start();

                // Refreshes the cursor and scroll at once instead of waiting for the next layout
                // pass.
                updateDisplay();
                updatePlayButton();

            }
            catch (Exception e)
            {
                showErrorDialog(e, R.string.str22);
            }
        }
    }

    /**
     * Loads the native library when the class is initialized, before GetMusicUrl can be called.
     */
    static
    {
        System.loadLibrary("native-lib");
    }
}
