/*
 * Holds app-wide settings parsed by Gson from the "ItemSetting" Remote Config JSON: ad flags and
 * counts, update prompts, share text, a domain list and per-key ad timing maps. Gson builds it
 * through the implicit no-argument constructor, so each initializer below is the value used when
 * the JSON omits that key. JSON keys must match the field names exactly, spelling included. The
 * three keyed map lookups return the stored entry if present, otherwise the caller's fallback.
 */
package ultrafast.vpn.net.model.firebase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ultrafast.vpn.net.model.ItemDomain;

public class ItemAppSettingFirebaseRemote {
    /**
     * Null unless the payload sets it; FirebaseRemoteConfigManager logs this value each time the
     * settings are requested.
     */
    String voucherCode;
    /**
     * intervalShowFullAds defaults to 60 * 1000, which is 60000. The other fields on this line
     * default to 0 or 1, but nothing in this class limits them to those values.
     */
    int showFullAdsAfterConnected = 0, allowBypass = 1, intervalShowFullAds = 60 * 1000, loadFullAdsAdmob = 1, loadFullAdsFan = 0, showFullAdsStartup = 0, showExitApp = 1;
    /**
     * Gson matches this field by its name, so the JSON key is isBackground, while the accessors
     * are named isBackground and setBackground.
     */
    boolean isBackground = false;
    /**
     * Has no initializer, so it stays 0 unless the payload supplies it.
     */
    long currentServerTime;
    int androidVersion = 0, androidForceUpdate = 0, logLevel = 3;

    /**
     * Gson fills these from keys spelled exactly like the fields, including androidMsgWarring and
     * androidMsgWarringEnable, so renaming a field drops its value from existing payloads.
     */
    String androidMsgUpdate = "This version of VPN Vpn has expired.\nPlease go to the Google Play to update it.", androidMsgWarring = "",
            androidMsg = "", androidMarket = "ultrafast.freevpn.secure.unblock.proxy";
    int androidMsgWarringEnable = 0, showDisconnectDialog = 1, reloadAdfromForeGround = 1;
    String androidShareLink = "", iosShareLink = "";
    /**
     * When the payload omits this map it stays empty, so getMapRewardAds(key, d) returns d for
     * every key.
     */
    HashMap<String, Integer> mapRewardAds = new HashMap<>();

    int xpoint = 2, retryAdmob = 0, retryFB = 2;
    String saleMsg = "";
    int timeLoadingAd = 1500;
    /**
     * Built once per instance from the store link and the package id, ending with a space and two
     * newlines; a payload value replaces the whole string.
     */
    String commonShareMsg = "https://play.google.com/store/apps/details?id=" + "ultrafast.freevpn.secure.unblock.proxy" + " \n\n";

    /**
     * Private, yet Gson still fills it by reflection. A JSON null is tolerated, because
     * getListDomain swaps in an empty list.
     */
    private List<ItemDomain> listDomain = new ArrayList<>();
    int admobImpressionInterstitial = 4;
    int admobImpressionBanner = 5;
    int admobImpressionNative = 6;
    int admobImpressionReward = 5;
    /**
     * Public and mutable, so any caller can read or overwrite it directly; the payload key is
     * BASE_URL.
     */
    public String BASE_URL = "https://api.service.example";
    HashMap<String, Integer> mapBannerAds = new HashMap<>();
    /**
     * The field, and therefore its key, is spelled mapFullScreeAds, matching the accessors below.
     */
    HashMap<String, Integer> mapFullScreeAds = new HashMap<>();

    public int getAdmobImpressionBanner() {
        return admobImpressionBanner;
    }

    public int getAdmobImpressionInterstitial() {
        return admobImpressionInterstitial;
    }

    public int getAdmobImpressionNative() {
        return admobImpressionNative;
    }

