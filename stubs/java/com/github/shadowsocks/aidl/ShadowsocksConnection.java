// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the app's
// connection to the engine and its callback. No tunnel is made. Callbacks run on the Handler the
// app gave. Real traffic can't be counted, so while Connected the figures are derived from the time
// since the connection came up at fixed rates (DOWN_BYTES_PER_MS, UP_BYTES_PER_MS).
package com.github.shadowsocks.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.database.ProfileManager;

public class ShadowsocksConnection {
    static final long DOWN_BYTES_PER_MS = 64;
    static final long UP_BYTES_PER_MS = 16;

    /**
     * Receives the engine's reports; every call arrives on the connection's Handler.
     */
    public interface Callback {
        /** The binder died. */
        void onBinderDied();

        /** The service was disconnected. */
        void onServiceDisconnected();

        /** Traffic of the profile was persisted. */
        void trafficPersisted(long profileId);

        /** Periodic traffic report while Connected. */
        void trafficUpdated(long profileId, TrafficStats stats);

        /** The state changed. */
        void stateChanged(State state, String profileName, String msg);

        /** Connected to the service. */
        void onServiceConnected(IShadowsocksService service);

        /** A network problem (type 1) or change. */
        void networkState(int networkType, String networkTypeName);
    }

    private final Handler handler;
    private Callback callback;
    private long trafficInterval;

    private final Runnable trafficTick = new Runnable() {
        @Override
        public void run() {
            if (callback == null || trafficInterval <= 0 || Core.state() != State.Connected) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - Core.connectedAt();
            callback.trafficUpdated(ProfileManager.activeId(), new TrafficStats(DOWN_BYTES_PER_MS * 1000, DOWN_BYTES_PER_MS * elapsed,
                    UP_BYTES_PER_MS * 1000, UP_BYTES_PER_MS * elapsed));
            handler.postDelayed(this, trafficInterval);
        }
    };

    /**
     * listenForDeath has no effect: the stand-in runs in this process and its binder can't die.
     */
    public ShadowsocksConnection(Handler handler, boolean listenForDeath) {
        this.handler = handler;
    }

    /**
     * Connects: the callback gets the service, then every state change.
     */
    public void connect(Context context, final Callback callback) {
        this.callback = callback;
        Core.attach(this);
        handler.post(() -> callback.onServiceConnected(() -> Core.state().ordinal()));
        restartTraffic();
    }

    /**
     * Disconnects: no more reports reach the callback.
     */
    public void disconnect(Context context) {
        Core.detach(this);
        callback = null;
        handler.removeCallbacks(trafficTick);
    }

    /**
     * Traffic report interval in ms; 0 turns the reports off.
     */
    public void setBandwidthTimeout(long interval) {
        trafficInterval = interval;
        restartTraffic();
    }

    /** Called by the engine on each state change (stand-in plumbing). */
    public void stateChanged(final State state, final String profileName) {
        handler.post(() -> {
            if (callback != null) {
                callback.stateChanged(state, profileName, null);
            }
        });
        restartTraffic();
    }

    private void restartTraffic() {
        handler.removeCallbacks(trafficTick);
        if (callback != null && trafficInterval > 0 && Core.state() == State.Connected) {
            handler.postDelayed(trafficTick, trafficInterval);
        }
    }
}
