// Stand-in for the OpenVPN engine (a device-level part no registry serves): the status hub (VpnStatus
// is a second name for it). No tunnel is made. A started connection reports LEVEL_START, then
// LEVEL_CONNECTED after CONNECT_DELAY, all on the main looper, and LEVEL_STOP when it is stopped;
// while connected, byte counts go out every TRAFFIC_INTERVAL. Real traffic can't be counted, so the
// counts are derived from the time since the connection came up at fixed rates (IN_BYTES_PER_MS,
// OUT_BYTES_PER_MS).
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vpn.config.profile.ConnectionProfile;

public class s {
    static final long CONNECT_DELAY = 1000;
    static final long TRAFFIC_INTERVAL = 1000;
    static final long IN_BYTES_PER_MS = 64;
    static final long OUT_BYTES_PER_MS = 16;

    public interface e_2 {
        void a(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void a(String uuid);
    }

    public interface b {
        void a(long in, long out, long diffIn, long diffOut);
    }

    public interface d_2 {
        void a(LogItem logItem);
    }

    private static final List<e_2> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<b> byteListeners = new CopyOnWriteArrayList<>();
    private static final List<d_2> logListeners = new CopyOnWriteArrayList<>();
    private static final List<LogItem> entries = new ArrayList<>();
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static boolean running;
    private static long connectedClock;
    private static long lastIn;
    private static long lastOut;
    private static Handler handler;
    /** Wall-clock time in ms when the connection came up (OpenVPNService.s_2). */
    static long connectedAt;

    /** Clears the log. */
    public static synchronized void a() {
        entries.clear();
    }

    public static void a(e_2 listener) {
        stateListeners.add(listener);
    }

    public static void a(b listener) {
        byteListeners.add(listener);
    }

    public static void a(d_2 listener) {
        logListeners.add(listener);
    }

    public static void b(e_2 listener) {
        stateListeners.remove(listener);
    }

    public static void b(b listener) {
        byteListeners.remove(listener);
    }

    public static void b(d_2 listener) {
        logListeners.remove(listener);
    }

    /** Logs an exception. */
    public static void a(Exception e) {
        log(new LogItem(0, e.toString()));
    }

    /** True while a connection is started and not yet stopped. */
    public static boolean d() {
        return running;
    }

    /** True while the connection is up. */
    public static boolean e() {
        return running && level == ConnectionStatus.LEVEL_CONNECTED;
    }

    static void log(LogItem item) {
        synchronized (s.class) {
            entries.add(item);
        }
        for (d_2 listener : logListeners) {
            listener.a(item);
        }
    }

    static void report(String state, String logmessage, int resId, ConnectionStatus next) {
        level = next;
        if (next == ConnectionStatus.LEVEL_CONNECTED) {
            connectedAt = System.currentTimeMillis();
            connectedClock = SystemClock.elapsedRealtime();
            lastIn = 0;
            lastOut = 0;
        }
        for (e_2 listener : stateListeners) {
            listener.a(state, logmessage, resId, next);
        }
    }

    /** Starts a connection to the profile's remote (r.a). */
    static void start(ConnectionProfile profile) {
        final String remote = profile.host + " " + profile.port + " " + profile.proto;
        main().removeCallbacksAndMessages(null);
        running = true;
        main().post(() -> report("CONNECTING", remote, 0, ConnectionStatus.LEVEL_START));
        main().postDelayed(() -> {
            report("CONNECTED", remote, 0, ConnectionStatus.LEVEL_CONNECTED);
            main().postDelayed(s::countBytes, TRAFFIC_INTERVAL);
        }, CONNECT_DELAY);
    }

    /** Stops the connection: a started one reports LEVEL_STOP; nothing happens when none is started. */
    static void stop() {
        main().removeCallbacksAndMessages(null);
        if (running) {
            running = false;
            report("STOP", "", 0, ConnectionStatus.LEVEL_STOP);
        }
    }

    /** Process start: not connected, empty log, no listeners (m.b). */
    static void reset() {
        main().removeCallbacksAndMessages(null);
        running = false;
        level = ConnectionStatus.LEVEL_NOTCONNECTED;
        stateListeners.clear();
        byteListeners.clear();
        logListeners.clear();
        a();
    }

    private static void countBytes() {
        long elapsed = SystemClock.elapsedRealtime() - connectedClock;
        long in = IN_BYTES_PER_MS * elapsed;
        long out = OUT_BYTES_PER_MS * elapsed;
        for (b listener : byteListeners) {
            listener.a(in, out, in - lastIn, out - lastOut);
        }
        lastIn = in;
        lastOut = out;
        main().postDelayed(s::countBytes, TRAFFIC_INTERVAL);
    }

    private static Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
