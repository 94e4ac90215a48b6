/*
 * Drives the sign-in flow from a fresh launch: SplashActivity routes to SignInActivity, whose
 * buttons lead to sign-up, forgot-password, guest, Google and Facebook sign-in. Each path is
 * judged by the activity it starts next, the welcome toast and the user JSON stored under
 * PREF_ITEM_USER. launch, follow and next take started activities from the shadow application's
 * record, so expected screens must be consumed in the order they were started. register creates an
 * account on the backend and removes the stored user again, so a test can start signed out against
 * an existing account.
 */
package ultrafast.vpn.net.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.splash.LaunchTest;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.LoginType;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.CryptoUtils;
import ultrafast.vpn.net.util.PreferenceStore;

/** Jobs 2-7 and 29: the sign-in screen and the screens it opens. */
public class SignInActivityTest extends Host {

    @Test
    public void signUpStoresUserWelcomesAndRestartsLaunch() {
        // Sign-up is reached from the sign-in screen's register link and submitted with the
        // sign-up screen's own register button.
        SignUpActivity up = follow(SignUpActivity.class, click(launch(), R.id.tvRegister));
        submit(up, R.id.tvRegister, "ann@mail.example", " pw1 ");
        // After sign-up the app restarts at the splash screen, while sign-in goes straight to
        // MainActivity.
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        // The welcome name is "ann", the part of the email before the @.
        assertEquals(app.getString(R.string.welcome) + " ann", ShadowToast.getTextOfLatestToast());
        ItemUser user = storedUser();
        assertEquals("ann@mail.example", user.getEmail());
        // A new email user gets a generated profile name of the form profile_ followed by digits
        // and .png.
        assertTrue(user.getProfile().matches("profile_\\d+\\.png"));
    }

    @Test
    public void signInWithEmailOpensMain() {
        register("bea@mail.example", "pw2");
        // Signing in with "pw2 " succeeds against an account registered with "pw2", so the
        // trailing space makes no difference.
        submit(launch(), R.id.tvSignIn, "bea@mail.example", "pw2 ");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(app.getString(R.string.welcome) + " bea", ShadowToast.getTextOfLatestToast());
        assertEquals("bea@mail.example", storedUser().getEmail());
    }

    @Test
    public void guestContinueRegistersDeviceWithoutWelcome() {
        SignInActivity in = click(launch(), R.id.tvGuestLogin);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Unlike the other sign-in paths, the guest path shows no welcome toast.
        assertNull(ShadowToast.getLatestToast());
        ItemUser user = storedUser();
        assertEquals(LoginType.GUEST.getValues(), user.getLoginType());
        // The guest's third-party id equals the value the app keeps under that preference key.
        assertEquals(PreferenceStore.getString("45fg656E7420576F72", null), user.getThirdPartyId());
    }

