/*
 * Main screen hosting two tabs in a ViewPager, with HomeFragment at position 0 and SettingFragment
 * at position 1, and two tab icons kept in step with the page. onCreate builds both fragments and
 * counts launches in PreferenceStore to decide when to show a rating dialog or an update screen.
 * Results from other screens reach HomeFragment through onActivityResult to connect, reset or
 * switch server. SettingFragment asks for the connection state through the VpnStateListener this
 * activity implements.
 */
package ultrafast.vpn.net.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.ui.dialog.RatingDialog;

import java.util.ArrayList;
import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.fragment.SettingFragment;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.server.ServerPagerAdapter;
import ultrafast.vpn.net.activity.update.UpdateAppActivity;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.AnalyticsLogger;

public class MainActivity extends BaseActivity implements SettingFragment.VpnStateListener {

    ImageView imgTabHome;
    ImageView imgTabUser;
    ViewPager viewPager;

    ServerPagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    HomeFragment homeFragment;
    SettingFragment settingFragment;

    /**
     * Reports disconnected until homeFragment exists; after that the answer is HomeFragment's own
     * state.
     */
    @Override
    public boolean isVpnConnected() {
        if (homeFragment != null) {
            return homeFragment.isStateConnected();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 123, an OK result lets HomeFragment connect, and any other result, including
        // a cancel, returns it to the disconnected state.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                homeFragment.connectNow();
            } else {
                homeFragment.resetToDisconnected();
            }
        } else if (requestCode == 3234) {
            // Request 3234 returns a chosen server in the ITEM_SERVER extra; a result without it
            // shows an error toast and logs an analytics event instead of connecting.
            if (resultCode == RESULT_OK) {
                if (data.getSerializableExtra("ITEM_SERVER") != null) {
                    // isActive is set before the server is applied and connected, and the
                    // session's stopped-by-user flag is cleared only after that.
                    homeFragment.isActive = true;
                    homeFragment.updateServerPresenter((ItemServer) data.getSerializableExtra("ITEM_SERVER"));
                    homeFragment.selectServerAndConnect((ItemServer) data.getSerializableExtra("ITEM_SERVER"));
                    SessionManager.getInstance().setStoppedByUser(false);
                } else {
                    Toast.makeText(activity, R.string.activity_result_error_data, Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logNamedEvent(activity, "onActivityResultNullData");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reached through MainActivity_ViewBinding for the two tab icons; a tap bounces the tapped
     * icon for 500 ms, swaps both icons' images and moves the pager.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.imgTabHome) {
            YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabHome);
            imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
            imgTabHome.setImageResource(R.mipmap.ic_tab_home_selected);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.imgTabUser) {
            YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabUser);
            imgTabUser.setImageResource(R.mipmap.ic_tab_user_selected);
            imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before viewPager and the tab icons are used below, since ButterKnife fills
        // those fields here.
        ButterKnife.bind(this);

        homeFragment = new HomeFragment();
        // AdFragment.openNextScreen sets AUTO_PROTOCOL to true; without the extra the home
        // fragment starts with isUltraFastMode false.
        homeFragment.isUltraFastMode = getIntent().getBooleanExtra("AUTO_PROTOCOL", false);
        settingFragment = new SettingFragment();
        settingFragment.setVpnStateListener(this);

        // Rating dialog
        if (!PreferenceStore.getBoolean("PREF_RATEME", false)) {
            if (PreferenceStore.getInt("PREF_RATINGBAR_COUNT", 1) == 4 ||
                    PreferenceStore.getInt("PREF_RATINGBAR_COUNT", 1) % 8 == 0) {
                RatingDialog.showRatingDialog(activity);
            }
            PreferenceStore.putInt("PREF_RATINGBAR_COUNT", PreferenceStore.getInt("PREF_RATINGBAR_COUNT", 0) + 1);
        }

        // Billing
        ItemBillingStatus.getInstance(activity);

        // On versions above 20 the update screen opens when the stored count is a multiple of 5;
        // from the default of 1 the counts read are 1, 2, 3, 4, 5, so it first opens on the fifth
        // launch.
        if (20 < ItemAppSetting.getInstance().getAndroidVersion()) {
            if (PreferenceStore.getInt("PREF_COUNT_UPDATE", 1) % 5 == 0) {
                Intent intent = new Intent(activity, UpdateAppActivity.class);
                startActivity(intent);
            }
            PreferenceStore.putInt("PREF_COUNT_UPDATE", PreferenceStore.getInt("PREF_COUNT_UPDATE", 1) + 1);
        } else {
            updateIfNeed();
        }

        // Home and settings tabs
        fragments.add(homeFragment);
        // List order fixes page positions: index 0 is home and index 1 is settings, matching the
        // checks in onClick and onPageSelected.
        fragments.add(settingFragment);
        pagerAdapter = new ServerPagerAdapter(getSupportFragmentManager(), fragments, new ArrayList<>());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                if (position == 0) {
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_home_selected);
                } else {
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_selected);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 exceeds the two pages, so the pager keeps both fragments alive and
        // HomeFragment keeps its connection UI while the settings tab is shown.
        viewPager.setOffscreenPageLimit(5);

        settingFragment.setupUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the settings tab's VPN mode each time the activity returns to the foreground.
        if (settingFragment != null) {
            settingFragment.setupAppVpnMode();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
