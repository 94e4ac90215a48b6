package ultrafast.vpn.net.activity.openvpn;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.AnalyticsLogger;

/**
 * OpenVPN home: hosts HomeFragmentOpenVpn and hands it the results of the VPN permission request
 * (123) and of the server list (3234), which the fragment starts on this activity.
 */
public class MainActivityOpenVpn extends BaseActivity {

    HomeFragmentOpenVpn homeFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123: RESULT_OK connects again and any other result resets the fragment to
        // disconnected.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                homeFragment.reconnect();
            } else {
                homeFragment.resetConnection();
            }
        } else if (requestCode == 3234) {
            // Request 3234: only RESULT_OK is handled, as in MainActivity. A missing ITEM_SERVER
            // extra shows a toast and logs an event instead of connecting.
            if (resultCode == RESULT_OK) {
                if (data.getSerializableExtra("ITEM_SERVER") != null) {
                    ItemServer server = (ItemServer) data.getSerializableExtra("ITEM_SERVER");
                    // A picked server is a user-started connect, so the connected screen follows.
                    homeFragment.manualConnect = true;
                    homeFragment.refreshServerAccess(server);
                    homeFragment.connectToServer(server);
                    SessionManager.getInstance().setStoppedByUser(false);
                } else {
                    Toast.makeText(activity, R.string.activity_result_error_data, Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logNamedEvent(activity, "onActivityResultNullData");
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_openvpn);

        homeFragment = new HomeFragmentOpenVpn();
        // AUTO_PROTOCOL defaults to false. AdFragment.openNextScreen sets it to true when it opens
        // this screen for protocol 1.
        homeFragment.autoMode = getIntent().getBooleanExtra("AUTO_PROTOCOL", false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, homeFragment).commit();
    }
}
