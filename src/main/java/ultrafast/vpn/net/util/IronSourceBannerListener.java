/*
 * Receives ironSource banner events for one loadBanner request. It holds that request's callback,
 * type, layout, activity and container as package fields, which BannerLoadRetry and
 * FacebookBannerListener read directly.
 */
package ultrafast.vpn.net.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

final class IronSourceBannerListener implements BannerListener {
    final AdBannerHelper.BannerCallback callback;
    final int bannerType;
    final IronSourceBannerLayout banner;
    final Activity activity;
    final LinearLayout container;

    IronSourceBannerListener(AdBannerHelper.BannerCallback callback, int bannerType, IronSourceBannerLayout banner, Activity activity, LinearLayout container) {
        this.callback = callback;
        this.bannerType = bannerType;
        this.banner = banner;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onBannerAdLoaded() {
        //banner loaded successfully
        callback.onBannerLoaded(bannerType, banner);
        // Success only notifies the caller, since loadBanner already put the layout in the
        // container.
        Logger.logTagged("ULTRAFAST_ADS", " ironsource onBannerAdLoaded"  );

    }

    @Override
    public void onBannerAdClicked() {

    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        //banner load failed, fall back to a Facebook banner
        Logger.logTagged("ULTRAFAST_ADS", " ironsource onBannerAdLoadFailed" );
        // The retry touches views, so it goes through runOnUiThread, which runs it at once on the
        // UI thread and otherwise queues it there.
        activity.runOnUiThread(new BannerLoadRetry(this));

    }



}
