/*
 * Supplies the server tabs to a ViewPager from two lists it shares by reference with
 * ServerActivity, so entries added there appear once notifyDataSetChanged is called. Position i
 * maps to fragments.get(i) and titles.get(i).
 */
package ultrafast.vpn.net.activity.server;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ServerPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ServerPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title list gives blank labels. Otherwise titles must be at least as long as
        // fragments, or titles.get throws IndexOutOfBoundsException.
        if (titles.isEmpty()) {
            return "";
        }

        return titles.get(position);
    }
}
