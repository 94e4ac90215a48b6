// Stand-in for the Facebook SDK's FacebookSdk. There is no Facebook app or server here: the
// account logged in on "this device" is the one the system property "stub.facebook.account"
// names, read at call time, in the form "email|Full Name|id" with an optional "|pictureUrl"
// (for example "bob@mail.example|Bob Ray|2002"). Unset or empty means no account.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** Name of the system property that names this device's account. */
    public static final String ACCOUNT = "stub.facebook.account";

    private FacebookSdk() {
    }

    /** Nothing to set up: the account is read when it is needed. */
    public static void sdkInitialize(Context context) {
    }

    /** This device's account as {email, name, id, pictureUrl} (missing parts null), or null. */
    public static String[] getDeviceAccount() {
        String text = System.getProperty(ACCOUNT, "");
        if (text.isEmpty()) {
            return null;
        }
        String[] parts = text.split("\\|", -1);
        String[] account = new String[4];
        System.arraycopy(parts, 0, account, 0, Math.min(parts.length, 4));
        return account;
    }
}
