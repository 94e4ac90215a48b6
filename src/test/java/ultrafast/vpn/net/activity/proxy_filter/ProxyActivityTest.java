/*
 * Walks the per-app VPN flow end to end. A browser package is installed in the shadow package
 * manager, and the home screen's mode row opens ProxyActivity. The browser row is ticked there,
 * and connecting must build a profile that routes only that package. The home screen's mode label
 * links the two screens, so it is read again after MainActivity is paused and resumed.
 */
package ultrafast.vpn.net.activity.proxy_filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;

public class ProxyActivityTest extends Host {

    @Test
    public void chosenAppsAloneGoThroughTheVpnProfile() throws Exception {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.applicationInfo.nonLocalizedLabel = "Browser";
        shadowOf(app.getPackageManager()).installPackage(browser);
        signIn();
        // A null prepare result means the VPN needs no user consent, so connecting goes ahead
        // without a consent screen.
        ShadowVpnService.setPrepareResult(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView mode = main.findViewById(R.id.tvAppVpnMode);
        waitFor("settings page", () -> mode.getText().toString().equals("VPN for all apps"));
        main.findViewById(R.id.fmAppVpnMode).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), next.getComponent().getClassName());

        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, next).setup().get();
        ((RadioGroup) proxy.findViewById(R.id.radioMode)).check(R.id.radioOn);
        RecyclerView apps = proxy.findViewById(R.id.recyclerViewApp);
        // A RecyclerView binds no rows until it is measured and laid out; the 5000-pixel height
        // leaves room for the app rows to bind.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 5000);
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (((TextView) apps.getChildAt(i).findViewById(R.id.tvCountry)).getText().toString().equals("Browser")) {
                apps.getChildAt(i).performClick();
            }
        }
        proxy.finish();
        // Pausing and resuming lets MainActivity refresh its mode label after ProxyActivity
        // finishes, turning "all apps" into a count of chosen apps.
        controller.pause().resume();
        assertEquals("VPN only for 1 chosen apps", mode.getText().toString());

        main.findViewById(R.id.imgStateConnection).performClick();
        runUntil("connected", () -> ((TextView) main.findViewById(R.id.tvConnectState)).getText().toString().equals("Connected"));
        // proxyApps true with bypass false makes the package list an allow-list; individual holds
        // one package per line, hence the trailing newline.
        assertEquals(true, profile("proxyApps"));
        assertEquals(false, profile("bypass"));
        assertEquals("org.example.browser\n", profile("individual"));
    }
}
