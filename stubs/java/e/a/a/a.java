// Stand-in for the OpenVPN engine (a device-level part no registry serves): a VPN profile as
// ConfigParser builds it, with the name and credentials the app sets. No tunnel is made.
package e.a.a;

import vpn.config.profile.ConnectionProfile;

public class a extends ConnectionProfile {
    /** Name. */
    public String f;
    /** User name. */
    public String D;
    /** Password. */
    public String C;

    public a(String host, int port, String proto) {
        super(host, port, proto);
    }
}
