// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the engine's
// controls (start, stop) and its process-wide state. No tunnel is made: starting moves the state
// Connecting -> Connected and stopping Stopping -> Stopped, reported to every connection (c_2).
package com.github.shadowsocks.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.shadowsocks.aidl.c_2;
import com.github.shadowsocks.bg.e_2;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.d_2.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.reflect.KClass;

public final class i_3 {
    /** How long the stand-in takes to come up and to go down, in ms. */
    static final long CONNECT_DELAY = 1000;
    static final long STOP_DELAY = 500;

    private static final List<c_2> connections = new CopyOnWriteArrayList<>();
    private static e_2 state = e_2.Idle;
    private static long connectedAt;
    private static Handler handler;

    private i_3() {
    }

    /**
     * One-time init at process start: the engine starts out Idle with no connection.
     */
    public static void a(Application app, KClass<?> configureClass) {
        main().removeCallbacksAndMessages(null);
        connections.clear();
        state = e_2.Idle;
    }

    /**
     * Starts the engine with the stored profile (database.d_2.b).
     */
    public static void i() {
        main().removeCallbacksAndMessages(null);
        moveTo(e_2.Connecting);
        main().postDelayed(() -> moveTo(e_2.Connected), CONNECT_DELAY);
    }

    /**
     * Stops the engine; nothing happens when it is not running.
     */
    public static void j() {
        if (state == e_2.Idle || state == e_2.Stopped) {
            return;
        }
        main().removeCallbacksAndMessages(null);
        moveTo(e_2.Stopping);
        main().postDelayed(() -> moveTo(e_2.Stopped), STOP_DELAY);
    }

    /**
     * Configuration changed: the stand-in shows nothing that depends on it.
     */
    public static void k() {
    }

    /** The current state (stand-in plumbing). */
    public static e_2 state() {
        return state;
    }

    /** SystemClock.elapsedRealtime() when the state last became Connected (stand-in plumbing). */
    public static long connectedAt() {
        return connectedAt;
    }

    /** Adds a connection that is told every state change (stand-in plumbing). */
    public static void attach(c_2 connection) {
        connections.add(connection);
    }

    /** Removes a connection (stand-in plumbing). */
    public static void detach(c_2 connection) {
        connections.remove(connection);
    }

    private static void moveTo(e_2 next) {
        state = next;
        if (next == e_2.Connected) {
            connectedAt = SystemClock.elapsedRealtime();
        }
        Profile profile = b.active();
        String profileName = profile == null ? null : profile.getName();
        for (c_2 connection : connections) {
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
