package ultrafast.vpn.net.util;

import android.app.Activity;
import android.widget.LinearLayout;

import d.g.d.j0;

final class IronSourceBannerListener implements d.g.d.t1.b {
    final AdBannerHelper.BannerCallback callback;
    final int bannerType;
    final j0 banner;
    final Activity activity;
    final LinearLayout container;

    IronSourceBannerListener(AdBannerHelper.BannerCallback callback, int bannerType, j0 banner, Activity activity, LinearLayout container) {
        this.callback = callback;
        this.bannerType = bannerType;
        this.banner = banner;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void i() {
        //banner loaded successfully
        callback.onBannerLoaded(bannerType, banner);
        Logger.logTagged("ULTRAFAST_ADS", " ironsource onBannerAdLoaded"  );

    }

    @Override
    public void h() {

    }

    @Override
    public void d(d.g.d.q1.c_2 error) {
        //banner load failed, fall back to a Facebook banner
        Logger.logTagged("ULTRAFAST_ADS", " ironsource onBannerAdLoadFailed" );
        activity.runOnUiThread(new BannerLoadRetry(this));

    }



}
