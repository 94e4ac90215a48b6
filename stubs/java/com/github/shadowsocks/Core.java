// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the engine's
// controls (start, stop) and its process-wide state. No tunnel is made: starting moves the state
// Connecting -> Connected and stopping Stopping -> Stopped, reported to every connection (ShadowsocksConnection).
package com.github.shadowsocks;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.reflect.KClass;

public final class Core {
    public static final Core INSTANCE = new Core();

    /** How long the stand-in takes to come up and to go down, in ms. */
    static final long CONNECT_DELAY = 1000;
    static final long STOP_DELAY = 500;

    private static final List<ShadowsocksConnection> connections = new CopyOnWriteArrayList<>();
    private static State state = State.Idle;
    private static long connectedAt;
    private static Handler handler;

    private Core() {
    }

    /**
     * One-time init at process start: the engine starts out Idle with no connection.
     */
    public void init(Application app, KClass<?> configureClass) {
        main().removeCallbacksAndMessages(null);
        connections.clear();
        state = State.Idle;
    }

    /**
     * Starts the engine with the stored profile (ProfileManager).
     */
    public void startService() {
        main().removeCallbacksAndMessages(null);
        moveTo(State.Connecting);
        main().postDelayed(() -> moveTo(State.Connected), CONNECT_DELAY);
    }

    /**
     * Stops the engine; nothing happens when it is not running.
     */
    public void stopService() {
        if (state == State.Idle || state == State.Stopped) {
            return;
        }
        main().removeCallbacksAndMessages(null);
        moveTo(State.Stopping);
        main().postDelayed(() -> moveTo(State.Stopped), STOP_DELAY);
    }

    /**
     * Configuration changed: the stand-in shows nothing that depends on it.
     */
    public void updateNotificationChannels() {
    }

    /** The current state (stand-in plumbing). */
    public static State state() {
        return state;
    }

    /** SystemClock.elapsedRealtime() when the state last became Connected (stand-in plumbing). */
    public static long connectedAt() {
        return connectedAt;
    }

    /** Adds a connection that is told every state change (stand-in plumbing). */
    public static void attach(ShadowsocksConnection connection) {
        connections.add(connection);
    }

    /** Removes a connection (stand-in plumbing). */
    public static void detach(ShadowsocksConnection connection) {
        connections.remove(connection);
    }

    private static void moveTo(State next) {
        state = next;
        if (next == State.Connected) {
            connectedAt = SystemClock.elapsedRealtime();
        }
        Profile profile = ProfileManager.active();
        String profileName = profile == null ? null : profile.getName();
        for (ShadowsocksConnection connection : connections) {
            connection.stateChanged(next, profileName);
        }
    }

    private static Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
