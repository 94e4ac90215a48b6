/*
 * Controls an OpenVPN connection for one activity and relays the library's status events to a
 * VpnStateListener. startVpn launches a profile and opens a session, and stopVpn marks the profile
 * disconnected and asks the service to stop. cancelConnection reports a cancel to the listener
 * without touching the service. VpnStatus keeps its listeners in static lists, so
 * registerListeners and unregisterListeners must be paired, or events keep arriving while the
 * activity stays referenced. State and traffic events are posted to the activity's UI thread
 * before they reach the listener.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.app.Activity;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.common.VpnStateListener;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.Logger;

public class VpnConnectionHelper implements VpnStatus.StateListener, VpnStatus.ByteCountListener, VpnStatus.LogListener {
    /**
     * Serves as the Context for launches, stop intents and profile updates, and is used to post
     * events to the UI thread.
     */
    public Activity activity;
    /**
     * May be null; each path that calls it checks for null first.
     */
    VpnStateListener callback;

    public VpnConnectionHelper(final Activity activity, final VpnStateListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startVpn(ItemServer server, VpnProfile profile) {
        // Clearing first keeps log lines from earlier connections out of this attempt's log.
        VpnStatus.clearLog();
        VPNLaunchHelper.startOpenVpn(profile, activity);
        // The session is opened right after the launch request, without waiting for a connected
        // state.
        SessionManager.getInstance().createSession(server);
    }

    /**
     * True only when service and its getManagement() are both non-null.
     */
    public boolean isServiceRunning(OpenVPNService service) {
        if (service != null) {
            if (service.getManagement() == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void unregisterListeners() {
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        VpnStatus.removeLogListener(this);
    }

    public void registerListeners() {
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        VpnStatus.addLogListener(this);
    }

    /**
     * The listener sees LEVEL_NOTCONNECTED, with "CANCEL BY USER" as the state, before ProfileManager.setConntectedVpnProfileDisconnected runs.
     */
    public void cancelConnection() {
        if (callback != null) {
            callback.onStateChanged(ConnectionStatus.LEVEL_NOTCONNECTED, "CANCEL BY USER");
        }
        ProfileManager.setConntectedVpnProfileDisconnected(activity);
    }

    public void clearLog() {
        VpnStatus.clearLog();
    }

    /**
     * A STOP_VPN intent is sent when the service or its getManagement() is null, or when getManagement().stopVPN(false)
     * returns false. Exceptions go to VpnStatus.logException instead of being thrown.
     */
    public void stopVpn(OpenVPNService service) {
        // The profile is marked disconnected before any stop attempt, so this holds even when
        // stopping fails.
        ProfileManager.setConntectedVpnProfileDisconnected(activity);
        if (service != null) {
            try {
                if (service != null && service.getManagement() != null) {
                    if (!service.getManagement().stopVPN(false)) {
                        // Fall back to a stop intent for the service
                        Intent stopVPN = new Intent(activity, OpenVPNService.class);
                        stopVPN.setAction("de.blinkt.openvpn.STOP_VPN");
                        activity.startService(stopVPN);
                    }
                } else {
                    Intent stopVPN = new Intent(activity, OpenVPNService.class);
                    stopVPN.setAction("de.blinkt.openvpn.STOP_VPN");
                    activity.startService(stopVPN);
                }
            } catch (Exception e) {
                VpnStatus.logException(e);
            }
        } else {
            Intent stopVPN = new Intent(activity, OpenVPNService.class);
            stopVPN.setAction("de.blinkt.openvpn.STOP_VPN");
            activity.startService(stopVPN);
        }

        // Runs on every branch, including after an exception has been logged.
        clearLog();
    }

    @Override
    public void updateState(final String state, final String logmessage, final int localizedResId, final ConnectionStatus status) {
        Logger.logTagged("UltraFastLog", state + " == " + logmessage + " == " + status);
        if (callback != null) {
            // The call is posted rather than made directly, so the listener runs on the UI thread
            // whatever thread VpnStatus calls from.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStateChanged(status, state);
                }
            });
        }
    }

    @Override
    public void updateByteCount(long inBytes, long outBytes, long diffIn, long diffOut) {
        // Traffic is forwarded only while VpnStatus.isConnected() is true. The listener gets diffs before totals,
        // with out before in.
        if (callback != null && VpnStatus.isConnected()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onTrafficUpdate(diffOut, diffIn, outBytes, inBytes);
                }
            });
        }
    }

    /**
     * Connected-profile and log events are received here but not passed on.
     */
    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void newLog(LogItem logItem) {

    }

    public long getServiceCounter(OpenVPNService vpnService) {
        // Reads the field directly, so a null service throws NullPointerException, unlike
        // isServiceRunning.
        return vpnService.mConnecttime;
    }
}
