/*
 * Delivers RemoteMessages straight to MyFirebaseMessagingService.onMessageReceived and reads what
 * reached the NotificationManager through its Robolectric shadow. Picture URLs point at the local
 * Catalogue server, so the image load is real. runFor gives the main looper time while that load
 * and the posting finish on other threads. One case expects a full notification that opens the
 * splash screen; the other expects nothing from a missing picture or a data-only message.
 */
package com.video.lyricalvideo.magilyricalvideo.magifirebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import selrenix.womb.wombo.magiSplashActivity;
import device.Catalogue;

/** Push notifications: a delivered message is shown with its picture and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Shadow of the app's NotificationManager; size(), getNotification(id) and
     * getAllNotifications() read what the service posted.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void picasso() {
        // The manifest's provider that hands Picasso its context, created as the device does.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the app's threads and timers run for up to five seconds, or until done holds. */
    private static void runFor(BooleanSupplier done) throws InterruptedException {
        // At most 50 rounds of 100 ms looper time plus 20 ms real sleep, five seconds of looper
        // time in all. It returns as soon as done is true; with a condition that never holds, it
        // always runs every round.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            // Picasso hands its results over after a short delay on its own thread: time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A message as it is delivered: a notification payload, or data only when title is null. */
    private static RemoteMessage message(String title, String imageUrl) {
        // An empty Bundle stands for a message with no notification part. The four keys below
        // build that part, with a fixed body and the title and image taken from the caller.
        Bundle delivery = new Bundle();
        if (title != null) {
            delivery.putString("gcm.n.e", "1");
            delivery.putString("gcm.n.title", title);
            delivery.putString("gcm.n.body", "Three new templates");
            delivery.putString("gcm.n.image", imageUrl);
        }
        return new RemoteMessage(delivery);
    }

    @Test
    public void aMessageWithAPicturePostsANotificationThatOpensTheSplash() throws InterruptedException {
        String server = Catalogue.start().url();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("New this week", server + "/moreapps/slideshow.png"));
        runFor(() -> notifications.size() == 1);

        // Looked up by id 1, so the service posts its notification under that id.
        Notification shown = notifications.getNotification(1);
        assertEquals("New this week", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three new templates", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("101", shown.getChannelId());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(magiSplashActivity.class.getName(), opens.getComponent().getClassName());
        // assertEquals compares the whole flag word, so the intent carries exactly these two flags
        // and no others.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, opens.getFlags());
    }

    @Test
    public void aPictureThatFailsToLoadOrADataOnlyMessagePostsNothing() throws InterruptedException {
        String server = Catalogue.start().url();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // /moreapps/none.png is not served, so the picture load fails. The data-only message then
        // follows on the same service instance.
        service.onMessageReceived(message("Missing picture", server + "/moreapps/none.png"));
        service.onMessageReceived(message(null, null));
        // A condition that is never true makes runFor wait the full five seconds, so a late
        // notification would still be caught.
        runFor(() -> false);
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
