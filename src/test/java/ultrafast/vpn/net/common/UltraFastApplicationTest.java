/*
 * Checks that bringing a screen to the foreground looks up the IP every time and saves it to
 * PREF_IP_LOCAL and PREF_LOCATION. The settings request repeats only once the time kept in
 * UPDATE_APPS_SETTINGS_IF_NEED is more than 15 minutes old. Counts in the backend log are compared
 * with baselines taken after sign-in.
 */
package ultrafast.vpn.net.common;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.server.ServerActivity;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.util.PreferenceStore;

public class UltraFastApplicationTest extends Host {

    /**
     * The IP lookup is not an API answer, so its body code is logged as 0.
     */
    private static final String IP = "POST /json 200 0";
    private static final String SETTINGS = "POST /appsetting/getAppSettingVpn 200 200";

    @Test
    public void foregroundLooksUpTheIpAndSettingsRefreshAtMostEveryFifteenMinutes() {
        signIn();
        int ip = count(IP);
        int settings = count(SETTINGS);

        ActivityController<ServerActivity> first = open(ip + 1, settings + 1);
        ItemIpLocal local = new Gson().fromJson(PreferenceStore.getString("PREF_IP_LOCAL", ""), ItemIpLocal.class);
        assertEquals("127.0.0.1", local.getQuery());
        assertEquals("US", local.getCountryCode());
        assertEquals("US", PreferenceStore.getString("PREF_LOCATION", ""));

        first.pause().stop();
        ActivityController<ServerActivity> second = open(ip + 2, settings + 1);
        // open waits with >=, so this pins the count to exactly one settings request.
        assertEquals(settings + 1, count(SETTINGS));

        second.pause().stop();
        long last = PreferenceStore.getLong("UPDATE_APPS_SETTINGS_IF_NEED", 0);
        // Back-dating by 16 minutes moves past the 15-minute limit without waiting.
        PreferenceStore.putLong("UPDATE_APPS_SETTINGS_IF_NEED", last - 16 * 60 * 1000);
        open(ip + 3, settings + 2);
    }

    /** Brings the app to the foreground with a new server list until both counts are reached. */
    private static ActivityController<ServerActivity> open(int ipLookups, int settingsRequests) {
        ActivityController<ServerActivity> screen = Robolectric.buildActivity(ServerActivity.class).setup();
        // Equality makes a second lookup for one foreground time time out the wait.
        waitFor("IP lookups", () -> count(IP) == ipLookups);
        waitFor("settings requests", () -> count(SETTINGS) >= settingsRequests);
        return screen;
    }

    private static int count(String request) {
        return Collections.frequency(backend.requests(), request);
    }
}
