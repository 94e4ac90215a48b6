// Stand-in for Google Sign-In's GoogleSignInAccount: the account signed in on this device.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final String id;
    private final Uri photoUrl;

    GoogleSignInAccount(String email, String displayName, String id, Uri photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.id = id;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    /** No Google server issues a token here, so there is none. */
    public String getIdToken() {
        return null;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
