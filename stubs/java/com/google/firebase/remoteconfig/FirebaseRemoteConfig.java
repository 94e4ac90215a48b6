// Stand-in for Firebase Remote Config: no server. It holds the defaults loaded from the app's
// XML resource; a fetch completes at once without new values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Sets the fetch settings; with no server to fetch from, they change nothing. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Sets the defaults from an XML resource. */
    public void setDefaultsAsync(int xmlResId) {
        values.putAll(DefaultsXmlParser.getDefaultsFromXml(FirebaseApp.getApplicationContext(), xmlResId));
    }

    /** Fetches and activates: nothing new is ever fetched, so the result is false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The value of the key, or "" when it has none. */
    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
