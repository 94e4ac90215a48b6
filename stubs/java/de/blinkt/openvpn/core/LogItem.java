// Stand-in for the OpenVPN engine (a device-level part no registry serves): one log entry, either a
// string resource id or a text. No tunnel is made.
package de.blinkt.openvpn.core;

public class LogItem {
    final int resId;
    final String text;

    LogItem(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }
}
