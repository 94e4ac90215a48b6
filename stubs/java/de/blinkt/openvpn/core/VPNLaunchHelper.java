// Stand-in for the OpenVPN engine (a device-level part no registry serves): the launcher. No tunnel
// is made; the connection runs in the status hub VpnStatus.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    /**
     * Starts a connection to the profile's remote.
     */
    public static void startOpenVpn(VpnProfile profile, Context context) {
        VpnStatus.start(profile);
    }
}
