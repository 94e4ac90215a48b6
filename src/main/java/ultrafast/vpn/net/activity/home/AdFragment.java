/*
 * Base fragment that passes its lifecycle on to an optional banner ad, tracks whether it is
 * resumed, and gives subclasses shared helpers. One helper makes a button open a web page. The
 * other, openNextScreen, finishes the current task, stops one VPN backend and relaunches either
 * MainActivity or MainActivityOpenVpn. The ad is held as a plain Object and is acted on only when
 * it is an AdView, so a subclass may store any view there or leave it null.
 */
package ultrafast.vpn.net.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import de.blinkt.openvpn.core.OpenVPNService;

import ultrafast.vpn.net.activity.openvpn.MainActivityOpenVpn;
import ultrafast.vpn.net.model.ItemAppSetting;

public class AdFragment extends Fragment {

    public boolean resumed = false;
    /**
     * Set by subclasses; onPause, onResume and onDestroy call pause, resume and destroy on it only
     * when it is an AdView, and otherwise ignore it.
     */
    public Object adView;

    public void setWebsiteClickListener(View btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example"));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).pause();
            }
        }
        super.onPause();
        // resumed is true only from the end of onResume to the end of onPause, so subclasses can
        // read it to skip UI work while paused.
        resumed = false;
    }

    @Override
    public void onResume() {
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).resume();
            }
        }
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void updateProtocolViews(TextView viewVpnProtocol, TextView viewDot, View lnlProtocol, TextView viewProtocolAutoMode) {
        if (ItemAppSetting.getInstance().getShowProtocol() == 1) {
            lnlProtocol.setVisibility(View.GONE);
        } else {
            lnlProtocol.setVisibility(View.GONE);
        }
    }

    /**
     * type picks the branch: 1 stops OpenVPNService and opens MainActivity, and 2 stops the
     * shadowsocks core and opens MainActivityOpenVpn. Any other type defers to protocol, where 1
     * stops OpenVPN and opens MainActivityOpenVpn and anything else stops shadowsocks and opens
     * MainActivity, both with AUTO_PROTOCOL true. A failed stop is swallowed so the new screen
     * still starts.
     */
    public void openNextScreen(int type, int protocol) {
        // The startup full-screen ad flag is reset to 0 and the whole task is finished first; if
        // finishAffinity throws, only the host activity is finished.
        try {
            ItemAppSetting.getInstance().setShowFullAdsStartup(0);
            ActivityCompat.finishAffinity(getActivity());
        } catch (Exception e) {
            getActivity().finish();
        }

        if (type == 1) {
            try {
                Intent intent = new Intent(getActivity(), OpenVPNService.class);
                intent.setAction("de.blinkt.openvpn.STOP_VPN");
                getActivity().startService(intent);
            } catch (Exception e) {
            }

            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TOP with NEW_TASK starts the screen in a fresh stack, because the task holding
            // this fragment's activity has just been asked to finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (type == 2) {
            try {
                ActivityCompat.finishAffinity(getActivity());
            } catch (Exception e) {
                getActivity().finish();
            }

            try {
                com.github.shadowsocks.Core.INSTANCE.stopService();
            } catch (Exception e) {
            }

            Intent intent = new Intent(getActivity(), MainActivityOpenVpn.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (protocol == 1) {
                try {
                    Intent intent = new Intent(getActivity(), OpenVPNService.class);
                    intent.setAction("de.blinkt.openvpn.STOP_VPN");
                    getActivity().startService(intent);
                } catch (Exception e) {
                }

                Intent intent = new Intent(getActivity(), MainActivityOpenVpn.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("AUTO_PROTOCOL", true);
                startActivity(intent);
            } else {
                try {
                    ActivityCompat.finishAffinity(getActivity());
                } catch (Exception e) {
                    getActivity().finish();
                }

                try {
                    com.github.shadowsocks.Core.INSTANCE.stopService();
                } catch (Exception e) {
                }

                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MainActivity reads this extra into HomeFragment.isUltraFastMode; without it that
                // flag starts false.
                intent.putExtra("AUTO_PROTOCOL", true);
                startActivity(intent);
            }
        }
    }
}
