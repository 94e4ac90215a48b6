/*
 * Keeps one process-wide settings object, rebuilt from JSON saved in PreferenceStore, with the
 * logged-in user read from a separate key and attached afterwards. getInstance builds it lazily on
 * its first call, and resetValues rebuilds it at any time. Gson runs the no-argument constructor,
 * so the field initializers below act as defaults when no JSON was saved and also when the saved
 * JSON lacks a key. The rest are getters and setters over plain fields, plus two map lookups with
 * a fallback value.
 */
package ultrafast.vpn.net.model;

import com.google.gson.Gson;

import java.util.HashMap;

import ultrafast.vpn.net.util.PreferenceStore;

public class ItemAppSetting {
    /**
     * Shared cache behind getInstance; resetValues replaces it, so a reference a caller keeps
     * becomes stale after a reset.
     */
    private static ItemAppSetting itemAppSetting;

    int ping = 0;
    String pingAddress = "8.8.8.8";
    int beforePacketTotal = 2;
    int afterPacketTotal = 5;
    /**
     * Written as 20 * 1000, so the default is 20000; intervalShowFullAds below is 60 * 1000 =
     * 60000 in the same style.
     */
    int afterPingInterval = 20 * 1000;
    int showFullAdsAfterConnected = 0;
    int showMyServerWhenAnchorError = 0;
    int allowBypass = 1;
    int intervalShowFullAds = 60 * 1000;
    int loadFullAdsAdmob = 1;
    int loadFullAdsFan = 0;
    int numberShowPremium = 5;
    int showFullAdsStartup = 0;
    int save1Year = 1;
    int save1Month = 1;
    int save3Month = 1;
    int save6Month = 1;
    int saveLifeTime = 1;
    int showExitApp = 1;
    boolean isBackground = false;

    /**
     * voucherCode and redirectAnchor have no initializer, so they stay null and 0 unless the saved
     * JSON or a setter provides them.
     */
    String voucherCode;
    int redirectAnchor;
    int androidVersion = 0;
    int androidForceUpdate = 0;
    /**
     * Default text that stays in place unless the saved settings JSON contains this key.
     */
    String androidMsgUpdate = "This version of Ultrafast Vpn has expired.\nPlease go to the Google Play to update it.";
    String androidMsgWarring = "";
    int androidMsgWarringEnable = 0;
    String androidMsg = "";
    String androidMarket = "ultrafast.freevpn.secure.unblock.proxy";
    int logLevel = 3;
    String dedicatedUrl = "";

    long timeShowLoadingAds = 1000;

    /**
     * Not taken from the settings JSON: getInstance and resetValues overwrite it with the value
     * saved under PREF_ITEM_USER, or with null when that key is empty.
     */
    ItemUser itemUser;
    /**
     * Public and non-final, so it can be assigned directly, and Gson also reads and writes it as
     * part of the saved settings JSON.
     */
    public String BASE_URL = "https://api.service.example";

    int showProtocol = 0;

    /**
     * Returns the cached instance and reads PREF_APP_SETTING only when none exists yet, so later
     * changes in the store are not picked up until resetValues runs.
     */
    public static ItemAppSetting getInstance() {
        if (itemAppSetting == null) {
            String jsonData = PreferenceStore.getString("PREF_APP_SETTING", "");
            // The lookup default is an empty string, so a missing key and an empty saved value
            // both lead to a fresh instance with the field defaults.
            if (!jsonData.isEmpty()) {
                itemAppSetting = new Gson().fromJson(jsonData, ItemAppSetting.class);
                String savedUser = PreferenceStore.getString("PREF_ITEM_USER", "");
                if (!savedUser.isEmpty()) {
                    // The user is stored under its own key, so its saved JSON replaces any
                    // itemUser embedded in the settings JSON; an empty value clears it to null.
                    itemAppSetting.setItemUser(new Gson().fromJson(savedUser, ItemUser.class));
                } else {
                    itemAppSetting.setItemUser(null);
                }
            } else {
                // The user is left null here as well, because no user lookup is done when no
                // settings were saved.
                itemAppSetting = new ItemAppSetting();
            }
        }
        return itemAppSetting;
    }

