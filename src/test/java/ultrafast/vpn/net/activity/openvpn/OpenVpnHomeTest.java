/*
 * Exercises the OpenVPN home screen, MainActivityOpenVpn, and the screens it opens, under
 * Robolectric with Host's backend serving servers. openHome signs in and builds the activity
 * through an ActivityController kept in a field, so the @After hook can pause it and a test can
 * pause and resume it around a returned result. Engine states are injected through
 * VpnStatus.updateStateString and read back from the tvConnectState label and
 * VpnStatus.isVPNActive. The main looper is advanced by hand with idleFor, while the one-second
 * status timer runs on its own thread, so tick waits on the tvTime label instead. Screens the home
 * starts are taken from the application's queue of started activities and built from those
 * intents.
 */
package ultrafast.vpn.net.activity.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;
import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.util.PreferenceStore;

public class OpenVpnHomeTest extends Host {

    /**
     * Kept so leave() can pause the activity after each test and so a test can pause and resume it
     * around receiveResult.
     */
    ActivityController<MainActivityOpenVpn> controller;
    MainActivityOpenVpn home;

    /**
     * Runs the pause step on the home built by openHome, when a test built one; tests that never
     * called openHome leave controller null.
     */
    @After
    public void leave() {
        if (controller != null) {
            controller.pause();
        }
    }

