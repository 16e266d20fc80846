/*
 * Writes a four-second sine tone into the device's Music folder and drives the song trimmer. open
 * waits until the waveform, the player and the online list are all loaded. row lays the list out
 * again before each tap, and type enters times into the range fields. The tests check that the
 * typed range plays from its start and is saved as a clip of its length. They also check that an
 * online song is used only once it sits in the app folder, and that an empty range is refused. The
 * ffmpeg helper is shared with the picker and share tests.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.AppUtils;
import device.DeviceMedia;
import selrenix.womb.wombo.R;
import device.Catalogue;

/** The song trimmer: a device song in the waveform, a typed range played and saved as a clip. */
@RunWith(RobolectricTestRunner.class)
public class SongTrimmerTest {
    private File song;

    @Before
    public void setUp() throws Exception {
        Catalogue.start();
        DeviceMedia.install();
        DeviceMedia.playsMedia();
        song = new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3");
        // 330 Hz for 4 seconds at 44.1 kHz and 64 kbps: long enough for a 1.0 to 3.0 range.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=4", "-ar", "44100", "-b:a", "64k", song.getPath());
    }

    /**
     * Runs the ffmpeg found on PATH and fails the test unless it exits with 0.
     */
    static void ffmpeg(String... args) throws IOException, InterruptedException {
        // The last argument is taken as the output file, and its folder is created first.
        new File(args[args.length - 1]).getParentFile().mkdirs();
        // The four fixed arguments come first: ffmpeg("-i", "a", "b.mp3") runs "ffmpeg -y -v error
        // -i a b.mp3". -y overwrites an earlier file and -v error keeps the log to errors.
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-v";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        // inheritIO shows ffmpeg's errors in the test log. Input then comes from /dev/null, so
        // ffmpeg can never stop to wait on a prompt.
        assertEquals(0, new ProcessBuilder(command).inheritIO().redirectInput(new File("/dev/null")).start().waitFor());
    }

    /** Opens the trimmer and waits until the device's song is in the waveform and can play. */
    static magiMagicSongsListActivity open() {
        magiMagicSongsListActivity trimmer = Robolectric.buildActivity(magiMagicSongsListActivity.class).setup().get();
        // All three load in the background; waiting on only one would leave the others null when
        // the test taps.
        Catalogue.waitFor(() -> trimmer.waveformView.hasSoundFile && trimmer.mediaPlayer != null
                && trimmer.onlineAdapter != null);
        return trimmer;
    }

    /** Row i of the list, laid out afresh (the trimmer's lists change under a tap). */
    static View row(RecyclerView list, int i) {
        // Measuring with spec 0 and laying out at 320x400 binds holders for the visible rows, so
        // the holder at position i is not null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void type(TextView field, String text) {
        // Focus is taken first, as typing into the field would do.
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void aTypedRangePlaysAndIsSavedAsTheClip() throws Exception {
        magiMagicSongsListActivity trimmer = open();
        assertEquals(song.getPath(), trimmer.selectedPath);
        // Three online songs are listed, with "Dhol Beat" in the first row, which is itself the
        // TextView.
        assertEquals(3, trimmer.onlineAdapter.getItemCount());
        RecyclerView online = trimmer.findViewById(R.id.recyleMusicListOnline);
        assertEquals("Dhol Beat", ((TextView) row(online, 0)).getText().toString());

        type(trimmer.startTimeText, "1.0");
        type(trimmer.endTimeText, "3.0");
        trimmer.findViewById(R.id.ibPlay).performClick();
        // Idling the main looper runs the play steps that were posted, so isPlaying can turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trimmer.mediaPlayer.isPlaying());
        // Playback starts at the typed 1.0 s, which is 1000 ms, within 30 ms.
        assertEquals(1000, trimmer.mediaPlayer.getCurrentPosition(), 30);

        trimmer.findViewById(R.id.imgDoneMusic).performClick();
        Catalogue.waitFor(trimmer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        assertNotNull(shadowOf(trimmer).getResultIntent().getData());
        File clip = new File(AppUtils.tempAudioDir, "temp.mp3");
        // The clip lasts 3.0 - 1.0 = 2 s, or 2000 ms, within 60 ms of encoder slack.
        assertEquals(2000, DeviceMedia.durationMillis(clip), 60);
        // Saving stops playback, or lets go of the player entirely.
        assertFalse(trimmer.mediaPlayer != null && trimmer.mediaPlayer.isPlaying());
    }

    @Test
    public void anOnlineSongLoadsOnlyFromTheAppFolderAndAnEmptyRangeIsNotSaved() throws Exception {
        magiMagicSongsListActivity trimmer = open();
        RecyclerView online = trimmer.findViewById(R.id.recyleMusicListOnline);
        // Not in the app's folder: the tap selects the row, the device song stays.
        row(online, 1).performClick();
        assertEquals(song.getPath(), trimmer.selectedPath);
        File kept = new File(AppUtils.appDir, "dhol.mp3");
        kept.getParentFile().mkdirs();
        // Once the server's copy is placed in appDir, a tap on row 0 loads it as the song.
        Files.copy(new File("stubs/server/data/lyrical/songs/dhol.mp3").toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        row(online, 0).performClick();
        assertEquals(kept.getPath(), trimmer.selectedPath);
        // The new file must be loaded with a positive maxPos before the range can be typed against
        // it.
        Catalogue.waitFor(() -> trimmer.soundFile != null && trimmer.soundFile.file.equals(kept) && trimmer.maxPos > 0);

        type(trimmer.startTimeText, "1.0");
        // A start equal to the end is an empty range. Done shows an alert, keeps the trimmer open
        // and writes no temp.mp3.
        type(trimmer.endTimeText, "1.0");
        trimmer.findViewById(R.id.imgDoneMusic).performClick();
        Catalogue.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(trimmer.isFinishing());
        assertFalse(new File(AppUtils.tempAudioDir, "temp.mp3").exists());
    }
}
