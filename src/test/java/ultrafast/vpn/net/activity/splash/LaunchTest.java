package ultrafast.vpn.net.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.util.PreferenceStore;

public class LaunchTest extends Host {

    @Test
    public void launchWithoutUserFetchesSettingsAndOpensSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SignInActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(PreferenceStore.getString("PREF_APP_SETTING", "").isEmpty());
        assertEquals(20, PreferenceStore.getInt("PREF_CONNECTION_TIMEOUT", 0));
    }
}
