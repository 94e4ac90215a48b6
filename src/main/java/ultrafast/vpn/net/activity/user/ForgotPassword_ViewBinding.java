/*
 * Fills ForgotPassword's email field, response text, submit text and back image from the given
 * view tree. Each lookup throws when its id is missing from the layout or names a view of a
 * different type.
 */
package ultrafast.vpn.net.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class ForgotPassword_ViewBinding implements Unbinder {
    @UiThread
    public ForgotPassword_ViewBinding(ForgotPassword target, View source) {
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tvResponse, "field 'tvResponse'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
