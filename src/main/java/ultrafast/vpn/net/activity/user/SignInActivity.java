/*
 * Signs a user in by email and password, Google, Facebook or as a guest. Every path builds an
 * ItemRegisterRequest and passes it to UserPresenter.registerUser, and the presenter reports back
 * through the SignUpView callbacks. The Google result returns through onActivityResult under
 * RC_GOOGLE_SIGN_IN, while all other results go to the Facebook CallbackManager, which drives the
 * LoginButton callback and then a Graph request for the profile. Guest, Google and Facebook
 * requests carry an encrypted random number as password. On success, onSignUpSuccess resets cached
 * settings and service state and restarts the task on one of two main screens.
 */
package ultrafast.vpn.net.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.VpnStatus;

import app.ui.dialog.DialogHelper;

import java.security.SecureRandom;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.activity.openvpn.MainActivityOpenVpn;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.ItemUserFacebook;
import ultrafast.vpn.net.model.LoginType;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.ClickableLinkMovement;
import ultrafast.vpn.net.util.CryptoUtils;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.NetworkUtils;
import ultrafast.vpn.net.util.PreferenceStore;

public class SignInActivity extends BaseActivity implements SignUpView {

    /**
     * Shared by the guest, Google and Facebook paths to make throwaway passwords.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    EditText edtEmail;
    EditText edtPassword;
    TextView tvRegister;
    LoginButton btnFacebookButton;

    /**
     * Its click is forwarded to btnFacebookButton, so the SDK button does the actual login.
     */
    View imgFacebookLogin;

    /**
     * Created in onCreate; onActivityResult forwards every non-Google result to it, so it must be
     * set before any result can arrive.
     */
    CallbackManager callbackManager;
    UserPresenter presenter;

    GoogleSignInClient googleSignInClient;
    View imgGoogleLogin;

    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    int RC_GOOGLE_SIGN_IN = 9934;

