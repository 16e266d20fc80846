/*
 * Screen for choosing a fixed-length slice of the audio named by the intent extras "link_music"
 * and "name_music". onCreate builds every view in code inside layout_root, sizing them as
 * fractions of the display. It adds a half-transparent black overlay, then a bottom card holding a
 * toolbar with close, title and done, the track name, and the range seekbar with its two labels.
 * The close, done, range and prepared listeners receive this activity, and onDestroy stops and
 * releases the player created last.
 */
package selrenix.womb.wombo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import app.files.FileUtils;
import app.media.CacheState;
import app.media.TrimCancelClickListener;
import app.media.TrimDoneClickListener;
import app.media.TrimPreparedListener;
import app.media.TrimRangeChangeListener;

/**
 * Trim screen built in code. It shows the track name and a range seekbar whose selection is
 * CacheState.duration ms long, centred in the track. It prepares a MediaPlayer and records trimStart.
 */
public class magiTrimMusicActicity extends BaseActivity {

    /**
     * File path or URI from "link_music", used as the data source for both metadata reads and the
     * player.
     */
    public String musicLink;
    /**
     * Start of the selection in ms, set to the same clamped, centred value that the left thumb
     * starts at.
     */
    public int trimStart;
    public MediaPlayer mediaPlayer;
    public int playPosition = 0;
    /**
     * Display size in pixels, refreshed on each onCreate. The close, done and label sizes below
     * use magiDrawerActivity's fields instead.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public String musicName;
    public FrameLayout rootLayout, bottomLayout, toolbarLayout, nameLayout, rangeLayout;
    public ImageView closeButton, doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magiactivity_trim);

        musicLink = getIntent().getStringExtra("link_music");
        musicName = getIntent().getStringExtra("name_music");
        // If either extra is missing, the screen ends before any view or player is made.
        if (musicLink == null || musicName == null) {
            Toast.makeText(this, "Can't select this music", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        screenWidth = width;
        screenHeight = height;

        // getting root layout
        rootLayout = findViewById(R.id.layout_root);

        // create top layout to fill transparent
        FrameLayout topLayout = FileUtils.createTopLayout(this, 0, 0, screenWidth, screenHeight);
        rootLayout.addView(topLayout);
        // The overlay spans the whole display at 50% alpha behind the card.
        topLayout.setBackgroundColor(Color.BLACK);
        topLayout.setAlpha(0.5f);

        // create bottom cardview
        CardView cardview = new CardView(this);
        // The card is 30% of the screen height and anchored to the bottom; e.g. on a 1080x2000
        // screen it is 1080x600 with a corner radius of 54.
        FrameLayout.LayoutParams cardParams =new FrameLayout.LayoutParams(screenWidth, (int)(screenHeight * 0.3));
        cardParams.setMargins(0, 5, 0, 0);
        cardParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        cardview.setLayoutParams(cardParams);
        rootLayout.addView(cardview);
        cardview.setRadius((int)(screenWidth * 0.05));

        // create bottom layout
        bottomLayout = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int)(screenHeight * 0.3));
        bottomLayout.setBackgroundColor(Color.BLACK);
        cardview.addView(bottomLayout);

        // create toolbar layout
        toolbarLayout = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int)(screenHeight * 0.1));
        bottomLayout.addView(toolbarLayout);

        // create toolbar close button
        closeButton = new ImageView(this);
        // Close is a square 4% of magiDrawerActivity.screenHeight, and done a larger 6% square;
        // both sit 3% of the screen width in from their edges.
        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams((int)(magiDrawerActivity.screenHeight * 0.04),(int)(magiDrawerActivity.screenHeight * 0.04));
        imgParam.leftMargin = (int) (screenWidth * 0.03);
        imgParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        closeButton.setLayoutParams(imgParam);
        toolbarLayout.addView(closeButton);

        Glide.with((Activity) this).load(Integer.valueOf(R.drawable.ic_close)).into(closeButton);
        closeButton.setOnClickListener(new TrimCancelClickListener(this));

        // create toolbar done button
        doneButton = new ImageView(this);
        FrameLayout.LayoutParams doneParam = new FrameLayout.LayoutParams((int)(magiDrawerActivity.screenHeight * 0.06),(int)(magiDrawerActivity.screenHeight * 0.06));
        doneParam.rightMargin = (int) (screenWidth * 0.03);
        doneParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        doneButton.setLayoutParams(doneParam);
        toolbarLayout.addView(doneButton);
        doneButton.setOnClickListener(new TrimDoneClickListener(this));

        Glide.with(this).load(Integer.valueOf(R.drawable.ic_done_m)).into(doneButton);

        TextView txt = new TextView(this);
        FrameLayout.LayoutParams txtParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtParam.gravity = Gravity.CENTER;
        txt.setLayoutParams(txtParam);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setTextColor(Color.parseColor("#ffffff"));
        toolbarLayout.addView(txt);
        txt.setText("Trim");

        // create music name layout
        nameLayout = FileUtils.createTopLayout(this, 0, 0, screenWidth, (int)(screenHeight * 0.05));
        bottomLayout.addView(nameLayout);

        // create music name
        TextView nameTxt = new TextView(this);
        FrameLayout.LayoutParams nameTxtParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameTxtParam.gravity = Gravity.CENTER;
        nameTxt.setLayoutParams(nameTxtParam);
        nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        nameTxt.setTextColor(Color.parseColor("#ffffff"));
        nameLayout.addView(nameTxt);
        nameTxt.setGravity(Gravity.CENTER);
        // Names over 30 characters keep their first 29 plus "..", so a 40-character name shows as
        // 31 characters; a name of exactly 30 is kept whole.
        nameTxt.setText(musicName.length() > 30 ? musicName.substring(0, 29) + ".." : musicName);

        // create rangebar layout
        rangeLayout = FileUtils.createBottomLayout(this, 0, (int)(screenHeight * 0.1), screenWidth, (int)(screenHeight * 0.15));
        bottomLayout.addView(rangeLayout);

        // calculate music time
        String filename = musicLink;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filename);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // METADATA_KEY_DURATION is the track length in milliseconds as a decimal string.
        int millSecond = Integer.parseInt(duration);

        int index = CacheState.duration;
        int maxValue = millSecond;
        // Centres the window: a 180000 ms track with CacheState.duration 30000 gives 150000 / 2 -
        // 1 = 74999 and an end of 104999. For a 20000 ms track, the start of -5001 is clamped to 0
        // and the end becomes 30000.
        int currentPosition = (maxValue - index) / 2 - 1;

        if (currentPosition < 0)
            currentPosition = 0;

        CrystalRangeSeekbar rangeSeekbar = new CrystalRangeSeekbar(this);
        FrameLayout.LayoutParams rangeParam = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rangeParam.gravity = Gravity.CENTER;
        rangeSeekbar.setLayoutParams(rangeParam);
        rangeSeekbar.setMinValue(0.0f);
        // The bar spans 0 to the track length in ms.
        rangeSeekbar.setMaxValue(maxValue);
        rangeSeekbar.setMinStartValue(currentPosition);
        int selectedEnd = currentPosition + index;
        rangeSeekbar.setMaxStartValue(selectedEnd);

        rangeSeekbar.setBarColor(Color.parseColor("#5d5d5d"));
        rangeSeekbar.setBarHighlightColor(Color.parseColor("#ffffa500"));
        rangeSeekbar.setLeftThumbColor(Color.parseColor("#b6359c"));

        rangeSeekbar.setLeftThumbHighlightColor(Color.parseColor("#b6359c"));
        rangeSeekbar.setRightThumbColor(Color.parseColor("#b6359c"));
        rangeSeekbar.setRightThumbHighlightColor(Color.parseColor("#b6359c"));

        rangeSeekbar.setDataType(2);
        // A fixed gap of index keeps the thumbs that many ms apart, so dragging moves the window
        // without changing its length; apply() commits the values set above.
        rangeSeekbar.setFixGap(index);
        rangeSeekbar.apply();
        rangeLayout.addView(rangeSeekbar);

        // create min value text
        TextView minText = new TextView(this);
        FrameLayout.LayoutParams minParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        minParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        minParam.leftMargin = (int) (magiDrawerActivity.screenWidth * 0.04);
        minParam.topMargin = (int) (magiDrawerActivity.screenHeight * 0.03);
        minText.setLayoutParams(minParam);
        minText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        minText.setTypeface(minText.getTypeface(), Typeface.BOLD);
        minText.setTextColor(Color.parseColor("#ffffff"));
        rangeLayout.addView(minText);
        // Both labels start with raw millisecond values, and the range listener receives them to
        // update.
        minText.setText("" + currentPosition);

        // create max value text
        TextView maxText = new TextView(this);
        FrameLayout.LayoutParams maxParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        maxParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        maxParam.rightMargin = (int) (magiDrawerActivity.screenWidth * 0.04);
        maxParam.topMargin = (int) (magiDrawerActivity.screenHeight * 0.03);
        maxText.setLayoutParams(maxParam);
        maxText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        maxText.setTypeface(maxText.getTypeface(), Typeface.BOLD);
        maxText.setTextColor(Color.parseColor("#ffffff"));
        rangeLayout.addView(maxText);
        maxText.setText("" + selectedEnd);

        rangeSeekbar.setOnRangeSeekbarChangeListener(new TrimRangeChangeListener(this, minText, maxText));

        // play trimed music
        filename = musicLink;
        // The same computation repeats with a new retriever, so trimStart equals the start the
        // seekbar shows.
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filename);
        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        millSecond = Integer.parseInt(duration);

        index = CacheState.duration;
        maxValue = millSecond;
        currentPosition = (maxValue - index) / 2 - 1;

        if (currentPosition < 0)
            currentPosition = 0;
        trimStart = currentPosition;
        // This local shadows the field but reads the same extra.
        String musicLink = getIntent().getStringExtra("link_music");
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(musicLink);
            // prepare() is synchronous, so the player is ready when it returns.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new TrimPreparedListener(this));
        } catch (Exception e) {

        }
    }

    /**
     * Builds h:m:ss or m:ss, with hours only when non-zero and a leading zero only on seconds.
     * E.g. 3725000 gives hours 1, remainder 125000, minutes 2 and seconds 5, so "1:2:05"; 65000
     * gives "1:05" and 0 gives "0:00".
     */
    public static String formatTime(long millis) {
        int hours = (int)(millis / (60 * 60 * 1000));
        long minSec = millis % (60 * 60 * 1000);
        int minutes = (int)(minSec / (60 * 1000));
        int seconds = (int)(minSec % (60 * 1000) / 1000);

        StringBuffer duration = new StringBuffer("");
        if (hours > 0) {
            duration.append(hours + ":");
        }
        duration.append(minutes + ":");
        duration.append((seconds < 10 ? "0" : "") + seconds);

        return duration.toString();
    }

    @Override
    public void onDestroy() {
        // stop then release frees the player, and clearing the field keeps it from being used
        // afterwards.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

}
