/*
 * Fills SettingActivity's imgBack and viewPager from the inflated view. ButterKnife.bind(activity)
 * finds this class by its name and calls the constructor. findRequiredView throws when an id is
 * missing, so the layout must contain both ids.
 */
package ultrafast.vpn.net.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class SettingActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View view) {
        target.imgBack = Utils.findRequiredView(view, R.id.imgBack, "field 'imgBack'");
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The bound views are not cleared.
    }
}
