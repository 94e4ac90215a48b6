// Stand-in for Facebook Audience Network's AdSettings. Test devices only matter to a real ad
// server, so they are not kept.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
