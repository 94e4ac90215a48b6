/*
 * With the backend set to show a full-screen ad on SplashActivity, checks that splash still routes
 * to MainActivity. It also checks that MainActivityOpenVpn's banner container is shown but empty
 * for a free user, and gone once a 1-day purchase through PremiumActivity makes the user pro.
 */
package ultrafast.vpn.net.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.Purchases;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.openvpn.MainActivityOpenVpn;
import ultrafast.vpn.net.activity.premium.PremiumActivity;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.model.ItemAppSetting;

public class InterstitialAdManagerTest extends Host {

    /**
     * The backend and the purchases outlive each test, so the ad map and owned products are reset
     * to keep them from leaking into other tests.
     */
    @After
    public void resetAdSettings() {
        backend.setSetting("mapFullScreeAds", new JsonObject());
        Purchases.clear();
    }

    @Test
    public void screensMoveOnWithoutAdsAndProUsersGetNoBanner() {
        JsonObject fullScreen = new JsonObject();
        fullScreen.addProperty("SplashActivity", 1);
        backend.setSetting("mapFullScreeAds", fullScreen);
        signIn();
        // Confirms that sign-in fetched the changed setting before splash reads it.
        assertEquals(1, ItemAppSetting.getInstance().getMapFullScreeAds("SplashActivity", -1));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor("home", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        ViewGroup banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // No ad view is added to the container.
        assertEquals(0, banner.getChildCount());

        // Marks the 1-day product as owned so that the click below completes a purchase.
        Purchases.own(PremiumActivity.PRODUCT_1DAY);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        idle();
        premium.findViewById(R.id.lnl1Day).performClick();
        // Pro status is set after the purchase is handled, so this polls for it.
        waitFor("premium user", () -> ItemBillingStatus.getInstance(app).isProVersion());
        assertEquals(View.GONE, banner().getVisibility());
    }

    private static ViewGroup banner() {
        // A new screen is set up for each call, so its banner reflects the pro status at that
        // moment.
        MainActivityOpenVpn home = Robolectric.buildActivity(MainActivityOpenVpn.class).setup().get();
        // Lets posted work run before the banner view is read.
        idle();
        return home.findViewById(R.id.adView);
    }
}
