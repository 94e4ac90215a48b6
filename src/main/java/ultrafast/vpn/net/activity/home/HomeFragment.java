/*
 * Runs the home screen of a Shadowsocks-based VPN client. It binds to the Shadowsocks background
 * service through ShadowsocksConnection and mirrors the service state into the connect button,
 * status text, elapsed-time counter and traffic labels. A connect request runs from
 * connectIfAllowed to connectSelectedServer, which asks ServerPresenter for server details. The
 * presenter answers through showServer, which decrypts the credentials and passes them to
 * connectWithProfile to build a Profile and start the service. Service callbacks update the shared
 * fields connectionState, trafficTotal and selectedServer, and failed attempts walk through
 * candidateServers via retryNextServer. initViews needs the views bound in onCreateView, so it
 * runs from onViewCreated.
 */
package ultrafast.vpn.net.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.utils.SingleInstanceActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.getkeepsafe.taptargetview.TapTargetView;

import app.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.premium.PremiumActivity;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.server.ServerActivity;
import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.server.ServerView;
import ultrafast.vpn.net.activity.server.ServerViewHelper;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.common.CallbackHelper;
import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemAppInfo;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ProxyMode;
import ultrafast.vpn.net.model.ServerType;
import ultrafast.vpn.net.util.AnalyticsLogger;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.TimeFormatUtils;
import ultrafast.vpn.net.util.TutorialHelper;
import ultrafast.vpn.net.util.UltraFastEncrypt;
import ultrafast.vpn.net.util.UltraFastEncryptTest;

/**
 * Implements ServerView so the presenter can push server lists, server details and errors back
 * here, and ShadowsocksConnection.Callback so the bound service can report state, traffic, network
 * changes and binder death.
 */
public class HomeFragment extends AdFragment implements ServerView, ShadowsocksConnection.Callback{
    static {
        // Runs once, when the class is first initialized, so that the native defaultKey method can
        // be resolved before showServer calls it; if the library is missing, loading the class
        // fails.
        System.loadLibrary("native-lib");
    }

