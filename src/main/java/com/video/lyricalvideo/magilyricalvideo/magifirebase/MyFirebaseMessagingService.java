/*
 * Turns the notification part of an incoming push message into a system notification with a large
 * picture. onMessageReceived copies the title, body and image address into fields. It then has
 * Picasso load the image into the target field on the main thread. Only a successfully loaded
 * bitmap leads to showNotification, which reads the title and body back from the service. Messages
 * without a notification part are ignored.
 */
package com.video.lyricalvideo.magilyricalvideo.magifirebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiSplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared between onMessageReceived and showNotification; a second message that arrives before
     * the first image loads overwrites them.
     */
    public String title, body;
    public String imageUrl;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseNotification", "FirebaseNotification");
        if (remoteMessage.getNotification() != null)  {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            Uri imageUri = remoteMessage.getNotification().getImageUrl();
            // String.valueOf turns a missing image URI into the text "null" rather than null.
            imageUrl = String.valueOf(imageUri);
            Log.d("FirebaseNotification", title +"\n" + body +"\n" +imageUrl);
            // Picasso's into(Target) must be called on the main thread, so the load is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load(imageUrl).into(target));
        }
    }

    /**
     * Kept in a field because Picasso holds a Target only weakly; a local instance could be
     * collected before the bitmap arrives.
     */
    public Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            showNotification(MyFirebaseMessagingService.this, bitmap);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        // A failed load does nothing here, so that message produces no notification at all.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {


        }
    };

    /**
     * The service is passed in both as the Context and as the source of the title and body fields.
     */
    public static void showNotification(MyFirebaseMessagingService context, Bitmap bitmap) {

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(context.getApplicationContext(), magiSplashActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses a running splash activity and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the channel's settings decide importance, lights and vibration. The
            // pattern means no delay, vibrate 1000 ms, pause 500 ms, then vibrate 1000 ms.
            NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Game Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "101");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setContentTitle(context.title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentText(context.body);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setStyle(bigPictureStyle);
        // The same bitmap serves as both the collapsed large icon and the expanded big picture.
        notificationBuilder.setLargeIcon(bitmap);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Uses the fixed id 1, so each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(1, notificationBuilder.build());

    }
}
