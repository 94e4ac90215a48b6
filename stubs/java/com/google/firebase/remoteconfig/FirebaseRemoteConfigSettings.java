// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings. With no server, fetches
// never wait, so the settings hold nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        /** Sets the minimum time between fetches, in seconds. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
