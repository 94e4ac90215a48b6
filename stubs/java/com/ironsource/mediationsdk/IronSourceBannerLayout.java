// Stand-in for the IronSource SDK's banner layout
// (com.ironsource.mediationsdk.IronSourceBannerLayout): a banner slot that never gets an ad (see
// IronSource.loadBanner).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }
}
