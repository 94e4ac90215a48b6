/*
 * Robolectric tests of the feedback dialog opened from the settings screen. Each test signs a
 * guest in, rates with simulated star taps, sends, and reads the newest feedback the local backend
 * received. Five stars send at once with a thanks toast. A low rating keeps Send hidden until a
 * reason is picked.
 */
package app.ui.dialog;

import static app.ui.dialog.RatingDialogTest.tapStar;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.setting.SettingActivity;
import ultrafast.vpn.net.util.PreferenceStore;

public class FeedbackDialogTest extends Host {

    /**
     * Builds and resumes SettingActivity, clicks the feedback row and returns the dialog
     * Robolectric last showed; the idle calls run posted work so the dialog exists before it is
     * read.
     */
    private Dialog openFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        settings.findViewById(R.id.tvFeedBack).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Feedback goes out asynchronously, so this waits until the backend's list grows past a count
     * taken before the send click and returns the newest entry.
     */
    private JsonObject sentAfter(int before) {
        waitFor("feedback", () -> backend.feedbacks().size() > before);
        List<JsonObject> all = backend.feedbacks();
        return all.get(all.size() - 1);
    }

    @Test
    public void fiveStarFeedbackReachesServerWithThanks() {
        long userId = signIn().getId();
        Dialog dialog = openFeedback();
        int before = backend.feedbacks().size();
        tapStar(dialog.findViewById(R.id.ratingBar), 5);
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
        assertEquals("Thank you for using our service", ShadowToast.getTextOfLatestToast());
        JsonObject sent = sentAfter(before);
        assertEquals(-2, sent.get("type").getAsInt());
        assertEquals(5, sent.get("rating").getAsInt());
        assertEquals(userId, sent.get("userId").getAsLong());
    }

    @Test
    public void lowRatingNeedsReasonAndFollowsLastSession() {
        signIn();
        // A stored last session, as JSON, lets the dialog attach its sessionId, which the test
        // later checks as "s-1".
        PreferenceStore.putString("PREF_LAST_SESSION", "{\"sessionId\":\"s-1\",\"type\":3}");
        Dialog dialog = openFeedback();
        Button send = dialog.findViewById(R.id.btnOK);
        Button cancel = dialog.findViewById(R.id.btnCancel);
        EditText comment = dialog.findViewById(R.id.edtComment);
        assertEquals(View.GONE, send.getVisibility());
        tapStar(dialog.findViewById(R.id.ratingBar), 2);
        // Unlike the rating dialog, a star rating alone does not reveal Send here; picking a
        // reason does.
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        dialog.findViewById(R.id.radio1).performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, comment.getVisibility());
        // radio3 is the reason that shows the comment box; its text goes out as reasonDetail
        // alongside reason 3.
        dialog.findViewById(R.id.radio3).performClick();
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.setText("my bank");
        assertEquals("Discard", cancel.getText().toString());
        int before = backend.feedbacks().size();
        send.performClick();
        idle();
        // No toast follows a low rating, unlike the thanks toast after five stars.
        assertEquals(0, ShadowToast.shownToastCount());
        JsonObject sent = sentAfter(before);
        assertEquals("s-1", sent.get("sessionId").getAsString());
        // The type stays -2 even though the stored session has type 3, so only the sessionId is
        // taken from the session.
        assertEquals(-2, sent.get("type").getAsInt());
        assertEquals(3, sent.get("reason").getAsInt());
        assertEquals("my bank", sent.get("reasonDetail").getAsString());
        assertEquals(2, sent.get("rating").getAsInt());
    }
}
