/*
 * Drives the account and settings screens of MainActivity and SettingActivity under Robolectric
 * against Host's backend, checking what a signed-in user sees and where each control leads. Each
 * test first puts a user in place, either the one from Host's signIn or an email user registered
 * through UserPresenter. It then builds an activity, clicks views by id and reads back texts,
 * dialogs, analytics events and the next started activity from the application's shadow. Started
 * activities wait in a queue on that shadow and are removed as they are read, so each check takes
 * the intent its click produced.
 */
package ultrafast.vpn.net.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.premium.PremiumActivity;
import ultrafast.vpn.net.activity.setting.SettingActivity;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.LoginType;
import ultrafast.vpn.net.util.PreferenceStore;

/**
 * Tests rely on Host's app field and its signIn, idle and waitFor helpers; stored state is read
 * and written through PreferenceStore under the keys PREF_ITEM_USER and PREF_APP_SETTING.
 */
public class SettingFragmentTest extends Host {

    /** Signs up a new email user through the app's presenter, after the settings are fetched. */
    private static String signInWithEmail(String name) {
        // signIn runs first and its user is not returned; the email user registered below is the
        // one whose JSON later holds the new address.
        signIn();
        // A random UUID gives each call a distinct address, so repeated sign-ups in one run never
        // reuse an account.
        String email = UUID.randomUUID() + "@mail.example";
        ItemRegisterRequest request = new ItemRegisterRequest();
        request.setLoginType(LoginType.EMAIL.getValues());
        request.setEmail(email);
        request.setFullname(name);
        request.setPassword("secret");
        // The presenter is given a lambda that always returns true; loginUser does not finish
        // before returning, so the stored user JSON is polled until it contains the new address.
        new UserPresenter(() -> true).loginUser(request);
        waitFor("email user", () -> PreferenceStore.getString("PREF_ITEM_USER", "").contains(email));
        // Both resets happen after the sign-up has been stored and before the caller builds any
        // activity.
        ItemAppSetting.resetValues();
        BaseService.resetAll();
        return email;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * idle() runs after the click so that work the click posted has run before the caller asserts.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Takes the next queued started activity; if the click started nothing, getComponent on null
     * throws and the test fails.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void userTabShowsAccountAndOpensPremium() {
        String email = signInWithEmail("Ann Lee");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.imgTabUser);
        assertEquals("Ann Lee", text(main, R.id.tvFullName));
        assertEquals(email, text(main, R.id.tvEmail));
        assertEquals("Join now", text(main, R.id.tvPremiumJoinNow));
        assertEquals("Version 20", text(main, R.id.tvVersion));
        // The premium card is checked by the intent it starts, not by building PremiumActivity.
        click(main, R.id.cardPremium);
        assertEquals(PremiumActivity.class.getName(), nextStarted());
    }

    @Test
    public void guestAndProUserRowsFollowTheStoredUser() {
        ItemUser guest = signIn();
        guest.setPremium(1);
        // The assertion on tvPremiumTitle below expects this expiry, in milliseconds, to be shown
        // as 2100-01-01.
        guest.setExpireTier(4102488000000L);
        PreferenceStore.putString("PREF_ITEM_USER", new Gson().toJson(guest));
        ItemAppSetting.resetValues();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // For this user the email row is hidden and the sign-out row reads Sign in, unlike the
        // email user in the other tests.
        assertEquals(View.GONE, settings.findViewById(R.id.tvEmail).getVisibility());
        assertEquals("Renew", text(settings, R.id.tvPremiumJoinNow));
        assertEquals("Premium until 2100-01-01", text(settings, R.id.tvPremiumTitle));
        assertEquals("Sign in", text(settings, R.id.tvSignOut));
        // Here the sign-out row leads straight to SignInActivity, and no confirmation dialog has
        // been shown at all.
        click(settings, R.id.tvSignOut);
        assertEquals(SignInActivity.class.getName(), nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signOutAsksFirstThenClearsUserAndRestarts() {
        signInWithEmail("Bo Ray");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // The first click opens the confirmation dialog; the negative button must keep the stored
        // user and start no activity.
        click(settings, R.id.tvSignOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(PreferenceStore.getString("PREF_ITEM_USER", "").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second click is confirmed: stored user and stored settings become empty, the screen
        // finishes and SplashActivity is started.
        click(settings, R.id.tvSignOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", PreferenceStore.getString("PREF_ITEM_USER", ""));
        assertEquals("", PreferenceStore.getString("PREF_APP_SETTING", ""));
        assertTrue(settings.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted());
        // The splash screen built with no stored user must go on to sign-in; the one-slot array
        // lets the lambda keep the intent it took from the queue.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor("sign-in screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SignInActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void shareSupportAndInfoLinksOpenTheirTargets() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Sharing starts an ACTION_SEND intent whose text holds the store link built from the
        // package name, and SHARE must be the latest logged event.
        click(main, R.id.tvShareApp);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        List<Map.Entry<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        assertEquals("SHARE", events.get(events.size() - 1).getKey());

        click(main, R.id.tvSupport);
        // The started intent carries the mail intent in EXTRA_INTENT, so it is unwrapped before
        // the address and subject are checked.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@novalink.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject prefix holds the same 20 that the user tab shows as Version 20.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("NovaLink: [20][Support]["));

        // links and urls are parallel arrays: the view at index i must open the URL at index i, so
        // tvLegal at index 2 opens the legal page.
        int[] links = {R.id.tvFAQ, R.id.tvOpenSource, R.id.tvLegal, R.id.imgWebsite};
        String[] urls = {"https://novalink.example/faq.html", "https://novalink.example/opensource.html",
                "https://novalink.example/legal.html", "https://website.example"};
        for (int i = 0; i < links.length; i++) {
            click(main, links[i]);
            assertEquals(urls[i], shadowOf(app).getNextStartedActivity().getDataString());
        }
    }
}