    /**
     * Same loading steps as getInstance, but it always runs and replaces the cached instance even
     * when one exists; call it after PREF_APP_SETTING or PREF_ITEM_USER changes to see the new
     * values.
     */
    public static void resetValues() {
        String jsonData = PreferenceStore.getString("PREF_APP_SETTING", "");
        if (!jsonData.isEmpty()) {
            itemAppSetting = new Gson().fromJson(jsonData, ItemAppSetting.class);
            String savedUser = PreferenceStore.getString("PREF_ITEM_USER", "");
            if (!savedUser.isEmpty()) {
                itemAppSetting.setItemUser(new Gson().fromJson(savedUser, ItemUser.class));
            } else {
                itemAppSetting.setItemUser(null);
            }
        } else {
            itemAppSetting = new ItemAppSetting();
        }
    }

    public int getAfterPacketTotal() {
        return afterPacketTotal;
    }

    public int getAfterPingInterval() {
        return afterPingInterval;
    }

    public int getAllowBypass() {
        return allowBypass;
    }

    public int getAndroidForceUpdate() {
        return androidForceUpdate;
    }

    public String getAndroidMarket() {
        return androidMarket;
    }

    public String getAndroidMsg() {
        return androidMsg;
    }

    public String getAndroidMsgUpdate() {
        return androidMsgUpdate;
    }

    public String getAndroidMsgWarring() {
        return androidMsgWarring;
    }

