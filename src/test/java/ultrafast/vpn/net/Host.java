package ultrafast.vpn.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import backend.BackendServer;
import com.github.shadowsocks.database.ProfileManager;
import butterknife.internal.DebouncingOnClickListener;
import ultrafast.vpn.net.activity.openvpn.HomeFragmentOpenVpn;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.data.common.ApiClient;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.common.PingClient;
import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.LoginType;
import ultrafast.vpn.net.model.firebase.FirebaseRemoteConfigManager;
import ultrafast.vpn.net.util.InterstitialAdManager;
import ultrafast.vpn.net.util.PreferenceStore;

/**
 * The host's part for the tests and the start: one backend stand-in on 127.0.0.1 that the app is
 * pointed at, an installed, signed package, Retrofit on its Android platform, and a fresh process
 * for every test (Robolectric renews the Android state but keeps the app's static singletons,
 * which a new process would not have). Also: the VPN consent state, a clock-moving wait, a pro
 * user by receipt, the Shadowsocks engine's last profile.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    // On a device Retrofit sees the VM "Dalvik" and hands each result to the main thread;
    // Robolectric's JVM has another name, so Retrofit would answer on OkHttp's threads. The
    // platform is fixed when Retrofit's Platform class is first initialized.
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    protected static BackendServer backend;
    protected Application app;

    @Before
    public void newProcess() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("ultrafast.backend", backend.url());
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature("0123456789abcdef")};
        clear(ItemAppSetting.class, "itemAppSetting");
        clear(FirebaseRemoteConfigManager.class, "instance");
        clear(InterstitialAdManager.class, "instance");
        clear(ItemBillingStatus.class, "instance");
        clear(SessionManager.class, "instance");
        clear(PingClient.class, "instance");
        clear(BaseService.class, "instance");
        clear(ApiClient.class, "instance");
        clear(HomeFragmentOpenVpn.class, "vpnService");
        // ButterKnife re-enables clicks from a posted task, which a failed test may leave unrun.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Brings the app to the state of a launch that found a signed-in user: the settings fetched and
     * a new guest account registered, both through the app's own presenters, from the domain the
     * launch stores.
     */
    protected static ItemUser signIn() {
        PreferenceStore.putString("PREF_DOMAIN", backend.url());
        new ServerPresenter(() -> true).fetchAppSettings(new ItemAppSettingRequest());
        waitFor("settings", () -> !PreferenceStore.getString("PREF_APP_SETTING", "").isEmpty());
        ItemRegisterRequest guest = new ItemRegisterRequest();
        guest.setLoginType(LoginType.GUEST.getValues());
        guest.setThirdPartyId(UUID.randomUUID().toString());
        guest.setPassword("guest");
        new UserPresenter(() -> true).registerUser(guest);
        waitFor("signed-in user", () -> !PreferenceStore.getString("PREF_ITEM_USER", "").isEmpty());
        ItemAppSetting.resetValues();
        BaseService.resetAll();
        return ItemAppSetting.getInstance().getItemUser();
    }

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each test starts, and leaves, with the VPN not yet allowed: prepare asks for consent. */
    @Before
    @After
    public void vpnNotAllowed() {
        ShadowVpnService.reset();
    }

    /** As waitFor, and the main looper's clock moves 100 ms a round, so delayed work comes due. */
    protected static void runUntil(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The signed-in user turns pro the one way there is: the backend records a receipt. */
    protected void makePro() {
        ItemReceipt receipt = new ItemReceipt();
        receipt.setOrderId(UUID.randomUUID().toString());
        receipt.setPurchaseToken(receipt.toString());
        receipt.setProductId("package1day_android_ultrafast");
        int receipts = backend.receipts().size();
        UserPresenter presenter = new UserPresenter(() -> true);
        presenter.submitReceipt(receipt);
        waitFor("receipt", () -> backend.receipts().size() > receipts);
        presenter.updateUser(ItemAppSetting.getInstance().getItemUser());
        waitFor("pro user", () -> ItemBillingStatus.getInstance(app).isProVersion());
    }

    /** A value of the profile the app last handed to the Shadowsocks engine. */
    protected static Object profile(String name) throws Exception {
        Field field = ProfileManager.active().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ProfileManager.active());
    }
}
