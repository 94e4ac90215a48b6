/*
 * Hosts one SettingFragment inside a ViewPager and goes back to the previous screen when imgBack
 * is tapped. onCreate inflates the layout, has ButterKnife fill imgBack and viewPager through
 * SettingActivity_ViewBinding, builds the fragment, wraps it in a ServerPagerAdapter with an empty
 * second list, and calls setupUserInfo after the adapter is set. start(Activity) is the launch
 * entry point.
 */
package ultrafast.vpn.net.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.fragment.SettingFragment;
import ultrafast.vpn.net.activity.server.ServerPagerAdapter;
import ultrafast.vpn.net.common.BaseActivity;

public class SettingActivity extends BaseActivity {

    // Bound by SettingActivity_ViewBinding
    View imgBack;

    ViewPager viewPager;

    List<Fragment> fragments = new ArrayList<>();
    ServerPagerAdapter pagerAdapter;
    SettingFragment settingFragment;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_acitivity);
        // Must follow setContentView: binding looks the views up by id in the inflated layout.
        ButterKnife.bind(this);

        settingFragment = new SettingFragment();
        // The listener given to the fragment returns false on every call.
        settingFragment.setVpnStateListener(() -> false);

        fragments.add(settingFragment);

        pagerAdapter = new ServerPagerAdapter(getSupportFragmentManager(), fragments, new ArrayList<>());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);
        settingFragment.setupUserInfo();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
