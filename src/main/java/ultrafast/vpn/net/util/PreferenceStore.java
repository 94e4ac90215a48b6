package ultrafast.vpn.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preference file "ultrafast". initialize must run first (the
 * application does it in onCreate); each getter returns def when the key is absent.
 */
public class PreferenceStore {
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("ultrafast", Context.MODE_PRIVATE);
    }

    public static boolean isNotInitialized() {
        return preferences == null;
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Written at once (commit), as the app restarts right after removing the signed-in user.
     */
    public static void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
