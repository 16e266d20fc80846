/*
 * Robolectric tests of the drawer screen. Setup points the app at a fresh catalogue server and
 * builds the drawer. Each test then taps menu views, presses back or answers the permission
 * request. It reads back the activities the application was asked to start, the dialogs shown and
 * the gallery index the app keeps.
 */
package selrenix.womb.wombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import device.DeviceMedia;
import device.Catalogue;
import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicMoreAppActivity;
import talvano.magimagicactivity.magiMagicMyCreationActivity;

/** The drawer: its menu, back with the exit dialog, and the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private magiDrawerActivity drawer;

    @Before
    public void openDrawer() {
        // The server starts before the drawer is built, so the app's first requests go to it;
        // exitRequested is static and is reset because it outlives a test.
        Catalogue.start();
        magiDrawerActivity.exitRequested = false;
        drawer = Robolectric.buildActivity(magiDrawerActivity.class).setup().get();
        // Every start queued during setup is drained, so tap returns only the activity its own tap
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission request of the start
        }
    }

    /** Taps the view and lets a second pass, drawing the frames of the drawer's slide. */
    private Intent tap(int id) {
        drawer.findViewById(id).performClick();
        // Sixty 16 ms steps move the looper clock about a second. computeScroll after each step
        // advances the drawer's slide, so the drawer ends fully open or fully closed.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.drawerLayout.computeScroll();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachMenuEntryOpensItsScreenOrIntent() {
        // Opening and then closing the drawer starts no activity.
        assertNull(tap(R.id.imgDrawer));
        assertTrue(drawer.drawerLayout.isDrawerOpen(Gravity.START));
        assertNull(tap(R.id.llHomeDraw));
        assertFalse(drawer.drawerLayout.isDrawerOpen(Gravity.START));

        // Rate opens the store page directly. Share starts a chooser around a send intent whose
        // text ends with the store link. The last two entries start the app's own screens.
        Intent rate = tap(R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=selrenix.womb.wombo", rate.getDataString());
        Intent share = tap(R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=selrenix.womb.wombo"));
        assertEquals(magiMagicMyCreationActivity.class.getName(), tap(R.id.llMyCreation).getComponent().getClassName());
        assertEquals(magiMagicMoreAppActivity.class.getName(), tap(R.id.llMoreApp).getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogWhichCancelsOrExitsTheApp() {
        drawer.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Cancel closes the dialog and leaves both the flag and the activity as they were.
        exit.findViewById(R.id.txtCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(magiDrawerActivity.exitRequested);
        assertFalse(drawer.isFinishing());

        drawer.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Exit finishes the drawer.
        again.findViewById(R.id.txtExit).performClick();
        assertTrue(drawer.isFinishing());

        // opened again in this process: its first interstitial closing opens no exit dialog
        magiDrawerActivity reopened = Robolectric.buildActivity(magiDrawerActivity.class).setup().get();
        // The count of dialogs shown so far; the same count afterwards means the interstitial
        // closing opened no exit dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        reopened.onInterstitialClosed();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storageIsAskedForAndOnlyAGrantIndexesThePhotos() throws Exception {
        // The provider is installed and a photo put in DCIM/Camera before any answer, because
        // indexing queries the MediaStore once a grant arrives.
        DeviceMedia.install();
        DeviceMedia.put("DCIM/Camera/photo.jpg", 1000L);
        ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
        // The drawer asked during setup, with request code 200, for write access.
        assertEquals(200, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        drawer.onRequestPermissionsResult(200, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial builds no index, so the list stays null.
        assertNull(magiMagicMyApplication.instance.bucketIdList);

        // The grant is also recorded on the application, so the app's permission state agrees with
        // the result it receives.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawer.onRequestPermissionsResult(200, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // One photo in one folder gives one bucket, and that bucket's first image is the photo.
        assertEquals(1, magiMagicMyApplication.instance.bucketIdList.size());
        String bucket = magiMagicMyApplication.instance.bucketIdList.get(0);
        assertTrue(magiMagicMyApplication.instance.galleryByBucket.get(bucket).get(0).imagePath.endsWith("DCIM/Camera/photo.jpg"));
    }
}
