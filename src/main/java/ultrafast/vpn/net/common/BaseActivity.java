package ultrafast.vpn.net.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.VpnStatus;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.server.ServerView;
import ultrafast.vpn.net.activity.user.SignUpView;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.firebase.FirebaseRemoteConfigManager;
import ultrafast.vpn.net.util.AdBannerHelper;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.UltraFastEncrypt;

/**
 * Base of the app's screens: the ViewPump font wrap, a modal loading dialog, the periodic
 * settings refresh and native ads.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * This screen, for inner classes and listeners.
     */
    protected Activity activity = this;
    private AlertDialog loadingDialog;

    /**
     * Told whether a native ad arrived; both methods do nothing unless overridden.
     */
    public static abstract class NativeAdCallback {
        public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        }

        public void onAdFailed() {
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows the modal loading dialog; does nothing while it is already shown.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this)
                    .setView(new ProgressBar(this))
                    .setCancelable(false)
                    .create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Hides the loading dialog; does nothing when none is shown.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Refreshes the app settings and remote config at most every 15 minutes, and only while no
     * tunnel is up, so the request reports the device's own network. A pro user with a stored
     * user also has the user refreshed.
     */
    public void updateIfNeed() {
        if (AppUtils.shouldUpdateAppSettings()) {
            if (!VpnStatus.isConnected()) {
                ItemAppSettingRequest itemAppSettingRequest = new ItemAppSettingRequest();
                itemAppSettingRequest.setAndroidBrand(Build.BRAND);
                itemAppSettingRequest.setAndroidVersion(Build.VERSION.SDK_INT);
                itemAppSettingRequest.setAppVersion(20);
                itemAppSettingRequest.setListErrorDomain(UltraFastApplication.getInstance().domains);
                itemAppSettingRequest.setCertificate(UltraFastEncrypt.getSignatureHash(activity));
                String ipLocalJson = PreferenceStore.getString("PREF_IP_LOCAL", "");
                if (!ipLocalJson.isEmpty()) {
                    ItemIpLocal ipLocal = new Gson().fromJson(ipLocalJson, ItemIpLocal.class);
                    itemAppSettingRequest.setCountryCode(ipLocal.getCountryCode());
                    itemAppSettingRequest.setIp(ipLocal.getQuery());
                    itemAppSettingRequest.setNote(ipLocalJson);
                }
                new ServerPresenter(new ServerView() {
                    @Override
                    public boolean isAdded() {
                        // No screen is updated: the presenter stores the settings itself.
                        return true;
                    }
                }).fetchAppSettings(itemAppSettingRequest);
                FirebaseRemoteConfigManager.getInstance().fetchAndActivate();
                Logger.logDebug("UltraFastLog updateGetAppsSettingsIfNeed request");
                if (ItemBillingStatus.getInstance(activity).isProVersion() && ItemAppSetting.getInstance().getItemUser() != null) {
                    UserPresenter mPresenter = new UserPresenter(new SignUpView() {
                        @Override
                        public boolean isAdded() {
                            return true;
                        }
                    });
                    mPresenter.updateUser(ItemAppSetting.getInstance().getItemUser());
                }
            }
        }
    }

    /**
     * Loads one native ad for non-pro users within the daily native limit; each loaded ad
     * counts as an impression. A skipped or failed load ends in onAdFailed.
     */
    public void loadNativeAdsMain(String adUnitId, final NativeAdCallback callback) {
        if (!AdBannerHelper.shouldShowAds(activity) || !AppUtils.canShowNativeAdmob()) {
            callback.onAdFailed();
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        AppUtils.incrementNativeImpression();
                        callback.onAdLoaded(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.logTagged("ADS", "NATIVE onAdFailedToLoad " + errorCode);
                        callback.onAdFailed();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad's headline in the container, replacing what it held.
     */
    public void bindNativeAds(RelativeLayout container, UnifiedNativeAd unifiedNativeAd) {
        TextView headline = new TextView(this);
        headline.setText(unifiedNativeAd.getHeadline());
        container.removeAllViews();
        container.addView(headline);
    }
}
