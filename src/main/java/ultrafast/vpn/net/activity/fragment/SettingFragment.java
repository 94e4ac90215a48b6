/*
 * Drives the settings screen. Once its views are bound and created, it fills the per-app proxy
 * row, the user's avatar, name and email, and the premium card from stored preferences and the
 * ItemAppSetting singleton. Clicks from the bound views arrive at one onClick switch, which opens
 * dialogs, web pages, share and mail intents, or other activities. A VpnStateListener supplied by
 * the host lets the proxy row refuse to open while the VPN is connected. The activity captured in
 * onAttach is the context used for dialogs, toasts, Glide loads and explicit intents.
 */
package ultrafast.vpn.net.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.ui.dialog.DialogHelper;
import app.ui.dialog.FeedbackDialog;
import app.ui.dialog.RatingDialog;

import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.premium.PremiumActivity;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.proxy_filter.ProxyActivity;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.activity.user.SignInActivity;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.model.ItemAppInfo;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.LoginType;
import ultrafast.vpn.net.model.ProxyMode;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.TimeFormatUtils;
import ultrafast.vpn.net.util.AnalyticsLogger;
import ultrafast.vpn.net.util.Logger;

public class SettingFragment extends Fragment {

    ImageView imgLoginType;
    TextView tvFullName;
    TextView tvSignOut;
    FrameLayout fmAppVpnMode;
    TextView tvAppVpnMode;
    SwitchCompat switchAppVpnMode;
    /**
     * Set in onAttach only when the attaching context is an Activity; otherwise it stays null.
     */
    Activity activity;
    TextView tvVersion;
    CardView cardPremium;
    TextView tvPremiumTitle;
    TextView tvPremiumJoinNow;
    TextView tvEmail;
    /**
     * Optional. While it is null, the proxy row opens without any connection check.
     */
    VpnStateListener vpnStateListener;

    /**
     * Called from onViewCreated after binding, so each setup step can read the bound view fields.
     */
    private void initViews() {
        setupAppVpnMode();
        setupUserInfo();
        setupPremiumStatus();

    }

