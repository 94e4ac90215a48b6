// Stand-in for the OpenVPN engine (a device-level part no registry serves): the profile list, kept
// in memory by profile name. No tunnel is made.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileManager {
    private static ProfileManager instance;

    private final Map<String, e.a.a.a> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * Keeps the profile; one of the same name is replaced.
     */
    public synchronized void addProfile(e.a.a.a profile) {
        profiles.put(profile.f, profile);
    }
}
