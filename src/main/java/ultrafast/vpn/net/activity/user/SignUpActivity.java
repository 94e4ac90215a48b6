/*
 * Sign-up screen that checks an email and password, builds an email-type registration request and
 * hands it to UserPresenter. It then reacts to callbacks through the SignUpView interface. The
 * view fields are filled by ButterKnife.bind in onCreate, which runs after setContentView and
 * before anything reads them. On success it resets the app settings and service singletons, checks
 * the referrer, closes the task's activities and restarts at the splash screen. Errors show in a
 * Snackbar anchored on tvRegister, while the remaining callbacks forward to SignUpDispatcher.
 */
package ultrafast.vpn.net.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.Random;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.LoginType;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.ClickableLinkMovement;
import ultrafast.vpn.net.util.CryptoUtils;
import ultrafast.vpn.net.util.NetworkUtils;
import ultrafast.vpn.net.util.PreferenceStore;

public class SignUpActivity extends BaseActivity implements SignUpView {

    EditText edtEmail;
    EditText edtPassword;
    TextView tvRegister;
    TextView tvPolicy;
    TextView tvLogin;

    UserPresenter presenter;
    /**
     * Initial value only: each register tap replaces it with a random name from profile_1.png to
     * profile_130.png.
     */
    String profileImageName = "profile_1.png";

    @Override
    public void onSignUpSuccess(ItemUser itemUser) {

        Toast.makeText(this, getString(R.string.welcome) + " " + itemUser.getFullname(), Toast.LENGTH_SHORT).show();

        // Clears the shared settings and service instances before the app flow restarts from the
        // splash screen.
        ItemAppSetting.getInstance().resetValues();
        BaseService.resetInstance();
        AppUtils.checkReferrer(this);

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity. If that throws, only this screen is finished, and the splash screen still
        // starts as a new task.
        try {
            ActivityCompat.finishAffinity(SignUpActivity.this);
        } catch (Exception ex) {
            finish();
        }
        Intent mainIntent = new Intent(SignUpActivity.this, SplashActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);

    }

    @Override
    public void showRegisterError(ItemError error) {
        onError(error);
    }

    @Override
    public boolean isAdded() {
        // Counts as "added" while the inherited activity is not finishing, so it turns false once
        // finish or finishAffinity has begun.
        return !activity.isFinishing();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvRegister:

                AppUtils.hideKeyboard(this);

                // The checks run in order (network, email, password), and the first failure
                // returns before any request is built, so at most one field error appears per tap.
                if (!AppUtils.isNetworkAvailable(SignUpActivity.this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetworkUtils.isValidEmail(edtEmail.getText().toString().trim())) {
                    edtEmail.setError(getString(R.string.error_invalid_email));
                    return;
                }

                // The password only has to be non-blank after trimming, and no length or strength
                // rule is applied here.
                if (edtPassword.getText().toString().trim().isEmpty()) {
                    edtPassword.setError(getString(R.string.error_field_required));
                    return;
                }

                ItemRegisterRequest requestModel = new ItemRegisterRequest();
                requestModel.setLoginType(LoginType.EMAIL.getValues());
                requestModel.setEmail(edtEmail.getText().toString().trim());
                requestModel.setFullname(edtEmail.getText().toString().trim().split("@")[0]);

                Random random = new Random();
                // nextInt(130) yields 0 to 129, and the +1 shifts this to 1 to 130, so a draw of
                // 41 gives "profile_42.png".
                int profileNumber = random.nextInt(130) + 1;

                profileImageName = "profile_" + profileNumber + ".png";

                requestModel.setProfile(profileImageName);
                requestModel.setDeviceType(1);
                requestModel.setDeviceToken(PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
                // The trimmed password is passed through CryptoUtils.encrypt before it goes into
                // the request.
                requestModel.setPassword(CryptoUtils.encrypt(edtPassword.getText().toString().trim()));
                // Sends the finished request through the presenter created in onCreate.
                presenter.loginUser(requestModel);

                break;
            // Closes this screen, which returns to whatever sits beneath it in the back stack.
            case R.id.tvLogin:
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);


        presenter = new UserPresenter(this);
        // The policy text is HTML with two anchors, and taps on them reach the listener below,
        // which opens the tapped URL with an ACTION_VIEW intent.
        tvPolicy.setText(Html.fromHtml(getString(R.string.agree_signup) + " <font color =\"#2980b9\"><a href=\"https://provider.example/term.html\">" + getString(R.string.terms_or_use) + "</a></font> & <font color =\"#2980b9\"><a href=\"https://provider.example/privacy.html\">" + getString(R.string.pravicy) + "</a></font>"));

        ClickableLinkMovement policyLinks = ClickableLinkMovement.getInstance(this);
        tvPolicy.setMovementMethod(policyLinks);

        policyLinks.setListener(new ClickableLinkMovement.UrlClickListener() {
            @Override
            public void onUrlClick(TextView view, Uri url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });

        ClickableLinkMovement loginLink = ClickableLinkMovement.getInstance(this);

        tvLogin.setText(Html.fromHtml(getString(R.string.allready_have_an_account) + " <font color =\"#2980b9\"><a href=\"https://provider.example/term.html\">" + getString(R.string.sign_in) + "</a></font>"));
        tvLogin.setMovementMethod(loginLink);

        // The link only serves as a tap target; it routes to the login click handler
        loginLink.setListener(new ClickableLinkMovement.UrlClickListener() {
            @Override
            public void onUrlClick(TextView view, Uri url) {
                // performClick fires tvLogin's bound listener, which calls onClick with tvLogin's
                // id, so this link ends up calling finish().
                tvLogin.performClick();
            }
        });

    }

    @Override
    public void onError(ItemError error) {
        // A duplicate-email code shows the app's own string, and any other code shows the error's
        // message text. In both cases the OK action only dismisses the Snackbar.
        if (error.getCode() == ErrorCode.DUPLICATE_EMAIL.getValues()) {
            Snackbar.make(tvRegister, R.string.email_exists, Snackbar.LENGTH_SHORT).setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            Snackbar.make(tvRegister, error.getMsg(), Snackbar.LENGTH_SHORT).setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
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

    /**
     * The callbacks from here down forward to SignUpDispatcher, whose methods have empty bodies,
     * so on this screen they have no visible effect.
     */
    @Override
    public void onSignUpStarted() {
        SignUpDispatcher.dispatchSignUpStarted(this);
    }

    @Override
    public void onAccountError(ItemError error) {
        SignUpDispatcher.dispatchAccountError(this, error);
    }

    @Override
    public void onUserLoaded(ItemUser user) {
        SignUpDispatcher.dispatchSignUpSuccess(this, user);
    }

    @Override
    public void onRequestError(ItemError error) {
        SignUpDispatcher.dispatchError(this, error);
    }

    @Override
    public void onReceiptError(ItemError error) {
        SignUpDispatcher.dispatchReceiptError(this, error);
    }

    @Override
    public void onReceiptSuccess(ItemReceipt receipt) {
        SignUpDispatcher.dispatchReceipt(this, receipt);
    }

    @Override
    public void onRestoreError(ItemError error) {
        SignUpDispatcher.dispatchRestoreError(this, error);
    }

    @Override
    public void onRestoreSuccess(ItemReceipt receipt) {
        SignUpDispatcher.dispatchRestoreSuccess(this, receipt);
    }
}
