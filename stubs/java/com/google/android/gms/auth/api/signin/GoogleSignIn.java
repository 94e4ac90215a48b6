// Stand-in for Google Sign-In's GoogleSignIn. The account signed in on "this device" is the one
// the system property "stub.google.account" names, read at call time, in the form
// "email|Full Name|id" with an optional "|photoUrl" (for example
// "ann@mail.example|Ann Lee|1001"). The result intent handed back to onActivityResult may carry
// the same text as its extra "stub.google.account", which then wins. With neither, sign-in fails
// with ApiException 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Name of the system property and of the result intent's extra. */
    public static final String ACCOUNT = "stub.google.account";

    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account of the last successful sign-in in this process, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String text = data != null ? data.getStringExtra(ACCOUNT) : null;
        if (text == null || text.isEmpty()) {
            text = System.getProperty(ACCOUNT, "");
        }
        if (text.isEmpty()) {
            return Tasks.forException(new ApiException(12501, "No Google account on this device"));
        }
        String[] parts = text.split("\\|", -1);
        lastSignedIn = new GoogleSignInAccount(parts[0],
                parts.length > 1 ? parts[1] : null,
                parts.length > 2 ? parts[2] : null,
                parts.length > 3 ? Uri.parse(parts[3]) : null);
        return Tasks.forResult(lastSignedIn);
    }
}