    @Test
    public void googleAccountSignsIn() {
        // The pipe-separated value supplies the email, name, id and picture that the assertions
        // expect; finally clears it so other tests do not pick it up.
        System.setProperty("stub.google.account", "gil@mail.example|Gil Roe|g-77|https://img.example/g.png");
        try {
            SignInActivity in = click(launch(), R.id.imgGoogleLogin);
            Intent picker = next();
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.getAction());
            // The picker result is an empty intent; the account details come from the system
            // property.
            shadowOf(in).receiveResult(picker, Activity.RESULT_OK, new Intent());
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
            assertEquals(app.getString(R.string.welcome) + " Gil Roe", ShadowToast.getTextOfLatestToast());
            ItemUser user = storedUser();
            assertEquals(LoginType.GOOGLE.getValues(), user.getLoginType());
            assertEquals("g-77", user.getThirdPartyId());
            assertEquals("https://img.example/g.png", user.getProfile());
        } finally {
            System.clearProperty("stub.google.account");
        }
    }

    @Test
    public void facebookAccountSignsIn() {
        System.setProperty("stub.facebook.account", "fay@mail.example|Fay Dunn|fb-5");
        try {
            // Facebook sign-in needs no picker result here: the click alone leads to MainActivity.
            click(launch(), R.id.imgFacebookLogin);
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
            assertEquals(app.getString(R.string.welcome) + " Fay Dunn", ShadowToast.getTextOfLatestToast());
            ItemUser user = storedUser();
            assertEquals(LoginType.FACEBOOK.getValues(), user.getLoginType());
            assertEquals("fay@mail.example", user.getEmail());
            assertEquals("fb-5", user.getThirdPartyId());
        } finally {
            System.clearProperty("stub.facebook.account");
        }
    }

    @Test
    public void forgotPasswordSendsCodeToKnownEmail() {
        register("cy@mail.example", "pw3");
        ForgotPassword forgot = follow(ForgotPassword.class, click(launch(), R.id.tvForgotPassword));
        ((EditText) forgot.findViewById(R.id.edtEmail)).setText("Cy@Mail.example");
        click(forgot, R.id.tvSubmit);
        TextView response = forgot.findViewById(R.id.tvResponse);
        waitFor("reset message", () -> response.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.check_email_for_a_password_reset_link_or_try_another_email,
                "Cy@Mail.example"), response.getText().toString());
        // A code recorded for the address shows that the reset request reached the backend.
        assertNotNull(backend.verifyCode("cy@mail.example"));
    }

    @Test
    public void signUpReportsInstallReferrerOnce() {
        // Times are in seconds, matching the timestamp keys the referrer service returns.
        playStoreReferrer("utm_source=news", 1_700_000_000L, 1_700_000_100L);
        int before = backend.referrers().size();
        SignUpActivity up = follow(SignUpActivity.class, click(launch(), R.id.tvRegister));
        submit(up, R.id.tvRegister, "dee@mail.example", "pw4");
        // CHECK_REFERRER_RUN turns 1 once the referrer has been sent after sign-up.
        waitFor("referrer sent", () -> PreferenceStore.getInt("CHECK_REFERRER_RUN", 0) == 1);
        List<JsonObject> referrers = backend.referrers();
        JsonObject referrer = referrers.get(referrers.size() - 1);
        assertEquals("utm_source=news", referrer.get("url").getAsString());
        assertEquals(1_700_000_000L, referrer.get("clickTime").getAsLong());
        assertEquals(1_700_000_100L, referrer.get("installTime").getAsLong());
        // A second checkReferrer after the flag is set sends nothing more, so the backend ends
        // with exactly one new referrer.
        AppUtils.checkReferrer(up);
        idle();
        assertEquals(before + 1, backend.referrers().size());
    }

    /** Each screen checks in order: network (not ForgotPassword), email, password; then sends. */
    @Test
    public void inputChecksStopAtTheFirstFault() {
        SignInActivity in = launch();
        SignUpActivity up = follow(SignUpActivity.class, click(in, R.id.tvRegister));
        ForgotPassword forgot = follow(ForgotPassword.class, click(in, R.id.tvForgotPassword));
        int sent = backend.requests().size();
        // SignInActivity and SignUpActivity run the same checks; ForgotPassword gets only the
        // email check, after the loop.
        for (Activity screen : new Activity[]{in, up}) {
            int button = screen == in ? R.id.tvSignIn : R.id.tvRegister;
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            // The current network is saved so it can be put back after the offline check.
            NetworkInfo network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            ShadowToast.reset();
            submit(screen, button, "bob@", "");
            // Offline, the no-network toast appears and the bad email gets no error, so the
            // network check runs before the email check.
            assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
            assertNull(error(screen, R.id.edtEmail));
            shadowOf(cm).setActiveNetworkInfo(network);
            // Back online, "bob@" fails the email check while the empty password is not yet
            // flagged.
            submit(screen, button, "bob@", "");
            assertEquals(app.getString(R.string.error_invalid_email), error(screen, R.id.edtEmail));
            assertNull(error(screen, R.id.edtPassword));
            // A password of only spaces counts as missing.
            submit(screen, button, "bob@mail.example", "  ");
            assertEquals(app.getString(R.string.error_field_required), error(screen, R.id.edtPassword));
        }
        ((EditText) forgot.findViewById(R.id.edtEmail)).setText("bob@");
        click(forgot, R.id.tvSubmit);
        assertEquals(app.getString(R.string.error_invalid_email), error(forgot, R.id.edtEmail));
        // None of the invalid submissions reached the backend: the request log has the same size
        // as before.
        assertEquals(sent, backend.requests().size());
    }

    /** 1004 on sign-in, 1003 on sign-up and 1006 on forgot password each get their own text. */
    @Test
    public void screensNameTheErrorCodesTheyHandle() {
        // The account exists with password "right", so "wrong" triggers 1004, and signing up the
        // same email triggers 1003.
        register("eve@mail.example", "right");
        SignInActivity in = launch();
        submit(in, R.id.tvSignIn, "eve@mail.example", "wrong");
        // These errors arrive after a backend reply, as a snackbar, so the test waits for the
        // matching text.
        waitFor("1004", () -> snackbar(in, R.string.email_pass_invalid));
        SignUpActivity up = follow(SignUpActivity.class, click(in, R.id.tvRegister));
        submit(up, R.id.tvRegister, "eve@mail.example", "other");
        waitFor("1003", () -> snackbar(up, R.string.email_exists));
        ForgotPassword forgot = follow(ForgotPassword.class, click(in, R.id.tvForgotPassword));
        ((EditText) forgot.findViewById(R.id.edtEmail)).setText("nobody@mail.example");
        click(forgot, R.id.tvSubmit);
        TextView response = forgot.findViewById(R.id.tvResponse);
        waitFor("1006", () -> response.getText().toString().equals(app.getString(R.string.email_not_found)));
        // None of the failed attempts stored a user.
        assertNull(storedUser());
    }

    /** Launches the app without a user and opens the sign-in screen it routes to. */
    private SignInActivity launch() {
        // With no stored user, the splash routes to SignInActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(SignInActivity.class, null);
    }

    /** Opens the screen that the activity just given (after its click) started. */
    private <T extends Activity> T follow(Class<T> type, Activity from) {
        Intent intent = next();
        // Fails the test when a different activity was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent next() {
        Intent[] next = new Intent[1];
        // Polls the shadow application until an activity start is recorded, keeping it in the
        // one-element array the lambda can write to.
        waitFor("next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs posted main-thread work, so the click's effects are visible to the caller.
        idle();
        return activity;
    }

    private static void submit(Activity screen, int button, String email, String password) {
        ((EditText) screen.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.edtPassword)).setText(password);
        click(screen, button);
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        // Returns null when the field has no error, so tests can assert that a check did not run.
        return error == null ? null : error.toString();
    }

    private static boolean snackbar(Activity screen, int text) {
        TextView view = screen.findViewById(R.id.snackbar_text);
        // The snackbar text view is found only while a snackbar is shown in this screen; null
        // means none has appeared yet.
        return view != null && view.getText().toString().equals(screen.getString(text));
    }

    private static ItemUser storedUser() {
        // Gson returns null for the empty string, so this yields null when no user is stored,
        // which the error-code test asserts.
        return new Gson().fromJson(PreferenceStore.getString("PREF_ITEM_USER", ""), ItemUser.class);
    }

    /** An email account made through the app's own sign-up request. */
    private static void register(String email, String password) {
        ItemRegisterRequest request = new ItemRegisterRequest();
        request.setLoginType(LoginType.EMAIL.getValues());
        request.setEmail(email);
        request.setFullname(email.split("@")[0]);
        // The password goes into the request after passing through CryptoUtils.encrypt.
        request.setPassword(CryptoUtils.encrypt(password));
        // Points the presenter's requests at the test backend before it sends them.
        PreferenceStore.putString("PREF_DOMAIN", backend.url());
        new UserPresenter(() -> true).loginUser(request);
        // A stored user shows that loginUser with these fields created the account.
        waitFor("account", () -> !PreferenceStore.getString("PREF_ITEM_USER", "").isEmpty());
        PreferenceStore.remove("PREF_ITEM_USER");
    }

    /** What the device's Play Store offers: its package and the install-referrer service. */
    private void playStoreReferrer(String url, long clickTime, long installTime) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        PackageInfo store = new PackageInfo();
        store.packageName = service.packageName;
        store.versionCode = 80837300;
        store.applicationInfo = service.applicationInfo;
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        // Binding to the Play Store's referrer component returns this binder, and its c method
        // answers with a bundle holding the given url and both timestamps.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(service.packageName, service.name), new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", url);
                        details.putLong("referrer_click_timestamp_seconds", clickTime);
                        details.putLong("install_begin_timestamp_seconds", installTime);
                        return details;
                    }
                });
    }
}
