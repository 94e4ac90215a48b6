/*
 * Checks the VPN home screen of MainActivity under Robolectric with the server list from Host's
 * backend: connecting, disconnecting, refusing undecryptable server details and failing over to
 * the next server. start() builds MainActivity and returns only once the country label shows
 * United States. Tests then click the connect button and read labels, the latest dialog, toasts
 * and logged analytics events. ShadowVpnService.setPrepareResult(null) makes the VPN prepare check
 * report permission as granted, so tests that call it before connecting get no consent request.
 */
package ultrafast.vpn.net.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.util.PreferenceStore;

public class HomeFragmentTest extends Host {

    /**
     * Set by start(); text() reads from it, so start() must run before any text() call.
     */
    MainActivity main;

    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("servers", () -> text(R.id.tvCountry).equals("United States"));
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void connectsWithTheDecryptedServerAndDisconnectsOnYes() throws Exception {
        signIn();
        start().findViewById(R.id.imgStateConnection).performClick();
        IntentForResult[] consent = new IntentForResult[1];
        waitFor("consent", () -> (consent[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // The connect click asks for consent through startActivityForResult with request code 123,
        // and the test returns RESULT_OK to it by hand.
        assertEquals(123, consent[0].requestCode);
        // Set before the result is returned so the prepare check made after consent reports
        // permission as granted.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent[0].intent, Activity.RESULT_OK, null);
        assertEquals("Connecting…", text(R.id.tvConnectState));
        runUntil("connected", () -> text(R.id.tvConnectState).equals("Connected"));
        // profile reads a field of the connection profile the app built; host and password must
        // match server 101 from the backend after decryption.
        assertEquals("127.0.1.1", profile("host"));
        assertEquals("ss-pass-101", profile("password"));
        assertTrue(PreferenceStore.getString("LAST_ITEM_SERVER", "").contains("\"id\":101"));
        // Both the session timer and the download counter must move off their zero texts.
        runUntil("timer and traffic", () -> !text(R.id.tvTime).equals("00:00:00") && !text(R.id.tvDownload).equals("00:00"));

        // A click while connected asks to disconnect; only the positive button stops the session
        // and zeroes timer and counter.
        main.findViewById(R.id.imgStateConnection).performClick();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil("stopped", () -> text(R.id.tvTime).equals("00:00:00"));
        assertEquals("Not connected", text(R.id.tvConnectState));
        assertEquals("00:00", text(R.id.tvDownload));
    }

    @Test
    public void credentialsEncryptedUnderAnotherKeyAreRefused() {
        signIn();
        ShadowVpnService.setPrepareResult(null);
        // A different value stored under key leaves the server details unreadable; the attempt
        // must end with the error toast, no connection and an ErrorDecryptServer event.
        PreferenceStore.putString("key", "other");
        start().findViewById(R.id.imgStateConnection).performClick();
        waitFor("refusal", () -> app.getString(R.string.get_server_detail_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Not connected", text(R.id.tvConnectState));
        assertTrue(FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .anyMatch(event -> event.getKey().equals("ErrorDecryptServer")));
    }

    @Test
    public void failoverTriesTheNextServerUntilTheFifthRetry() throws Exception {
        signIn();
        ShadowVpnService.setPrepareResult(null);
        start().findViewById(R.id.imgStateConnection).performClick();
        runUntil("connected", () -> text(R.id.tvConnectState).equals("Connected"));
        HomeFragment home = main.homeFragment;
        // With retryCount at 4 the next networkState failure is attempt 5, which switches to the
        // next server, Germany at 127.0.1.2.
        home.retryCount = 4;
        home.networkState(1, "no traffic");
        runUntil("attempt 5", () -> text(R.id.tvTime).equals("Connecting, attempt 5"));
        runUntil("next server", () -> text(R.id.tvConnectState).equals("Connected"));
        assertEquals("Germany", text(R.id.tvCountry));
        assertEquals("127.0.1.2", profile("host"));

        // One more failure past attempt 5 stops retrying: the common error dialog shows, the state
        // returns to Not connected and retryCount goes back to 0.
        home.networkState(1, "no traffic");
        idle();
        assertEquals(app.getString(R.string.str_msg_dialog_common),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Not connected", text(R.id.tvConnectState));
        assertEquals(0, home.retryCount);
    }
}
