// Stand-in for the OpenVPN engine (a device-level part no registry serves): the profile list, kept
// in memory by profile name, and the mark that the connection is no longer wanted. No tunnel is made.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileManager {
    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * The connection is no longer wanted: a started one stops and LEVEL_STOP is reported.
     */
    public static void setConntectedVpnProfileDisconnected(Context context) {
        VpnStatus.stop();
    }

    /**
     * Keeps the profile; one of the same name is replaced.
     */
    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.mName, profile);
    }
}
