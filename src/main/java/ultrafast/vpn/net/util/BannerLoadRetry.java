/*
 * Runs on the UI thread after an ironSource banner fails: it empties the container, reports done,
 * then starts a Facebook banner whose FacebookBannerListener reads the original request back
 * through this object.
 */
package ultrafast.vpn.net.util;

class BannerLoadRetry implements Runnable {
    final IronSourceBannerListener listener;

    BannerLoadRetry(IronSourceBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.container.removeAllViews();
        listener.callback.onBannerDone(listener.bannerType);


        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(listener.activity, "FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        com.facebook.ads.AdListener adListener = new FacebookBannerListener(this, adView);
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
    }
}
