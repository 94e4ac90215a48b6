package ultrafast.vpn.net.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of durations and dates; all take milliseconds.
 */
public class TimeFormatUtils {

    /**
     * "HH:MM:SS" with the total hours, e.g. 90061000 ms gives "25:01:01".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * The day as "yyyy-MM-dd" in the device's time zone: the same all day, new each day.
     */
    public static String formatDay(long ms) {
        return formatDate(ms, "yyyy-MM-dd");
    }

    /**
     * An empty pattern gives "".
     */
    public static String formatDate(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }
}
