/* Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the service that
 * messages are delivered to. No server sends any here: a RemoteMessage handed to onMessageReceived
 * is what a delivery would be. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
