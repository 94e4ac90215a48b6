/*
 * Displays the flag and country of an ItemServer carried in its launch intent, with a close
 * control that finishes the screen. launch stores the server under "ITEM_SERVER" and onCreate
 * reads it back with the same key and a cast, so the key and the serializable type must stay in
 * step.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.model.ItemServer;

/**
 * Shown once after a user-started connect succeeds: the flag and country of the server.
 */
public class ConnectedActivity extends BaseActivity {
    public static void launch(Activity activity, ItemServer server) {
        Intent starter = new Intent(activity, ConnectedActivity.class);
        starter.putExtra("ITEM_SERVER", server);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);

        // The cast holds only because launch put an ItemServer under this key.
        ItemServer server = (ItemServer) getIntent().getSerializableExtra("ITEM_SERVER");
        // The flag loads like the home header's, with the placeholder while it loads.
        Glide.with(this).load(server.getImage()).placeholder(R.drawable.ic_place_holder)
                .into((ImageView) findViewById(R.id.imgImage));
        ((TextView) findViewById(R.id.tvCountry)).setText(getString(R.string.connected_server, server.getCountryName()));
        // Closing only calls finish; nothing is saved or returned to the caller, which started
        // this screen with startActivity rather than for a result.
        findViewById(R.id.tvClose).setOnClickListener(v -> finish());
    }
}
