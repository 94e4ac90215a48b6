// Stand-in for the OpenVPN engine (a device-level part no registry serves): the status hub under its
// plain name. No tunnel is made. Everything is kept in s, so both names share one state.
package de.blinkt.openvpn.core;

public class VpnStatus {
    /** True while a connection is started and not yet stopped. */
    public static boolean d() {
        return s.d();
    }

    /** True while the connection is up. */
    public static boolean e() {
        return s.e();
    }

    /** Reports a state to the state listeners. */
    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        s.report(state, msg, resId, level);
    }

    /** Logs an error given as a string resource id. */
    public static void a(int resId) {
        s.log(new LogItem(resId, null));
    }
}
