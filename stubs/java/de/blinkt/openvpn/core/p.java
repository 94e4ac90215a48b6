// Stand-in for the OpenVPN engine (a device-level part no registry serves): marks the connection
// disconnected. No tunnel is made.
package de.blinkt.openvpn.core;

import android.content.Context;

public class p {
    /**
     * The connection is no longer wanted: a started one stops and LEVEL_STOP is reported.
     */
    public static void f(Context context) {
        s.stop();
    }
}
