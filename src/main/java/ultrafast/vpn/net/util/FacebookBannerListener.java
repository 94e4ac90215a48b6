/*
 * Handles the Facebook fallback started by BannerLoadRetry, reaching the container, callback and
 * type of the original request through retry.listener.
 */
package ultrafast.vpn.net.util;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookBannerListener implements com.facebook.ads.AdListener {
    final BannerLoadRetry retry;
    final com.facebook.ads.AdView adView;

    FacebookBannerListener(BannerLoadRetry retry, com.facebook.ads.AdView adView) {
        this.retry = retry;
        this.adView = adView;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Failure only clears the container; no callback fires here, because BannerLoadRetry
        // already sent onBannerDone.
        retry.listener.container.removeAllViews();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        retry.listener.container.removeAllViews();
        retry.listener.container.addView(adView);

        // A fallback success is reported under the original ironSource type, so type 5 can deliver
        // either view class.
        retry.listener.callback.onBannerLoaded(retry.listener.bannerType, adView);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