    public int getAndroidMsgWarringEnable() {
        return androidMsgWarringEnable;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public int getBeforePacketTotal() {
        return beforePacketTotal;
    }

    public String getDedicatedUrl() {
        return dedicatedUrl;
    }

    public int getIntervalShowFullAds() {
        return intervalShowFullAds;
    }

    public ItemUser getItemUser() {
        return itemUser;
    }

    public int getLoadFullAdsAdmob() {
        return loadFullAdsAdmob;
    }

    public int getLoadFullAdsFan() {
        return loadFullAdsFan;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Returns the live map rather than a copy, so changes a caller makes are seen by
     * getMapBannerAds(key, def).
     */
    public HashMap<String, Integer> getMapBannerAds() {
        return mapBannerAds;
    }

    public HashMap<String, Integer> getMapFullScreeAds() {
        return mapFullScreeAds;
    }

    public int getNumberShowPremium() {
        return numberShowPremium;
    }

    public int getPing() {
        return ping;
    }

    public String getPingAddress() {
        return pingAddress;
    }

    public int getRedirectAnchor() {
        return redirectAnchor;
    }

    public int getSave1Month() {
        return save1Month;
    }

    public int getSave1Year() {
        return save1Year;
    }

    public int getSave3Month() {
        return save3Month;
    }

    public int getSave6Month() {
        return save6Month;
    }

    public int getSaveLifeTime() {
        return saveLifeTime;
    }

    public int getShowExitApp() {
        return showExitApp;
    }

    public int getShowFullAdsAfterConnected() {
        return showFullAdsAfterConnected;
    }

    public int getShowFullAdsStartup() {
        return showFullAdsStartup;
    }

    public int getShowMyServerWhenAnchorError() {
        return showMyServerWhenAnchorError;
    }

    public int getShowProtocol() {
        return showProtocol;
    }

    public long getTimeShowLoadingAds() {
        return timeShowLoadingAds;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setAfterPacketTotal(int afterPacketTotal) {
        this.afterPacketTotal = afterPacketTotal;
    }

    public void setAfterPingInterval(int afterPingInterval) {
        this.afterPingInterval = afterPingInterval;
    }

    public void setAllowBypass(int allowBypass) {
        this.allowBypass = allowBypass;
    }

    public void setAndroidForceUpdate(int androidForceUpdate) {
        this.androidForceUpdate = androidForceUpdate;
    }

    public void setAndroidMarket(String androidMarket) {
        this.androidMarket = androidMarket;
    }

    public void setAndroidMsg(String androidMsg) {
        this.androidMsg = androidMsg;
    }

    public void setAndroidMsgUpdate(String androidMsgUpdate) {
        this.androidMsgUpdate = androidMsgUpdate;
    }

    public void setAndroidMsgWarring(String androidMsgWarring) {
        this.androidMsgWarring = androidMsgWarring;
    }

    public void setAndroidMsgWarringEnable(int androidMsgWarringEnable) {
        this.androidMsgWarringEnable = androidMsgWarringEnable;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public void setBeforePacketTotal(int beforePacketTotal) {
        this.beforePacketTotal = beforePacketTotal;
    }

    public void setDedicatedUrl(String dedicatedUrl) {
        this.dedicatedUrl = dedicatedUrl;
    }

    public void setIntervalShowFullAds(int intervalShowFullAds) {
        this.intervalShowFullAds = intervalShowFullAds;
    }

    public void setItemUser(ItemUser itemUser) {
        this.itemUser = itemUser;
    }

    public void setLoadFullAdsAdmob(int loadFullAdsAdmob) {
        this.loadFullAdsAdmob = loadFullAdsAdmob;
    }

    public void setLoadFullAdsFan(int loadFullAdsFan) {
        this.loadFullAdsFan = loadFullAdsFan;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setMapBannerAds(HashMap<String, Integer> mapBannerAds) {
        this.mapBannerAds = mapBannerAds;
    }

    public void setMapFullScreeAds(HashMap<String, Integer> mapFullScreeAds) {
        this.mapFullScreeAds = mapFullScreeAds;
    }

    /**
     * Checks the key in the shared instance's map but reads the value from this object's map,
     * which is the same map when called on getInstance(). For example, with {"home": 2} the key
     * "home" gives 2 and any other key gives def.
     */
    public int getMapFullScreeAds(String key, int def) {
        if (getInstance().getMapFullScreeAds().containsKey(key)) {
            return getMapFullScreeAds().get(key);
        } else {
            return def;
        }
    }

    /**
     * Same lookup as getMapFullScreeAds(key, def), but over the banner map.
     */
    public int getMapBannerAds(String key, int def) {
        if (getInstance().getMapBannerAds().containsKey(key)) {
            return getMapBannerAds().get(key);
        } else {
            return def;
        }
    }

    public void setNumberShowPremium(int numberShowPremium) {
        this.numberShowPremium = numberShowPremium;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public void setPingAddress(String pingAddress) {
        this.pingAddress = pingAddress;
    }

    public void setRedirectAnchor(int redirectAnchor) {
        this.redirectAnchor = redirectAnchor;
    }

    public void setSave1Month(int save1Month) {
        this.save1Month = save1Month;
    }

    public void setSave1Year(int save1Year) {
        this.save1Year = save1Year;
    }

    public void setSave3Month(int save3Month) {
        this.save3Month = save3Month;
    }

    public void setSave6Month(int save6Month) {
        this.save6Month = save6Month;
    }

    public void setSaveLifeTime(int saveLifeTime) {
        this.saveLifeTime = saveLifeTime;
    }

    public void setShowExitApp(int showExitApp) {
        this.showExitApp = showExitApp;
    }

    public void setShowFullAdsAfterConnected(int showFullAdsAfterConnected) {
        this.showFullAdsAfterConnected = showFullAdsAfterConnected;
    }

    public void setShowFullAdsStartup(int showFullAdsStartup) {
        this.showFullAdsStartup = showFullAdsStartup;
    }

    public void setShowMyServerWhenAnchorError(int showMyServerWhenAnchorError) {
        this.showMyServerWhenAnchorError = showMyServerWhenAnchorError;
    }

    public void setShowProtocol(int showProtocol) {
        this.showProtocol = showProtocol;
    }

    public void setTimeShowLoadingAds(long timeShowLoadingAds) {
        this.timeShowLoadingAds = timeShowLoadingAds;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    /**
     * Both maps start empty, so lookups fall back to def until the saved JSON or a setter fills
     * them; Gson replaces these maps with the ones in the JSON when they are present.
     */
    HashMap<String, Integer> mapBannerAds = new HashMap<>();
    HashMap<String, Integer> mapFullScreeAds = new HashMap<>();
}
