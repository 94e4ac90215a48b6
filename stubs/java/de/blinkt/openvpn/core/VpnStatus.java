// Stand-in for the OpenVPN engine (a device-level part no registry serves): the status hub. No
// tunnel is made. A started connection reports LEVEL_START, then LEVEL_CONNECTED after
// CONNECT_DELAY, all on the main looper, and LEVEL_STOP when it is stopped; while connected, byte
// counts go out every TRAFFIC_INTERVAL. Real traffic can't be counted, so the counts are derived
// from the time since the connection came up at fixed rates (IN_BYTES_PER_MS, OUT_BYTES_PER_MS).
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.blinkt.openvpn.VpnProfile;

public class VpnStatus {
    static final long CONNECT_DELAY = 1000;
    static final long TRAFFIC_INTERVAL = 1000;
    static final long IN_BYTES_PER_MS = 64;
    static final long OUT_BYTES_PER_MS = 16;

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteListeners = new CopyOnWriteArrayList<>();
    private static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private static final List<LogItem> entries = new ArrayList<>();
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static boolean running;
    private static long connectedClock;
    private static long lastIn;
    private static long lastOut;
    private static Handler handler;
    /** Wall-clock time in ms when the connection came up (OpenVPNService.mConnecttime). */
    static long connectedAt;

    /** Clears the log. */
    public static synchronized void clearLog() {
        entries.clear();
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteListeners.add(listener);
    }

    public static void addLogListener(LogListener listener) {
        logListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteListeners.remove(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    /** Logs an exception. */
    public static void logException(Exception e) {
        log(new LogItem(0, e.toString()));
    }

    /** Logs an error given as a string resource id. */
    public static void logError(int resId) {
        log(new LogItem(resId, null));
    }

    /** True while a connection is started and not yet stopped. */
    public static boolean isVPNActive() {
        return running;
    }

    /** True while the connection is up. */
    public static boolean isConnected() {
        return running && level == ConnectionStatus.LEVEL_CONNECTED;
    }

    static void log(LogItem item) {
        synchronized (VpnStatus.class) {
            entries.add(item);
        }
        for (LogListener listener : logListeners) {
            listener.newLog(item);
        }
    }

    /** Reports a state to the state listeners. */
    public static void updateStateString(String state, String logmessage, int resId, ConnectionStatus next) {
        level = next;
        if (next == ConnectionStatus.LEVEL_CONNECTED) {
            connectedAt = System.currentTimeMillis();
            connectedClock = SystemClock.elapsedRealtime();
            lastIn = 0;
            lastOut = 0;
        }
        for (StateListener listener : stateListeners) {
            listener.updateState(state, logmessage, resId, next);
        }
    }

    /** Starts a connection to the profile's remote (VPNLaunchHelper). */
    static void start(VpnProfile profile) {
        final String remote = profile.host + " " + profile.port + " " + profile.proto;
        main().removeCallbacksAndMessages(null);
        running = true;
        main().post(() -> updateStateString("CONNECTING", remote, 0, ConnectionStatus.LEVEL_START));
        main().postDelayed(() -> {
            updateStateString("CONNECTED", remote, 0, ConnectionStatus.LEVEL_CONNECTED);
            main().postDelayed(VpnStatus::countBytes, TRAFFIC_INTERVAL);
        }, CONNECT_DELAY);
    }

    /** Stops the connection: a started one reports LEVEL_STOP; nothing happens when none is started. */
    static void stop() {
        main().removeCallbacksAndMessages(null);
        if (running) {
            running = false;
            updateStateString("STOP", "", 0, ConnectionStatus.LEVEL_STOP);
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
        clearLog();
    }

    private static void countBytes() {
        long elapsed = SystemClock.elapsedRealtime() - connectedClock;
        long in = IN_BYTES_PER_MS * elapsed;
        long out = OUT_BYTES_PER_MS * elapsed;
        for (ByteCountListener listener : byteListeners) {
            listener.updateByteCount(in, out, in - lastIn, out - lastOut);
        }
        lastIn = in;
        lastOut = out;
        main().postDelayed(VpnStatus::countBytes, TRAFFIC_INTERVAL);
    }

    private static Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