    public int getAdmobImpressionReward() {
        return admobImpressionReward;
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

    public String getAndroidShareLink() {
        return androidShareLink;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public String getCommonShareMsg() {
        return commonShareMsg;
    }

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    public int getIntervalShowFullAds() {
        return intervalShowFullAds;
    }

    public String getIosShareLink() {
        return iosShareLink;
    }

    public List<ItemDomain> getListDomain() {
        // Replaces a null left by the payload or by setListDomain with a new empty list and stores
        // it. As a result, this never returns null, and later calls return the same list.
        if (listDomain == null) listDomain = new ArrayList<>();
        return listDomain;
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
     * Returns the live map rather than a copy, so changes made through it show up in the keyed
     * lookup.
     */
    public HashMap<String, Integer> getMapRewardAds() {
        return mapRewardAds;
    }

    /**
     * Looks the key up in the reward map and returns its value, otherwise defaultTime; with
     * {"home": 30} and a default of 10, key "home" gives 30 and key "splash" gives 10.
     */
    public int getMapRewardAds(String key, int defaultTime) {
        if (getMapRewardAds().containsKey(key)) {
            return getMapRewardAds().get(key);
        }
        return defaultTime;
    }

    public int getReloadAdfromForeGround() {
        return reloadAdfromForeGround;
    }

    public int getRetryAdmob() {
        return retryAdmob;
    }

    public int getRetryFB() {
        return retryFB;
    }

    public String getSaleMsg() {
        return saleMsg;
    }

    public int getShowDisconnectDialog() {
        return showDisconnectDialog;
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

    public int getTimeLoadingAd() {
        return timeLoadingAd;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public int getXpoint() {
        return xpoint;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setAdmobImpressionBanner(int admobImpressionBanner) {
        this.admobImpressionBanner = admobImpressionBanner;
    }

    public void setAdmobImpressionInterstitial(int admobImpressionInterstitial) {
        this.admobImpressionInterstitial = admobImpressionInterstitial;
    }

    public void setAdmobImpressionNative(int admobImpressionNative) {
        this.admobImpressionNative = admobImpressionNative;
    }

    public void setAdmobImpressionReward(int admobImpressionReward) {
        this.admobImpressionReward = admobImpressionReward;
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

    public void setAndroidShareLink(String androidShareLink) {
        this.androidShareLink = androidShareLink;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public void setCommonShareMsg(String commonShareMsg) {
        this.commonShareMsg = commonShareMsg;
    }

    public void setCurrentServerTime(long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public void setIntervalShowFullAds(int intervalShowFullAds) {
        this.intervalShowFullAds = intervalShowFullAds;
    }

    public void setIosShareLink(String iosShareLink) {
        this.iosShareLink = iosShareLink;
    }

    /**
     * Stores the given list itself; a null is allowed and is later turned into an empty list by
     * getListDomain.
     */
    public void setListDomain(List<ItemDomain> listDomain) {
        this.listDomain = listDomain;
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

    /**
     * Keeps the passed map rather than a copy, so the caller's later changes show through here.
     */
    public void setMapRewardAds(HashMap<String, Integer> mapRewardAds) {
        this.mapRewardAds = mapRewardAds;
    }

    public void setReloadAdfromForeGround(int reloadAdfromForeGround) {
        this.reloadAdfromForeGround = reloadAdfromForeGround;
    }

    public void setRetryAdmob(int retryAdmob) {
        this.retryAdmob = retryAdmob;
    }

    public void setRetryFB(int retryFB) {
        this.retryFB = retryFB;
    }

    public void setSaleMsg(String saleMsg) {
        this.saleMsg = saleMsg;
    }

    public void setShowDisconnectDialog(int showDisconnectDialog) {
        this.showDisconnectDialog = showDisconnectDialog;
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

    public void setTimeLoadingAd(int timeLoadingAd) {
        this.timeLoadingAd = timeLoadingAd;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setXpoint(int xpoint) {
        this.xpoint = xpoint;
    }

    public HashMap<String, Integer> getMapBannerAds() {
        return mapBannerAds;
    }

    /**
     * Same lookup over the banner map: the stored value when the key is present, otherwise
     * defaultTime.
     */
    public int getMapBannerAds(String key, int defaultTime) {
        if (getMapBannerAds().containsKey(key)) {
            return getMapBannerAds().get(key);
        }
        return defaultTime;
    }

    /**
     * Like the other map setters, this keeps the given map itself.
     */
    public void setMapBannerAds(HashMap<String, Integer> mapBannerAds) {
        this.mapBannerAds = mapBannerAds;
    }

    public HashMap<String, Integer> getMapFullScreeAds() {
        return mapFullScreeAds;
    }


    /**
     * Same lookup over the full-screen map; for example, {"splash": 5} with key "splash" and
     * default 3 gives 5, and any other key gives 3.
     */
    public int getMapFullScreeAds(String key, int defaultTime) {
        if (getMapFullScreeAds().containsKey(key)) {
            return getMapFullScreeAds().get(key);
        }
        return defaultTime;
    }

    public void setMapFullScreeAds(HashMap<String, Integer> mapFullScreeAds) {
        this.mapFullScreeAds = mapFullScreeAds;
    }
}
