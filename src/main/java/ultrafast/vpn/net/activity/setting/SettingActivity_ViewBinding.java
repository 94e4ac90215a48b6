package ultrafast.vpn.net.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.c_2;

import ultrafast.freevpn.secure.unblock.proxy.R;

/**
 * Writes straight into SettingActivity's package-private fields, looking each view up by id in the
 * given root view.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View view) {
        target.imgBack = c_2.a(view, R.id.imgBack, "field 'imgBack'");
        target.viewPager = c_2.b(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The bound views are not cleared.
    }
}
