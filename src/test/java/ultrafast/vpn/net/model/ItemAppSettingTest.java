/*
 * Checks ItemAppSetting's ad maps. With nothing stored, each getter returns the caller's default.
 * Once PREF_APP_SETTING is written and the values are reset, a stored entry wins even when it is 0
 * or -1, missing names fall back to the default, and the full-ad interval is 60 seconds.
 */
package ultrafast.vpn.net.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.util.PreferenceStore;

public class ItemAppSettingTest extends Host {

    @Test
    public void adMapsAnswerStoredValuesAndTheCallersDefaultOtherwise() {
        ItemAppSetting none = ItemAppSetting.getInstance();
        assertEquals(-1, none.getMapFullScreeAds("SplashActivity", -1));
        assertEquals(1, none.getMapBannerAds("HomeFragmentOpenVPN", 1));

        PreferenceStore.putString("PREF_APP_SETTING", "{\"mapFullScreeAds\":{\"SplashActivity\":0,\"ServerActivity\":4},"
                + "\"mapBannerAds\":{\"HomeFragmentOpenVPN\":-1}}");
        // Without the reset, getInstance would keep answering from values read before the
        // preference was written.
        ItemAppSetting.resetValues();
        ItemAppSetting stored = ItemAppSetting.getInstance();
        assertEquals(0, stored.getMapFullScreeAds("SplashActivity", -1));
        assertEquals(4, stored.getMapFullScreeAds("ServerActivity", -1));
        assertEquals(-1, stored.getMapFullScreeAds("HomeFragmentOpenVPN", -1));
        // The stored -1 overrides the caller's default of 1.
        assertEquals(-1, stored.getMapBannerAds("HomeFragmentOpenVPN", 1));
        assertEquals(2, stored.getMapBannerAds("ServerActivity", 2));
        assertEquals(60 * 1000, stored.getIntervalShowFullAds());
    }
}
