// Stand-in for Firebase's FirebaseApp: the one default app; nothing connects to Firebase.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** The default app can be set up once; a second try throws IllegalStateException. */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (defaultApp != null) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        // Keeps neither context nor options, unlike the real FirebaseApp, which holds both.
        defaultApp = new FirebaseApp();
        Log.i("FirebaseApp", "default app set up, offline: " + options);
        return defaultApp;
    }
}