    /**
     * Shows a three-button dialog: continue registers a guest account, cancel does nothing, and
     * register reuses tvRegister's click.
     */
    private void onGuestLogin() {
        String dialogTitle = getString(R.string.guest_mode);
        String dialogMessage = getString(R.string.guest_mode_msg);
        String btnLogin = getString(R.string.continue_title);
        String btnCancel = getString(R.string.cancel);
        String btnRegister = getString(R.string.register);

        DialogHelper.showThreeButtonDialog(activity, dialogTitle, dialogMessage,
                btnLogin, btnCancel, btnRegister, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        ItemRegisterRequest itemRegisterRequest = new ItemRegisterRequest();
                        itemRegisterRequest.setLoginType(LoginType.GUEST.getValues());
                        itemRegisterRequest.setEmail("");
                        itemRegisterRequest.setFullname("Guest");
                        // Uses the stored preference under this key as the third-party id, falling
                        // back to a generated device id when none is stored.
                        itemRegisterRequest.setThirdPartyId(PreferenceStore.getString(
                                "45fg656E7420576F72", AppUtils.generateDeviceId(activity)));
                        itemRegisterRequest.setProfile("");
                        // The random long becomes a decimal string, e.g. -42 gives "-42", which is
                        // then encrypted, so the guest gets a password nobody types.
                        itemRegisterRequest.setPassword(CryptoUtils.encrypt(SECURE_RANDOM.nextLong() + ""));
                        itemRegisterRequest.setToken("");
                        itemRegisterRequest.setDeviceType(1);
                        itemRegisterRequest.setDeviceToken(PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
                        presenter.registerUser(itemRegisterRequest);
                    }

                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onNeutral() {
                        tvRegister.performClick();
                    }
                });
    }

    @Override
    public void onRequestError(ItemError error) {
        // Request errors get the same Snackbar handling as login errors.
        onError(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // Loading is turned on here and turned off by showLoading(false) at the end of
            // handleGoogleSignInResult, on both its success and ApiException paths.
            showLoading(true);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // Without this forward, the callback registered on btnFacebookButton in onCreate never
            // receives the login result.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgFacebookLogin: {
                // Starts the SDK login with the email and public_profile permissions set in
                // onCreate.
                btnFacebookButton.performClick();
                break;
            }

            case R.id.tvRegister:
                startActivity(new Intent(activity, SignUpActivity.class));
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.tvGuestLogin:
                onGuestLogin();
                break;

            case R.id.tvForgotPassword:
                ForgotPassword.start(activity);
                break;

            case R.id.tvSignIn:

                AppUtils.hideKeyboard(activity);
                // Checked before field validation, so an offline user sees only the toast and no
                // field errors.
                if (!AppUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each check returns on failure, so only the first problem is flagged, in the
                // order network, email, password.
                if (!NetworkUtils.isValidEmail(edtEmail.getText().toString().trim())) {
                    edtEmail.setError(getString(R.string.error_invalid_email));
                    return;
                }

                if (edtPassword.getText().toString().trim().isEmpty()) {
                    edtPassword.setError(getString(R.string.error_field_required));
                    return;
                }

                ItemRegisterRequest itemRegisterRequest = new ItemRegisterRequest();
                itemRegisterRequest.setLoginType(LoginType.EMAIL.getValues());
                // The email is trimmed but, unlike on the password reset screen, not lowercased.
                itemRegisterRequest.setEmail(edtEmail.getText().toString().trim());
                // The trimmed password is encrypted before sending, so " pass " is sent as the
                // encrypted form of "pass".
                itemRegisterRequest.setPassword(CryptoUtils.encrypt(edtPassword.getText().toString().trim()));
                presenter.registerUser(itemRegisterRequest);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Must run before setupGoogleSignIn, which sets a listener on imgGoogleLogin, and before
        // the LoginButton setup below.
        ButterKnife.bind(this);

        presenter = new UserPresenter(this);

        setupGoogleSignIn();

        callbackManager = CallbackManager.Factory.create();

        // These permissions let the Graph request below return the email and picture.
        btnFacebookButton.setReadPermissions("email", "public_profile");

        btnFacebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.logTagged("TAG", loginResult.toString());
                showLoading();
                // Asks for the logged-in user's profile; the lambda runs once the asynchronous
                // request completes.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {

                            // Dismissed before registering, so the presenter's own loading
                            // callbacks take over from here.
                            dismissLoading();
                            try {
                                // Without a profile, register with the access token data only
                                if (object == null || response.getError() != null) {
                                    ItemRegisterRequest itemRegisterRequest = new ItemRegisterRequest();
                                    itemRegisterRequest.setLoginType(LoginType.FACEBOOK.getValues());

                                    // Each missing part of the token falls back to "", so the
                                    // request carries no nulls.
                                    if (loginResult != null && loginResult.getAccessToken() != null
                                            && loginResult.getAccessToken().getToken() != null) {
                                        itemRegisterRequest.setToken(loginResult.getAccessToken().getToken());
                                    } else {
                                        itemRegisterRequest.setToken("");
                                    }

                                    if (loginResult != null && loginResult.getAccessToken() != null
                                            && loginResult.getAccessToken().getUserId() != null) {
                                        itemRegisterRequest.setThirdPartyId(loginResult.getAccessToken().getUserId());
                                    } else {
                                        itemRegisterRequest.setThirdPartyId("");
                                    }

                                    itemRegisterRequest.setFullname("");
                                    itemRegisterRequest.setDeviceType(1);
                                    itemRegisterRequest.setPassword(CryptoUtils.encrypt(SECURE_RANDOM.nextLong() + ""));
                                    itemRegisterRequest.setDeviceToken(PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
                                    presenter.registerUser(itemRegisterRequest);
                                } else {
                                    Gson gson = new Gson();
                                    // Gson maps the profile JSON onto ItemUserFacebook, including
                                    // the nested picture.data.url object.
                                    ItemUserFacebook facebook = gson.fromJson(object.toString(), ItemUserFacebook.class);
                                    ItemRegisterRequest itemRegisterRequest = new ItemRegisterRequest();
                                    itemRegisterRequest.setLoginType(LoginType.FACEBOOK.getValues());

                                    if (facebook.getEmail() != null) {
                                        itemRegisterRequest.setEmail(facebook.getEmail());
                                    } else {
                                        itemRegisterRequest.setEmail("");
                                    }

                                    if (facebook.getName() != null) {
                                        itemRegisterRequest.setFullname(facebook.getName());
                                    } else {
                                        itemRegisterRequest.setFullname("");
                                    }

                                    if (facebook.getId() != null) {
                                        itemRegisterRequest.setThirdPartyId(facebook.getId());
                                    } else {
                                        itemRegisterRequest.setThirdPartyId("");
                                    }

                                    // A missing level anywhere in picture, data or url gives an
                                    // empty profile URL instead of a NullPointerException.
                                    if (facebook.getPicture() != null && facebook.getPicture().getData() != null
                                            && facebook.getPicture().getData().getUrl() != null) {
                                        itemRegisterRequest.setProfile(facebook.getPicture().getData().getUrl());
                                    } else {
                                        itemRegisterRequest.setProfile("");
                                    }

                                    itemRegisterRequest.setPassword(CryptoUtils.encrypt(SECURE_RANDOM.nextLong() + ""));

                                    if (loginResult != null && loginResult.getAccessToken() != null
                                            && loginResult.getAccessToken().getToken() != null) {
                                        itemRegisterRequest.setToken(loginResult.getAccessToken().getToken());
                                    } else {
                                        itemRegisterRequest.setToken("");
                                    }

                                    itemRegisterRequest.setDeviceType(1);
                                    itemRegisterRequest.setDeviceToken(PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
                                    presenter.registerUser(itemRegisterRequest);
                                }

                                Logger.logTagged("TAG", String.valueOf(object));
                            } catch (Exception e) {
                                Logger.logTagged("TAG", e.toString());
                                Snackbar.make(tvRegister, R.string.login_fb_error, Snackbar.LENGTH_SHORT)
                                        .setAction(android.R.string.ok, v -> {
                                        }).show();
                            }
                        });
                Bundle parameters = new Bundle();
                // Lists the profile fields the Graph response is asked to include.
                parameters.putString("fields", "id,name,email,gender,birthday, picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        boolean isLoggedIn;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Counts as logged in only with a token that exists and has not expired.
        isLoggedIn = accessToken != null && !accessToken.isExpired();

        // Drop any previous Facebook session
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }

        // Builds HTML text with a coloured link whose text is the register string.
        tvRegister.setText(Html.fromHtml(getString(R.string.don_t_have_an_account) + " <font color =\"#2980b9\"><a href=\"" +
                "https://app.example" + "/term.html" + "\">" + getString(R.string.register) + "</a></font>"));

        ClickableLinkMovement registerLink = ClickableLinkMovement.getInstance(this);

        tvRegister.setMovementMethod(registerLink);
        // The link's URL is not followed; the listener turns a tap on it into a click on
        // tvRegister, the id that onClick handles by opening SignUpActivity.
        registerLink.setListener((view, uri) -> tvRegister.performClick());
    }

    @Override
    public void onError(ItemError error) {
        // LOGIN_ERROR shows a fixed invalid-credentials message; any other code shows the server's
        // own text from getMsg(). The OK actions only dismiss.
        if (error.getCode() == ErrorCode.LOGIN_ERROR.getValues()) {

            Snackbar.make(tvRegister, R.string.email_pass_invalid, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        } else {
            Snackbar.make(tvRegister, error.getMsg(), Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, v -> {
                    }).show();
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onSignUpSuccess(ItemUser user) {

        // Guest accounts skip the welcome toast, since their name is the fixed "Guest".
        if (user.getLoginType() != LoginType.GUEST.getValues()) {
            Toast.makeText(this, getString(R.string.welcome) + " " + user.getFullname(), Toast.LENGTH_SHORT).show();
        }

        // Reset cached settings and service state for the new user
        ItemAppSetting.getInstance();
        ItemAppSetting.resetValues();
        BaseService.resetInstance();
        
        // A non-zero redirect anchor, or VpnStatus.isVPNActive() returning true, leads to MainActivityOpenVpn.
        // Otherwise MainActivity opens.
        if (ItemAppSetting.getInstance().getRedirectAnchor() != 0 || VpnStatus.isVPNActive()) {
            try {
                // Stops the Shadowsocks service before opening the OpenVPN screen; any failure is
                // ignored so navigation still happens.
                com.github.shadowsocks.Core.INSTANCE.stopService();
            } catch (Exception ignored) {
            }

            try {
                // Closes this activity and those below it in the task; plain finish() is the
                // fallback if that throws.
                ActivityCompat.finishAffinity(this);
            } catch (Exception e) {
                this.finish();
            }
            Intent mainIntent = new Intent(activity, MainActivityOpenVpn.class);
            // With NEW_TASK, the main screen starts a fresh task rather than stacking on the
            // finished one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        } else {
            try {
                ActivityCompat.finishAffinity(this);
            } catch (Exception e) {
                this.finish();
            }
            Intent mainIntent = new Intent(activity, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }


    }

    void setupGoogleSignIn() {
        // requestEmail makes the account's email available to handleGoogleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        imgGoogleLogin.setOnClickListener(v -> {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
        });

        GoogleSignIn.getLastSignedInAccount(this);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; on success each nullable
     * account field is replaced by "" before the request is sent.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            ItemRegisterRequest itemRegisterRequest = new ItemRegisterRequest();
            itemRegisterRequest.setLoginType(LoginType.GOOGLE.getValues());

            if (account.getEmail() != null) {
                itemRegisterRequest.setEmail(account.getEmail());
            } else {
                itemRegisterRequest.setEmail("");
            }

            if (account.getDisplayName() != null) {
                itemRegisterRequest.setFullname(account.getDisplayName());
            } else {
                itemRegisterRequest.setFullname("");
            }

            if (account.getId() != null) {
                itemRegisterRequest.setThirdPartyId(account.getId());
            } else {
                itemRegisterRequest.setThirdPartyId("");
            }

            if (account.getPhotoUrl() != null) {
                // The photo Uri is sent in string form.
                itemRegisterRequest.setProfile(account.getPhotoUrl().toString());
            } else {
                itemRegisterRequest.setProfile("");
            }

            itemRegisterRequest.setPassword(CryptoUtils.encrypt(SECURE_RANDOM.nextLong() + ""));

            if (account.getIdToken() != null) {
                itemRegisterRequest.setToken(account.getIdToken());
            } else {
                itemRegisterRequest.setToken("");
            }

            itemRegisterRequest.setDeviceType(1);
            itemRegisterRequest.setDeviceToken(PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
            presenter.registerUser(itemRegisterRequest);
        } catch (ApiException e) {
            Snackbar.make(tvRegister, R.string.error_google_sigin, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, v -> {
                    }).show();
            // Logs the message twice and the status code joined into one string.
            Logger.logDebug(e.getLocalizedMessage() + e.getMessage() + e.getStatusCode());
        }
        showLoading(false);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Override
    public boolean isAdded() {
        // Reports the view as usable until the activity starts finishing.
        return !activity.isFinishing();
    }

    @Override
    public void onSignUpStarted() {
        // This and the callbacks below hand the event to SignUpDispatcher with this activity; only
        // onSignUpSuccess, onError, onRequestError and onLoading are handled in this class.
        SignUpDispatcher.dispatchSignUpStarted(this);
    }

    @Override
    public void onAccountError(ItemError error) {
        SignUpDispatcher.dispatchLoginError(this, error);
    }

    @Override
    public void onUserLoaded(ItemUser user) {
        SignUpDispatcher.dispatchSignUpSuccess(this, user);
    }

    @Override
    public void showRegisterError(ItemError error) {
        SignUpDispatcher.dispatchRequestError(this, error);
    }

    @Override
    public void onReceiptError(ItemError error) {
        SignUpDispatcher.dispatchAccountError(this, error);
    }

    @Override
    public void onReceiptSuccess(ItemReceipt data) {
        SignUpDispatcher.dispatchReceipt(this, data);
    }

    @Override
    public void onRestoreError(ItemError error) {
        SignUpDispatcher.dispatchRestoreError(this, error);
    }

    @Override
    public void onRestoreSuccess(ItemReceipt data) {
        SignUpDispatcher.dispatchRestoreSuccess(this, data);
    }
}
