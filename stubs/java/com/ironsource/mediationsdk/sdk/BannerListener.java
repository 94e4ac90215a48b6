// Stand-in for the IronSource SDK's banner listener
// (com.ironsource.mediationsdk.sdk.BannerListener).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    /** The banner loaded. */
    void onBannerAdLoaded();

    /** The banner was clicked. */
    void onBannerAdClicked();

    /** The banner failed to load. */
    void onBannerAdLoadFailed(IronSourceError error);
}
