/*
 * Binds the sign-up screen's views onto SignUpActivity fields and routes taps to its onClick,
 * which switches on the view id. tvRegister and tvLogin are both fields and click targets, so each
 * is found once, cast to TextView and given a debouncing listener. tvPolicy is only a field, and
 * imgBack is only a click target. Any missing id or wrong view type makes Butter Knife throw.
 */
package ultrafast.vpn.net.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class SignUpActivity_ViewBinding implements Unbinder {

    @UiThread
    public SignUpActivity_ViewBinding(final SignUpActivity target, View view) {

        target.edtEmail = Utils.findRequiredViewAsType(view, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(view, R.id.edtPassword, "field 'edtPassword'", EditText.class);

        View v2 = Utils.findRequiredView(view, R.id.tvRegister, "field 'tvRegister' and method 'onClick'");
        target.tvRegister = Utils.castView(v2, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPolicy = Utils.findRequiredViewAsType(view, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);

        View v22 = Utils.findRequiredView(view, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = Utils.castView(v22, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        v22.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.imgBack, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Empty body: the bindings and listeners outlive an unbind call.
     */
    @Override
    public void unbind() {
    }

}
