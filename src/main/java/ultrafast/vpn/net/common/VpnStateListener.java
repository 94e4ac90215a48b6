package ultrafast.vpn.net.common;

import de.blinkt.openvpn.core.ConnectionStatus;

/**
 * Receives VPN state changes and traffic counters: byte totals plus current speeds in each
 * direction.
 */
public interface VpnStateListener {
    void onStateChanged(ConnectionStatus status, String message);
    void onTrafficUpdate(long bytesIn, long bytesOut, long speedIn, long speedOut);
}
