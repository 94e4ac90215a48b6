// Stand-in for the IronSource SDK's interstitial listener
// (com.ironsource.mediationsdk.sdk.InterstitialListener).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    /** Ready to show. */
    void onInterstitialAdReady();

    /** Failed to load. */
    void onInterstitialAdLoadFailed(IronSourceError error);

    /** Closed. */
    void onInterstitialAdClosed();

    /** Failed to show. */
    void onInterstitialAdShowFailed(IronSourceError error);

    /** Clicked. */
    void onInterstitialAdClicked();

    /** Opened. */
    void onInterstitialAdOpened();

    /** Shown. */
    void onInterstitialAdShowSucceeded();
}
