/*
 * Keeps one shared object that loads and shows full-screen ads from FAN, AdMob and IronSource, and
 * acts as the listener for all three. getInstance creates it once and swaps in the caller's
 * activity on every call. The constructor creates the FAN and AdMob ads only when their
 * ItemAppSetting flags equal 1, so either can stay null for the life of the instance. showFullAds
 * is the entry point: it skips pro users and calls inside the configured interval since
 * lastShownTime, then picks a network order by type. Close callbacks report the network to
 * closeListener and reload, and failed loads retry FAN and IronSource a limited number of times.
 */
package ultrafast.vpn.net.util;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.model.ItemAppSetting;

/**
 * Process-wide interstitial manager for three networks: FAN, AdMob, and a third one reached
 * through IronSource. It also acts as the listener for all three.
 */
public class InterstitialAdManager extends AdListener implements InterstitialAdListener, InterstitialListener {

    /**
     * The activity most recently passed to getInstance. It is used for the pro check in
     * showFullAds and to build replacement FAN ads in onError.
     */
    Activity activity;

    /**
     * Null when the FAN flag was not 1 at construction. Every show path checks for null first.
     */
    InterstitialAd fanAd;
    /**
     * Null when the AdMob flag was not 1 at construction.
     */
    com.google.android.gms.ads.InterstitialAd admobAd;

    /**
     * Set by every successful show. At 0, the first showFullAds passes the interval check.
     */
    long lastShownTime = 0;

    /**
     * Consecutive failure counters, reset to 0 by the matching load-success callback. Only the FAN
     * and IronSource counters limit retries; the AdMob one is only counted and logged.
     */
    int fanErrorCount = 0;
    int admobErrorCount = 0;
    int ironSourceErrorCount = 0;

    /**
     * Lazy creation without synchronization, so it is meant to be called from one thread. The
     * flags are read only on first creation; later calls just replace the activity.
     */
    public static InterstitialAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAdManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * The constructor is public, so an object built directly keeps its own lastShownTime and
     * counters apart from the shared instance.
     */
    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        if (ItemAppSetting.getInstance().getLoadFullAdsFan() == 1) {
            AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_3");
            fanAd = new InterstitialAd(activity, "YOUR_FAN_PLACEMENT_ID");
        }
        if (ItemAppSetting.getInstance().getLoadFullAdsAdmob() == 1) {
            admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
            admobAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Loads only ads that are not already loaded. The IronSource calls run on every call, whatever the FAN
     * and AdMob flags are.
     */
    public void loadAds() {
        if (fanAd != null) {
            if (!fanAd.isAdLoaded()) {
                try {
                    fanAd.loadAd(fanAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());
                } catch (Exception ex) {
                    Logger.logDebug("You can't call load() = " + ex.toString());
                }
            }
        }
        if (admobAd != null) {
            if (!admobAd.isLoaded()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                builder = builder.addTestDevice("");
                builder = builder.addTestDevice("");
                builder = builder.addTestDevice("");
                builder = builder.addTestDevice("");
                AdRequest adRequest = builder.build();
                admobAd.setAdListener(this);
                admobAd.loadAd(adRequest);
            }
        }
        // The IronSource listener is set and a load is requested on every call, even when an
        // interstitial is already ready.
        IronSource.setInterstitialListener(this);
        IronSource.loadInterstitial();
    }

    /**
     * The adNetwork passed to onDismissed tells which network closed: 1 for AdMob, 2 for FAN, 3 for IronSource.
     */
    public abstract static class CloseListener {
        /**
         * Default does nothing; callers subclass and override it to continue after an ad closes or
         * fails to show.
         */
        public void onDismissed(int adNetwork) {

        }
    }


    /**
     * Tries AdMob first, and only while under the daily limit. Then FAN, then IronSource. Every successful
     * show resets lastShownTime.
     */
    public boolean showAdIfAvailable() {
        if (AppUtils.canShowInterstitialAdmob()) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
                lastShownTime = System.currentTimeMillis();
                return true;
            }
        }

        if (fanAd != null && fanAd.isAdLoaded()) {
            fanAd.show();
            lastShownTime = System.currentTimeMillis();
            return true;
        }

        if (IronSource.isInterstitialReady()) {
            lastShownTime = System.currentTimeMillis();
            IronSource.showInterstitial();
            return true;
        }

