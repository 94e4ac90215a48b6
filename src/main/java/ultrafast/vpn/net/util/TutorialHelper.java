/*
 * Shows a TapTargetView on the anchor, titled with the connect-button string, guarded by a
 * preference flag; PreferenceStore must be initialized before this runs.
 */
package ultrafast.vpn.net.util;

import android.app.Activity;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import ultrafast.freevpn.secure.unblock.proxy.R;

/**
 * First-run coach mark on the connect button, shown once per install.
 */
public class TutorialHelper {
    private static final String PREF_TUTORIAL_SHOWN = "PREF_TUTORIAL_SHOWN";

    public static void showTutorial(Activity activity, View anchor, TapTargetView.Listener listener) {
        if (PreferenceStore.getBoolean(PREF_TUTORIAL_SHOWN, false)) {
            return;
        }
        // The flag is written before the view is shown, so the tutorial is not offered again even
        // if showing it throws.
        PreferenceStore.putBoolean(PREF_TUTORIAL_SHOWN, true);
        TapTargetView.showFor(activity, TapTarget.forView(anchor, activity.getString(R.string.btn_connect)), listener);
    }
}
