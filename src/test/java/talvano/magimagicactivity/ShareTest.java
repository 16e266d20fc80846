/*
 * Opens the share screen for a one-second video written with ffmpeg and checks where each share
 * button sends it. A named app's button needs that package installed, or it gives a toast.
 * Share-all goes to a chooser with no package. Back leads to the drawer after a render, or just
 * closes when the screen was opened from the gallery.
 */
package talvano.magimagicactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.DeviceMedia;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;
import talvano.magiMagicMyApplication;

/** The share screen of a finished video, as a render or a saved video opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        DeviceMedia.publicFoldersOnExternalStorage();
        // The video sits at the app's output path as video_made.mp4, which the provider URI is
        // expected to end with.
        video = new File(Environment.getExternalStorageDirectory(), "MagiclyParticleVideo/video_made.mp4");
        SongTrimmerTest.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", "-pix_fmt", "yuv420p", video.getPath());
    }

    private magiMagicActivityShare open(boolean fromGallery) {
        // EXTRA_TEXT carries the video's path, and backFromGallery picks where Back leads.
        Intent intent = new Intent(magiMagicMyApplication.instance, magiMagicActivityShare.class)
                .putExtra(Intent.EXTRA_TEXT, video.getPath()).putExtra("backFromGallery", fromGallery);
        return Robolectric.buildActivity(magiMagicActivityShare.class, intent).setup().get();
    }

    @Test
    public void sharesToAnInstalledAppOrAsksToInstallIt() {
        magiMagicActivityShare share = open(false);
        // The player is given the same path the intent carried.
        assertEquals(video.getPath(), share.videoPlayer.url);

        // The Robolectric package manager starts with no Facebook package, so the tap gives a
        // toast and starts nothing.
        share.findViewById(R.id.imgFbmagic).performClick();
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // Installing a bare PackageInfo under com.whatsapp is enough for the WhatsApp button to
        // send.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.imgWhatsappmagic).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, where the target package and
        // stream are checked.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("selrenix.womb.wombo.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("video_made.mp4"));
        // The share text starts with statusLabel.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(magiMagicMyApplication.statusLabel));

        share.findViewById(R.id.imgShareAllmagic).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share-all leaves the package unset, so every app that accepts a video is offered.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void backGoesToTheDrawerAfterARenderAndToTheGalleryFromIt() {
        magiMagicActivityShare rendered = open(false);
        rendered.onBackPressed();
        assertTrue(rendered.isFinishing());
        // After a render, Back finishes the screen and starts the drawer.
        assertEquals(magiDrawerActivity.class.getName(), shadowOf(rendered).getNextStartedActivity().getComponent().getClassName());

        magiMagicActivityShare saved = open(true);
        saved.onBackPressed();
        assertTrue(saved.isFinishing());
        // Coming from the gallery, Back only finishes, and the player is left at state 0.
        assertNull(shadowOf(saved).getNextStartedActivity());
        assertEquals(0, saved.videoPlayer.currentState);
    }
}
