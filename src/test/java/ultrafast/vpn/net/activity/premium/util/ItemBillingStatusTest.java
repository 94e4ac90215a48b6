/*
 * Checks that a stored user counts as pro only with premium equal to 1 and an expireTier in the
 * future, by writing user JSON straight into PreferenceStore.
 */
package ultrafast.vpn.net.activity.premium.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.util.PreferenceStore;

/** The paid case (a receipt the backend recorded) is PremiumActivityTest's. */
public class ItemBillingStatusTest extends Host {

    @Test
    public void premiumNeedsTheFlagAndAnExpiryAhead() {
        long day = 24 * 60 * 60 * 1000L;
        assertFalse(ItemBillingStatus.getInstance(app).isProVersion());
        // Each case breaks one condition in turn: premium 0, an expiry a day past, premium 2, and
        // no expireTier at all.
        assertFalse(pro("{\"id\":1,\"premium\":0,\"expireTier\":" + (System.currentTimeMillis() + day) + "}"));
        assertFalse(pro("{\"id\":1,\"premium\":1,\"expireTier\":" + (System.currentTimeMillis() - day) + "}"));
        assertFalse(pro("{\"id\":1,\"premium\":2,\"expireTier\":" + (System.currentTimeMillis() + day) + "}"));
        assertFalse(pro("{\"id\":1,\"premium\":1}"));
    }

    private boolean pro(String user) {
        PreferenceStore.putString("PREF_APP_SETTING", "{}");
        PreferenceStore.putString("PREF_ITEM_USER", user);
        // Resets ItemAppSetting so the check runs against the empty settings just stored.
        ItemAppSetting.resetValues();
        return ItemBillingStatus.getInstance(app).isProVersion();
    }
}
