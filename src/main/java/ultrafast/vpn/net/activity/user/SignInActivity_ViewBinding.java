/*
 * Binds the sign-in screen's views from an inflated layout onto fields of a SignInActivity and
 * routes taps on five of them to the activity's single onClick method. Every lookup is a required
 * one: Butter Knife's Utils throws if an id is missing from the layout or the view has the wrong
 * type, and puts the quoted description in the message. All click listeners are debouncing
 * listeners. imgGoogleLogin and btnFacebookButton are stored as fields but get no listener here.
 */
package ultrafast.vpn.net.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class SignInActivity_ViewBinding implements Unbinder {

    @UiThread
    public SignInActivity_ViewBinding(final SignInActivity target, View view) {

        target.edtEmail = Utils.findRequiredViewAsType(view, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(view, R.id.edtPassword, "field 'edtPassword'", EditText.class);

        // tvRegister is both a field and a click target, so it is found once as a plain View, cast
        // to TextView for the field, and then given the listener.
        View view2 = Utils.findRequiredView(view, R.id.tvRegister, "field 'tvRegister' and method 'onClick'");
        target.tvRegister = Utils.castView(view2, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.btnFacebookButton = Utils.findRequiredViewAsType(view, R.id.btnFacebook, "field 'btnFacebookButton'", LoginButton.class);
        // imgFacebookLogin is kept as a plain View, and its tap goes to onClick, unlike
        // btnFacebookButton, which is only stored.
        target.imgFacebookLogin = Utils.findRequiredView(view, R.id.imgFacebookLogin, "field 'imgFacebookLogin' and method 'onClick'");
        target.imgFacebookLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgGoogleLogin = Utils.findRequiredView(view, R.id.imgGoogleLogin, "field 'imgGoogleLogin'");
        // tvSignIn, tvForgotPassword and tvGuestLogin are not stored and only get listeners, so
        // onClick must tell them apart by v.getId().
        View view3 = Utils.findRequiredView(view, R.id.tvSignIn, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.tvForgotPassword, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.tvGuestLogin, "method 'onClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Empty body: the fields and listeners set in the constructor remain in place after unbind.
     */
    @Override
    public void unbind() {
    }

}
