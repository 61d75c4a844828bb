/*
 * Stand-in for Firebase's FirebaseApp (Firebase is not served here). initializeApp keeps the
 * application context and makes the one default app; nothing is sent anywhere.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // This always creates the app; Firebase's initializeApp gives null when its resource
        // options can't be loaded.
        if (defaultApp == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultApp = new FirebaseApp(appContext);
            Log.i("FirebaseApp", "Default FirebaseApp initialized (stand-in)");
        }
        return defaultApp;
    }
}
