/*
 * Drives the premium purchase screen against the Host test backend. Buying or restoring counts
 * only once Purchases reports the product as owned and the backend records a receipt for the
 * signed-in user. Purchases.own marks a product as owned before its button is clicked. The @After
 * hook clears those marks so one test's purchases cannot make the next test's user premium. The
 * helpers click and shown read the premium field, so open must run before either of them.
 */
package ultrafast.vpn.net.activity.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.anjlab.android.iab.v3.Purchases;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.model.ItemUser;

public class PremiumActivityTest extends Host {

    /**
     * Set by open and read by click and shown; it is null until open has run.
     */
    private PremiumActivity premium;

    @After
    public void clearPurchases() {
        Purchases.clear();
    }

    @Test
    public void unpaidPurchaseStaysFreeAndOwnedOnesAreRecordedByTheBackend() {
        ItemUser user = open();
        click(R.id.lnl1Day);
        // The 1-day plan was never marked as owned, so clicking it must leave the user free and
        // send no receipt.
        assertFalse(ItemBillingStatus.getInstance(app).isProVersion());
        assertEquals(0, receipts(user));

        Purchases.own(PremiumActivity.SUBSCRIPTION_1_MONTH);
        click(R.id.lnl1Month);
        // The pro flag is set only after backend work the click started, so the test waits for it
        // instead of asserting right after the click.
        waitFor("premium user", () -> ItemBillingStatus.getInstance(app).isProVersion());
        assertEquals(1, receipts(user));

        String packageTime = "POST /subscription/purchasePackageTime 200 200";
        // Counts the package-time requests already in the shared log, so the check below expects
        // exactly one more however many earlier tests sent.
        int packages = Collections.frequency(backend.requests(), packageTime);
        Purchases.own(PremiumActivity.PRODUCT_7DAY);
        click(R.id.lnl7Day);
        waitFor("package receipt", () -> receipts(user) == 2);
        assertEquals(packages + 1, Collections.frequency(backend.requests(), packageTime));
        ((AlertDialog) shown(R.string.msg_purchase_success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreSendsOwnedSubscriptions() {
        ItemUser user = open();
        click(R.id.tvRestore);
        assertNotNull(shown(R.string.sub_not_found));

        String restore = "POST /subscription/restore 200 200";
        int restores = Collections.frequency(backend.requests(), restore);
        Purchases.own(PremiumActivity.SUBSCRIPTION_3_MONTH);
        click(R.id.tvRestore);
        waitFor("premium user", () -> ItemBillingStatus.getInstance(app).isProVersion());
        assertNotNull(shown(R.string.msg_purchase_success));
        assertEquals(1, receipts(user));
        assertEquals(restores + 1, Collections.frequency(backend.requests(), restore));
    }

    private ItemUser open() {
        ItemUser user = signIn();
        premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        idle();
        return user;
    }

    private void click(int id) {
        premium.findViewById(id).performClick();
        idle();
    }

    private static long receipts(ItemUser user) {
        // Counts only receipts whose userId matches this user, so receipts other users left in the
        // shared backend do not change the count.
        return backend.receipts().stream().filter(r -> r.get("userId").getAsLong() == user.getId()).count();
    }

    private Dialog shown(int message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Matches on the message text of dialogs that are still showing; returns null when
            // none matches, which the restore test's assertNotNull relies on.
            if (dialog.isShowing() && text != null && premium.getString(message).contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
