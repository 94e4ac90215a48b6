// Stand-in for Google Sign-In's GoogleSignInClient: gives the intent that opens the account
// picker. No picker exists here: the caller's startActivityForResult only records the intent, and
// whoever hosts the app hands the result back (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
