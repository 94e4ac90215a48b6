// Stand-in for Firebase's FirebaseApp: initialization keeps the application context for the other
// Firebase stand-ins. There is no Firebase server.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static Context applicationContext;

    private FirebaseApp() {
    }

    /** Initializes Firebase for the app. */
    public static void initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context given at initialization. */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Firebase is not initialized");
        }
        return applicationContext;
    }
}
