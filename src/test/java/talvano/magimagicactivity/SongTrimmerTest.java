package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import app.AppUtils;
import device.DeviceMedia;
import selrenix.womb.wombo.R;
import server.Catalogue;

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
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=4", "-ar", "44100", "-b:a", "64k", song.getPath());
    }

    static void ffmpeg(String... args) throws IOException, InterruptedException {
        new File(args[args.length - 1]).getParentFile().mkdirs();
        String[] command = new String[args.length + 3];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** Opens the trimmer and waits until the device's song is in the waveform and can play. */
    static magiMagicSongsListActivity open() {
        magiMagicSongsListActivity trimmer = Robolectric.buildActivity(magiMagicSongsListActivity.class).setup().get();
        Catalogue.idleUntil(() -> trimmer.waveformView.hasSoundFile && trimmer.mediaPlayer != null
                && trimmer.onlineAdapter != null);
        return trimmer;
    }

    static void type(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void aTypedRangePlaysAndIsSavedAsTheClip() throws Exception {
        magiMagicSongsListActivity trimmer = open();
        assertEquals(song.getPath(), trimmer.selectedPath);
        assertEquals(3, trimmer.onlineAdapter.getItemCount());
        RecyclerView online = trimmer.findViewById(R.id.recyleMusicListOnline);
        online.measure(0, 0);
        online.layout(0, 0, 320, 400);
        assertEquals("Dhol Beat", ((TextView) online.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        type(trimmer.startTimeText, "1.0");
        type(trimmer.endTimeText, "3.0");
        trimmer.findViewById(R.id.ibPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trimmer.mediaPlayer.isPlaying());
        assertEquals(1000, trimmer.mediaPlayer.getCurrentPosition(), 30);

        trimmer.findViewById(R.id.imgDoneMusic).performClick();
        Catalogue.idleUntil(trimmer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        assertNotNull(shadowOf(trimmer).getResultIntent().getData());
        File clip = new File(AppUtils.tempAudioDir, "temp.mp3");
        assertEquals(2000, DeviceMedia.durationMillis(clip), 60);
        assertFalse(trimmer.mediaPlayer != null && trimmer.mediaPlayer.isPlaying());
    }
}