    /**
     * Created in initViews and used only in showServer to decrypt the app-wide voucher code; it is
     * null until initViews has run.
     */
    UltraFastEncryptTest encryptTest;
    /**
     * Ticks once a second to refresh tvTime; startTimeUpdater cancels any previous timer before
     * scheduling a new one, so at most one runs.
     */
    Timer connectionTimer;
    @BindView(R.id.imgStateConnection)
    ImageView imgStateConnection;
    @BindView(R.id.tvConnectState)
    TextView tvConnectState;
    @BindView(R.id.viewStateConnection)
    View viewStateConnection;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.progressConnecting)
    ProgressBar progressConnecting;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDownloadTraffic)
    TextView tvDownloadTraffic;
    @BindView(R.id.tvUploadTraffic)
    TextView tvUploadTraffic;
    @BindView(R.id.imgWebsite)
    ImageView imgWebsite;
    @BindView(R.id.tvLog)
    TextView tvLog;
    @BindView(R.id.adView)
    LinearLayout adView;
    @BindView(R.id.tvUltraFast)
    TextView tvUltraFast;
    @BindView(R.id.tvOpenVpn)
    TextView tvOpenVpn;
    @BindView(R.id.tvAutoMode)
    TextView tvAutoMode;
    @BindView(R.id.lnlProtocol)
    LinearLayout lnlProtocol;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    /**
     * Created in initViews; decrypts the server user name and, with that result, the password in
     * showServer.
     */
    UltraFastEncrypt encrypt;
    Gson gson = new Gson();

    /**
     * Ordered list of servers to try. Index 0 is the current attempt, and retryNextServer removes
     * it before moving on. It is replaced wholesale by showTabbedServers or showServers.
     */
    List<ItemServer> candidateServers = new ArrayList<>();
    /**
     * Receives the servers whose group differs from the last connected server when
     * showTabbedServers sorts a new list.
     */
    List<ItemServer> otherServers = new ArrayList<>();
    public boolean isActive;
    /**
     * Time in milliseconds of the latest connect attempt; showServer and retryNextServer set it,
     * and a user disconnect resets it to 0.
     */
    long lastTryConnect = 0;
    /**
     * The server shown on screen and used for the next connection. connectSelectedServer stamps
     * its certificate, showServer reads that certificate back into the key, and stateChanged saves
     * it as JSON once Connected.
     */
    ItemServer selectedServer;
    ServerPresenter serverPresenter;
    Activity activity;

    @BindView(R.id.imgImage)
    ImageView imgImage;
    public boolean isUltraFastMode;

    /**
     * Last state reported by the service, Idle until binding reports otherwise; it drives
     * isServiceConnected, the protocol-switch guards and the timer text.
     */
    private com.github.shadowsocks.bg.BaseService.State connectionState = com.github.shadowsocks.bg.BaseService.State.Idle;
    /**
     * Created with the looper of the thread that builds the fragment; it is shared with
     * ShadowsocksConnection and its pending messages are dropped in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * A single connection object, reused when onBinderDied disconnects and rebinds.
     */
    private ShadowsocksConnection serviceConnection = new ShadowsocksConnection(handler, true);

    /**
     * Running sum that adds the cumulative rx and tx totals on every traffic update, so reports of
     * 100/50 and then 300/80 give 150 and then 530. Only the Stopped state sets it back to 0, and
     * onPing and networkState read 0 as "no traffic yet".
     */
    long trafficTotal;
    /**
     * Read once when the fragment is constructed. The Connected save in stateChanged does not
     * refresh it, so showTabbedServers keeps grouping by the server that was saved before this
     * instance existed; an empty string means none was saved.
     */
    String lastServerJson = PreferenceStore.getString("LAST_ITEM_SERVER", "");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is used by almost every method; it stays null if the fragment is attached to a
        // non-Activity context.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills every @BindView field from the inflated layout; those fields are null before this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets up the protocol selector, binds the service, shows the saved server, starts loading
     * servers and shows network and info notices. It must run only once the views are bound.
     */
    private void initViews() {
        setWebsiteClickListener(imgWebsite);

        // In UltraFast mode the auto-mode label is highlighted, otherwise the UltraFast label is;
        // updateProtocolViews then adjusts the group.
        if (isUltraFastMode) {
            tvAutoMode.setTextColor(getResources().getColor(R.color.white));
            tvAutoMode.setTypeface(tvAutoMode.getTypeface(), Typeface.BOLD);
        } else {
            tvUltraFast.setTextColor(getResources().getColor(R.color.white));
            tvUltraFast.setTypeface(tvUltraFast.getTypeface(), Typeface.BOLD);
        }
        updateProtocolViews(tvUltraFast, tvOpenVpn, lnlProtocol, tvAutoMode);
        tvUltraFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UltraFast label only reacts while already in UltraFast mode.
                if ( isUltraFastMode) {
                    openNextScreen(1, 1);
                }
            }
        });

        tvOpenVpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is refused only in the Connected state; Connecting, Stopping and the
                // other states let the tap through.
                if (connectionState == com.github.shadowsocks.bg.BaseService.State.Connected){
                    Toast.makeText(activity, R.string.disconnect_vpn_to_switch, Toast.LENGTH_SHORT).show();
                }
                else {
                    openNextScreen(2, 1);
                }

            }
        });
        // The auto-mode listener is registered only outside UltraFast mode, so in UltraFast mode
        // that label does not respond.
        if (!isUltraFastMode) {
            tvAutoMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connectionState == com.github.shadowsocks.bg.BaseService.State.Connected){
                        Toast.makeText(activity, R.string.disconnect_vpn_to_switch, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        openNextScreen(3, 1);
                    }

                }
            });
        }

        encrypt = new UltraFastEncrypt();
        encryptTest = new UltraFastEncryptTest();
        // tvLog is a running trace of service events that starts with the state current at setup.
        tvLog.append(connectionState.toString());

        // Binding failures are logged and swallowed; the screen then shows its current state with
        // no service callbacks arriving.
        try {
            serviceConnection.connect(activity, this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug(e.toString());
        }

        // Shows the last connected server at once; showTabbedServers may replace it when the
        // presenter's list arrives.
        if (!lastServerJson.isEmpty()) {
            ItemServer lastServer = gson.fromJson(lastServerJson, ItemServer.class);
            displayServer(lastServer);
        }
        serverPresenter = new ServerPresenter(this);
        ItemAppSetting item = ItemAppSetting.getInstance();
        // Results arrive asynchronously through showTabbedServers or showServers, or through
        // onError.
        serverPresenter.loadServers(true, ServerType.SHADOWSOCKS.getValues(), ItemBillingStatus.getInstance(activity).isProVersion());
        tvTime.setText("00:00:00");
        boolean hasNetwork = AppUtils.isNetworkAvailable(activity);
        // With no network, the negative choice closes the activity, and the positive choice, after
        // 500 ms, clears the task and restarts the app at SplashActivity.
        if (!hasNetwork) {
            DialogHelper.showConfirmDialog(activity,
                    getString(R.string.no_network),
                    getString(R.string.no_network_body),
                    new DialogHelper.DialogCallback() {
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
                                        // finishAffinity closes every activity of this task; if it
                                        // throws, only the current activity is finished before the
                                        // restart.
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
                    });
        }

        // The update banner appears when the configured version value exceeds 20. The warning
        // check comes after it, so when both apply the warning text overwrites the update text.
        if (20 < item.getAndroidVersion()) {
            tvInfo.setText(item.getAndroidMsgUpdate());
            tvInfo.setVisibility(View.VISIBLE);
        }
        if (ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1) {
            tvInfo.setText(item.getAndroidMsgWarring());
            tvInfo.setVisibility(View.VISIBLE);
        }

        // Shows the tutorial highlight anchored on the connect button.
        TutorialHelper.showTutorial(activity, imgStateConnection, new TapTargetView.Listener() {
        });
    }

    private boolean isServiceConnected() {
        // The button treats any state whose getCanStop is true as connected, so a tap in such a
        // state offers to disconnect instead of connecting.
        return this.connectionState.getCanStop();
    }

    /**
     * Refuses with a toast when offline. When the warning flag equals 1, it shows a dialog first:
     * the positive callback connects, the negative one opens PremiumActivity and the neutral one
     * does nothing.
     */
    private void connectIfAllowed() {
        boolean hasNetwork = AppUtils.isNetworkAvailable(activity);
        if (!hasNetwork) {
            Toast.makeText(activity, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1) {
            DialogHelper.showThreeButtonDialog(activity, getString(R.string.title_service_alert), ItemAppSetting.getInstance().getAndroidMsgWarring(),
                    getString(R.string.btn_connect), getString(R.string.btn_premium_version), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            connectSelectedServer();
                        }

                        @Override
                        public void onNeutral() {

                        }

                        @Override
                        public void onNegative() {
                            Intent intent = new Intent(activity, PremiumActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    });

        } else {
            connectSelectedServer();
        }
    }

    /**
     * Returns false with a toast when no server is selected. Otherwise it shows the connecting
     * view and hands the server to the presenter, and the connection continues asynchronously in
     * showServer.
     */
    private boolean connectSelectedServer() {
        if (selectedServer == null) {
            Toast.makeText(activity, R.string.server_not_selected, Toast.LENGTH_SHORT).show();
            return false;
        }
        showConnecting();

        // This must happen before selectServer, because showServer appends
        // selectedServer.getCertificate() to the decryption key.
        selectedServer.setCertificate(UltraFastEncrypt.getSignatureHash(activity));

        serverPresenter.selectServer(selectedServer);

        return true;
    }

    /**
     * Number of fallback servers tried in the current sequence. showConnecting shows it as an
     * attempt number, retryNextServer caps it at 5, and a connect tap resets it.
     */
    public int retryCount = 0;

    /**
     * The connect timestamp is read once, when the timer is scheduled, so stateChanged restarts
     * the timer after writing a new one. For example, a timestamp 65000 ms before now gives
     * TimeFormatUtils.formatDuration(65000).
     */
    private void startTimeUpdater() {
        final long lastConnected = PreferenceStore.getLong("PREF_LAST_TIME_CONNECTED", 0L);
        if (connectionTimer != null) {
            connectionTimer.cancel();
            connectionTimer = null;
        }
        connectionTimer = new Timer();
        connectionTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so view updates are posted to
                        // the UI thread, and they are skipped once the activity is finishing.
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (connectionState == com.github.shadowsocks.bg.BaseService.State.Connected) {
                                                tvTime.setText(TimeFormatUtils.formatDuration(System.currentTimeMillis() - lastConnected));
                                            } else {
                                                tvTime.setText("00:00:00");
                                            }
                                        }
                                    }
                            );
                        }
                    }
                },
                0,
                1000
        );
    }

    /**
     * Stops the service and resets the UI right away instead of waiting for the state callback,
     * then ends the current session.
     */
    private void stopConnection() {
        com.github.shadowsocks.Core.INSTANCE.stopService();
        showDisconnectedState();
        SessionManager.getInstance().endSession();
    }

    /**
     * Safe to call repeatedly; with no timer it does nothing.
     */
    private void stopTimeUpdater() {
        if (connectionTimer != null) {
            connectionTimer.cancel();
            connectionTimer = null;
        }
    }

    void showDisconnectedState() {
        tvConnectState.setText(R.string.home_not_connected);
        progressConnecting.setVisibility(View.INVISIBLE);

        viewStateConnection.setBackgroundResource(R.drawable.bg_circle_off);
        imgStateConnection.setImageResource(R.drawable.ic_turn_off);

        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        // The traffic labels are reset with the literal "00:00" text, not a formatted byte size.
        tvDownloadTraffic.setText("00:00");
        tvUploadTraffic.setText("00:00");
    }

    public boolean isStateConnected() {
        return connectionState == com.github.shadowsocks.bg.BaseService.State.Connected;
    }

    /**
     * Public wrapper around connectIfAllowed. Unlike the button tap, it neither resets retryCount
     * nor clears the stopped-by-user flag.
     */
    public void connectNow() {
        connectIfAllowed();
    }

    public void resetToDisconnected() {
        showDisconnectedState();
    }

    @OnClick({R.id.imgStateConnection, R.id.lnlCountry, R.id.tvInfo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgStateConnection:
                final boolean isServiceConnected = isServiceConnected();
                if (isServiceConnected) {
                    DialogHelper.showCustomConfirmDialog(activity, "Disconnect", "Do you want to disconnect?", "Yes", "No", new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            // The stopped-by-user flag is set before stopConnection ends the
                            // session.
                            SessionManager.getInstance().setStoppedByUser(true);
                            stopConnection();
                            lastTryConnect = 0;
                            tvLog.setText("");
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                } else {
                    // Connect path: the analytics event is logged, retryCount is cleared, the
                    // connect flow starts and the stopped-by-user flag is cleared.
                    AnalyticsLogger.logNamedEvent(activity, "SSConnect");
                    // retryCount is reset before connectIfAllowed, so the first connecting view
                    // does not show an attempt number.
                    retryCount = 0;
                    connectIfAllowed();
                    SessionManager.getInstance().setStoppedByUser(false);
                }
                break;
            case R.id.tvInfo:
                // The warning takes precedence over the update notice, matching the banner order
                // in initViews.
                if (ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1) {
                    DialogHelper.showCustomConfirmDialog(activity, getString(R.string.title_service_alert), ItemAppSetting.getInstance().getAndroidMsgWarring(),
                            getString(R.string.btn_premium_version), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    Intent intent = new Intent(activity, PremiumActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                } else if (20 < ItemAppSetting.getInstance().getAndroidVersion()) {
                    DialogHelper.showCustomConfirmDialog(activity, getString(R.string.title_new_version),
                            ItemAppSetting.getInstance().getAndroidMsgUpdate(), getString(R.string.update), getString(R.string.cancel), new DialogHelper.DialogCallback() {

                                @Override
                                public void onPositive() {
                                    try {
                                        // Tries the store app's market URI first and falls back to
                                        // the web store page when no activity can handle it.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                                    } catch (ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                                    }
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                }
                break;
            case R.id.lnlCountry:
                // Opens the server picker with request code 3234, the same code the retry dialogs
                // use.
                ServerActivity.launch(activity, selectedServer, 3234, ServerType.SHADOWSOCKS.getValues());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds from the service and drops any queued messages on the shared handler.
        serviceConnection.disconnect(activity);
        handler.removeCallbacksAndMessages(null);
        // A Connected report while paused starts a timer that no onResume stops.
        stopTimeUpdater();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The elapsed-time timer runs only while the fragment is resumed; onResume starts it
        // again.
        stopTimeUpdater();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimeUpdater();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While started, the service reports traffic every 500 ms to trafficUpdated.
        serviceConnection.setBandwidthTimeout(500L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A timeout of 0 stops traffic reporting while the fragment is not visible.
        serviceConnection.setBandwidthTimeout(0L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here because it needs the views bound in onCreateView.
        initViews();
    }

    /**
     * Builds a Shadowsocks profile from the server details and password and starts the service,
     * then opens a session.
     */
    private void connectWithProfile(String username, String password, ItemServer server) {
        Intent intent = VpnService.prepare(activity);
        // VpnService.prepare returns an intent while the user has not yet granted VPN consent. In
        // that case the consent screen opens with request code 123, no profile is created and the
        // connect must be started again.
        if (intent != null) {
            activity.startActivityForResult(intent, 123);
        } else {
            // Register the active profile and start the VPN
            Profile profile = new Profile();
            profile.setName(server.getCountryName());
            profile.setHost(server.getIp());
            profile.setIpv6(server.getIpv6() == 1);
            profile.setRemoteDns(server.getDns());
            profile.setRemotePort(server.getPort());
            profile.setPassword(password);
            profile.setMethod(server.getEncryption());
            int vpnMode = PreferenceStore.getInt("PREF_APP_VPN_MODE", 0);
            String listApp = PreferenceStore.getString("PREF_LIST_APP_VPN_MODE", "");
            String listIp = "";
            // Per-app mode mapping: OFF and unknown values proxy every app; ON proxies only the
            // listed apps; BYPASS excludes the listed apps. An empty saved list proxies every app
            // in either mode. Package names are joined with a trailing newline each, so apps a.b
            // and c.d give "a.b\nc.d\n".
            if (vpnMode == ProxyMode.OFF.getValues()) {
                profile.setProxyApps(false);
            } else if (vpnMode == ProxyMode.ON.getValues()) {
                profile.setBypass(false);
                if (listApp.isEmpty()) {
                    profile.setProxyApps(false);
                } else {
                    profile.setProxyApps(true);
                    List<ItemAppInfo> appInfos = (new Gson()).fromJson(listApp, new TypeToken<List<ItemAppInfo>>() {
                    }.getType());
                    for (ItemAppInfo appInfo : appInfos) {
                        listIp += appInfo.getPackname() + "\n";
                    }
                    profile.setIndividual(listIp);
                }
            } else if (vpnMode == ProxyMode.BYPASS.getValues()) {
                profile.setBypass(true);
                if (listApp.isEmpty()) {
                    profile.setProxyApps(false);
                } else {
                    profile.setProxyApps(true);
                    List<ItemAppInfo> appInfos = (new Gson()).fromJson(listApp, new TypeToken<List<ItemAppInfo>>() {
                    }.getType());
                    for (ItemAppInfo appInfo : appInfos) {
                        listIp += appInfo.getPackname() + "\n";
                    }
                    profile.setIndividual(listIp);
                }
            } else {
                profile.setProxyApps(false);
            }
            // The profile is registered with ProfileManager before the service start is requested.
            com.github.shadowsocks.database.ProfileManager.INSTANCE.createProfile(profile);
            com.github.shadowsocks.Core.INSTANCE.startService();

            // The session is created as soon as the start is requested, before any Connected state
            // arrives.
            SessionManager.getInstance().createSession(server);
        }
    }

    /**
     * Ignored while the activity is finishing or the fragment is detached. Otherwise it makes the
     * server current and shows its circle-cropped image, with a placeholder while loading, and its
     * country name.
     */
    public void displayServer(ItemServer server) {

        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        selectedServer = server;
        RequestBuilder<Drawable> request = Glide.with(activity).load(server.getImage());
        request.circleCrop();
        request.placeholder(R.drawable.ic_place_holder);
        request.into(imgImage);
        tvCountry.setText(server.getCountryName());
    }

    /**
     * Unlike displayServer, this checks only that the activity is not finishing. It stops any
     * current connection, shows connecting, and 2000 ms later runs the normal connect flow;
     * exceptions from that delayed call are logged and not rethrown.
     */
    public void selectServerAndConnect(ItemServer server) {
        if (activity.isFinishing()) {
            return;
        }
        selectedServer = server;
        RequestBuilder<Drawable> request = Glide.with(activity).load(server.getImage());
        request.circleCrop();
        request.placeholder(R.drawable.ic_place_holder);
        request.into(imgImage);
        tvCountry.setText(server.getCountryName());

        stopConnection();
        showConnecting();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connectIfAllowed();
                } catch (Exception ex) {
                    AnalyticsLogger.logException(ex);
                }
            }
        }, 2000);
    }

    public void updateServerPresenter(ItemServer server) {
        // Asks the presenter to re-filter its cached servers for this server and the current pro
        // status; results return through the ServerView callbacks.
        serverPresenter.filterCachedServers(server, ItemBillingStatus.getInstance(activity).isProVersion());
    }

    void showConnecting() {
        tvConnectState.setText(R.string.home_connecting);
        progressConnecting.setVisibility(View.VISIBLE);

        viewStateConnection.setBackgroundResource(R.drawable.bg_circle_off);
        imgStateConnection.setImageResource(R.drawable.ic_turn_off);

        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        // On the first try retryCount is 0, so the time label is left alone; from the first retry
        // onward it shows the attempt number.
        if (retryCount > 0) {
            tvTime.setText(getString(R.string.attempt_connect) + retryCount);
        }
    }

    /**
     * Moves to the next candidate after a failure. For example, with retryCount 0 and candidates
     * [A, B, C], the first call removes A, connects B and sets retryCount to 1. The next removes
     * B, connects C and sets it to 2. The third removes C, finds the list empty, stops and shows
     * the no-server dialog. Once retryCount reaches 5, the next call gives up with the general
     * dialog. isTimeout only changes the log message.
     */
    public void retryNextServer(boolean isTimeout) {
        if (retryCount >= 5) {
            retryCount = 0;
            stopConnection();
            DialogHelper.showThreeButtonDialog(activity, getString(R.string.title_service_alert), getString(R.string.str_msg_dialog_common),
                    "OK", getString(R.string.btn_premium_version), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                        @Override
                        public void onNegative() {
                            Intent intent = new Intent(activity, PremiumActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onPositive() {
                            ServerActivity.launchWithAds(activity, selectedServer, 3234, false, ServerType.SHADOWSOCKS.getValues());
                        }

                        @Override
                        public void onNeutral() {

                        }
                    });
            return;
        }
        // The head is the server that just failed, so it is dropped before choosing the next one.
        if (candidateServers.size() > 0) {
            candidateServers.remove(0);
        }
        if (candidateServers.size() > 0) {
            if (isTimeout) {
                lastTryConnect = System.currentTimeMillis();
                selectServerAndConnect(candidateServers.get(0));
                Logger.logDebug("Retry server =  --- TIMEOUT ---- lastTryConnect = " + lastTryConnect + "server = " + selectedServer.getCountryName());
            } else {
                lastTryConnect = System.currentTimeMillis();
                selectServerAndConnect(candidateServers.get(0));
                Logger.logDebug("Retry server = lastTryConnect = " + lastTryConnect + "server = " + selectedServer.getCountryName());
            }
            retryCount++;
        } else {
            Logger.logTagged("UltraFastLog", " ---------------------- No have same servers ---------------------------");
            stopConnection();
            // The message names selectedServer, which at this point is the last server tried.
            DialogHelper.showThreeButtonDialog(activity, getString(R.string.title_service_alert), getString(R.string.str_msg_dialog, selectedServer.getCountryName()),
                    "OK", getString(R.string.btn_premium_version), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                        @Override
                        public void onNegative() {
                            Intent intent = new Intent(activity, PremiumActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onPositive() {
                            ServerActivity.launchWithAds(activity, selectedServer, 3234, false, ServerType.SHADOWSOCKS.getValues());
                        }

                        @Override
                        public void onNeutral() {

                        }
                    });
        }
    }

    void showConnected() {
        tvConnectState.setText(R.string.home_connected);
        progressConnecting.setVisibility(View.INVISIBLE);

        viewStateConnection.setBackgroundResource(R.drawable.bg_circle_on);
        imgStateConnection.setImageResource(R.drawable.ic_turn_on);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color4));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color4));
    }

    @Override
    public void showTabbedServers(boolean isReset, List<ItemServer> servers) {
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        candidateServers.clear();
        if (!lastServerJson.isEmpty()) {
            ItemServer lastServer = gson.fromJson(lastServerJson, ItemServer.class);
            for (ItemServer item : servers) {
                if (lastServer != null && item.getGroup().equalsIgnoreCase(lastServer.getGroup())) {
                    candidateServers.add(item);
                } else {
                    otherServers.add(item);
                }
            }
            if (candidateServers.size() == 0) {
                candidateServers.addAll(servers);
            }
        } else {
            candidateServers.addAll(servers);
        }
        if (candidateServers.size() > 0) {
            displayServer(candidateServers.get(0));
        }
    }

    @Override
    public void onBinderDied() {
        tvLog.append("\nonBinderDied = ");
        serviceConnection.disconnect(activity);
        serviceConnection.connect(activity, this);
    }

    /**
     * Moves on to the next server only for a non-Wi-Fi report while no traffic has been counted
     * since the last Stopped state.
     */
    public void onPing(boolean isWifi) {
        Logger.logDebug("onPing ---- " + isWifi);
        if (!isWifi) {
            if (trafficTotal == 0) {
                retryNextServer(false);
            }
        }
    }

    @Override
    public void showServers(boolean isReset, List<ItemServer> servers) {
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        candidateServers.clear();
        candidateServers.addAll(servers);
        Logger.logTagged("UltraFastLog", "----------------------getListSameCountry -----------------------");
    }

    @Override
    public void showError(ItemError error) {
        showDisconnectedState();
        if (error.getCode() == ErrorCode.INVALID_TOKEN.getValues()) {
            SignInActivity.start(activity);
            return;
        }

        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        DialogHelper.showThreeButtonDialog(activity, getString(R.string.retry), error.getMsg(),
                getString(R.string.retry), getString(R.string.cancel), getString(R.string.restart), new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        connectSelectedServer();
                    }

                    @Override
                    public void onNeutral() {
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

                    @Override
                    public void onNegative() {

                    }
                });
    }

    // Key part supplied by the native library
    public native String defaultKey();

    @Override
    public void onError(ItemError error) {
        // Errors from the presenter are routed through CallbackHelper.
        CallbackHelper.notifyError(this, error);
    }

    @Override
    public void onLoading(boolean isLoading) {
    }

    /**
     * Receives the server details requested by connectSelectedServer, decrypts the credentials and
     * connects.
     */
    @Override
    public void showServer(ItemServer server) {
        String user = "";
        String pass = "";
        try {
            // After decryption, the voucher code loses as many leading characters as the current
            // epoch-seconds value has digits; a 10-digit seconds value drops the first 10
            // characters.
            String voucherCode = encryptTest.decrypt(ItemAppSetting.getInstance().getVoucherCode(), "4")
                    .substring(("" + System.currentTimeMillis() / 1000).length());

            // The credentials are decrypted with a key built from the server id, stored key,
            // native key, voucher code and certificate
            user = encrypt.decrypt(server.getUserName(), ("" + server.getId()).concat(PreferenceStore.getString("key", "key")).concat(SingleInstanceActivity.b.a().toLowerCase()).concat("y").concat(this.defaultKey())
                    .concat(voucherCode).concat(selectedServer.getCertificate()));

            // The password's key is the decrypted user name itself, since the inner call repeats
            // the user-name decryption with the same key.
            pass = encrypt.decrypt(server.getPassword(), encrypt.decrypt(server.getUserName(),
                    ("" + server.getId()).concat(PreferenceStore.getString("key", "key")).concat(SingleInstanceActivity.b.a().toLowerCase()).concat("y").concat(this.defaultKey()).concat(voucherCode).concat(selectedServer.getCertificate())));
            // selectedServer takes the id and IP from the detail response, so the JSON saved on
            // Connected describes the server actually used.
            server.setCertificate(selectedServer.getCertificate());
            if (selectedServer != null) {
                selectedServer.setId(server.getId());
                selectedServer.setIp(server.getIp());
            }
            connectWithProfile(user, pass, server);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, R.string.get_server_detail_error, Toast.LENGTH_SHORT).show();
            showDisconnectedState();
            AnalyticsLogger.logNamedEvent(this.activity, "ErrorDecryptServer");
            return;
        }
        // Reached only after the profile hand-off, or after the consent screen is opened.
        lastTryConnect = System.currentTimeMillis();
    }

    @Override
    public void showIpLocal(ItemIpLocal ipLocal) {
        // Only the city is logged; the local IP information changes no state here.
        Logger.logDebug(ipLocal.getCity());
    }

    @Override
    public void trafficPersisted(long id) {
        // Traffic persistence is only traced in tvLog.
        tvLog.append("\ntrafficPersisted = ");
    }

    @Override
    public void onServiceDisconnected() {
        tvLog.append("\nonServiceDisconnected = ");
        connectionState = com.github.shadowsocks.bg.BaseService.State.Idle;
        updateState(connectionState);
    }

    @Override
    public void trafficUpdated(long id, @NotNull TrafficStats stats) {
        Logger.logDebug("trafficUpdated = " + id + stats.getRxRate() + " - " + stats.getTxRate() + " === " + connectionState.toString());
        tvDownloadTraffic.setText("" + Formatter.formatFileSize(activity, stats.getRxTotal()));
        tvUploadTraffic.setText("" + Formatter.formatFileSize(activity, stats.getTxTotal()));
        trafficTotal += stats.getRxTotal() + stats.getTxTotal();
        if (SessionManager.getInstance().session != null) {
            SessionManager.getInstance().session.setTotalDownload(stats.getRxTotal());
            SessionManager.getInstance().session.setTotalUpload(stats.getTxTotal());
        }
    }

    @Override
    public void stateChanged(@NotNull com.github.shadowsocks.bg.BaseService.State state, @org.jetbrains.annotations.Nullable String profileName, @org.jetbrains.annotations.Nullable String msg) {
        tvLog.append("\nstateChanged = " + state + "\n" + profileName + "\n" + msg);
        connectionState = state;
        updateState(connectionState);
        if (connectionState == com.github.shadowsocks.bg.BaseService.State.Connected) {
            PreferenceStore.putString("LAST_ITEM_SERVER", gson.toJson(selectedServer));
            SessionManager.getInstance().markConnected();
            PreferenceStore.putLong("PREF_LAST_TIME_CONNECTED", System.currentTimeMillis());
            startTimeUpdater();
        }
        if (msg != null && msg.contains("Failed to start VPN service. You might need to reboot your device.")) {
            DialogHelper.showCancelableDialog(activity, false, getString(R.string.reboot),
                    getString(R.string.reboot_msg), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    @Override
    public void onServiceConnected(@NotNull com.github.shadowsocks.aidl.IShadowsocksService service) {
        tvLog.append("\nonServiceConnected");
        try {
            connectionState = com.github.shadowsocks.bg.BaseService.State.values()[service.getState()];
        } catch (RemoteException e) {
            e.printStackTrace();
            connectionState = com.github.shadowsocks.bg.BaseService.State.Idle;
        }
        updateState(connectionState);
    }

    @Override
    public void networkState(int networkType, @NotNull String networkTypeName) {
        tvLog.append("\nnetworkState - " + networkTypeName);
        if (networkType == 1) {
            if (SessionManager.getInstance().session != null) {
                SessionManager.getInstance().session.setLog(networkTypeName);

                if (trafficTotal == 0) {
                    SessionManager.getInstance().markDisconnected();
                }
            }
            onPing(false);
        }
    }

    /**
     * Maps a service state to a view. Idle, Stopping and Stopped all show disconnected, and only
     * Stopped also clears trafficTotal, so the next connection's zero-traffic checks start fresh.
     */
    public void updateState(com.github.shadowsocks.bg.BaseService.State state) {
        switch (state) {
            case Idle:
                showDisconnectedState();
                break;
            case Connecting:
                showConnecting();
                break;
            case Connected:
                showConnected();
                break;
            case Stopping:
                showDisconnectedState();
                break;
            case Stopped:
                showDisconnectedState();
                trafficTotal = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void showAppSetting(ItemAppSetting setting) {
        // Handling of app settings is delegated to ServerViewHelper.
        ServerViewHelper.showAppSetting(this, setting);
    }
}
