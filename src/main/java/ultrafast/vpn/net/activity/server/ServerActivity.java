/*
 * Server-picker screen: it asks a ServerPresenter for a server list, picked by the launch intent's
 * "type" extra, and shows the result as two tabs in a ViewPager. The presenter reports back
 * through the ServerView callbacks. showTabbedServers groups the servers by their optimal, premium
 * and dedicated flags and orders them by the user's pro status. It then adds a list fragment and a
 * title per tab to lists the pager adapter reads directly. Loading state drives the progress bar,
 * errors open a retry/cancel/restart dialog, and Back returns RESULT_CANCELED to the caller.
 */
package ultrafast.vpn.net.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import app.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ServerType;

public class ServerActivity extends BaseActivity implements ServerView {

    /**
     * progressLoading, tabMode and viewPager are filled by ServerActivity_ViewBinding during
     * ButterKnife.bind in onCreate, so they are null before that call.
     */
    ProgressBar progressLoading;

    TabLayout tabMode;
    ViewPager viewPager;

    ServerPagerAdapter pagerAdapter;

    FreeFragment freeFragment;
    DedicatedFragment dedicatedFragment;

    /**
     * fragments and tabTitles are the same list objects the pager adapter holds, so adding to them
     * and then calling notifyDataSetChanged is how tabs appear; index i of one must match index i
     * of the other.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Refilled with every server of the latest result, in the presenter's order, on each
     * showTabbedServers call.
     */
    List<ItemServer> servers = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();

    ServerPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_server);
        // setContentView has to come first because ButterKnife.bind looks the bound views up in
        // the inflated layout.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        presenter = new ServerPresenter(this);
        // A missing extra reads as -2. A MYSERVER type loads the VPNGATE list; any other value,
        // including that fallback if it differs from MYSERVER's value, loads the SHADOWSOCKS list.
        int type = getIntent().getIntExtra("type", -2);
        if (type == ServerType.MYSERVER.getValues()) {
            presenter.loadServers(true, ServerType.VPNGATE.getValues());
        } else {
            presenter.loadServers(true, ServerType.SHADOWSOCKS.getValues());
        }
        // The adapter keeps references to fragments and tabTitles, still empty here.
        // showTabbedServers fills them and calls notifyDataSetChanged on this adapter, so the
        // presenter's result must arrive after this assignment.
        pagerAdapter = new ServerPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 pages on each side is more than two tabs need, so both tab pages stay
        // attached while the user swipes between them.
        viewPager.setOffscreenPageLimit(5);
        // Tab labels come from the adapter's getPageTitle, that is, from tabTitles.
        tabMode.setupWithViewPager(viewPager);

        updateIfNeed();
    }

    @Override
    public void showTabbedServers(boolean isReset, List<ItemServer> listServer) {
        servers.clear();

        List<ItemServer> regularServers = new ArrayList<>();
        List<ItemServer> regularPremiumServers = new ArrayList<>();
        List<ItemServer> dedicatedServers = new ArrayList<>();
        List<ItemServer> optimalFreeServers = new ArrayList<>();
        List<ItemServer> optimalPremiumServers = new ArrayList<>();
        List<ItemServer> allRegular = new ArrayList<>();

        // Each server lands in exactly one of four buckets by its optimal and premium flags, and
        // also in dedicatedServers when its type is DEDICATED, so a dedicated server can appear in
        // both tabs.
        for (ItemServer itemServer : listServer) {
            servers.add(itemServer);

            if (itemServer.isOptimal()) {
                // optimal servers are not sorted, they are put on top of the list as they come
                if (itemServer.isPremium())
                    optimalPremiumServers.add(itemServer);
                else
                    optimalFreeServers.add(itemServer);
            } else {
                if (itemServer.isPremium())
                    regularPremiumServers.add(itemServer);
                else
                    regularServers.add(itemServer);
            }

            if (itemServer.getType() == ServerType.DEDICATED.getValues())
                dedicatedServers.add(itemServer);
        }

        if (!ItemBillingStatus.getInstance(activity).isProVersion()) {
            allRegular.addAll(regularServers);
            allRegular.addAll(regularPremiumServers); // within a country, premium servers stay below free ones for non-pro users

            // sort by country (free+premium)
            Collections.sort(allRegular, new Comparator<ItemServer>() {
                @Override
                public int compare(ItemServer serv1, ItemServer serv2) {
                    // Names are trimmed and then compared with case-sensitive String.compareTo.
                    // Collections.sort is stable, so servers of the same country keep the
                    // free/premium order set by the addAll calls. Example: free [Spain-A] and
                    // premium [Japan-P, Spain-P] sort to Japan-P, Spain-A, Spain-P.
                    return serv1.getCountryName().trim().compareTo(serv2.getCountryName().trim());
                }
            });
            // add free optimal servers to top; premium optimal servers are left out for non-pro users
            allRegular.addAll(0, optimalFreeServers);
        } else {
            allRegular.addAll(regularPremiumServers); // if the user is pro, premium servers stay above free ones within a country
            allRegular.addAll(regularServers);

            // sort by country (free+premium)
            Collections.sort(allRegular, new Comparator<ItemServer>() {
                @Override
                public int compare(ItemServer serv1, ItemServer serv2) {
                    return serv1.getCountryName().trim().compareTo(serv2.getCountryName().trim());
                }
            });

            allRegular.addAll(0, optimalFreeServers);// add free optimal servers to top
            // Example: optimal premium [P1], optimal free [F1] and sorted regular [R1, R2] give
            // the tab P1, F1, R1, R2.
            allRegular.addAll(0, optimalPremiumServers); // for pro users, give top priority to premium optimal servers
        }

        freeFragment = FreeFragment.newInstance(allRegular);
        // Each title is added right before its fragment so the two lists stay index-aligned; the
        // sorted list goes in the first tab.
        tabTitles.add(getString(R.string.server_tab));
        fragments.add(freeFragment);

        // dedicatedServers is filled regardless of pro status or the optimal and premium flags, in
        // the presenter's order and unsorted.
        dedicatedFragment = DedicatedFragment.newInstance(dedicatedServers);
        tabTitles.add(getString(R.string.dedicated));
        fragments.add(dedicatedFragment);

        // Makes the pager re-read getCount and the titles from the shared lists just extended.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isAdded() {
        // The activity counts as added while it is not finishing; onError uses this to skip the
        // dialog once the screen is closing.
        return !isFinishing();
    }

    /**
     * Wired to R.id.imgBack by ServerActivity_ViewBinding; other ids do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the caller no server was chosen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            progressLoading.setVisibility(View.VISIBLE);
        } else {
            progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(ItemError itemError) {
        // The progress bar is hidden even when the screen is closing and no dialog is shown.
        progressLoading.setVisibility(View.GONE);
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        DialogHelper.showThreeButtonDialog(activity, getString(R.string.retry_), itemError.getMsg(), getString(R.string.retry), getString(R.string.cancel), getString(R.string.restart), new DialogHelper.DialogCallback() {

            @Override
            public void onPositive() {
                // Retry reruns the whole setup: a new presenter and load request, and a new pager
                // adapter over the same fragment and title lists.
                initData();
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onNeutral() {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity; if it throws, only this activity is finished. SplashActivity then
                // starts with NEW_TASK and CLEAR_TOP, so the app restarts from the splash screen.
                try {
                    ActivityCompat.finishAffinity(activity);
                } catch (Exception e) {
                    activity.finish();
                }
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showAppSetting(ItemAppSetting itemAppSetting) {
        // These four overrides pass straight to ServerViewHelper, the same call ServerView's
        // defaults make; showTabbedServers is the only display callback with its own handling
        // here.
        ServerViewHelper.showAppSetting(this, itemAppSetting);
    }

    @Override
    public void showServers(boolean isReset, List<ItemServer> listServer) {
        ServerViewHelper.showServers(this, isReset, listServer);
    }

    @Override
    public void showServer(ItemServer serverDetail) {
        ServerViewHelper.showServer(this, serverDetail);
    }

    @Override
    public void showIpLocal(ItemIpLocal itemIpLocal) {
        ServerViewHelper.showIpLocal(this, itemIpLocal);
    }

    @Override
    public void showError(ItemError itemError) {
        ServerViewHelper.showError(this, itemError);
    }

    /**
     * Always opens the list with showAds set to true. The caller gets the outcome in
     * onActivityResult under requestCode, with RESULT_CANCELED when the user backs out.
     */
    public static void launch(Activity activity, ItemServer itemServer, int requestCode, int type) {
        launchWithAds(activity, itemServer, requestCode, true, type);
    }

    /**
     * Both branches build the same intent; showAds is only passed on as the "SHOWADS" extra.
     * itemServer is not used.
     */
    public static void launchWithAds(Activity activity, ItemServer itemServer, int requestCode, boolean showAds, int type) {
        if (!showAds) {
            Intent intent = new Intent(activity, ServerActivity.class);
            intent.putExtra("SHOWADS", showAds);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(activity, ServerActivity.class);
            intent.putExtra("SHOWADS", showAds);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
