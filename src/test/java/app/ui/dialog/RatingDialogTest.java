/*
 * Robolectric tests of the rate-me dialog, shown on a MainActivity launch and from the settings
 * review row. With PREF_RATINGBAR_COUNT at 4 and PREF_RATEME unset a launch asks; at 3 it only
 * moves the count up. Five stars open the store page. A lower rating asks for a comment, logs it
 * to Firebase Analytics and opens nothing. Both paths set PREF_RATEME, after which a launch
 * neither asks nor counts. tapStar is shared with the feedback tests.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.setting.SettingActivity;
import ultrafast.vpn.net.util.PreferenceStore;

public class RatingDialogTest extends Host {

    /** Taps the n-th star as a finger would (the dialogs react to user ratings only). */
    static void tapStar(RatingBar bar, int n) {
        // x is the centre of star n within the padded width: for a 100 px content area, 5 stars
        // and n = 2, x = left padding + 100 * 1.5 / 5 = left padding + 30; y is the vertical
        // middle.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (n - 0.5f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap; idle then runs whatever the rating
        // change posts.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void fourthLaunchAsksForRatingAndFiveStarsOpenStore() {
        signIn();
        // A count of 4 makes this launch one that asks, whereas the last test shows that 3 does
        // not.
        PreferenceStore.putInt("PREF_RATINGBAR_COUNT", 4);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapStar(dialog.findViewById(R.id.ratingBar), 5);
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.getBoolean("PREF_RATEME", false));
    }

    @Test
    public void lowRatingAsksForCommentAndLogsIt() {
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        settings.findViewById(R.id.tvReview).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button send = dialog.findViewById(R.id.btnOK);
        Button cancel = dialog.findViewById(R.id.btnCancel);
        EditText comment = dialog.findViewById(R.id.edtComment);
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        // Here a star rating alone shows Send, and its first click switches the dialog to the
        // comment step instead of sending.
        tapStar(dialog.findViewById(R.id.ratingBar), 3);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals(settings.getString(R.string.ratingme), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // PREF_RATEME is still unset at the comment step; only sending the comment sets it.
        assertFalse(PreferenceStore.getBoolean("PREF_RATEME", false));
        comment.setText("short");
        // The cancel label changes from Cancel to Discard between the comments "short" and "too
        // slow".
        assertEquals("Cancel", cancel.getText().toString());
        comment.setText("too slow");
        assertEquals("Discard", cancel.getText().toString());
        send.performClick();
        idle();
        List<Map.Entry<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        Map.Entry<String, Bundle> last = events.get(events.size() - 1);
        // The event name ends with the rating as a decimal, 3.0 for three stars, and the comment
        // is carried in the "value" parameter.
        assertEquals("VPN_RATE_ME3.0", last.getKey());
        assertEquals("too slow", last.getValue().getString("value"));
        assertTrue(PreferenceStore.getBoolean("PREF_RATEME", false));
        assertFalse(dialog.isShowing());
        // A low rating starts no activity, so no store page opens.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void launchesBetweenTurnsOrAfterRatingDoNotAsk() {
        signIn();
        PreferenceStore.putInt("PREF_RATINGBAR_COUNT", 3);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The launch at 3 showed nothing but moved the count to 4; with PREF_RATEME then set, the
        // next launch neither asks nor changes the count.
        assertEquals(4, PreferenceStore.getInt("PREF_RATINGBAR_COUNT", 0));
        PreferenceStore.putBoolean("PREF_RATEME", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, PreferenceStore.getInt("PREF_RATINGBAR_COUNT", 0));
    }
}
