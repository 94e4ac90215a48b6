/*
 * Connects ServerActivity's layout to its fields: the constructor looks up progressLoading,
 * tabMode and viewPager by id, casts each to its declared type, and sends imgBack clicks to
 * target.onClick through a debouncing listener. ButterKnife.bind(activity) finds this class by
 * name and runs it.
 */
package ultrafast.vpn.net.activity.server;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class ServerActivity_ViewBinding implements Unbinder {
    @UiThread
    public ServerActivity_ViewBinding(final ServerActivity target, View source) {
        // A missing id or a view of another type makes the lookup throw, with the quoted field
        // description in the message, instead of leaving a null field.
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
        target.tabMode = Utils.findRequiredViewAsType(source, R.id.tabMode, "field 'tabMode'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewById) {
                target.onClick(viewById);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
