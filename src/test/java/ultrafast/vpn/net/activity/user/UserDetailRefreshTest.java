package ultrafast.vpn.net.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.PreferenceStore;

public class UserDetailRefreshTest extends Host {

    @Test
    public void launchSavesOnlyTheSignedInUsersDetail() {
        ItemUser user = signIn();
        JsonObject stale = JsonParser.parseString(PreferenceStore.getString("PREF_ITEM_USER", "")).getAsJsonObject();
        stale.addProperty("fullname", "Stale");

        // The token still belongs to the signed-in user, so the backend answers 200 200, yet the
        // stored user of another id must stay as it is.
        stale.addProperty("id", user.getId() + 1000);
        launch(stale, "200 200");
        assertEquals(stale, stored());

        stale.addProperty("id", user.getId());
        launch(stale, "200 200");
        // The save happens after the answer arrives, so this polls until the stored JSON changes.
        waitFor("refreshed user", () -> !stale.equals(stored()));
        assertEquals(user.getId(), stored().get("id").getAsLong());
        assertEquals("", stored().get("fullname").getAsString());

        stale.addProperty("token", "bad");
        launch(stale, "401 1005");
        // updateUser reads no error body, so a rejected token leaves the stored user as it was.
        assertEquals(stale, stored());
    }

    /** Launches with the given stored user until it routes home and the refresh was answered. */
    private void launch(JsonObject storedUser, String answer) {
        PreferenceStore.putString("PREF_ITEM_USER", storedUser.toString());
        String request = "POST /user/getUserDetail " + answer;
        // Counted first, because earlier launches logged the same line and would otherwise satisfy
        // the wait at once.
        int before = Collections.frequency(backend.requests(), request);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in the array for the assertion
        // below.
        waitFor("home", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        waitFor(request, () -> Collections.frequency(backend.requests(), request) > before);
        // Nothing signals that the answer was handled, so this waits a fixed 300 ms after the
        // request is logged.
        long end = System.currentTimeMillis() + 300;
        waitFor("its answer handled", () -> System.currentTimeMillis() > end);
    }

    private static JsonObject stored() {
        return JsonParser.parseString(PreferenceStore.getString("PREF_ITEM_USER", "")).getAsJsonObject();
    }
}
