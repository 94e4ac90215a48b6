// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the profile
// store. No tunnel is made. It keeps the active profile in memory and numbers each stored profile.
package com.github.shadowsocks.database;

public final class ProfileManager {
    public static final ProfileManager INSTANCE = new ProfileManager();

    private static Profile active;
    private static long activeId;
    private static long lastId;

    private ProfileManager() {
    }

    /**
     * Stores the profile as the active one; the next start uses it.
     */
    public Profile createProfile(Profile profile) {
        active = profile;
        activeId = ++lastId;
        return profile;
    }

    /** The active profile, or null before one was stored (stand-in plumbing). */
    public static Profile active() {
        return active;
    }

    /** The id given to the active profile, 0 before one was stored (stand-in plumbing). */
    public static long activeId() {
        return activeId;
    }
}
