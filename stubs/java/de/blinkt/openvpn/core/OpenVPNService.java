// Stand-in for the OpenVPN engine (a device-level part no registry serves): the engine's service.
// No tunnel is made; the connection runs in the status hub VpnStatus. Bound with START_SERVICE it
// hands out a LocalBinder; started with STOP_VPN it stops the connection.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class OpenVPNService extends Service {
    /** Wall-clock time in ms when the connection came up. */
    public long mConnecttime;

    private final IBinder binder = new LocalBinder();
    private final Management management = new Management();
    private final VpnStatus.StateListener levelWatcher = new VpnStatus.StateListener() {
        @Override
        public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
            if (level == ConnectionStatus.LEVEL_CONNECTED) {
                mConnecttime = VpnStatus.connectedAt;
            }
        }

        @Override
        public void setConnectedVPN(String uuid) {
        }
    };

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    /** Controls the running connection. */
    public static class Management {
        /**
         * Stops the connection; true means it was stopped here.
         */
        public boolean stopVPN(boolean replaceConnection) {
            VpnStatus.stop();
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mConnecttime = VpnStatus.connectedAt;
        VpnStatus.addStateListener(levelWatcher);
    }

    @Override
    public void onDestroy() {
        VpnStatus.removeStateListener(levelWatcher);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return "de.blinkt.openvpn.START_SERVICE".equals(intent.getAction()) ? binder : null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("de.blinkt.openvpn.STOP_VPN".equals(intent.getAction())) {
            VpnStatus.stop();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * The management of the running connection, or null when none is running.
     */
    public Management getManagement() {
        return VpnStatus.isVPNActive() ? management : null;
    }
}
