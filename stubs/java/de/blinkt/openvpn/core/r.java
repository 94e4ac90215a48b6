// Stand-in for the OpenVPN engine (a device-level part no registry serves): the launcher. No tunnel
// is made; the connection runs in the status hub s.
package de.blinkt.openvpn.core;

import android.content.Context;

import vpn.config.profile.ConnectionProfile;

public class r {
    /**
     * Starts a connection to the profile's remote.
     */
    public static void a(ConnectionProfile profile, Context context) {
        s.start(profile);
    }
}
