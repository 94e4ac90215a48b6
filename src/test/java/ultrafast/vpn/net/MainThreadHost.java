package ultrafast.vpn.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.github.shadowsocks.database.d_2.b;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowVpnService;

import sun.misc.Unsafe;

import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemReceipt;

/**
 * Host with Android's Retrofit platform: on a device Retrofit sees the VM "Dalvik" and hands each
 * result to the main thread; Robolectric's JVM has another name, so Retrofit would answer on
 * OkHttp's threads. The platform is chosen once, when Retrofit's Platform class is initialized;
 * where an earlier test class of this sandbox did that already, its choice is replaced. Also:
 * the VPN consent state, a clock-moving wait, a pro user by receipt, the engine's last profile.
 */
public abstract class MainThreadHost extends Host {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Field platform = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
            platform.setAccessible(true);
            Class<?> android = Class.forName("retrofit2.Platform$Android");
            if (platform.get(null).getClass() != android) {
                Constructor<?> create = android.getDeclaredConstructor();
                create.setAccessible(true);
                Field field = Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                Unsafe unsafe = (Unsafe) field.get(null);
                unsafe.putObject(unsafe.staticFieldBase(platform), unsafe.staticFieldOffset(platform), create.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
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
        Field field = b.active().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(b.active());
    }
}
