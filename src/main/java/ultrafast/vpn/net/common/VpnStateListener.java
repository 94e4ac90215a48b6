package ultrafast.vpn.net.common;

import de.blinkt.openvpn.core.ConnectionStatus;

/**
 * Receives VPN state changes and traffic counters: current speeds, then byte totals, upload
 * before download.
 */
public interface VpnStateListener {
    void onStateChanged(ConnectionStatus status, String message);
    void onTrafficUpdate(long uploadSpeed, long downloadSpeed, long totalUpload, long totalDownload);
}