    /**
     * Pro users see a renew label and a title built from their formatted expiry day; everyone else
     * sees the join-now wording. The email line is filled only when a user object is stored.
     */
    private void setupPremiumStatus() {
        // isProVersion() holds only with a stored user, so the expiry can be read before the null
        // check below.
        if (ItemBillingStatus.getInstance(activity).isProVersion()) {
            tvPremiumJoinNow.setText(R.string.renew);
            tvPremiumTitle.setText(getString(R.string.premium_time, "" + TimeFormatUtils.formatDay(ItemAppSetting.getInstance().getItemUser().getExpireTier())));
        } else {
            tvPremiumJoinNow.setText(R.string.join_now);
            tvPremiumTitle.setText(R.string.ultrafast_premium);
        }
        if (ItemAppSetting.getInstance().getItemUser() != null) {
            tvEmail.setText(ItemAppSetting.getInstance().getItemUser().getEmail());
            // An empty email hides the row, while a non-empty one leaves its visibility unchanged.
            if (ItemAppSetting.getInstance().getItemUser().getEmail().isEmpty()) {
                tvEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the host so this screen can ask whether a VPN session is active before
     * letting the proxy mode change.
     */
    public interface VpnStateListener {
        boolean isVpnConnected();
    }

    public void setVpnStateListener(VpnStateListener vpnStateListener) {
        this.vpnStateListener = vpnStateListener;
    }


    /**
     * Wires the proxy row and shows the stored mode on it. A null fmAppVpnMode means the layout is
     * not bound yet, and the call then does nothing.
     */
    public void setupAppVpnMode() {
        if (fmAppVpnMode == null) {
            return;
        }
        fmAppVpnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While connected, tapping the row only shows a toast. A missing listener counts
                // as disconnected.
                if (vpnStateListener != null && vpnStateListener.isVpnConnected()) {
                    Toast.makeText(activity, R.string.disconnect_vpn_to_switch, Toast.LENGTH_SHORT).show();
                    return;
                }
                ProxyActivity.start(activity);
            }
        });
        switchAppVpnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the switch hands mode selection to ProxyActivity. Unchecking it stores
                // OFF directly and leaves the saved app list untouched.
                if (switchAppVpnMode.isChecked()) {
                    ProxyActivity.start(activity);
                } else {
                    PreferenceStore.putInt("PREF_APP_VPN_MODE", ProxyMode.OFF.getValues());
                }
            }
        });
        fmAppVpnMode.setVisibility(View.VISIBLE);
        // An unset mode reads as 0. A value matching none of OFF, ON or BYPASS falls to the last
        // branch and displays the same as OFF.
        int appVpnMode = PreferenceStore.getInt("PREF_APP_VPN_MODE", 0);
        if (appVpnMode == ProxyMode.OFF.getValues()) {
            switchAppVpnMode.setChecked(false);
            tvAppVpnMode.setText(getString(R.string.proxy_apps));
        } else if (appVpnMode == ProxyMode.ON.getValues()) {
            switchAppVpnMode.setChecked(true);
            String listAppVpnModeStr = PreferenceStore.getString("PREF_LIST_APP_VPN_MODE", "");
            if (!listAppVpnModeStr.isEmpty()) {
                // The saved list is JSON for a list of ItemAppInfo. For example, a stored list of
                // three apps sets the allow text with "3". An empty string skips this, and the
                // label keeps whatever text it already had.
                List<ItemAppInfo> listAppVpnMode = new Gson().fromJson(listAppVpnModeStr, new TypeToken<List<ItemAppInfo>>() {
                }.getType());
                tvAppVpnMode.setText(getString(R.string.proxy_allow, "" + listAppVpnMode.size()));
            }
        } else if (appVpnMode == ProxyMode.BYPASS.getValues()) {
            switchAppVpnMode.setChecked(true);
            String listAppVpnModeStr = PreferenceStore.getString("PREF_LIST_APP_VPN_MODE", "");
            if (!listAppVpnModeStr.isEmpty()) {
                List<ItemAppInfo> listAppVpnMode = new Gson().fromJson(listAppVpnModeStr, new TypeToken<List<ItemAppInfo>>() {
                }.getType());
                // Same count as the ON branch, shown with the disallow wording for bypass mode.
                tvAppVpnMode.setText(getString(R.string.proxy_disallow, "" + listAppVpnMode.size()));
            }
        } else {
            switchAppVpnMode.setChecked(false);
            tvAppVpnMode.setText(getString(R.string.proxy_apps));
        }
        // This runs after setOnClickListener, which itself makes a view clickable. Placed here, it
        // leaves the switch showing state only, while taps go to the row.
        switchAppVpnMode.setClickable(false);
    }


    /**
     * Reads the stored user JSON into the header. An empty record parses to null, and that
     * failure, like any other exception here, is only logged and leaves the views as they were.
     */
    public void setupUserInfo() {
        try {
            if (fmAppVpnMode == null) {
                return;
            }
            ItemUser itemUser = new Gson().fromJson(PreferenceStore.getString("PREF_ITEM_USER", ""),
                    ItemUser.class);
            if (itemUser.getLoginType() == LoginType.FACEBOOK.getValues() ||
                    itemUser.getLoginType() == LoginType.GOOGLE.getValues()) {
                // The two social login types load the profile image through Glide, cropped to a
                // circle, with a placeholder shown while it loads.
                RequestBuilder<Drawable> request = Glide.with(activity).load(itemUser.getProfile());
                request.circleCrop();
                request.circleCrop();
                request.placeholder(R.drawable.ic_place_holder);
                request.into(this.imgLoginType);
            } else {
                // Other login types show the app icon.
                imgLoginType.setImageResource(R.mipmap.ic_launcher_round);
            }

            tvFullName.setText(itemUser.getFullname());

            // Guests get a sign-in label in place of sign-out; onClick uses the same login-type
            // check to send them to SignInActivity.
            if (itemUser.getLoginType() == LoginType.GUEST.getValues()) {
                tvSignOut.setText(getString(R.string.sign_in));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Single handler for every view the binding class wires to onClick, chosen by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFeedBack:
                new FeedbackDialog().showFeedbackDialog(activity, true);
                break;
            case R.id.tvFAQ:
                Intent settingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://novalink.example/faq.html"));
                startActivity(settingIntent);
                break;
            case R.id.tvReview:
                RatingDialog.showRatingDialog(activity);
                break;
            case R.id.tvShareApp:
                // Any failure while building or starting the share intent is ignored. The SHARE
                // analytics event is logged only after startActivity returns.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // The store link is built from the running package name, so it follows the
                    // installed application id.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName() + " \n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(shareIntent);
                    AnalyticsLogger.logNamedEvent(activity, "SHARE");
                } catch (Exception ignore) {
                }
                break;
            case R.id.tvSupport:
                Intent supportIntent = new Intent(Intent.ACTION_SEND);
                supportIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@novalink.example"});
                // The current epoch milliseconds in the subject give each support mail a distinct
                // subject line.
                supportIntent.putExtra(Intent.EXTRA_SUBJECT, "NovaLink: [20][Support][" + System.currentTimeMillis() + "]");
                supportIntent.putExtra(Intent.EXTRA_TEXT, "...");
                // The message/rfc822 type narrows the chooser to apps that handle mail.
                supportIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(supportIntent, "Email App"));
                break;
            case R.id.tvOpenSource:
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://novalink.example/opensource.html"));
                startActivity(openIntent);
                break;
            case R.id.tvLegal:
                Intent legalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://novalink.example/legal.html"));
                startActivity(legalIntent);
                break;
            case R.id.tvSignOut:
                // Guests have no session to end. They are sent to SignInActivity, and the method
                // returns before the confirm dialog.
                if (ItemAppSetting.getInstance().getItemUser().getLoginType() == LoginType.GUEST.getValues()) {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    startActivity(intent);
                    return;
                }
                DialogHelper.showConfirmDialog(
                        activity,
                        getString(R.string.sign_out),
                        getString(R.string.signout_msg),
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                // Stored and in-memory user state and BaseService state are
                                // cleared first, so the SplashActivity started below begins with
                                // no signed-in user.
                                PreferenceStore.remove("PREF_ITEM_USER");
                                PreferenceStore.remove("PREF_APP_SETTING");
                                ItemAppSetting.getInstance().setItemUser(null);
                                BaseService.resetAll();
                                try {
                                    // finishAffinity closes this activity and those below it in
                                    // the same task. If it throws, only the current activity is
                                    // finished.
                                    ActivityCompat.finishAffinity(activity);
                                } catch (Exception e) {
                                    activity.finish();
                                }
                                Intent intent = new Intent(activity, SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // NEW_TASK together with CLEAR_TOP starts the splash screen fresh,
                                // since the activities that launched it are finishing.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                break;
            case R.id.cardPremium:
                Intent intent = new Intent(activity, PremiumActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. ButterKnife.bind then fills the view fields
        // and click listeners from this layout, and initViews depends on them.
        View layout = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The version line is formatted with a fixed "20", not read from the package.
        tvVersion.setText(getString(R.string.version, "20"));
    }
}