        return false;
    }

    public boolean showFanOnly() {
        if (fanAd != null && fanAd.isAdLoaded()) {
            fanAd.show();
            lastShownTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * FAN first. AdMob is still subject to the daily limit. IronSource is the last resort.
     */
    public boolean showFanOrAdmob() {
        if (fanAd != null && fanAd.isAdLoaded()) {
            fanAd.show();
            lastShownTime = System.currentTimeMillis();
            return true;
        }
        if (AppUtils.canShowInterstitialAdmob()) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
                lastShownTime = System.currentTimeMillis();
                return true;
            }
        }
        if (IronSource.isInterstitialReady()) {
            lastShownTime = System.currentTimeMillis();
            IronSource.showInterstitial();
            return true;
        }
        return false;
    }

    public boolean showAdmobOnly() {
        if (AppUtils.canShowInterstitialAdmob()) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
                lastShownTime = System.currentTimeMillis();
                return true;

            }
        }
        return false;
    }

    /**
     * Tries IronSource first, then FAN. AdMob is never used here.
     */
    public boolean showIronSourceFirst() {
        if (IronSource.isInterstitialReady()) {
            lastShownTime = System.currentTimeMillis();
            IronSource.showInterstitial();
            return true;
        }
        if (fanAd != null && fanAd.isAdLoaded()) {
            fanAd.show();
            lastShownTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private static InterstitialAdManager instance;

    /**
     * Set by showFullAds for non-pro users before the interval check, even on calls that show
     * nothing. Every later close from any network is reported to the most recent listener.
     */
    public CloseListener closeListener;


    @Override
    public void onAdClicked(Ad ad) {
        Logger.logTagged("ADS", "FAN INTERSTITIAL onAdClicked");
    }

    @Override
    public void onAdClosed() {
        if (closeListener != null) {
            closeListener.onDismissed(1);
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder = builder.addTestDevice("");
        builder = builder.addTestDevice("");
        builder = builder.addTestDevice("");
        builder = builder.addTestDevice("");
        AdRequest adRequest = builder.build();
        if (admobAd != null) {
            admobAd.loadAd(adRequest);
        }
        Logger.logTagged("ULTRAFAST_ADS", "ADMOB INTERSTITIAL onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // AdMob failures are counted and logged only. Unlike FAN and IronSource, no retry happens
        // here.
        super.onAdFailedToLoad(errorCode);
        Logger.logTagged("ULTRAFAST_ADS", "ADMOB INTERSTITIAL onAdFailedToLoad " + admobErrorCount + " ---- " + errorCode);
        admobErrorCount++;
    }

    @Override
    public void onAdLeftApplication() {
        Logger.logTagged("ULTRAFAST_ADS", "ADMOB INTERSTITIAL onAdLeftApplication");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.logTagged("ADS", "FAN INTERSTITIAL onAdLoaded");
        fanErrorCount = 0;
    }

    @Override
    public void onAdOpened() {
        Logger.logTagged("ULTRAFAST_ADS", "ADMOB INTERSTITIAL onAdOpened");
        AppUtils.incrementInterstitialImpression();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.logTagged("ADS", "FAN INTERSTITIAL onError " + fanErrorCount + " -- " + adError.getErrorMessage());
        fanErrorCount++;
        if (fanErrorCount < 5) {
            fanAd = new InterstitialAd(activity, "YOUR_FAN_PLACEMENT_ID");
            try {
                fanAd.loadAd(fanAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .build());
            } catch (Exception ex) {
                Logger.logDebug("You can't call load() = " + ex.toString());
            }
        } else {
            fanErrorCount = 0;
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (closeListener != null) {
            closeListener.onDismissed(2);
        }
        Logger.logTagged("ADS", "FAN INTERSTITIAL onInterstitialDismissed");
        if (fanAd != null) {
            fanAd.loadAd();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.logTagged("ADS", "FAN INTERSTITIAL onInterstitialDisplayed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.logTagged("ULTRAFAST_ADS", "FAN INTERSTITIAL onLoggingImpression");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Logger.logTagged("ULTRAFAST_ADS", "ADMOB INTERSTITIAL onAdClicked");
    }

    @Override
    public void onAdLoaded() {
        admobErrorCount = 0;
        Logger.logTagged("ULTRAFAST_ADS", "ADMOB INTERSTITIAL onAdLoaded");
    }


    /**
     * For example, with an interval of 60000 ms and the last show 30 s ago, it returns false. Type
     * -1 never shows an ad. Types 1 to 5 choose an order, and any other type uses the type 1
     * order. Pro users always get false.
     */
    public boolean showFullAds(int type, CloseListener closeListener) {
        if (!ItemBillingStatus.getInstance(activity).isProVersion()) {
            this.closeListener = closeListener;
            if (System.currentTimeMillis() - lastShownTime
                    < ItemAppSetting.getInstance().getIntervalShowFullAds()) {
                return false;
            }
            if (type == -1) {
                return false;
            } else if (type == 1) {
                return showAdIfAvailable();
            } else if (type == 2) {
                return showFanOrAdmob();
            } else if (type == 3) {
                return showAdmobOnly();
            } else if (type == 4) {
                return showFanOnly();
            } else if (type == 5) {
                return showIronSourceFirst();
            } else {
                return showAdIfAvailable();
            }
        } else {
            return false;
        }
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdShowFailed + ");
        if (closeListener != null) {
            closeListener.onDismissed(3);
        }
    }

    @Override
    public void onInterstitialAdClosed() {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdClosed");
        // Starts loading the next IronSource ad before notifying the listener.
        IronSource.loadInterstitial();
        if (closeListener != null) {
            closeListener.onDismissed(3);
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdOpened() {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdReady() {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdReady");
        ironSourceErrorCount = 0;
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Logger.logTagged("ULTRAFAST_ADS", "IRONSOURCE onInterstitialAdLoadFailed + " + ironSourceErrorCount);
        ironSourceErrorCount++;
        if (ironSourceErrorCount < 5) {
            IronSource.loadInterstitial();
        } else {
            ironSourceErrorCount = 0;
        }
    }
}
