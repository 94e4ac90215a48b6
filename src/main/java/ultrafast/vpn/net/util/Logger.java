package ultrafast.vpn.net.util;

import android.util.Log;

/**
 * Writes to the Android log. A null message is logged as "null" rather than throwing.
 */
public class Logger {
    private static final String TAG = "UltraFastLog";

    public static void logTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * level is an android.util.Log priority, e.g. 5 is Log.WARN.
     */
    public static void log(String tag, String msg, int level) {
        Log.println(level, tag, String.valueOf(msg));
    }

    public static void logLine(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
