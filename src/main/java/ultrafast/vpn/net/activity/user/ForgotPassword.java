/*
 * Asks for a password reset link for an email address. Submit hides the old response, validates
 * the trimmed email, shows loading and passes an ItemUser with the lowercased email to
 * UserPresenter.checkUser. The presenter's answer comes back through the SignUpView callbacks:
 * onSignUpStarted shows the check-your-email text and onError shows a not-found or server message,
 * and both dismiss the loading started on submit. The other callbacks forward to SignUpDispatcher
 * or CallbackHelper with this activity.
 */
package ultrafast.vpn.net.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.common.CallbackHelper;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.NetworkUtils;

public class ForgotPassword extends BaseActivity implements SignUpView {
    EditText edtEmail;
    TextView tvResponse;
    TextView tvSubmit;
    ImageView imgBack;
    /**
     * Created in onCreate with this activity as its view, so it must exist before the submit
     * button can be tapped.
     */
    UserPresenter presenter;

    @Override
    public void onSignUpStarted() {
        tvResponse.setText(getString(R.string.check_email_for_a_password_reset_link_or_try_another_email, edtEmail.getText()));
        tvResponse.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        ButterKnife.bind(this);

        presenter = new UserPresenter(this);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the previous result first so a stale message is not shown while a new
                // request runs.
                tvResponse.setVisibility(View.GONE);

                AppUtils.hideKeyboard(ForgotPassword.this.activity);
                // Validation stops the click before showLoading, so an invalid email never leaves
                // a spinner to dismiss.
                if (!NetworkUtils.isValidEmail(edtEmail.getText().toString().trim())) {
                    edtEmail.setError(getString(R.string.error_invalid_email));
                    return;
                }

                showLoading();

                ItemUser user = new ItemUser();
                user.setEmail(edtEmail.getText().
                        toString().trim().toLowerCase());
                presenter.checkUser(user);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onError(ItemError error) {
        // Only EMAIL_NOT_EXITS gets the not-found text; every other error code shows the generic
        // server error.
        if (error.getCode() == ErrorCode.EMAIL_NOT_EXITS.getValues()) {
            tvResponse.setText(R.string.email_not_found);
        } else {
            tvResponse.setText(R.string.server_error);
        }
        tvResponse.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgotPassword.class));
    }

    @Override
    public void onSignUpSuccess(ItemUser user) {
        SignUpDispatcher.dispatchUserLoaded(this, user);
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
    public void onRequestError(ItemError error) {
        SignUpDispatcher.dispatchError(this, error);
    }

    @Override
    public void showRegisterError(ItemError error) {
        SignUpDispatcher.dispatchRequestError(this, error);
    }

    /**
     * Returns true unconditionally, so this view reports itself as usable even while finishing.
     */
    @Override
    public boolean isAdded() {
        return true;
    }

    @Override
    public void onLoading(boolean isLoading) {
        CallbackHelper.notifyLoading(this, isLoading);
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