    /**
     * With vpnAllowed false the prepare result is left as it is, so a connect click leads to a
     * permission request that the test must answer.
     */
    private void openHome(boolean vpnAllowed) {
        if (vpnAllowed) {
            ShadowVpnService.setPrepareResult(null);
        }
        signIn();
        controller = Robolectric.buildActivity(MainActivityOpenVpn.class).setup();
        home = controller.get();
        // Returns only once the home fragment's same-country server list is filled.
        waitFor("server list", () -> !home.homeFragment.sameCountryServers.isEmpty());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String state() {
        return text(home, R.id.tvConnectState);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each poll first advances the main looper by 200 ms, so delayed posts on the main thread run
     * while the test waits for Connected.
     */
    private void waitConnected() {
        waitFor("connected", () -> {
            advance(200);
            return state().equals("Connected");
        });
    }

    private void connect() {
        click(R.id.imgStateConnection);
        waitConnected();
    }

    /**
     * Presses a button of the latest dialog, then idles; it fails if no dialog was shown or the
     * latest one is not an AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns null instead of failing when nothing was started, for checks that no screen opened.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Drops queued started activities until one targets the wanted class, then builds it from that
     * intent; if the queue runs out first, next is null and the loop throws.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(type.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the home's one-second status timer (a real thread) tick once. */
    private void tick() {
        // Clearing the label first makes the wait end only after the timer thread has written a
        // new value.
        TextView time = home.findViewById(R.id.tvTime);
        time.setText("");
        waitFor("status timer", () -> time.getText().length() > 0);
    }

    private IntentForResult askedForVpn() {
        IntentForResult[] ask = new IntentForResult[1];
        waitFor("VPN permission request", () -> (ask[0] = shadowOf(home).getNextStartedActivityForResult()) != null);
        return ask[0];
    }

    private static void report(ConnectionStatus level) {
        // The level's name doubles as the state string; idle() then lets the home apply the new
        // state before the caller asserts.
        VpnStatus.updateStateString(level.name(), "", 0, level);
        idle();
    }

    @Test
    public void connectAndDisconnect() {
        openHome(false);
        assertEquals("Netherlands", text(home, R.id.tvCountry));
        click(R.id.imgStateConnection);
        // No prepare result was set in openHome(false), so the click must produce the request with
        // code 123.
        IntentForResult ask = askedForVpn();
        assertEquals(123, ask.requestCode);
        // The granted prepare result is set before RESULT_OK is returned, so the prepare check
        // made after consent passes.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        waitConnected();
        // The backend must have logged the server-detail request exactly as written, and the saved
        // last server must be the one at 127.0.2.1.
        assertTrue(backend.requests().contains("POST /server/getListServerDetailSock 200 200"));
        assertTrue(PreferenceStore.getString("LAST_ITEM_SERVER", "").contains("127.0.2.1"));
        // After 2 s of looper time the timer must read between one and nine seconds, as the
        // pattern 00:00:0[1-9] allows.
        advance(2000);
        waitFor("running time", () -> text(home, R.id.tvTime).matches("00:00:0[1-9]"));
        assertNotEquals("00:00", text(home, R.id.tvDownload));

        click(R.id.imgStateConnection);
        assertEquals("Do you want to disconnect from the VPN?", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Not connected", state());
        // Disconnecting must stop the engine as well as reset the label.
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void fixMovesToTheNextServer() {
        openHome(true);
        connect();
        // tvFix starts a new attempt on the next server: the label reads attempt 1 and the session
        // ends on France at 127.0.2.2.
        click(R.id.tvFix);
        advance(2000);
        assertEquals("Connecting, attempt 1", text(home, R.id.tvTime));
        waitConnected();
        assertEquals("France", text(home, R.id.tvCountry));
        assertTrue(PreferenceStore.getString("LAST_ITEM_SERVER", "").contains("127.0.2.2"));
    }

    @Test
    public void failoverStaysInTheLastServersGroup() {
        // A saved last server in group fr makes the home start on France, where tvFix finds no
        // other server, shows the dialog and leaves the engine stopped.
        PreferenceStore.putString("LAST_ITEM_SERVER", "{\"group\":\"fr\",\"countryName\":\"France\"}");
        openHome(true);
        connect();
        assertEquals("France", text(home, R.id.tvCountry));
        click(R.id.tvFix);
        assertEquals("No server in France answers right now. Please choose another server.", dialogMessage());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void switchProtocolBetweenTheHomes() {
        openHome(true);
        connect();
        // Changing protocol while connected is refused with a toast and the home stays open; the
        // test disconnects before trying again.
        click(R.id.tvAutoMode);
        assertEquals("Disconnect the VPN first to change this.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        click(R.id.imgStateConnection);
        press(DialogInterface.BUTTON_POSITIVE);

        // After disconnecting, tvUltraFast finishes the home, sends the STOP_VPN action to a
        // service and starts MainActivity, whose tvOpenVpn leads back here.
        click(R.id.tvUltraFast);
        assertTrue(home.isFinishing());
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(service -> "de.blinkt.openvpn.STOP_VPN".equals(service.getAction())));
        MainActivity shadowsocksHome = open(MainActivity.class);
        shadowsocksHome.findViewById(R.id.tvOpenVpn).performClick();
        idle();
        assertTrue(shadowsocksHome.isFinishing());
        assertEquals(MainActivityOpenVpn.class.getName(), nextScreen());
    }

    @Test
    public void testConnectivityReachesTheSearchPage() {
        openHome(true);
        connect();
        click(R.id.tvTestConnectivity);
        // The connectivity screen is built from its queued intent; success needs the backend to
        // have logged a GET of /search.
        TestConnectivityActivity test = open(TestConnectivityActivity.class);
        waitFor("test result", () -> text(test, R.id.tvTitle).equals("Test result"));
        assertEquals("The connection works.", text(test, R.id.tvSubTitle));
        assertTrue(backend.requests().contains("GET /search 200 0"));
    }

    @Test
    public void testConnectivityFailureShowsErrorAndBackIsIgnored() {
        signIn();
        // Pointing ultrafast.backend at port 1 on the loopback address makes the connectivity
        // request fail; finally restores Host's backend URL for the tests that follow.
        System.setProperty("ultrafast.backend", "http://127.0.0.1:1");
        try {
            TestConnectivityActivity test = Robolectric.buildActivity(TestConnectivityActivity.class).setup().get();
            waitFor("test result", () -> text(test, R.id.tvTitle).equals("Test result"));
            assertEquals("The connection test failed.", text(test, R.id.tvSubTitle));
            // Back is ignored on the result screen; only tvClose finishes it.
            test.onBackPressed();
            assertFalse(test.isFinishing());
            test.findViewById(R.id.tvClose).performClick();
            assertTrue(test.isFinishing());
        } finally {
            System.setProperty("ultrafast.backend", backend.url());
        }
    }

    @Test
    public void disconnectShowsTheSessionReport() {
        openHome(true);
        // The local IP must be stored before connecting; the report then shows the server address
        // 127.0.2.1.
        waitFor("local IP", () -> !PreferenceStore.getString("PREF_IP_LOCAL", "").isEmpty());
        connect();
        advance(2000);
        // Counters are read just before disconnecting, and the report must repeat them exactly.
        String down = text(home, R.id.tvDownload);
        String up = text(home, R.id.tvUpload);
        click(R.id.imgStateConnection);
        press(DialogInterface.BUTTON_POSITIVE);
        ReportSessionActivity report = open(ReportSessionActivity.class);
        assertEquals("IP address: 127.0.2.1", text(report, R.id.tvIpAddress));
        assertTrue(text(report, R.id.tvDuration).matches("Duration: 00:00:\\d\\d"));
        assertEquals("Download: " + down, text(report, R.id.tvTotalDownload));
        assertEquals("Upload: " + up, text(report, R.id.tvTotalUpload));
        report.findViewById(R.id.tvGotIt).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void manualConnectShowsTheConnectedScreen() {
        openHome(true);
        connect();
        // A connect started by the user opens ConnectedActivity, titled with the connected
        // country.
        ConnectedActivity connected = open(ConnectedActivity.class);
        assertEquals("Connected to Netherlands", text(connected, R.id.tvCountry));
        connected.findViewById(R.id.tvClose).performClick();
        assertTrue(connected.isFinishing());
    }

    @Test
    public void engineStatesMapToTheHomeScreen() {
        openHome(true);
        connect();
        report(ConnectionStatus.LEVEL_START);
        assertEquals("Connecting…", state());
        // Each pass reconnects first and then reports one level: only LEVEL_CONNECTED keeps
        // Connected, while LEVEL_NOTCONNECTED, UNKNOWN_LEVEL and LEVEL_VPNPAUSED all show Not
        // connected.
        for (ConnectionStatus level : new ConnectionStatus[]{ConnectionStatus.LEVEL_CONNECTED,
                ConnectionStatus.LEVEL_NOTCONNECTED, ConnectionStatus.UNKNOWN_LEVEL, ConnectionStatus.LEVEL_VPNPAUSED}) {
            report(ConnectionStatus.LEVEL_CONNECTED);
            assertEquals("Connected", state());
            report(level);
            assertEquals(level == ConnectionStatus.LEVEL_CONNECTED ? "Connected" : "Not connected", state());
        }
        // LEVEL_REBOOT stops the engine and shows the dialog asking to restart the device.
        report(ConnectionStatus.LEVEL_REBOOT);
        assertFalse(VpnStatus.isVPNActive());
        assertEquals("The VPN service could not start. Please restart your device.", dialogMessage());
    }

    @Test
    public void engineStopRetriesUnlessTheUserStopped() {
        openHome(true);
        connect();
        click(R.id.imgStateConnection);
        press(DialogInterface.BUTTON_POSITIVE);
        // After a stop the user asked for, 3 s of looper time must pass with the state still Not
        // connected, so no reconnect follows.
        advance(3000);
        assertEquals("Not connected", state());

        connect();
        // Clearing the queue lets the later nextScreen check see only what the automatic reconnect
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // A stop reported by the engine alone reconnects to the next server, France, and must not
        // open the connected screen.
        report(ConnectionStatus.LEVEL_STOP);
        advance(2000);
        waitConnected();
        assertEquals("France", text(home, R.id.tvCountry));
        assertNull("no connected screen after an automatic reconnect", nextScreen());
    }

    @Test
    public void connectIsRefusedOfflineAndOnUnreadableDetails() {
        openHome(true);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network counts as offline, so the click shows the toast; the saved
        // NetworkInfo is restored before the next step.
        shadowOf(network).setActiveNetworkInfo(null);
        click(R.id.imgStateConnection);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // A different value under key leaves the details unreadable, so the attempt ends with the
        // toast and a stopped engine.
        PreferenceStore.putString("key", "other");
        click(R.id.imgStateConnection);
        waitFor("decrypt error", () -> "Could not read the server details. Please try another server."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Not connected", state());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void attemptStoppedAfterTwelveSecondsMovesToTheNextServerUntilTheCap() {
        openHome(true);
        click(R.id.imgStateConnection);
        waitFor("engine started", VpnStatus::isVPNActive);
        HomeFragmentOpenVpn fragment = home.homeFragment;
        // With retryCount at 4 the next timeout is attempt 5. An attempt 11 s old is still allowed
        // and stays Connecting; at 13 s the timer tick stops it and moves on to France.
        fragment.retryCount = 4;
        fragment.lastTryConnectTime = System.currentTimeMillis() - 11_000;
        tick();
        assertEquals("Connecting…", state());
        fragment.lastTryConnectTime = System.currentTimeMillis() - 13_000;
        tick();
        advance(2000);
        assertEquals("Connecting, attempt 5", text(home, R.id.tvTime));
        assertEquals("France", text(home, R.id.tvCountry));

        waitFor("engine restarted", VpnStatus::isVPNActive);
        // Once the engine is up again, a second 13 s timeout is past the cap: the common dialog
        // shows and the engine stays stopped.
        fragment.lastTryConnectTime = System.currentTimeMillis() - 13_000;
        tick();
        assertEquals(app.getString(R.string.str_msg_dialog_common), dialogMessage());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void serverPickedWhileConnectedEndsConnectedToIt() {
        openHome(true);
        connect();
        click(R.id.lnlCountry);
        IntentForResult list = shadowOf(home).getNextStartedActivityForResult();
        // Skips other for-result requests until the one with request code 3234 from the country
        // row.
        while (list.requestCode != 3234) {
            list = shadowOf(home).getNextStartedActivityForResult();
        }
        // The home is paused while the result arrives and resumed after; the picked server is the
        // second same-country entry, which the session must end on.
        controller.pause();
        Intent picked = new Intent().putExtra("ITEM_SERVER", home.homeFragment.sameCountryServers.get(1));
        shadowOf(home).receiveResult(list.intent, Activity.RESULT_OK, picked);
        controller.resume();
        advance(2000);
        waitConnected();
        assertEquals("France", text(home, R.id.tvCountry));
        assertTrue(PreferenceStore.getString("LAST_ITEM_SERVER", "").contains("127.0.2.2"));
    }
}
