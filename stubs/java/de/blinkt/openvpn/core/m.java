// Stand-in for the OpenVPN engine (a device-level part no registry serves): one-time init at process
// start. No tunnel is made.
package de.blinkt.openvpn.core;

public class m {
    /**
     * The status hub starts out not connected, with an empty log and no listeners.
     */
    public static void b() {
        VpnStatus.reset();
    }
}
