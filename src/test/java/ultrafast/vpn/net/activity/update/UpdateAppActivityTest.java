/*
 * Tests the update prompt shown when the backend reports a newer androidVersion.
 * androidForceUpdate decides whether the prompt can be dismissed. MainActivity opens the prompt on
 * a launch where PREF_COUNT_UPDATE is 5; at 4 it only raises the count. newVersion sets both
 * backend values before signing in. The @After hook puts back version 20 and force 0 so later
 * tests see the usual settings.
 */
package ultrafast.vpn.net.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.util.PreferenceStore;

public class UpdateAppActivityTest extends Host {

    private void newVersion(int forceUpdate) {
        backend.setSetting("androidVersion", new JsonPrimitive(21));
        backend.setSetting("androidForceUpdate", new JsonPrimitive(forceUpdate));
        signIn();
    }

    @After
    public void restoreSettings() {
        backend.setSetting("androidVersion", new JsonPrimitive(20));
        backend.setSetting("androidForceUpdate", new JsonPrimitive(0));
    }

    @Test
    public void fifthLaunchPromptsUpdateThatOpensStore() {
        newVersion(0);
        PreferenceStore.putInt("PREF_COUNT_UPDATE", 5);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), prompt.getComponent().getClassName());
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, prompt).setup().get();
        assertEquals("This version has expired.\nPlease update the app.", update.tvMsg.getText().toString());
        update.tvUpdate.performClick();
        // The update button opens the app's own store page through a market: URI.
        assertEquals("market://details?id=ultrafast.freevpn.secure.unblock.proxy",
                shadowOf(app).getNextStartedActivity().getDataString());
        // A non-forced update shows Ask me later, and tapping it just finishes the prompt.
        assertEquals(View.VISIBLE, update.tvAskMeLater.getVisibility());
        update.tvAskMeLater.performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndOtherLaunchesSkipIt() {
        newVersion(21);
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        // With androidForceUpdate 21 instead of 0, Ask me later is hidden and back does not close
        // the prompt.
        assertEquals(View.GONE, update.tvAskMeLater.getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());

        PreferenceStore.putInt("PREF_COUNT_UPDATE", 4);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // With the count at 4 no prompt starts, and the launch raises the count to 5, the value
        // the first test starts from.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(5, PreferenceStore.getInt("PREF_COUNT_UPDATE", 0));
        // Waiting for the country label lets the home screen finish loading before it is torn
        // down.
        waitFor("home", () -> main.findViewById(R.id.tvCountry) != null
                && ((TextView) main.findViewById(R.id.tvCountry)).getText().toString().equals("United States"));
        // The home shows its tutorial overlay; closing the screen keeps its layout passes out of the
        // next test.
        home.pause().stop().destroy();
    }
}
