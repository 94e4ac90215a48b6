/*
 * Covers what SplashActivity does at launch, with or without a stored user and with no network. It
 * also checks that an https domain yields an OkHttp client offering no TLS 1.0 or 1.1. Without a
 * user the splash fetches settings and opens sign-in; with one it opens MainActivity. Offline, it
 * shows a dialog whose retry relaunches the splash. next polls the shadow application for a
 * started activity, since the splash routes only after asynchronous work.
 */
package ultrafast.vpn.net.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.util.PreferenceStore;

public class LaunchTest extends Host {

    @Test
    public void launchWithoutUserFetchesSettingsAndOpensSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SignInActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(PreferenceStore.getString("PREF_APP_SETTING", "").isEmpty());
        // The default of 0 passed here would come back if the fetched settings had not stored a
        // timeout.
        assertEquals(20, PreferenceStore.getInt("PREF_CONNECTION_TIMEOUT", 0));
    }

    @Test
    public void launchWithStoredUserOpensMain() {
        signIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void offlineLaunchOffersToTryAgain() {
        // A null active network makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_network), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.no_network_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main looper by 500 ms runs what the retry button posted, including delayed
        // work, before the relaunch is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void httpsBackendIsOfferedNoTlsOlderThanOnePointTwo() {
        PreferenceStore.putString("PREF_DOMAIN", "https://api.service.example");
        // Rebuilding BaseService makes the client built for the new https domain the one
        // inspected.
        BaseService.resetInstance();
        OkHttpClient client = (OkHttpClient) BaseService.getInstance().getRetrofit().callFactory();
        for (ConnectionSpec spec : client.connectionSpecs()) {
            // The failure message is the spec's own text, so it names which spec offered an old
            // TLS version.
            assertFalse(spec.toString(), spec.tlsVersions().contains(TlsVersion.TLS_1_0)
                    || spec.tlsVersions().contains(TlsVersion.TLS_1_1));
        }
    }

    private Intent next() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a captured
        // local variable must be effectively final.
        waitFor("next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
