// Stand-in for the OpenVPN engine (a device-level part no registry serves): where a profile connects
// to, as read from its configuration. No tunnel is made.
package vpn.config.profile;

public class ConnectionProfile {
    public final String host;
    public final int port;
    /** "udp" or "tcp". */
    public final String proto;

    public ConnectionProfile(String host, int port, String proto) {
        this.host = host;
        this.port = port;
        this.proto = proto;
    }
}
