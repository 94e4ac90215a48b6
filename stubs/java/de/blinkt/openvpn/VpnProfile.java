// Stand-in for the OpenVPN engine (a device-level part no registry serves): a VPN profile as
// ConfigParser builds it, with where it connects to and the name and credentials the app sets. No
// tunnel is made.
package de.blinkt.openvpn;

public class VpnProfile {
    public final String host;
    public final int port;
    /** "udp" or "tcp". */
    public final String proto;
    /** Name. */
    public String mName;
    /** User name. */
    public String mUsername;
    /** Password. */
    public String mPassword;

    public VpnProfile(String host, int port, String proto) {
        this.host = host;
        this.port = port;
        this.proto = proto;
    }
}
