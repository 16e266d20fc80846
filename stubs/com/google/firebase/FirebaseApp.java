/* Stand-in for Firebase's core (com.google.firebase:firebase-common): com.google.firebase.FirebaseApp.
 * There is no google-services configuration and nothing remote: initializing keeps one local
 * default app. */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /**
     * Never null here, while Firebase gives null when it finds no configuration.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
