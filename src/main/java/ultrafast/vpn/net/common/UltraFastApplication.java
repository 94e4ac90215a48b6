/*
 * Application entry point. onCreate sets up, in order: the instance, the default font,
 * preferences, Firebase, ad and event SDKs, a persisted device id, a foreground tracker, the
 * Shadowsocks core bound to MainActivity, notification channels on Android O and later, and a
 * messaging topic. The tracker counts started activities and ignores configuration-change
 * restarts. The first real start marks the app foreground and refreshes the IP location through a
 * lazily built ServerPresenter. The last real stop marks it background. Other classes reach the
 * application through the static getInstance, which is set at the start of onCreate.
 */
package ultrafast.vpn.net.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import de.blinkt.openvpn.core.m;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.server.ServerView;
import ultrafast.vpn.net.activity.server.ServerViewHelper;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemDomain;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.PreferenceStore;

public class UltraFastApplication extends android.app.Application {

    /**
     * Null until onCreate runs; SessionManager.createSession reads it through getInstance.
     */
    private static UltraFastApplication instance;
    /**
     * Number of activities started and not yet stopped, across the whole app.
     */
    private int startedActivities = 0;
    /**
     * Whether the most recently stopped activity was stopping for a configuration change such as
     * rotation. It suppresses the matching background and foreground events.
     */
    private boolean changingConfigurations = false;

    public List<ItemDomain> domains = new ArrayList<>();
    /**
     * Built on the first foreground entry and reused for every later one.
     */
    ServerPresenter serverPresenter;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the Shadowsocks core's notification channels after every configuration
        // change.
        com.github.shadowsocks.Core.INSTANCE.updateNotificationChannels();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so code run during initialization can already reach the
        // application.
        instance = this;
        // Every inflated view gets the rounded font by default; the fontPath attribute can
        // override it per view.
        ViewPump.Builder builder = ViewPump.builder();
        CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/museosansrounded-500.ttf").setFontAttrId(R.attr.fontPath)
                .build();
        builder.addInterceptor(new CalligraphyInterceptor(config));
        ViewPump.init(builder.build());
        // Must precede the device-id lookup below and anything else that reads preferences.
        PreferenceStore.initialize(this);
        com.google.firebase.FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(this);
        // Generated once on first launch and stored, so the same id is returned until app data is
        // cleared.
        String deviceId = PreferenceStore.getString("45fg656E7420576F72", "");
        if (deviceId.isEmpty()) {
            deviceId = AppUtils.generateDeviceId(this);
            PreferenceStore.putString("45fg656E7420576F72", deviceId);
        }
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        // The Shadowsocks core takes a Kotlin class reference, so the Java class is converted
        // first.
        kotlin.reflect.KClass<?> activityClass = Reflection.getOrCreateKotlinClass(MainActivity.class);
        com.github.shadowsocks.Core.INSTANCE.init(this, activityClass);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppEventsLogger.newLogger(this).logEvent("UltraFast Launcher");
        m.b();
        // Notification channels exist only from API 26 (Android O); older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannels();
        FirebaseMessaging.getInstance().subscribeToTopic("AndroidAll");
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }


        @Override
        public void onActivityStarted(Activity activity) {
            // Pre-increment, so only the 0→1 transition counts. Rotation example: the stop sets
            // the flag true and takes the count 1→0 with no background event; the recreated
            // activity's start takes it 0→1 but the flag suppresses the foreground event. The flag
            // stays true until the next stop.
            if (++startedActivities == 1 && !changingConfigurations) {
                Logger.logTagged("UltraFastApplication", "App enters foreground");
                // Shared setting flag read elsewhere; cleared here and set again on the last stop.
                ItemAppSetting.getInstance().setBackground(false);
                try {
                    if (serverPresenter == null) {
                        // This view drops showIpLocal results, while errors, server lists and
                        // settings go to ServerViewHelper.
                        serverPresenter = new ServerPresenter(new ServerView() {

                            @Override
                            public boolean isAdded() {
                                return true;
                            }

                            @Override
                            public void onError(ItemError error) {
                                CallbackHelper.notifyError(this, error);
                            }

                            @Override
                            public void onLoading(boolean loading) {
                                CallbackHelper.notifyLoading(this, loading);
                            }

                            @Override
                            public void showServers(boolean isReset, List<ItemServer> servers) {
                                ServerViewHelper.showServers(this, isReset, servers);
                            }

                            @Override
                            public void showTabbedServers(boolean isReset, List<ItemServer> servers) {
                                ServerViewHelper.showTabbedServers(this, isReset, servers);
                            }

                            @Override
                            public void showServer(ItemServer server) {
                                ServerViewHelper.showServer(this, server);
                            }

                            @Override
                            public void showIpLocal(ItemIpLocal ipLocal) {

                            }

                            @Override
                            public void showError(ItemError error) {
                                ServerViewHelper.showError(this, error);
                            }

                            @Override
                            public void showAppSetting(ItemAppSetting appSetting) {
                                ServerViewHelper.showAppSetting(this, appSetting);
                            }
                        });
                    }
                    // Runs on every real foreground entry; a failure is only logged, so activity
                    // start goes on.
                    serverPresenter.fetchIpLocation();
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Captured before the decrement so the check below sees the state of the activity
            // being stopped.
            changingConfigurations = activity.isChangingConfigurations();
            // Fires only on the 1→0 transition outside a configuration change, the mirror of
            // onActivityStarted.
            if (--startedActivities == 0 && !changingConfigurations) {
                Logger.logTagged("UltraFastApplication", "App enters background");
                ItemAppSetting.getInstance().setBackground(true);
            }
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Creates three channels, from quietest to most intrusive: background (minimum importance, no
     * lights), status (low importance, blue light) and user request (high importance, vibration).
     * Android ignores importance changes for a channel id that already exists on the device, so
     * new importance values need a new id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Background message
        CharSequence name = getString(R.string.channel_name_background);
        String description = getString(R.string.channel_description_background);
        int importance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel mChannel = new NotificationChannel("openvpn_bg", name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(mChannel);

        // Connection status change messages
        name = getString(R.string.channel_name_status);
        description = getString(R.string.channel_description_status);
        importance = NotificationManager.IMPORTANCE_LOW;
        mChannel = new NotificationChannel("openvpn_newstat", name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(mChannel);

        // Connection request
        name = getString(R.string.channel_name_userreq);
        description = getString(R.string.channel_description_userreq);
        importance = NotificationManager.IMPORTANCE_HIGH;
        mChannel = new NotificationChannel("openvpn_userreq", name, importance);
        mChannel.setDescription(description);
        mChannel.enableVibration(true);
        mChannel.setLightColor(Color.CYAN);
        mNotificationManager.createNotificationChannel(mChannel);

    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static UltraFastApplication getInstance() {
        return instance;
    }
}
