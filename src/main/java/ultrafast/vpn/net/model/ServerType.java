/*
 * Server kinds with integer codes from -1 to 5. Each code is one less than ordinal(), so store
 * getValues, not ordinal.
 */
package ultrafast.vpn.net.model;

public enum ServerType {
    OTHER(-1),
    VPNGATE(0),
    MYSERVER(1),
    ANCHOR(2),
    SHADOWSOCKS(3),
    OPENVPN_SHADOWSOCKS(4),
    DEDICATED(5),
    ;
    private final int values;

    ServerType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
