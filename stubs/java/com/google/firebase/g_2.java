// Stand-in for Firebase's FirebaseApp (obfuscated as com.google.firebase.g_2): initialization
// keeps the application context for the other Firebase stand-ins. There is no Firebase server.
package com.google.firebase;

import android.content.Context;

public final class g_2 {
    private static Context applicationContext;

    private g_2() {
    }

    /** Initializes Firebase for the app. */
    public static void b(Context context) {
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
