// Stand-in for the IronSource SDK's entry class (com.ironsource.mediationsdk.IronSource). No ad is
// ever served: each banner or interstitial load reports its failure on the main thread, and no
// interstitial is ever ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.UUID;

public final class IronSource {
    /** The ad units an app initializes. */
    public enum AD_UNIT {
        INTERSTITIAL, BANNER
    }

    /** IronSource's code for "no ads to show". */
    private static final int NO_FILL = 509;

    /** The advertiser id: one per process, since there is no advertising-id service here. */
    private static final String ADVERTISER_ID = UUID.randomUUID().toString();

    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    /** The advertiser id of this device. */
    public static String getAdvertiserId(Context context) {
        return ADVERTISER_ID;
    }

    /** Sets the user id sent with ad requests; with no ad server there is nothing to send. */
    public static void setUserId(String id) {
    }

    /** Initializes the given ad units; there is nothing to set up. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** Creates a banner layout. */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** Loads a banner: reports the failure to its listener. */
    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.bannerListener != null) {
                banner.bannerListener.onBannerAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Loads an interstitial: reports the failure to the listener. */
    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        });
    }

    /** Whether an interstitial is ready: never. */
    public static boolean isInterstitialReady() {
        return false;
    }

    /** Shows the interstitial: as none is loaded, reports a show failure. */
    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShowFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        });
    }
}
