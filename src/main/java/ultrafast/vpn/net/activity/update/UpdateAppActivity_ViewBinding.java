/*
 * Fills UpdateAppActivity's three TextView fields from the given view tree. findRequiredViewAsType
 * throws when an id is missing from the layout or points to a view of another type, so the layout
 * must keep all three ids.
 */
package ultrafast.vpn.net.activity.update;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {
    @UiThread
    public UpdateAppActivity_ViewBinding(UpdateAppActivity target, View source) {
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
        target.tvAskMeLater = Utils.findRequiredViewAsType(source, R.id.tvAskMeLater, "field 'tvAskMeLater'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
