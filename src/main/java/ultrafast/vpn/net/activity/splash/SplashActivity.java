/*
 * Runs the app's launch sequence. It starts the ad, messaging and remote-config SDKs and, when a
 * network is present, asks the backend for app settings, then routes the user on. fetchSettings
 * first reads a trace endpoint to store IP and country, then calls
 * ServerPresenter.fetchAppSettings; a failure passes to tryDomains, which walks the cached domain
 * list one entry per failed attempt. Settings go to handleAppSetting, which sends users with no
 * saved account to sign-in and the rest to navigateNext, where an interstitial may run before
 * MainActivity or MainActivityOpenVpn opens. PREF_DOMAIN and PREF_CONNECTION_TIMEOUT are the
 * shared state: each attempt writes them and calls BaseService.resetAll(). With no network, a
 * dialog offers to restart the splash.
 */
package ultrafast.vpn.net.activity.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import com.ironsource.mediationsdk.IronSource;

import de.blinkt.openvpn.core.VpnStatus;

import app.ui.dialog.DialogHelper;
import app.ui.dialog.EmptyDialogs;

import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.openvpn.MainActivityOpenVpn;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.server.ServerView;
import ultrafast.vpn.net.activity.server.ServerViewHelper;
import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.activity.user.SignUpDispatcher;
import ultrafast.vpn.net.activity.user.SignUpView;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.common.UltraFastApplication;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.common.CallbackHelper;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemDomain;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.firebase.FirebaseRemoteConfigManager;
import ultrafast.vpn.net.util.AnalyticsLogger;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.InterstitialAdManager;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.NetworkUtils;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.UltraFastEncrypt;

public class SplashActivity extends BaseActivity {

    /**
     * Set to true only when a settings response arrives and never set back to false. showIpLocal
     * callbacks read it to decide whether to call BaseService.resetAll().
     */
    boolean settingLoaded = false;

