/*
 * Activity that only inflates the activity_home layout on creation and adds no behaviour beyond
 * what BaseActivity supplies.
 */
package ultrafast.vpn.net.activity.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;

public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
