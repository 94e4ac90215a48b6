/*
 * Shows an app-update prompt whose message, store id and force flag all come from the shared
 * ItemAppSetting singleton. The update button opens the store page for getAndroidMarket() through
 * a market: URI and falls back to the web store page when no app can handle it. The later button
 * just closes the screen. When getAndroidForceUpdate() is above 20, the later button is hidden and
 * onBackPressed returns early, so neither control can close the prompt.
 */
package ultrafast.vpn.net.activity.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.model.ItemAppSetting;

public class UpdateAppActivity extends AppCompatActivity {

    TextView tvUpdate;
    TextView tvAskMeLater;
    TextView tvMsg;
    /**
     * Holds this activity so the anonymous click listeners below can start intents without writing
     * UpdateAppActivity.this.
     */
    Activity activity = this;

    @Override
    public void onBackPressed() {
        // A forced update cannot be dismissed
        if (ItemAppSetting.getInstance().getAndroidForceUpdate() > 20) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);
        // Must follow setContentView, because ButterKnife looks the three TextViews up in the
        // inflated layout; before it they are null.
        ButterKnife.bind(this);

        // A null or empty message leaves whatever text the layout gives tvMsg.
        if (ItemAppSetting.getInstance().getAndroidMsgUpdate() != null &&
                !ItemAppSetting.getInstance().getAndroidMsgUpdate().isEmpty()) {

            tvMsg.setText(ItemAppSetting.getInstance().getAndroidMsgUpdate());
        }

        tvAskMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds the store URI by appending the id from getAndroidMarket() to the
                    // details query, so an empty id yields a page with no app.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                } catch (ActivityNotFoundException anfe) {
                    // No store app installed, fall back to the browser
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id="
                            + ItemAppSetting.getInstance().getAndroidMarket())));
                }
            }
        });

        // Reads the setting again rather than caching it, matching the check in onBackPressed.
        if (ItemAppSetting.getInstance().getAndroidForceUpdate() > 20) {
            tvAskMeLater.setVisibility(View.GONE);
        } else {
            if (ItemAppSetting.getInstance().getAndroidVersion() > 20) {

            }
        }

    }
}
