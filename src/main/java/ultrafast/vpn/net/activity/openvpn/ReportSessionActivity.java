/*
 * Shows a report of a VPN session on its own screen. launch puts the session into the intent as
 * the ITEM_SESSION extra, and onCreate reads it back to fill the IP, duration and traffic rows.
 * The Got it button and a tap on the background both finish the screen. A native ad fills the ad
 * container only when the banner setting for this screen is 1.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemSession;
import ultrafast.vpn.net.util.TimeFormatUtils;

/**
 * Shown just before a user disconnect with a copy of the session: its IP, duration and traffic.
 */
public class ReportSessionActivity extends BaseActivity {
    /**
     * The session is the only extra this screen reads, so every row shows the values it held when
     * it was put into the intent.
     */
    public static void launch(Activity activity, ItemSession session) {
        Intent starter = new Intent(activity, ReportSessionActivity.class);
        starter.putExtra("ITEM_SESSION", session);
        activity.startActivity(starter);
    }

    View tvGotIt;

    View root;

    TextView tvIpAddress;

    TextView tvDuration;

    TextView tvTotalUpload;

    TextView tvTotalDownload;

    RelativeLayout rltAdsContain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_session);
        ButterKnife.bind(this);

        ItemSession session = (ItemSession) getIntent().getSerializableExtra("ITEM_SESSION");
        tvIpAddress.setText(getString(R.string.report_ip_address, session.getServerIp()));
        // The OpenVPN path never stamps connectedTime, so the duration then runs from startTime.
        // startTime stays 0 when no local IP was cached, and then the idle text is shown.
        long since = session.getConnectedTime() != 0 ? session.getConnectedTime() : session.getStartTime();
        // For example, a session whose start lies 3,725,000 ms in the past shows as 01:02:05.
        tvDuration.setText(getString(R.string.report_duration,
                since == 0 ? "00:00:00" : TimeFormatUtils.formatDuration(System.currentTimeMillis() - since)));
        // The byte counts are shown as localized size text, such as 1536 bytes as about 1.5 kB.
        tvTotalUpload.setText(getString(R.string.report_total_upload, Formatter.formatFileSize(this, session.getTotalUpload())));
        tvTotalDownload.setText(getString(R.string.report_total_download, Formatter.formatFileSize(this, session.getTotalDownload())));

        tvGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the background acts like the Got it button.
                tvGotIt.performClick();
            }
        });

        // Only type 1 loads a native ad; any other value, including the -1 passed as the second
        // argument, leaves the ad container untouched.
        int bannerAdsType = ItemAppSetting.getInstance().getMapBannerAds("ReportSessionActivity", -1);
        if (bannerAdsType == 1) {
            loadNativeAdsMain("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new NativeAdCallback() {
                @Override
                public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    super.onAdLoaded(unifiedNativeAd);
                    // The ad can arrive after the user has left, and this check keeps it from
                    // being bound into a screen that is already finishing.
                    if (!isFinishing()) {
                        bindNativeAds(rltAdsContain, unifiedNativeAd);
                    }
                }
            });
        }
    }
}
