package ultrafast.vpn.net.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVpnService;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.HomeFragment;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.PreferenceStore;

public class SessionManagerTest extends Host {

    /**
     * The backend's copy of the session with this id, or null before insertSession reaches it.
     */
    private static JsonObject session(String id) {
        return backend.sessions().stream().filter(s -> s.get("sessionId").getAsString().equals(id)).findFirst().orElse(null);
    }

    /**
     * Counts requests by HTTP status 200 only, whatever body code they carried.
     */
    private static long count(String path) {
        return backend.requests().stream().filter(line -> line.startsWith("POST /server/" + path + " 200")).count();
    }

    @Test
    public void connectionDropAndEndReachTheBackendWithTheSession() {
        signIn();
        // A null prepare result means no VPN permission screen is needed, so the click below
        // connects directly.
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = main.findViewById(R.id.tvConnectState);
        // Clicking before the local IP and the server list have loaded would connect without them.
        waitFor("servers and address", () -> !PreferenceStore.getString("PREF_IP_LOCAL", "").isEmpty()
                && ((TextView) main.findViewById(R.id.tvCountry)).getText().toString().equals("United States"));
        main.findViewById(R.id.imgStateConnection).performClick();
        runUntil("connected", () -> state.getText().toString().equals("Connected"));
        String id = SessionManager.getInstance().session.getSessionId();
        waitFor("opened", () -> session(id) != null);

        // Baselines, since the connect itself already sent session requests.
        long updates = count("updateSession"), inserts = count("insertSession");
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Code 1 with a log text stands for a drop; the wait expects one update reporting it and
        // one ending the session.
        home.networkState(1, "no traffic");
        waitFor("reported and ended", () -> count("updateSession") == updates + 2);
        assertEquals(inserts, count("insertSession"));
        JsonObject session = session(id);
        assertTrue(session.get("endTime").getAsLong() >= session.get("startTime").getAsLong());
        assertEquals(3, session.get("type").getAsInt());
        assertEquals("127.0.0.1", session.get("userIp").getAsString());
        // The lower-cased form of the country code the IP lookup gives for 127.0.0.1.
        assertEquals("us", session.get("userLocation").getAsString());
        assertEquals("127.0.1.1", session.get("serverIp").getAsString());
        assertEquals("optimal", session.get("group").getAsString());
        assertEquals("no traffic", session.get("log").getAsString());
        assertEquals(0, session.get("connectedTime").getAsLong());
        assertTrue(session.get("startTime").getAsLong() > 0);
    }

    @Test
    public void sessionTypeFollowsTheServer() {
        // Paired by index with types: type 1 with operator "anchor" gives 1, type 3 with "Anchor"
        // gives 2, types 0, 3, 4 and 5 with no operator keep their number, and 9 gives -1.
        String[] servers = {"{type:1,operator:'anchor'}", "{type:3,operator:'Anchor'}", "{type:0,operator:''}",
                "{type:3,operator:''}", "{type:4,operator:''}", "{type:5,operator:''}", "{type:9,operator:''}"};
        int[] types = {1, 2, 0, 3, 4, 5, -1};
        for (int i = 0; i < servers.length; i++) {
            SessionManager.getInstance().createSession(new Gson().fromJson(servers[i], ItemServer.class));
            // The server JSON is the failure message, so a failing case names itself.
            assertEquals(servers[i], types[i], SessionManager.getInstance().session.getType());
        }
        // createSession alone sets no start time, and a server without an ip leaves the server IP
        // empty.
        assertEquals("", SessionManager.getInstance().session.getServerIp());
        assertEquals(0, SessionManager.getInstance().session.getStartTime());
    }
}
