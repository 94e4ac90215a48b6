// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the app's
// connection to the engine and its callback. No tunnel is made. Callbacks run on the Handler the
// app gave. Real traffic can't be counted, so while Connected the figures are derived from the time
// since the connection came up at fixed rates (DOWN_BYTES_PER_MS, UP_BYTES_PER_MS).
package com.github.shadowsocks.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.github.shadowsocks.a.i_3;
import com.github.shadowsocks.bg.e_2;
import com.github.shadowsocks.database.d_2.b;

public class c_2 {
    static final long DOWN_BYTES_PER_MS = 64;
    static final long UP_BYTES_PER_MS = 16;

    /**
     * Receives the engine's reports; every call arrives on the connection's Handler.
     */
    public interface a {
        /** The binder died. */
        void b();

        /** The service was disconnected. */
        void a();

        /** Traffic of the profile was persisted. */
        void a(long profileId);

        /** Periodic traffic report while Connected. */
        void a(long profileId, TrafficStats stats);

        /** The state changed. */
        void a(e_2 state, String profileName, String msg);

        /** Connected to the service. */
        void a(com.github.shadowsocks.aidl.a service);

        /** A network problem (type 1) or change. */
        void a(int networkType, String networkTypeName);
    }

    private final Handler handler;
    private a callback;
    private long trafficInterval;

    private final Runnable trafficTick = new Runnable() {
        @Override
        public void run() {
            if (callback == null || trafficInterval <= 0 || i_3.state() != e_2.Connected) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - i_3.connectedAt();
            callback.a(b.activeId(), new TrafficStats(DOWN_BYTES_PER_MS * 1000, DOWN_BYTES_PER_MS * elapsed,
                    UP_BYTES_PER_MS * 1000, UP_BYTES_PER_MS * elapsed));
            handler.postDelayed(this, trafficInterval);
        }
    };

    /**
     * listenForDeath has no effect: the stand-in runs in this process and its binder can't die.
     */
    public c_2(Handler handler, boolean listenForDeath) {
        this.handler = handler;
    }

    /**
     * Connects: the callback gets the service, then every state change.
     */
    public void a(Context context, final a callback) {
        this.callback = callback;
        i_3.attach(this);
        handler.post(() -> callback.a(() -> i_3.state().ordinal()));
        restartTraffic();
    }

    /**
     * Disconnects: no more reports reach the callback.
     */
    public void a(Context context) {
        i_3.detach(this);
        callback = null;
        handler.removeCallbacks(trafficTick);
    }

    /**
     * Traffic report interval in ms; 0 turns the reports off.
     */
    public void a(long interval) {
        trafficInterval = interval;
        restartTraffic();
    }

    /** Called by the engine on each state change (stand-in plumbing). */
    public void stateChanged(final e_2 state, final String profileName) {
        handler.post(() -> {
            if (callback != null) {
                callback.a(state, profileName, null);
            }
        });
        restartTraffic();
    }

    private void restartTraffic() {
        handler.removeCallbacks(trafficTick);
        if (callback != null && trafficInterval > 0 && i_3.state() == e_2.Connected) {
            handler.postDelayed(trafficTick, trafficInterval);
        }
    }
}
