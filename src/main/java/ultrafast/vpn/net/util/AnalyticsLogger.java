package ultrafast.vpn.net.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends app events to Firebase Analytics; exceptions are only written to the log.
 */
public class AnalyticsLogger {

    public static void logNamedEvent(Context context, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, new Bundle());
    }

    /**
     * Logs the event name with its value and detail as the "value" and "detail" parameters.
     */
    public static void logDetailedEvent(Context context, String name, String value, String detail) {
        Bundle params = new Bundle();
        params.putString("value", value);
        params.putString("detail", detail);
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public static void logException(Throwable e) {
        Logger.logError(e);
    }
}