    /**
     * The isFinishing() guard keeps the dialog from being attached to an activity that is closing.
     * Negative closes the splash; positive restarts the launch sequence.
     */
    private void showNoNetworkDialog() {
        if (!activity.isFinishing()) {
            DialogHelper.showConfirmDialog(activity, getString(R.string.no_network),
                    getString(R.string.no_network_body), new DialogHelper.DialogCallback() {
                        @Override
                        public void onNegative() {
                            activity.finish();
                        }

                        @Override
                        public void onPositive() {
                            // After a 500 ms delay the whole task is finished and a fresh
                            // SplashActivity is started with CLEAR_TOP and NEW_TASK, so onCreate
                            // runs again and repeats the network check. If finishAffinity throws,
                            // only this activity is finished before the restart.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ActivityCompat.finishAffinity(activity);
                                    } catch (Exception e) {
                                        activity.finish();
                                    }
                                    Intent intent = new Intent(activity, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }, 500);
                        }

                        @Override
                        public void onNeutral() {
                            EmptyDialogs.ignoreCallback(this);
                        }
                    });
        }
    }

    /**
     * tryDomains removes entries from the list it is given as it tries them.
     */
    private List<ItemDomain> getCachedDomains() {
        return NetworkUtils.getDomainList(activity);
    }

    /**
     * Tries domains one at a time. The head of the list becomes PREF_DOMAIN and is removed, and
     * each failed settings request calls tryDomains again with the shorter list. For [a, b], a is
     * tried, then b after an error, and the empty list that follows ends in the no-network dialog.
     * Both isOnline branches reach showNoNetworkDialog, because showOfflineError only forwards to
     * it.
     */
    void tryDomains(List<ItemDomain> domains, boolean isOnline) {
        if (domains == null) {
            if (isOnline) {
                showNoNetworkDialog();
            } else {
                showOfflineError();
            }
        } else {
            if (domains.isEmpty()) {
                if (isOnline) {
                    showNoNetworkDialog();
                } else {
                    showOfflineError();
                }
            } else {
                PreferenceStore.putString("PREF_DOMAIN", domains.get(0).getDomain());
                domains.remove(0);
                // The reset runs after PREF_DOMAIN is written, so it sees the new domain.
                BaseService.resetAll();

                PreferenceStore.putInt("PREF_CONNECTION_TIMEOUT", 5);
                final ServerPresenter presenter = new ServerPresenter(new ServerView() {
                    @Override
                    public void onLoading(boolean isLoading) {
                        CallbackHelper.notifyLoading(this, isLoading);
                    }

                    @Override
                    public void onError(ItemError error) {
                        // Recurses on the same list; each error uses up one more domain until none
                        // remain.
                        tryDomains(domains, isOnline);
                    }

                    @Override
                    public void showIpLocal(ItemIpLocal itemIpLocal) {
                        // An IP result that arrives after the settings triggers another reset;
                        // before that it changes nothing.
                        if (settingLoaded) {
                            BaseService.resetAll();
                        }
                    }

                    @Override
                    public void showAppSetting(ItemAppSetting setting) {
                        // On success the timeout goes from 5 to 20 and the services are reset
                        // before the settings are handed on.
                        PreferenceStore.putInt("PREF_CONNECTION_TIMEOUT", 20);
                        BaseService.resetAll();
                        settingLoaded = true;
                        handleAppSetting(setting);
                    }

                    @Override
                    public void showError(ItemError error) {
                        ServerViewHelper.showError(this, error);
                    }

                    @Override
                    public void showServer(ItemServer itemServer) {
                        ServerViewHelper.showServer(this, itemServer);
                    }

                    @Override
                    public void showServers(boolean status, List<ItemServer> servers) {
                        ServerViewHelper.showServers(this, status, servers);
                    }

                    @Override
                    public void showTabbedServers(boolean status, List<ItemServer> servers) {
                        ServerViewHelper.showTabbedServers(this, status, servers);
                    }

                    @Override
                    public boolean isAdded() {
                        return true;
                    }
                });

                // The request carries device brand, SDK level, a fixed app version of 20, the
                // error-domain list held by UltraFastApplication and the value from
                // UltraFastEncrypt.getSignatureHash.
                ItemAppSettingRequest itemAppSettingRequest = new ItemAppSettingRequest();
                itemAppSettingRequest.setAndroidBrand(Build.BRAND);
                itemAppSettingRequest.setAndroidVersion(Build.VERSION.SDK_INT);
                itemAppSettingRequest.setAppVersion(20);

                itemAppSettingRequest.setListErrorDomain(UltraFastApplication.getInstance().domains);

                String certificate = UltraFastEncrypt.getSignatureHash(activity);
                itemAppSettingRequest.setCertificate(certificate);
                // PREF_IP_LOCAL holds an ItemIpLocal as JSON; fetchSettings writes it after a
                // trace call. When it is present, its country code and query go into the request
                // and the raw JSON goes into the note. An empty string leaves these fields unset.
                String ipInfo = PreferenceStore.getString("PREF_IP_LOCAL", "");
                if (!ipInfo.isEmpty()) {
                    ItemIpLocal itemIpLocal = new Gson().fromJson(ipInfo, ItemIpLocal.class);
                    itemAppSettingRequest.setCountryCode(itemIpLocal.getCountryCode());
                    itemAppSettingRequest.setIp(itemIpLocal.getQuery());
                    itemAppSettingRequest.setNote(ipInfo);
                }

                presenter.fetchAppSettings(itemAppSettingRequest);
            }
        }
    }

    /**
     * Users without a saved PREF_ITEM_USER go to SignInActivity and never reach navigateNext, so
     * no interstitial is tried for them. The item-user check reads the ItemAppSetting singleton,
     * not the argument; the argument is only passed on to navigateNext.
     */
    public void handleAppSetting(ItemAppSetting itemAppSetting) {
        String savedUser = PreferenceStore.getString("PREF_ITEM_USER", "");

        if (savedUser.isEmpty()) {
            finish();
            Intent signInIntent = new Intent(this, SignInActivity.class);
            startActivity(signInIntent);
            return;
        }

        if (ItemAppSetting.getInstance().getItemUser() != null) {
            // The presenter gets the singleton's user through updateUser, and navigateNext runs
            // right after without waiting for any of these callbacks.
            UserPresenter userPresenter = new UserPresenter(new SignUpView() {
                @Override
                public void onAccountError(ItemError error) {
                }

                @Override
                public void onRequestError(ItemError error) {
                    SignUpDispatcher.dispatchError(this, error);
                }

                @Override
                public void onError(ItemError error) {
                    CallbackHelper.notifyError(this, error);
                }

                @Override
                public void onLoading(boolean isLoading) {
                    CallbackHelper.notifyLoading(this, isLoading);
                }

                @Override
                public void onReceiptSuccess(ItemReceipt receipt) {
                    SignUpDispatcher.dispatchReceipt(this, receipt);
                }

                @Override
                public void onSignUpSuccess(ItemUser user) {
                    SignUpDispatcher.dispatchUserLoaded(this, user);
                }

                @Override
                public void onUserLoaded(ItemUser user) {
                }

                @Override
                public void onRestoreSuccess(ItemReceipt itemReceipt) {
                    SignUpDispatcher.dispatchRestoreSuccess(this, itemReceipt);
                }

                @Override
                public void showRegisterError(ItemError error) {
                    SignUpDispatcher.dispatchRequestError(this, error);
                }

                @Override
                public void onRestoreError(ItemError error) {
                    SignUpDispatcher.dispatchLoginError(this, error);
                }

                @Override
                public void onReceiptError(ItemError error) {
                    SignUpDispatcher.dispatchRestoreError(this, error);
                }

                @Override
                public void onSignUpStarted() {
                    SignUpDispatcher.dispatchSignUpStarted(this);
                }

                @Override
                public boolean isAdded() {
                    return true;
                }
            });

            userPresenter.updateUser(ItemAppSetting.getInstance().getItemUser());
            navigateNext(itemAppSetting);
        } else {
            navigateNext(itemAppSetting);
        }
    }

    /**
     * Offline and online failures show the same no-network dialog.
     */
    void showOfflineError() {
        showNoNetworkDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The callback is empty, and the rest of onCreate does not wait for ad initialisation.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        FirebaseRemoteConfigManager.getInstance().fetchAndActivate();

        // The advertiser id is set as the user id before IronSource.init runs.
        IronSource.setUserId(IronSource.getAdvertiserId(this));

        // Initialise the ad SDK for interstitial and banner units
        IronSource.init(activity, "YOUR_AD_SDK_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

        InterstitialAdManager.getInstance(activity).loadAds();

        ItemBillingStatus.getInstance(activity);
        AppUtils.shouldUpdateAds();
        // The token request runs asynchronously. On failure only a debug log is written and
        // PREF_DEVICE_TOKEN keeps its earlier value.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener((Task<String> task) -> {
                    if (!task.isSuccessful()) {
                        Logger.logDebug("Fetching FCM registration token failed" + task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    PreferenceStore.putString("PREF_DEVICE_TOKEN", token);
                });

        // PREF_DOMAIN is seeded from the ultrafast.backend system property, or its default, before
        // the network check, so it holds a value on the offline path too.
        PreferenceStore.putString("PREF_DOMAIN", System.getProperty("ultrafast.backend", "https://api.backend.example"));

        final boolean netStatus = AppUtils.isNetworkAvailable(activity);

        if (!netStatus) {
            // Same buttons as showNoNetworkDialog: positive restarts the splash after 500 ms,
            // negative closes it.
            DialogHelper.showConfirmDialog(activity, getString(R.string.no_network),
                    getString(R.string.no_network_body), new DialogHelper.DialogCallback() {
                        @Override
                        public void onNegative() {
                            activity.finish();
                        }

                        @Override
                        public void onPositive() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ActivityCompat.finishAffinity(activity);
                                    } catch (Exception e) {
                                        activity.finish();
                                    }
                                    Intent intent = new Intent(activity, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }, 500);
                        }

                        @Override
                        public void onNeutral() {
                            EmptyDialogs.ignoreCallback(this);
                        }
                    });
        } else {
            // The shared error-domain list is emptied before the first request, so each launch
            // through this path starts with an empty list.
            UltraFastApplication.getInstance().domains.clear();
            fetchSettings(System.getProperty("ultrafast.backend", "https://api.backend.example"));
        }


        // Runs on both paths, after the dialog or the settings request has been started.
        AppUtils.shouldUpdateAppSettings();

    }

    /**
     * When VpnStatus.isVPNActive() returns true, no request is made. The cached ItemAppSetting singleton is handled
     * at once with the long timeout. Otherwise the trace endpoint is read for IP and country, and
     * then settings are requested from the given domain.
     */
    void fetchSettings(String domain) {
        if (VpnStatus.isVPNActive()) {
            // 20 is the timeout used once settings are available. The 5 below applies only while a
            // domain is being probed.
            PreferenceStore.putInt("PREF_CONNECTION_TIMEOUT", 20);
            handleAppSetting(ItemAppSetting.getInstance());
        } else {

            PreferenceStore.putString("PREF_DOMAIN", domain);
            PreferenceStore.putInt("PREF_CONNECTION_TIMEOUT", 5);
            // The reset runs after both the domain and the timeout have been written.
            BaseService.resetAll();

            final ServerPresenter presenter = new ServerPresenter(new ServerView() {
                @Override
                public void onLoading(boolean isLoading) {
                    CallbackHelper.notifyLoading(this, isLoading);
                }

                @Override
                public void onError(ItemError error) {
                    AnalyticsLogger.logNamedEvent(activity, "ErrorGetSetting");
                    // A failure on the primary domain moves on to the cached domains with isOnline
                    // false. Later failures are handled inside tryDomains.
                    tryDomains(getCachedDomains(), false);
                }

                @Override
                public void showIpLocal(ItemIpLocal itemIpLocal) {
                    // Same rule as in tryDomains: reset only once the settings have loaded.
                    if (settingLoaded)
                        BaseService.resetAll();
                }

                @Override
                public void showAppSetting(ItemAppSetting setting) {
                    // Same success path as in tryDomains, plus an analytics event.
                    AnalyticsLogger.logNamedEvent(activity, "SuccessGetSetting");

                    PreferenceStore.putInt("PREF_CONNECTION_TIMEOUT", 20);
                    BaseService.resetAll();
                    settingLoaded = true;
                    handleAppSetting(setting);
                }

                @Override
                public void showError(ItemError error) {
                    ServerViewHelper.showError(this, error);
                }

                @Override
                public void showServer(ItemServer itemServer) {
                    ServerViewHelper.showServer(this, itemServer);
                }

                @Override
                public void showServers(boolean status, List<ItemServer> servers) {
                    ServerViewHelper.showServers(this, status, servers);
                }

                @Override
                public void showTabbedServers(boolean status, List<ItemServer> servers) {
                    ServerViewHelper.showTabbedServers(this, status, servers);
                }

                @Override
                public boolean isAdded() {
                    return true;
                }
            });

            ItemAppSettingRequest itemAppSettingRequest = new ItemAppSettingRequest();
            itemAppSettingRequest.setAndroidBrand(Build.BRAND);
            itemAppSettingRequest.setAndroidVersion(Build.VERSION.SDK_INT);
            itemAppSettingRequest.setAppVersion(20);
            itemAppSettingRequest.setListErrorDomain(UltraFastApplication.getInstance().domains);
            String certificate = UltraFastEncrypt.getSignatureHash(activity);
            itemAppSettingRequest.setCertificate(certificate);

            // These fields come from the IP stored before this call. The trace result saved in
            // onSuccess below is not copied into this request object.
            String ipInfo = PreferenceStore.getString("PREF_IP_LOCAL", "");
            if (!ipInfo.isEmpty()) {
                ItemIpLocal itemIpLocal = new Gson().fromJson(ipInfo, ItemIpLocal.class);
                itemAppSettingRequest.setCountryCode(itemIpLocal.getCountryCode());
                itemAppSettingRequest.setIp(itemIpLocal.getQuery());
                itemAppSettingRequest.setNote(ipInfo);
            }

            // The trace URL uses the same system property as the settings domain but has its own
            // default.
            NetworkUtils.fetchUrl(System.getProperty("ultrafast.backend", "https://www.cloudflare.com") + "/cdn-cgi/trace", new NetworkUtils.FetchCallback() {
                @Override
                public void onError() {
                    // If the trace fails, the presenter looks up the IP itself and then requests
                    // settings with the request as already built.
                    presenter.fetchIpLocation();
                    presenter.fetchAppSettings(itemAppSettingRequest);
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        AnalyticsLogger.logNamedEvent(activity, "SuccessCloudflare");

                        // The IP is the text between "ip=" and the first "ts=", and the country is
                        // the text between "loc=" and the first "tls=". For a body
                        // "ip=X\nts=Y\nloc=Z\ntls=W" this gives "X\n" and "Z\n", with the line
                        // breaks kept. A body without "ip=" or "loc=" throws
                        // ArrayIndexOutOfBoundsException, and the catch then takes the same
                        // fallback as onError.
                        String ipInfo = data.split("ts=")[0].split("ip=")[1];
                        String countryCode = data.split("tls=")[0].split("loc=")[1];

                        PreferenceStore.putString("PREF_IP", ipInfo);
                        PreferenceStore.putString("PREF_LOCATION", countryCode);

                        ItemIpLocal itemIpLocal = new ItemIpLocal();
                        itemIpLocal.setQuery(ipInfo);
                        itemIpLocal.setCountryCode(countryCode);

                        // The pair is also stored as ItemIpLocal JSON, the form that later
                        // requests read back from PREF_IP_LOCAL.
                        PreferenceStore.putString("PREF_IP_LOCAL", new Gson().toJson(itemIpLocal));
                        Logger.logDebug("Before ip = " + ipInfo + " === countrycode = " + countryCode);
                        // Services are reset and the presenter refreshed after the new IP values
                        // are stored and before the settings request is sent.
                        BaseService.resetAll();
                        presenter.refreshApi();

                        presenter.fetchAppSettings(itemAppSettingRequest);
                    } catch (Exception e) {
                        presenter.fetchIpLocation();
                        presenter.fetchAppSettings(itemAppSettingRequest);
                    }
                }
            });

        }
    }

    /**
     * If the interstitial is shown, routing waits for onDismissed; if not, it happens here at
     * once. MainActivity is chosen only when the redirect anchor is 0 and VpnStatus.isVPNActive() is false.
     * Otherwise MainActivityOpenVpn opens after Core.stopService(), and any exception from that call is
     * ignored.
     */
    public void navigateNext(ItemAppSetting itemAppSetting) {
        boolean result = InterstitialAdManager.getInstance(activity).showFullAds(
                ItemAppSetting.getInstance().getMapFullScreeAds("SplashActivity", -1),
                new InterstitialAdManager.CloseListener() {
            @Override
            public void onDismissed(int adNetwork) {
                super.onDismissed(adNetwork);
                // The splash is finished first so it is not left on the back stack under the next
                // screen.
                finish();
                if (itemAppSetting.getRedirectAnchor() == 0 && !VpnStatus.isVPNActive()) {
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                } else {
                    try {
                        // stopService is called only on the MainActivityOpenVpn route.
                        com.github.shadowsocks.Core.INSTANCE.stopService();
                    } catch (Exception e) {
                    }
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivityOpenVpn.class);
                    startActivity(mainIntent);
                }
            }
        });

        // This block makes the same choice as onDismissed above; a change to the routing must be
        // made in both places.
        if (!result) {
            finish();

            if (itemAppSetting.getRedirectAnchor() == 0 && !VpnStatus.isVPNActive()) {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
            } else {
                try {
                    com.github.shadowsocks.Core.INSTANCE.stopService();
                } catch (Exception e) {
                }
                Intent mainIntent = new Intent(SplashActivity.this, MainActivityOpenVpn.class);
                startActivity(mainIntent);
            }
        }
    }
}
