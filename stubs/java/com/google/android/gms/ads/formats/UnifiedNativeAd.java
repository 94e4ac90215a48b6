// Stand-in for Google Mobile Ads' UnifiedNativeAd (pre-v20 API): a loaded native ad. The
// stand-in's AdLoader never loads one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
