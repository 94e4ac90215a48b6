/*
 * Fills a LinearLayout with one banner ad chosen by an integer type and reports the outcome
 * through BannerCallback. loadBanner first hides the container for pro users, then dispatches on
 * the type. Types 1 and 3 load an AdMob AdView and types 2 and 4 a Facebook banner. Type 5 loads
 * an ironSource banner, whose listener falls back to Facebook on failure. Type -1 and unknown
 * types just clear the container and report done. Banner views join the container only once
 * loaded, except the ironSource layout, which is added before loading.
 */
package ultrafast.vpn.net.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;

public class AdBannerHelper {
    /**
     * Every AdMob branch uses this fixed standard banner size; the activity argument is not read.
     */
    public static AdSize bannerSize(Activity activity) {
        return AdSize.BANNER;
    }
    /**
     * True unless the billing status marks the user as pro; loadBanner checks this before making
     * any ad SDK call.
     */
    public static boolean shouldShowAds(Activity activity){

        return !ItemBillingStatus.getInstance(activity).isProVersion();
    }

    /**
     * Delegates with reload set to true; loadBanner never reads that flag, so the value has no
     * effect.
     */
    public static void showBanner(final Activity activity, final int bannerType, final LinearLayout container, final BannerCallback callback) {
        loadBanner(activity,true,bannerType,container,callback);
    }
    /**
     * Results reach the caller only through the callback: asynchronously from SDK listeners for
     * types 1 to 5, but synchronously, before this method returns, for pro users, type -1 and
     * unknown types, so callers must handle both.
     */
    public static void loadBanner(final Activity activity, boolean reload, final int bannerType, final LinearLayout container, final BannerCallback callback) {
        // Pro users get a hidden container rather than just an emptied one, so the slot takes no
        // layout space.
        if(!shouldShowAds(activity)){
            container.setVisibility(View.GONE);
            callback.onBannerDone(bannerType);
            return;
        }
        // Type -1 clears any earlier banner but leaves the container visible.
        if (bannerType == -1) {
            container.removeAllViews();
            callback.onBannerDone(bannerType);
            return;
        }

        //here you set up banners based on bannerType.
        if (bannerType == 1) {


            if(shouldShowAds(activity)){
                // When AppUtils refuses an AdMob banner, the method returns without any callback,
                // so the caller hears nothing for this request.
                if(!AppUtils.canShowBannerAdmob()){
                    return;
                }
                final AdView adView = new AdView(activity);
                adView.setAdSize(bannerSize(activity));
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("")
                        .addTestDevice("")
                        .addTestDevice("")
                        .addTestDevice("")
                        .build();
                adView.loadAd(adRequest);
                // The container is only swapped on a successful load, so a failed request leaves
                // whatever banner was already showing.
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                        // Clearing first keeps at most one banner in the container, even across
                        // repeated loads into the same container.
                        container.removeAllViews();
                        container.addView(adView);

                        callback.onBannerLoaded(bannerType, adView);

                        // Only successful AdMob loads increment this counter; the Facebook and
                        // ironSource paths never call it.
                        AppUtils.incrementBannerImpression();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is dropped; the caller learns only that this request
                        // showed nothing.
                        callback.onBannerDone(bannerType);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

            } else {
                container.removeAllViews();
                callback.onBannerDone(bannerType);
            }
        } else if (bannerType == 2){


            if(shouldShowAds(activity)){
                // Facebook banner with a fixed 50dp height, created for the placement id string as
                // written.
                final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, "FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Ad error callback
                        callback.onBannerDone(bannerType);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        container.removeAllViews();
                        container.addView(adView);

                        callback.onBannerLoaded(bannerType, adView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                // The listener travels inside the load config: a successful load swaps the view
                // into the container, and an error only reports done.
                adView.loadAd(adView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

            } else {
                container.removeAllViews();
                callback.onBannerDone(bannerType);
            }
        }else if (bannerType == 3){

            // Type 3 repeats the type 1 AdMob flow unchanged, including the silent return and the
            // impression count.
            if(shouldShowAds(activity)){
                if(!AppUtils.canShowBannerAdmob()){
                    return;
                }
                final AdView adView = new AdView(activity);
                adView.setAdSize(bannerSize(activity));
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("")
                        .addTestDevice("")
                        .addTestDevice("")
                        .addTestDevice("")
                        .build();
                adView.loadAd(adRequest);
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                        container.removeAllViews();
                        container.addView(adView);

                        callback.onBannerLoaded(bannerType, adView);

                        AppUtils.incrementBannerImpression();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        callback.onBannerDone(bannerType);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

            } else {
                container.removeAllViews();
                callback.onBannerDone(bannerType);
            }
        }else if (bannerType == 4){


            // Type 4 repeats the type 2 Facebook flow unchanged.
            if(shouldShowAds(activity)){
                final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, "FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Ad error callback
                        callback.onBannerDone(bannerType);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        container.removeAllViews();
                        container.addView(adView);

                        callback.onBannerLoaded(bannerType, adView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                adView.loadAd(adView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

            } else {
                container.removeAllViews();
                callback.onBannerDone(bannerType);
            }
        }else if (bannerType == 5){

            Logger.logTagged("ULTRAFAST_ADS", " ironsource loading banner"+bannerType);


            if(shouldShowAds(activity)){
                // Unlike the other types, the ironSource layout is placed in the container before
                // it loads, so any earlier banner disappears at once. On failure,
                // IronSourceBannerListener clears the container and tries Facebook instead.
                IronSourceBannerLayout adView = IronSource.createBanner(activity, ISBannerSize.BANNER);

                container.removeAllViews();
                container.addView(adView);


                // The listener keeps the callback, layout, activity and container so that
                // BannerLoadRetry can reuse them for the fallback.
                adView.setBannerListener(new IronSourceBannerListener(callback, bannerType, adView, activity, container));
                IronSource.loadBanner(adView);

            } else {
                container.removeAllViews();
                callback.onBannerDone(bannerType);
            }
        }else {
            // Unknown types report done before clearing, and the container stays visible but
            // empty.
            callback.onBannerDone(bannerType);
            container.removeAllViews();

        }

    }

    /**
     * onBannerDone means this request shows nothing. onBannerLoaded passes the SDK view object: an
     * AdMob AdView, a Facebook AdView or an IronSourceBannerLayout, so callers must cast according
     * to bannerType and the fallback path.
     */
    public interface BannerCallback {
        void onBannerDone(int bannerType);

        void onBannerLoaded(int bannerType, Object bannerObject);
    }
}
