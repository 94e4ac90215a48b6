package ultrafast.vpn.net.activity.openvpn;

import android.app.Activity;
import android.content.Intent;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.p;
import de.blinkt.openvpn.core.r;
import de.blinkt.openvpn.core.s;

import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.common.VpnStateListener;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.Logger;

import vpn.config.profile.ConnectionProfile;

/**
 * Once registered, state and traffic callbacks are forwarded to the VpnStateListener on the UI
 * thread.
 */
public class VpnConnectionHelper implements s.e_2, s.b, s.d_2 {
    public Activity activity;
    VpnStateListener callback;

    /**
     * activity must not be null; stopping, cancelling and forwarding all use it.
     */
    public VpnConnectionHelper(final Activity activity, final VpnStateListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startVpn(ItemServer server, ConnectionProfile profile) {
        s.a();
        r.a(profile, activity);
        SessionManager.getInstance().createSession(server);
    }

    /**
     * True only when service and its c() are both non-null.
     */
    public boolean isServiceRunning(OpenVPNService service) {
        if (service != null) {
            if (service.c() == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the same three roles that registerListeners adds.
     */
    public void unregisterListeners() {
        s.b((s.e_2) this);
        s.b((s.b) this);
        s.b((s.d_2) this);
    }

    public void registerListeners() {
        s.a((s.e_2) this);
        s.a((s.b) this);
        s.a((s.d_2) this);
    }

    /**
     * The listener sees LEVEL_NOTCONNECTED, with "CANCEL BY USER" as the state, before p.f runs.
     */
    public void cancelConnection() {
        if (callback != null) {
            callback.onStateChanged(ConnectionStatus.LEVEL_NOTCONNECTED, "CANCEL BY USER");
        }
        p.f(activity);
    }

    public void clearLog() {
        s.a();
    }

    /**
     * A STOP_VPN intent is sent when the service or its c() is null, or when c().a(false) returns
     * false. Exceptions go to s.a instead of being thrown.
     */
    public void stopVpn(OpenVPNService service) {
        p.f(activity);
        if (service != null) {
            try {
                if (service != null && service.c() != null) {
                    if (!service.c().a(false)) {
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
                s.a(e);
            }
        } else {
            Intent stopVPN = new Intent(activity, OpenVPNService.class);
            stopVPN.setAction("de.blinkt.openvpn.STOP_VPN");
            activity.startService(stopVPN);
        }

        clearLog();
    }

    @Override
    public void a(final String state, final String logmessage, final int localizedResId, final ConnectionStatus status) {
        Logger.logTagged("UltraFastLog", state + " == " + logmessage + " == " + status);
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStateChanged(status, state);
                }
            });
        }
    }

    @Override
    public void a(long inBytes, long outBytes, long diffIn, long diffOut) {
        // Traffic is forwarded only while s.e() is true. The listener gets diffs before totals,
        // with out before in.
        if (callback != null && s.e()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onTrafficUpdate(diffOut, diffIn, outBytes, inBytes);
                }
            });
        }
    }

    @Override
    public void a(String logItem) {

    }

    @Override
    public void a(LogItem logItem) {

    }

    /**
     * Unlike isServiceRunning, this has no null check and throws on a null service.
     */
    public long getServiceCounter(OpenVPNService vpnService) {
        return vpnService.s_2;
    }
}
