// Stand-in for the OpenVPN engine (a device-level part no registry serves): connection levels. No
// tunnel is made. The stand-in itself reports LEVEL_START, LEVEL_CONNECTED and LEVEL_STOP;
// the app reports LEVEL_WAITING_FOR_USER_INPUT; the others exist for the app's switch.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_START,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT,
    UNKNOWN_LEVEL,
    LEVEL_REBOOT,
    LEVEL_STOP
}
