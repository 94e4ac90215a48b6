// Stand-in for the Facebook SDK's AccessToken: the token of the current login, kept in memory.
package com.facebook;

public class AccessToken {
    /** Lifetime of a token, as a long-lived login: 60 days. */
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expires = System.currentTimeMillis() + LIFETIME_MS;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
