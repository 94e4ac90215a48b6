/*
 * Runs the home screen of an OpenVPN client: it shows the chosen server and the connection state,
 * starts and stops tunnels, and moves on to another server of the same group when an attempt
 * fails. A connect request goes from tryConnect to startConnection and then to
 * serverPresenter.fetchServerDetail. The detail comes back through showServer, which decrypts the
 * credentials and config, builds a VpnProfile and hands it to VpnConnectionHelper. State changes
 * return through onStateChanged into handleConnectionStatus, which updates the UI, saves the last
 * working server, or calls retryNextServer when the user did not make the stop. A one-second
 * timer, started in onResume and cancelled in onPause, shows the session time and stops attempts
 * that run too long; selectedServer, the sameCountryServers queue, retryCount and
 * lastTryConnectTime are the state these paths share.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.shadowsocks.utils.SingleInstanceActivity;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.getkeepsafe.taptargetview.TapTargetView;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import app.ui.dialog.DialogHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.home.AdFragment;
import ultrafast.vpn.net.activity.premium.PremiumActivity;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.server.ServerActivity;
import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.server.ServerView;
import ultrafast.vpn.net.activity.setting.SettingActivity;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.activity.user.SignUpView;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.common.UltraFastApplication;
import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.common.VpnStateListener;
import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemSession;
import ultrafast.vpn.net.model.ServerType;
import ultrafast.vpn.net.model.firebase.FirebaseRemoteConfigManager;
import ultrafast.vpn.net.util.AdBannerHelper;
import ultrafast.vpn.net.util.InterstitialAdManager;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.TutorialHelper;
import ultrafast.vpn.net.util.UltraFastEncrypt;
import ultrafast.vpn.net.util.UltraFastEncryptTest;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.TimeFormatUtils;
import ultrafast.vpn.net.util.AnalyticsLogger;

public class HomeFragmentOpenVpn extends AdFragment implements ServerView, VpnStateListener {

    /**
     * Chooses which protocol tab setupViews highlights and whether the auto-mode tab gets a click
     * listener. It is read only in setupViews, so it must be set before the view is created to
     * have any effect.
     */
    public boolean autoMode;
    /**
     * Set in onAttach by casting the context, so hosting this fragment in any activity other than
     * MainActivityOpenVpn throws a ClassCastException there.
     */
    MainActivityOpenVpn activity;
    @BindView(R.id.imgStateConnection)
    ImageView imgStateConnection;
    @BindView(R.id.viewStateConnection)
    View viewStateConnection;
    @BindView(R.id.progressConnecting)
    ProgressBar progressConnecting;
    @BindView(R.id.lnlProtocol)
    LinearLayout lnlProtocol;
    @BindView(R.id.imgWebsite)
    ImageView imgWebsite;
    @BindView(R.id.adView)
    LinearLayout adView;
    @BindView(R.id.imgImage)
    ImageView imgImage;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvLog)
    TextView tvLog;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.lnlConnected)
    View lnlConnected;
    @BindView(R.id.tvDownloadTraffic)
    TextView tvDownloadTraffic;
    @BindView(R.id.tvUploadTraffic)
    TextView tvUploadTraffic;
    @BindView(R.id.tvUltraFast)
    TextView tvUltraFast;
    @BindView(R.id.tvOpenVpn)
    TextView tvOpenVpn;
    @BindView(R.id.tvAutoMode)
    TextView tvAutoMode;
    @BindView(R.id.tvConnectState)
    TextView tvConnectState;
    ServerPresenter serverPresenter;
    /**
     * The server that the UI shows and that the next connect attempt uses. showServer copies the
     * id and IP of the fetched detail into it, and LEVEL_CONNECTED saves it as JSON under
     * LAST_ITEM_SERVER.
     */
    ItemServer selectedServer;
    UltraFastEncrypt encryptor;
    UltraFastEncryptTest encryptorTest;
    Gson gson = new Gson();
    /**
     * Retry queue whose head is the server currently being tried. retryNextServer drops index 0
     * and connects to the new head, so an empty list means there is nothing left to try.
     */
    List<ItemServer> sameCountryServers = new ArrayList<>();
    /**
     * Filled by showTabbedServers with servers whose group differs from the last used server.
     * Nothing else in this class reads it.
     */
    List<ItemServer> otherServers = new ArrayList<>();
    /**
     * Start time in milliseconds of the current connect attempt, where 0 means no attempt is being
     * timed. The status timer compares it against the current time, and a connect, a user stop or
     * a timeout resets it to 0.
     */
    long lastTryConnectTime = 0;
    /**
     * Marks an attempt the user started (connect button or fix). The first LEVEL_CONNECTED after
     * it clears the flag and opens the connected screen once; retries that follow automatically
     * keep the flag until then.
     */
    public boolean manualConnect = false;
    /**
     * Holds the result of bindService, so onPause unbinds only when the bind actually succeeded,
     * and onViewCreated and onResume do not bind twice.
     */
    private boolean serviceBound = false;
    /**
     * Static, so every instance of this fragment shares the same bound service reference. It stays
     * null until onServiceConnected runs, so calls made right after binding may see null.
     */
    private static OpenVPNService vpnService;
    /**
     * Receives the local binder of OpenVPNService. It stores the service instance for
     * isVpnConnected, the session timer and stopVpn.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            vpnService = ((OpenVPNService.LocalBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }
    };

    /**
     * Created lazily in onViewCreated, onResume or onPause, whichever comes first. It registers
     * VPN state and traffic listeners that call back into this fragment.
     */
    VpnConnectionHelper vpnConnector;
    /**
     * Fires every second while the fragment is resumed. startStatusTimer replaces any running
     * timer, so only one is active at a time.
     */
    Timer statusTimer;

    /**
     * Read once when the fragment is constructed. A server saved later in LEVEL_CONNECTED affects
     * this field only in a new fragment instance.
     */
    String lastServerJson = PreferenceStore.getString("LAST_ITEM_SERVER", "");

    /**
     * Counts automatic moves to the next server in the current run. At 5, retryNextServer gives up
     * and shows a dialog; a successful connection or a new manual connect resets it to 0.
     */
    public int retryCount = 0;

    // Provides defaultKey()
    static {
        // Runs once when the class is initialised. If the library cannot be loaded, class
        // initialisation fails with an UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("native-lib");
    }


    /**
     * A single ButterKnife handler for every clickable view in the layout, dispatched by view id.
     * The state button and the state text share one branch, so both toggle the connection.
     */
    @OnClick({R.id.imgSetting, R.id.tvInfo, R.id.imgPremium, R.id.tvFix, R.id.lnlCountry, R.id.imgStateConnection, R.id.tvConnectState, R.id.tvTestConnectivity})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSetting: {
                SettingActivity.start(activity);
                break;
            }
            case R.id.tvTestConnectivity: {
                // showFullAds returns false when no ad is shown, and the screen is then opened
                // directly. When an ad is shown, the screen opens from onDismissed instead, so it
                // is started exactly once either way.
                if (!InterstitialAdManager.getInstance(activity)
                        .showFullAds(ItemAppSetting.getInstance().getMapFullScreeAds(TestConnectivityActivity.class.getSimpleName(), -1), new InterstitialAdManager.CloseListener() {
                            @Override
                            public void onDismissed(int adNetwork) {
                                super.onDismissed(adNetwork);
                                TestConnectivityActivity.start(activity);
                            }
                        })) {
                    TestConnectivityActivity.start(activity);
                }
                break;
            }
            case R.id.lnlCountry: {
                // Opens the server list with request code 3234 and the current server as the
                // preselection.
                ServerActivity.launch(activity, selectedServer, 3234, ServerType.MYSERVER.getValues());

                break;
            }
            case R.id.tvFix: {
                // Counts as a user-started attempt, so a connection made by this retry will open
                // the connected screen. retryNextServer(false) drops the current head of the queue
                // and tries the next server.
                manualConnect = true;
                retryNextServer(false);
                break;
            }
            case R.id.tvConnectState:
            case R.id.imgStateConnection: {

                // Decides between disconnect and connect. Both VpnStatus and the bound service
                // must report activity, so a null or stale service reference leads to the connect
                // branch.
                if (isVpnConnected()) {


                    // Disconnect goes through a confirmation first. Nothing is stopped if the user
                    // picks the negative button.
                    DialogHelper.showCustomConfirmDialog(activity, getString(R.string.disconnect_dialog_title), getString(R.string.disconnect_dialog_msg), getString(R.string.disconnect), getString(R.string.later), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            // As with the other ads, the disconnect steps run either after the ad
                            // closes or right away when no ad is shown. Both branches carry the
                            // same code and must be kept identical.
                            if (!InterstitialAdManager.getInstance(activity)
                                    .showFullAds(
                                            ItemAppSetting.getInstance().getMapFullScreeAds(ReportSessionActivity.class.getSimpleName(), -1),
                                            new InterstitialAdManager.CloseListener() {
                                                @Override
                                                public void onDismissed(int adNetwork) {
                                                    super.onDismissed(adNetwork);
                                                    if (SessionManager.getInstance().session != null) {
                                                        // Serialising and parsing the session with Gson
                                                        // gives the report screen a separate copy. Later
                                                        // traffic updates to the live session therefore do
                                                        // not change what is reported.
                                                        ReportSessionActivity.launch(activity, gson.fromJson(gson.toJson(SessionManager.getInstance().session), ItemSession.class));
                                                    }
                                                    // The stopped-by-user flag is set before stopConnection,
                                                    // so the LEVEL_STOP that follows is treated as a
                                                    // user stop and does not trigger retryNextServer.
                                                    SessionManager.getInstance().setStoppedByUser(true);
                                                    stopConnection();
                                                    // Clearing the start time stops the status timer
                                                    // from treating the stopped tunnel as a timed-out
                                                    // attempt.
                                                    lastTryConnectTime = 0;
                                                    tvLog.setText("");
                                                }
                                            })
                            ) {
                                // The no-ad path of the disconnect: it opens the report, marks the
                                // stop as user-made, stops the tunnel and clears the attempt timer
                                // and log, exactly as onDismissed does.
                                if (SessionManager.getInstance().session != null) {
                                    ReportSessionActivity.launch(activity, gson.fromJson(gson.toJson(SessionManager.getInstance().session), ItemSession.class));
                                }
                                SessionManager.getInstance().setStoppedByUser(true);
                                stopConnection();
                                lastTryConnectTime = 0;
                                tvLog.setText("");
                            }
                        }

                        @Override
                        public void onNegative() {
                        }
                    });


                } else {
                    // tryConnect only starts an asynchronous server-detail fetch. The counter and
                    // flags reset below are therefore in place before any state callback for this
                    // attempt can arrive.
                    AnalyticsLogger.logNamedEvent(activity, "SEConnect");
                    tryConnect();
                    retryCount = 0;
                    manualConnect = true;
                    // The stopped-by-user flag is cleared so that a LEVEL_STOP during this attempt is
                    // treated as a failure and moves to the next server.
                    SessionManager.getInstance().setStoppedByUser(false);
                }
                break;
            }
            case R.id.tvInfo:
                // The service warning applies only to non-premium users. Showing it ends the
                // handler, so the update dialog below is not shown on the same tap.
                if (ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1 && !ItemBillingStatus.getInstance(activity).isProVersion()) {


                    DialogHelper.showCustomConfirmDialog(activity, getString(R.string.title_service_alert), ItemAppSetting.getInstance().getAndroidMsgWarring(), getString(R.string.btn_premium_version), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            Intent premiumIntent = new Intent(activity, PremiumActivity.class);
                            premiumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(premiumIntent);
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                    break;
                }
                // The server-side Android version is compared with 20, the same number sent as app
                // version in the settings request. A larger value means an update is offered.
                if (20 < ItemAppSetting.getInstance().getAndroidVersion()) {


                    DialogHelper.showCustomConfirmDialog(activity, getString(R.string.title_new_version), ItemAppSetting.getInstance().getAndroidMsgUpdate(), getString(R.string.update), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            try {
                                // The market URI needs a store app to handle it. If no activity
                                // can open it, the catch below opens the web store page with the
                                // same package id.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                                        ItemAppSetting.getInstance().getAndroidMarket())));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                                        ItemAppSetting.getInstance().getAndroidMarket())));
                            }
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                }
                break;
            case R.id.imgPremium:
                // FLAG_ACTIVITY_NEW_TASK is added before starting the premium screen, as on every
                // premium entry point in this class.
                Intent premiumIntent = new Intent(activity, PremiumActivity.class);
                premiumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(premiumIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Guards against a detached or finishing host before touching the UI. With no network it shows
     * a toast and makes no attempt; otherwise it delegates to startConnection.
     */
    private void tryConnect() {


        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(activity)) {

            Toast.makeText(activity, (getString(R.string.no_network)), Toast.LENGTH_SHORT).show();
            return;
        }
        // The boolean result of startConnection is ignored here. A missing server is already
        // reported to the user by a toast.
        startConnection();
    }

    /**
     * Both checks must pass. VpnStatus alone can report an active tunnel while the service bound
     * here does not run it, and vice versa.
     */
    private boolean isVpnConnected() {
        return VpnStatus.isVPNActive() && vpnConnector.isServiceRunning(vpnService);
    }

    /**
     * Returns false only when no server is selected. Otherwise it shows the connecting state and
     * asks the presenter for the server detail, which arrives in showServer or showError.
     */
    private boolean startConnection() {
        if (selectedServer == null) {
            Toast.makeText(activity, getString(R.string.server_not_selected), Toast.LENGTH_SHORT).show();
            return false;
        }

        showConnecting();
        // The app signature hash is stored on the selected server before the fetch. showServer
        // later uses this same value as the final part of the decryption key.
        selectedServer.setCertificate(UltraFastEncrypt.getSignatureHash(activity));
        serverPresenter.fetchServerDetail(selectedServer);
        return true;
    }

    /**
     * The timer starts at once with no delay and then repeats every 1000 ms. Its UI work is posted
     * to the main thread, because TimerTask runs on the timer's own thread.
     */
    private void startStatusTimer() {
        // Cancelling any earlier timer first keeps repeated onResume calls from stacking several
        // timers that would all update the views.
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }

        statusTimer = new Timer();
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A finishing host stops the tick before it posts to the UI thread. The timer
                // itself keeps running until stopStatusTimer is called.
                if (activity.isFinishing())
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        Logger.logDebug("timer running = with lastTryConnect  " + (System.currentTimeMillis() - lastTryConnectTime) / 1000);
                        if (VpnStatus.isConnected()) {
                            // The elapsed time is the current time minus the start time that
                            // VpnConnectionHelper reads from the service. For example, a start
                            // 3725000 ms ago gives 1 hour, 2 minutes and 5 seconds, formatted by
                            // TimeFormatUtils.
                            tvTime.setText(TimeFormatUtils.formatDuration(System.currentTimeMillis() - vpnConnector.getServiceCounter(vpnService)));
                        } else {
                            tvTime.setText("00:00:00");
                        }
                        // Stop a connection attempt that has not succeeded within 12 seconds
                        if (!VpnStatus.isConnected() && lastTryConnectTime != 0 && System.currentTimeMillis() - lastTryConnectTime > 12000) {


                            // The start time is cleared before stopping, so later ticks do not
                            // stop again. For example, an attempt started at t stops on the first
                            // tick after t + 12000, usually by t + 13000.
                            lastTryConnectTime = 0;

                            stopConnection();


                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Has the same host guards as tryConnect. It first switches the UI to disconnected and then
     * asks VpnConnectionHelper to stop the tunnel through the bound service.
     */
    private void stopConnection() {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        showDisconnected();
        // stopConnection does not change the stopped-by-user flag. Callers that should not trigger
        // a retry must set that flag before calling here.
        vpnConnector.stopVpn(vpnService);
    }

    /**
     * Stopping the timer does not stop the tunnel. It only ends the session-time display and the
     * timeout check while the fragment is paused.
     */
    private void stopStatusTimer() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    /**
     * Unlike isVpnConnected, this checks VpnStatus only and does not look at the bound service.
     */
    public boolean isVpnRunning() {
        return VpnStatus.isVPNActive();
    }

    /**
     * Reconnects to the currently selected server with the same guards and the network check as a
     * button press. It does not reset retryCount or manualConnect.
     */
    public void reconnect() {

        tryConnect();
    }

    /**
     * Cancels through the helper and then resets the UI. It does not touch lastTryConnectTime or
     * the stopped-by-user flag.
     */
    public void resetConnection() {
        vpnConnector.cancelConnection();
        showDisconnected();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment keeps a typed reference to its host. Every later method depends on this
        // reference.
        if (context instanceof Activity) {
            this.activity = (MainActivityOpenVpn) context;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the @BindView fields to the inflated layout. Any view field used before this point
        // is null.
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Mirrors onResume in reverse: it unbinds the service, stops the timer and unregisters the
     * state listeners, so no callbacks reach the fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared before unbinding. The next onResume then binds again even if the
        // unbind call throws.
        if (serviceBound) {
            serviceBound = false;
            activity.unbindService(serviceConnection);

        }
        stopStatusTimer();
        // The helper is created here as well, in case onPause runs before any other lifecycle
        // method has created it, so unregisterListeners always has a target.
        if (vpnConnector == null) {
            vpnConnector = new VpnConnectionHelper(activity, this);
        }
        vpnConnector.unregisterListeners();
    }

    /**
     * Rebinds the service, restarts the timer and listeners, and redraws the state from VpnStatus.
     * It then refreshes the app settings when they are due and no tunnel is up.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // A bind failure is swallowed. vpnService then stays as it was, and serviceBound stays
            // false so the next resume tries again.
            if (!serviceBound) {
                Intent intent = new Intent(activity, OpenVPNService.class);
                intent.setAction("de.blinkt.openvpn.START_SERVICE");
                serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception ignored) {
        }
        //register something that have to be called OnResme
        startStatusTimer();
        if (vpnConnector == null) {
            vpnConnector = new VpnConnectionHelper(activity, this);
        }
        vpnConnector.registerListeners();

        // The UI is redrawn from the global VPN status, because state changes that happened while
        // paused were not delivered to this fragment.
        if (VpnStatus.isConnected()) {
            showConnected();
        } else {
            showDisconnected();
        }

        AppUtils.shouldUpdateAds();

        // Settings are refreshed only while no tunnel is connected. The request is not sent until
        // serverPresenter has been created in setupViews.
        if (AppUtils.shouldUpdateAppSettings()) {
            if (serverPresenter != null && !VpnStatus.isConnected()) {
                ItemAppSettingRequest itemAppSettingRequest = new ItemAppSettingRequest();
                itemAppSettingRequest.setAndroidBrand(Build.BRAND);
                itemAppSettingRequest.setAndroidVersion(Build.VERSION.SDK_INT);
                // The app version is sent as 20, the same number that the update check in onClick
                // and setupViews compares against.
                itemAppSettingRequest.setAppVersion(20);
                itemAppSettingRequest.setListErrorDomain(UltraFastApplication.getInstance().domains);
                itemAppSettingRequest.setCertificate(UltraFastEncrypt.getSignatureHash(activity));
                // The cached local IP data is stored as JSON. When present, its country code and
                // query address are sent, together with the raw JSON as the note.
                String ipLocalJson = PreferenceStore.getString("PREF_IP_LOCAL", "");
                if (!ipLocalJson.isEmpty()) {
                    ItemIpLocal ipLocal = gson.fromJson(ipLocalJson, ItemIpLocal.class);
                    itemAppSettingRequest.setCountryCode(ipLocal.getCountryCode());
                    itemAppSettingRequest.setIp(ipLocal.getQuery());
                    itemAppSettingRequest.setNote(ipLocalJson);
                }
                serverPresenter.fetchAppSettings(itemAppSettingRequest);
                FirebaseRemoteConfigManager.getInstance().fetchAndActivate();
                Logger.logDebug("UltraFastLog updateGetAppsSettingsIfNeed request");
                // Premium users who have a stored account also get their user record pushed to the
                // server. The stub view reports isAdded as true so the presenter always delivers
                // its result.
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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds the service early and creates the helper before setupViews runs. The serviceBound
     * guard keeps the later onResume from binding a second time.
     */
    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // As in onResume, a bind failure is ignored and leaves serviceBound false.
            if (!serviceBound) {
                Intent intent = new Intent(activity, OpenVPNService.class);
                intent.setAction("de.blinkt.openvpn.START_SERVICE");
                serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception ignored) {
        }
        //register something that have to be called on Create
        if (vpnConnector == null) {
            vpnConnector = new VpnConnectionHelper(activity, this);
        }
        setupViews();
    }

    /**
     * Sets up the protocol tabs, shows the last used server, starts the server list load, shows a
     * banner, handles the no-network case, and sets the info banner text.
     */
    private void setupViews() {

        setWebsiteClickListener(imgWebsite);
        // Only the active tab is made bold and white. In non-auto mode the OpenVPN tab takes its
        // typeface from tvUltraFast.
        if (this.autoMode) {
            this.tvAutoMode.setTextColor(this.getResources().getColor(R.color.white));
            this.tvAutoMode.setTypeface(this.tvAutoMode.getTypeface(), Typeface.BOLD);
        } else {
            this.tvOpenVpn.setTextColor(this.getResources().getColor(R.color.white));
            this.tvOpenVpn.setTypeface(this.tvUltraFast.getTypeface(), Typeface.BOLD);
        }
        updateProtocolViews(tvUltraFast, tvOpenVpn, lnlProtocol, tvAutoMode);
        // Switching to the other protocol is blocked while a tunnel is up, checked both through
        // VpnStatus and through the bound service.
        this.tvUltraFast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VpnStatus.isConnected() || HomeFragmentOpenVpn.this.isVpnConnected()) {
                    Toast.makeText(HomeFragmentOpenVpn.this.activity, R.string.disconnect_vpn_to_switch, Toast.LENGTH_SHORT).show();
                } else {
                    openNextScreen(1, 2);
                }
            }
        });
        // The OpenVPN tab reacts only in auto mode. Outside auto mode it is already the current
        // screen.
        this.tvOpenVpn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (HomeFragmentOpenVpn.this.autoMode) {
                    openNextScreen(2, 2);
                }
            }
        });

        // The auto-mode tab gets a listener only when auto mode is off, so tapping it in auto mode
        // does nothing.
        if (!this.autoMode) {
            this.tvAutoMode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (VpnStatus.isConnected() || HomeFragmentOpenVpn.this.isVpnConnected()) {
                        Toast.makeText(HomeFragmentOpenVpn.this.activity, R.string.disconnect_vpn_to_switch, Toast.LENGTH_SHORT).show();
                    } else {
                        openNextScreen(3, 2);
                    }
                }
            });
        }
        tvTime.setText("00:00:00");


        if (VpnStatus.isConnected()) {
            showConnected();
        } else {
            showDisconnected();
        }
        encryptor = new UltraFastEncrypt();
        encryptorTest = new UltraFastEncryptTest();
        // The last connected server is shown before the server list arrives. showTabbedServers may
        // later replace it with the head of the new list.
        if (!lastServerJson.isEmpty()) {
            displayServer(gson.fromJson(lastServerJson, ItemServer.class));
        }
        // The presenter is created only here, so fetchServerDetail and the settings refresh
        // require setupViews to have run first.
        serverPresenter = new ServerPresenter(this);
        // Results arrive through the ServerView callbacks showServers and showTabbedServers, which
        // refill the retry queue.
        serverPresenter.loadServers(true, ServerType.VPNGATE.getValues(), ItemBillingStatus.getInstance(activity).isProVersion());

        tvTime.setText("00:00:00");
        AdBannerHelper.showBanner(activity, ItemAppSetting.getInstance().getMapBannerAds("HomeFragmentOpenVPN", 1), adView, new AdBannerHelper.BannerCallback() {
            @Override
            public void onBannerLoaded(int bannerType, Object banner) {
                // The loaded banner is stored in the inherited adView field of AdFragment, which
                // this class's own adView layout field hides.
                if (banner != null)
                    HomeFragmentOpenVpn.super.adView = banner;
            }

            @Override
            public void onBannerDone(int bannerType) {

            }
        });
        // With no network at start, the positive choice restarts the app from the splash screen
        // after 500 ms. The negative choice closes the host activity.
        if (!AppUtils.isNetworkAvailable(activity)) {
            DialogHelper.showConfirmDialog(activity, getString(R.string.no_network), getString(R.string.no_network_body), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    // finishAffinity closes the whole task and falls back to finish if it throws.
                    // The splash activity is then started in a new, cleared task.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                ActivityCompat.finishAffinity(activity);
                            } catch (Exception e) {
                                activity.finish();
                            }
                            Intent splashIntent = new Intent(activity, SplashActivity.class);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splashIntent);


                        }
                    }, 500);
                }

                @Override
                public void onNegative() {
                    activity.finish();
                }
            });

        }
        // The warning text is set after the update text, so when both apply the warning is what
        // the banner shows.
        if (20 < ItemAppSetting.getInstance().getAndroidVersion()) {
            tvInfo.setText(ItemAppSetting.getInstance().getAndroidMsgUpdate());
            tvInfo.setVisibility(View.VISIBLE);
        }
        if (ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1) {
            tvInfo.setText(ItemAppSetting.getInstance().getAndroidMsgWarring());
            tvInfo.setVisibility(View.VISIBLE);
        }

        // The tutorial highlights the connect button and uses an empty listener with default
        // behaviour.
        TutorialHelper.showTutorial(activity, imgStateConnection, new TapTargetView.Listener() {
        });

    }

    /**
     * Only shows a server and makes it the selection; it does not connect. It returns early when
     * the fragment is not added, because Glide.with and the views need a live host.
     */
    public void displayServer(ItemServer mServer) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The selection changes before the image loads, so a later connect uses this server even
        // if the image request fails.
        selectedServer = mServer;
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                .load(mServer.getImage());
        requestBuilder.circleCrop();
        requestBuilder.placeholder(R.drawable.ic_place_holder);
        requestBuilder.into(imgImage);
        tvCountry.setText(mServer.getCountryName());
    }

    /**
     * Switches to a server and reconnects. Unlike displayServer, it does not check isAdded before
     * touching the views.
     */
    public void connectToServer(ItemServer mServer) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        // The current tunnel is stopped first and the new attempt starts 2000 ms later on the main
        // thread, so the stop can take effect before the next connect.
        selectedServer = mServer;
        ///Update UI
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                .load(mServer.getImage());
        requestBuilder.circleCrop();
        requestBuilder.placeholder(R.drawable.ic_place_holder);
        requestBuilder.into(imgImage);

        tvCountry.setText(mServer.getCountryName());
        ///Start connect

        stopConnection();
        // The connecting state is shown right after stopConnection has shown the disconnected
        // state, so during the 2-second wait the UI reads as connecting.
        showConnecting();

        // Errors thrown by the delayed connect are reported to analytics instead of crashing the
        // app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tryConnect();
                } catch (Exception e) {
                    AnalyticsLogger.logException(e);
                }
            }
        }, 2000);
    }

    /**
     * Asks the presenter to filter its cached servers again for the given server and the current
     * premium status. The result comes back through the ServerView callbacks.
     */
    public void refreshServerAccess(ItemServer mServer) {
        if (activity != null && mServer != null) {
            serverPresenter.filterCachedServers(mServer, ItemBillingStatus.getInstance(activity).isProVersion());
        }
    }

    /**
     * Moves to the next server in the same group. For example, with the queue [A, B, C] and
     * retryCount 0, A is dropped, B is tried and retryCount becomes 1; after five such moves the
     * next call gives up.
     */
    public void retryNextServer(boolean timeout) {
        // Giving up resets the counter and stops the tunnel, then offers a dialog. The positive
        // callback reopens the server list and the negative callback opens the premium screen.
        if (retryCount >= 5) {///Limit retry to 5 item

            retryCount = 0;
            stopConnection();


            DialogHelper.showThreeButtonDialog(activity, getString(R.string.title_service_alert), getString(R.string.str_msg_dialog_common), "OK", !ItemBillingStatus.getInstance(activity).isProVersion
                    () ? getString(R.string.btn_premium_version) : "", getString
                    (R.string.cancel), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    ServerActivity.launchWithAds(activity, selectedServer, 3234, false, ServerType.MYSERVER.getValues());
                }

                @Override
                public void onNegative() {
                    Intent premiumIntent = new Intent(activity, PremiumActivity.class);
                    premiumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(premiumIntent);
                }

                @Override
                public void onNeutral() {
                }
            });
            return;
        }
        // The head of the queue is the server that just failed, so it is removed before choosing
        // the next one.
        if (sameCountryServers.size() > 0) {
            sameCountryServers.remove(0);
        }


        // With the queue now empty, the else branch stops and offers a dialog naming the current
        // server's country.
        if (sameCountryServers.size() > 0) {
            // Both branches set the attempt start time so the 12-second timer check covers the new
            // server; they differ only in the log text.
            if (timeout) {

                lastTryConnectTime = System.currentTimeMillis();


                connectToServer(sameCountryServers.get(0));
                Logger.logDebug("Retry server =  --- TIMEOUT ---- lastTryConnect = " + lastTryConnectTime + "server = " + selectedServer.getCountryName());
            } else {
                lastTryConnectTime = System.currentTimeMillis();

                connectToServer(sameCountryServers.get(0));
                Logger.logDebug("Retry server = lastTryConnect = " + lastTryConnectTime + "server = " + selectedServer.getCountryName());
            }
            // The counter rises only when a next server is actually tried, not when the queue runs
            // out.
            retryCount++;
        } else {
            // Nothing is left in the queue. The tunnel is stopped and the same two dialog
            // callbacks as the give-up case are offered.
            Logger.logTagged("UltraFastLog", " ---------------------- No have same servers ---------------------------");
            stopConnection();


            // The message is formatted with the country name of the server that failed last.
            DialogHelper.showThreeButtonDialog(activity, getString(R.string.title_service_alert), getString(R.string.str_msg_dialog, selectedServer.getCountryName()), "OK", !ItemBillingStatus.getInstance(activity).isProVersion
                    () ? getString(R.string.btn_premium_version) : "", getString
                    (R.string.cancel), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    ServerActivity.launchWithAds(activity, selectedServer, 3234, false, ServerType.MYSERVER.getValues());
                }

                @Override
                public void onNegative() {
                    Intent premiumIntent = new Intent(activity, PremiumActivity.class);
                    premiumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(premiumIntent);
                }

                @Override
                public void onNeutral() {
                }


            });
        }
    }

    /**
     * Shows the connecting look with the spinner visible and the connected details hidden.
     */
    void showConnecting() {

        tvConnectState.setText(getString(R.string.home_connecting));
        progressConnecting.setVisibility(View.VISIBLE);
        viewStateConnection.setBackgroundResource(R.drawable.bg_circle_off);
        imgStateConnection.setImageResource(R.drawable.ic_turn_off);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        // During automatic retries the time view shows the attempt number instead of a duration,
        // for example the attempt text followed by 2 on the second retry.
        if (retryCount > 0)
            tvTime.setText(getString(R.string.attempt_connect) + retryCount);
        lnlConnected.setVisibility(View.GONE);
    }

    /**
     * Shows the connected look. The spinner is hidden and the traffic panel is shown; the session
     * time is filled in by the status timer.
     */
    void showConnected() {


        tvConnectState.setText(getString(R.string.home_connected));
        progressConnecting.setVisibility(View.INVISIBLE);
        viewStateConnection.setBackgroundResource(R.drawable.bg_circle_on);
        imgStateConnection.setImageResource(R.drawable.ic_turn_on);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color4));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color4));

        lnlConnected.setVisibility(View.VISIBLE);

    }

    /**
     * Besides the state views, this resets both traffic counters to their placeholder text and
     * hides the connected panel.
     */
    void showDisconnected() {


        tvConnectState.setText(getString(R.string.home_not_connected));
        progressConnecting.setVisibility(View.INVISIBLE);
        viewStateConnection.setBackgroundResource(R.drawable.bg_circle_off);
        imgStateConnection.setImageResource(R.drawable.ic_turn_off);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvDownloadTraffic.setText("00:00");
        tvUploadTraffic.setText("00:00");
        lnlConnected.setVisibility(View.GONE);

    }

    /**
     * Replaces the whole retry queue with the presenter's same-country list. It does not change
     * the displayed server.
     */
    @Override
    public void showServers(boolean isReset, List<ItemServer> listServersSameCountry) {
        if (activity.isFinishing()) {
            return;
        }

        if (!isAdded()) {
            return;
        }
        // Clearing before adding means the queue never mixes an old list with a new one.
        sameCountryServers.clear();


        sameCountryServers.addAll(listServersSameCountry);

        Logger.logTagged("UltraFastLog", "----------------------getListSameCountry -----------------------");
    }

    /**
     * Rebuilds the retry queue from a full list. Servers whose group matches the last used server
     * come first, and if none match, the whole list becomes the queue.
     */
    @Override
    public void showTabbedServers(boolean isReset, List<ItemServer> listServers) {
        if (activity.isFinishing()) {
            return;
        }

        if (!isAdded()) {
            return;
        }
        sameCountryServers.clear();
        // With no saved server there is no group to match, so the whole list becomes the queue.
        if (!lastServerJson.isEmpty()) {
            ItemServer lastServer = gson.fromJson(lastServerJson, ItemServer.class);
            for (ItemServer server : listServers) {
                // The group comparison ignores case. For example, a saved group "us" with the list
                // [US-1, DE-1, US-2] gives the queue [US-1, US-2] and puts DE-1 in otherServers.
                if (lastServer != null && server.getGroup().equalsIgnoreCase(lastServer.getGroup())) {
                    sameCountryServers.add(server);
                } else {
                    otherServers.add(server);
                }
            }
            // No match falls back to the full list, so a saved server from a group that no longer
            // exists still leaves something to try.
            if (sameCountryServers.size() == 0) {
                sameCountryServers.addAll(listServers);
            }
        } else {
            sameCountryServers.addAll(listServers);
        }

        // The head of the new queue becomes the displayed and selected server.
        if (sameCountryServers.size() > 0) {
            displayServer(sameCountryServers.get(0));
        }
    }

    /**
     * The local IP result is only logged here; the settings request reads its data from
     * preferences.
     */
    @Override
    public void showIpLocal(ItemIpLocal ipLocal) {
        Logger.logDebug(ipLocal.getCity());

    }

    /**
     * Any presenter error resets the UI to disconnected first. An invalid token sends the user to
     * sign in before any host checks run.
     */
    @Override
    public void showError(ItemError error) {
        showDisconnected();
        if (error.getCode() == ErrorCode.INVALID_TOKEN.getValues()) {
            /// relogin
            SignInActivity.start(activity);

            return;
        }

        // The dialog needs a live, attached host, so the error is dropped when the fragment is
        // finishing or detached.
        if (activity.isFinishing()) {
            return;
        }

        if (!isAdded()) {
            return;
        }
        DialogHelper.showThreeButtonDialog(activity, (getString(R.string.retry_)), (error.getMsg()), (getString(R.string.retry)), (getString(R.string.cancel)), (getString(R.string.restart)), new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                // Retry repeats the server-detail fetch for the same selected server.
                startConnection();
            }

            @Override
            public void onNegative() {

            }

            @Override
            public void onNeutral() {
                // Restart closes the whole task, falling back to finish if that throws, and starts
                // the splash screen in a new cleared task.
                try {
                    ActivityCompat.finishAffinity(activity);
                } catch (Exception e) {
                    activity.finish();
                }
                Intent splashIntent = new Intent(activity, SplashActivity.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(splashIntent);
            }
        });
    }

    /**
     * Turns an encrypted server detail into a started tunnel. It derives a key and decrypts the
     * user name, password and Base64 config in turn, parses the config into a VpnProfile, then
     * asks for VPN permission or starts the tunnel.
     */
    @Override
    public void showServer(ItemServer mServer) {

        try {
            // The voucher code is decrypted with the fixed key "4". The start of the result is
            // then cut off, as many characters as the current epoch-second count has digits; a
            // ten-digit seconds value drops the first ten characters.
            String timeKey = encryptorTest.decrypt(ItemAppSetting.getInstance().getVoucherCode(), "4").substring(String.valueOf(System.currentTimeMillis() / 1000).length());

            // Credentials are decrypted with a key built from the server id, stored and device values and the native key
            String userName = encryptor.decrypt(mServer.getUserName(),
                    String.valueOf(mServer.getId())
                            .concat(PreferenceStore.getString("key", "key"))
                            .concat(SingleInstanceActivity.b.a().toLowerCase())
                            .concat("y")
                            .concat(defaultKey())
                            .concat(timeKey)
                            .concat(selectedServer.getCertificate()));


            // Each secret is the key for the next step. The password is decrypted with the user
            // name, and the config with the user name followed by the password.
            String passWord = encryptor.decrypt(mServer.getPassword(), userName);

            // The decrypted config is Base64 text. Its decoded bytes are the OpenVPN config file
            // that is parsed below.
            byte[] dataDecode = Base64.decode(encryptor.decrypt(mServer.getConfigData(), userName.concat(passWord)), Base64.DEFAULT);
            // The fetched server gets the same certificate that was used to build the key, so both
            // objects carry it.
            mServer.setCertificate(selectedServer.getCertificate());

            // Copying the id and IP into selectedServer keeps the object that is saved on connect
            // and passed to the helper in line with the fetched detail.
            if (selectedServer != null) {
                selectedServer.setId(mServer.getId());
                selectedServer.setIp(mServer.getIp());
            }
            // ConfigParser reads the decoded text and converts it into a VpnProfile. The profile's
            // name and credentials are then overwritten with the server's country and the
            // decrypted values.
            ConfigParser cp = new ConfigParser();


            // The reader uses the platform default charset to decode the config bytes.
            InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(dataDecode));
            // A config parse failure goes on to the catch below, like a decryption failure, so no
            // earlier or null profile is started.
            try {
                cp.parseConfig(isr);
                vpnProfile = cp.convertProfile();
                vpnProfile.mName = selectedServer.getCountryName();
                vpnProfile.mUsername = userName;
                vpnProfile.mPassword = passWord;
                ProfileManager.getInstance(activity).addProfile(vpnProfile);

            } catch (IOException | ConfigParser.ConfigParseError e) {
                e.printStackTrace();
                throw e;
            }

            // This check comes after the profile is saved, so a detached host still leaves the
            // profile stored in ProfileManager.
            if (activity == null) {
                return;
            }
            // VpnService.prepare returns an intent only when the user has not yet granted VPN
            // permission. In that case the permission screen is started with request code 123 and
            // no tunnel starts here.
            Intent intent = VpnService.prepare(activity);
            if (intent != null) {


                // The global status is set to waiting for user input while the permission screen
                // is open.
                VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                        ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);


                try {
                    // If no activity can handle the permission intent, an error is logged to
                    // VpnStatus and no tunnel is started.
                    activity.startActivityForResult(intent, 123);
                } catch (ActivityNotFoundException ane) {
                    VpnStatus.logError(R.string.no_vpn_support_image);

                }
            } else {
                // With permission already granted, the profile is started at once for the selected
                // server.
                vpnConnector.startVpn(selectedServer, vpnProfile);
                progressConnecting.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any failure in decryption, decoding or parsing ends here. The user sees a toast, the
            // UI resets and an analytics event is logged, and lastTryConnectTime is left
            // unchanged.
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.get_server_detail_error), Toast.LENGTH_SHORT).show();
            showDisconnected();
            AnalyticsLogger.logNamedEvent(activity, "ErrorDecryptServer");
            return;
        }

        // The timeout clock starts only after a tunnel start or a permission request. A server
        // detail that fails to decrypt is never timed out.
        lastTryConnectTime = System.currentTimeMillis();
    }

    /**
     * The profile built by the last successful showServer. It is kept so the same object is passed
     * to the helper.
     */
    private VpnProfile vpnProfile;

    /**
     * Called by VpnConnectionHelper's registered listener. The message is ignored and only the
     * status level drives the UI.
     */
    @Override
    public void onStateChanged(ConnectionStatus status, String message) {

        handleConnectionStatus(status);
    }

    @Override
    public void onLoading(boolean loading) {

    }

    /**
     * Only the running totals are shown, formatted as file sizes. The speeds are just logged.
     */
    @Override
    public void onTrafficUpdate(long uploadSpeed, long downloadSpeed, long totalUpload, long totalDownload) {
        Logger.logDebug("trafficUpdated = " + downloadSpeed + " - " + uploadSpeed);
        tvDownloadTraffic.setText("" + Formatter.formatFileSize(activity, totalDownload));
        tvUploadTraffic.setText("" + Formatter.formatFileSize(activity, totalUpload));
        // The totals are copied into the live session, which the disconnect path then copies for
        // the report screen.
        if (SessionManager.getInstance().session != null) {
            SessionManager.getInstance().session.setTotalDownload(totalDownload);
            SessionManager.getInstance().session.setTotalUpload(totalUpload);
        }
    }

    /**
     * Implemented in the native library loaded by the static block. Its result is one part of the
     * key built in showServer.
     */
    public native String defaultKey();

    /**
     * Maps each status level to a UI state and, for some levels, to a side effect. Levels not
     * listed in the switch leave everything unchanged.
     */
    public void handleConnectionStatus(ConnectionStatus status) {
        switch (status) {
            case UNKNOWN_LEVEL:
                showDisconnected();
                break;
            case LEVEL_VPNPAUSED:

                showDisconnected();
                break;
            case LEVEL_START:
                showConnecting();
                break;
            // On success the UI switches to connected, the server is saved, and both the timeout
            // clock and the retry counter are cleared.
            case LEVEL_CONNECTED:
                showConnected();
                // Saved as JSON for the next fragment instance to show and to group the retry
                // queue by, through lastServerJson.
                PreferenceStore.putString("LAST_ITEM_SERVER", gson.toJson(selectedServer));
                lastTryConnectTime = 0;
                retryCount = 0;
                // The flag is cleared before the ad or the screen is shown, so later reconnects in
                // this run do not open the connected screen again. The inherited resumed flag and
                // a non-null server are required.
                if (manualConnect) {
                    manualConnect = false;
                    if (resumed && selectedServer != null)
                        if (!InterstitialAdManager.getInstance(activity)
                                .showFullAds(
                                        ItemAppSetting.getInstance().getMapFullScreeAds(ConnectedActivity.class.getSimpleName(), -1),
                                        new InterstitialAdManager.CloseListener() {
                                            @Override
                                            public void onDismissed(int adNetwork) {
                                                super.onDismissed(adNetwork);
                                                ConnectedActivity.launch(activity, selectedServer);
                                            }
                                        }))
                            ConnectedActivity.launch(activity, selectedServer);
                }
                break;
            // A reboot-level status stops the tunnel as a user stop and shows a dialog that cannot
            // be cancelled; both of its buttons only close it.
            case LEVEL_REBOOT:
                if (activity.isFinishing()) {
                    return;
                }

                if (!isAdded()) {
                    return;
                }

                // The stopped-by-user flag is set first so that the stop caused by a reboot state does
                // not start a server retry.
                SessionManager.getInstance().setStoppedByUser(true);
                stopConnection();
                lastTryConnectTime = 0;


                DialogHelper.showCancelableDialog(activity, false, getString(R.string.reboot), getString(R.string.reboot_msg), new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {

                    }
                });
                break;
            // Automatic moves to the next server happen only here. For example, a stop during an
            // attempt started by the connect button has the flag cleared and retries, while a stop
            // after the disconnect dialog has the flag set and does not.
            case LEVEL_STOP:

                showDisconnected();

                // Automatic retry happens only when the stop was not user-initiated. The
                // disconnect paths set the session's stopped-by-user flag to true, and that flag
                // suppresses the retry here.
                if (!SessionManager.getInstance().isConnected() && !SessionManager.getInstance().isStoppedByUser()) {
                    Logger.log("UltraFastLog", "----------------------------------------------- Should be Retry isConnected = " + SessionManager.getInstance().isConnected() + "  isStopByUser" + SessionManager.getInstance().isStoppedByUser(), Log.WARN);

                    retryNextServer(false);
                } else {
                    Logger.log("UltraFastLog", "-------------------------------------------------Manual Stop by User or DisConnect " + SessionManager.getInstance().isConnected() + "  isStopByUser" + SessionManager.getInstance().isStoppedByUser(), Log.WARN);

                }
                break;
            // The not-connected level only resets the UI and never starts a retry.
            case LEVEL_NOTCONNECTED:

                showDisconnected();


                break;
        }
    }


}
