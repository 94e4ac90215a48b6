/*
 * Static helpers shared across the app: plain-text device reports, carrier and country strings, a
 * device identifier, a connectivity check, and time-based throttles whose last-run timestamps live
 * in PreferenceStore. Daily ad impression counters are PreferenceStore ints whose keys start with
 * TimeFormatUtils.formatDay of the current time. The increment methods write these counters, and
 * the canShow...Admob checks read the same keys and compare them with limits from
 * FirebaseRemoteConfigManager. checkReferrer reads the install referrer asynchronously and
 * forwards it to UserPresenter.sendReferrer, unless the CHECK_REFERRER_RUN preference is 1.
 */
package ultrafast.vpn.net.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.activity.user.SignUpDispatcher;
import ultrafast.vpn.net.activity.user.SignUpView;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.common.CallbackHelper;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemReferrer;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.model.firebase.FirebaseRemoteConfigManager;

public class AppUtils {
    /**
     * Builds a "KEY : value" report, one entry per line. Each entry starts with "\n", so the
     * result begins with a newline. ip and location are appended as given, so a null argument
     * appears as the text "null". The premium flag is read from ItemBillingStatus at call time.
     */
    public static String buildDeviceSummary(Context context, String ip, String location) {
        StringBuilder message = new StringBuilder();
        message.append("\nVERSION.SDK.NUMBER : ").append(Build.VERSION.SDK_INT);
        message.append("\nBRAND : ").append(Build.BRAND);
        message.append("\nCPU_ABI : ").append(Build.CPU_ABI);
        message.append("\nCPU_ABI2 : ").append(Build.CPU_ABI2);
        message.append("\nAPP.VERSION : ").append(20);
        message.append("\nMODEL : ").append(Build.MODEL);
        message.append("\nPREMIUM : ").append(ItemBillingStatus.getInstance(context).isProVersion());
        message.append("\nIP : ").append(ip);
        message.append("\nLOCATION : ").append(location);
        return message.toString();
    }

    /**
     * Returns the operator name in lowercase with spaces turned into underscores, so "Some Net"
     * becomes "some_net". A null or empty name, or any exception from the telephony calls, gives
     * "unknown".
     */
    public static String getCarrierName(Context applicationContext) {
        try {
            TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            // For a CDMA phone, and for a missing manager, the name is null and ends up as "unknown".
            String carrierName = manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA ? manager.getNetworkOperatorName().toLowerCase(Locale.getDefault()) : null;
            return valueOrUnknown(replaceSpacesWithUnderscore(carrierName));
        } catch (Exception throwable) {
            return "unknown";
        }
    }

    /**
     * replaceAll treats its first argument as a regex, but a single space matches only literal
     * spaces, so tabs and other whitespace stay. A null input is returned unchanged so that
     * valueOrUnknown can map it.
     */
    static String replaceSpacesWithUnderscore(String carrierName) {
        if (carrierName != null && carrierName.contains(" ")) {
            carrierName = carrierName.replaceAll(" ", "_");
        }
        return carrierName;
    }

    /**
     * Shared fallback for both carrier helpers: null or "" becomes "unknown", and anything else is
     * returned as is.
     */
    static String valueOrUnknown(String carrierName) {
        return carrierName == null || carrierName.isEmpty() ? "unknown" : carrierName;
    }

    /**
     * Prefers the SIM country ISO only when getSimState() is
     * TelephonyManager.SIM_STATE_READY. Otherwise it falls back to the country of the default
     * locale.
     */
    public static String getLocationCarrier(Context applicationContext) {
        try {
            TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY ? manager.getSimCountryIso().toLowerCase(Locale.getDefault()) : Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
            // For example, a ready SIM reporting "US" gives "us". With the SIM not ready and a
            // default locale that has no country, the empty string maps to "unknown".
            return valueOrUnknown(replaceSpacesWithUnderscore(countryCode));
        } catch (Exception throwable) {
            return "unknown";
        }
    }

    /**
     * Fuller report than buildDeviceSummary, and it has no leading newline. IP and location come
     * from the PREF_IP and PREF_LOCATION preferences, defaulting to "". The carrier lines reuse
     * getCarrierName and getLocationCarrier, which catch their own exceptions and return
     * "unknown", so the report is still built when telephony fails.
     */
    public static String buildFullDeviceInfo(Context context) {
        StringBuilder message = new StringBuilder();
        message.append("VERSION.RELEASE : ").append(Build.VERSION.RELEASE);
        message.append("\nVERSION.INCREMENTAL : ").append(Build.VERSION.INCREMENTAL);
        message.append("\nVERSION.SDK.NUMBER : ").append(Build.VERSION.SDK_INT);
        message.append("\nBOARD : ").append(Build.BOARD);
        message.append("\nBOOTLOADER : ").append(Build.BOOTLOADER);
        message.append("\nBRAND : ").append(Build.BRAND);
        message.append("\nCPU_ABI : ").append(Build.CPU_ABI);
        message.append("\nCPU_ABI2 : ").append(Build.CPU_ABI2);
        message.append("\nAPP.VERSION : ").append(20);
        message.append("\nFINGERPRINT : ").append(Build.FINGERPRINT);
        message.append("\nHARDWARE : ").append(Build.HARDWARE);
        message.append("\nHOST : ").append(Build.HOST);
        message.append("\nID : ").append(Build.ID);
        message.append("\nMANUFACTURER : ").append(Build.MANUFACTURER);
        message.append("\nMODEL : ").append(Build.MODEL);
        message.append("\nPRODUCT : ").append(Build.PRODUCT);
        message.append("\nSERIAL : ").append(Build.SERIAL);
        message.append("\nTAGS : ").append(Build.TAGS);
        message.append("\nTIME : ").append(Build.TIME);
        message.append("\nTYPE : ").append(Build.TYPE);
        message.append("\nUNKNOWN : ").append(Build.UNKNOWN);
        message.append("\nUSER : ").append(Build.USER);
        message.append("\nPREMIUM : ").append(ItemBillingStatus.getInstance(context).isProVersion());
        message.append("\nIP : ").append(PreferenceStore.getString("PREF_IP", ""));
        message.append("\nLOCATION : ").append(PreferenceStore.getString("PREF_LOCATION", ""));
        message.append("\nCARRIER : ").append(getCarrierName(context));
        message.append("\nLOCATION_CARRIER : ").append(getLocationCarrier(context));
        return message.toString();
    }

    /**
     * The hash depends on build fields, the serial and the Wi-Fi MAC. The result is prefixed with
     * System.currentTimeMillis(), so two calls on the same device return different strings. The
     * caller must store the value if it needs a stable id.
     */
    public static String generateDeviceId(Context context) {
        String serial = "serial";
        String buildFingerprint = "35" +
                Build.BOARD + Build.BRAND +
                Build.CPU_ABI + Build.DEVICE +
                Build.MANUFACTURER + Build.MODEL +
                Build.PRODUCT;
        try {
            // Reads SERIAL by reflection. If the field lookup fails or its value is null, toString
            // throws, and the catch restores the "serial" fallback.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception exception) {
            serial = "serial";
        }
        String macAddress = "";
        // Any failure here, such as a null WifiManager or WifiInfo, leaves macAddress as "". If
        // getMacAddress itself returns null, the concatenation below inserts the text "null".
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception ignored) {
        }

        try {
            // SHA-1 yields 20 bytes. "%02x" on a Byte prints negative values as their unsigned
            // two-digit form, so the hex part is always 40 characters after the millisecond
            // prefix.
            byte[] input = (buildFingerprint + serial + macAddress).getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(input);
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                hexString.append(String.format("%02x", aDigest));
            }
            return System.currentTimeMillis() + hexString.toString();
        } catch (Exception e) {
            // Fall back to a UUID built from the collected values
            String source = buildFingerprint + macAddress;
            // Reached if UTF-8 encoding or SHA-1 is unavailable. The two int hash codes are
            // widened to the UUID's most and least significant longs, and the millisecond prefix
            // is still added.
            return System.currentTimeMillis() + new UUID(source.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * Returns true only when an active network exists and reports both available and connected. A
     * null ConnectivityManager or any other exception leaves the result false.
     */
    public static final boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null && network.isAvailable() && network.isConnected()) {
                isAvailable = true;
            }
        } catch (Exception ex) {

        }
        return isAvailable;
    }

    /**
     * Throttle allowing at most one true result per 40 minutes (2,400,000 ms). A stored value of 0
     * means it has never run: the method records now and returns true. Each true result stores the
     * current time, so the window restarts from that moment. If the clock moves backwards, the
     * difference is negative and the method returns false until 40 minutes past the stored time.
     */
    public static boolean shouldUpdateAds() {
        if (PreferenceStore.getLong("PREF_RELOAD_ADS", 0) == 0) {
            PreferenceStore.putLong("PREF_RELOAD_ADS", System.currentTimeMillis());
            Logger.logTagged("ultrafast", "ADS updateAds true");
            return true;
        } else if (System.currentTimeMillis() - PreferenceStore.getLong("PREF_RELOAD_ADS", 0) > 40 * 60 * 1000) {
            PreferenceStore.putLong("PREF_RELOAD_ADS", System.currentTimeMillis());
            Logger.logTagged("ultrafast", "ADS updateAds true");
            return true;
        } else {
            Logger.logTagged("ultrafast", "ADS updateAds false");
            return false;
        }
    }

    /**
     * Same throttle pattern as shouldUpdateAds, with its own key and a 15-minute window (900,000
     * ms). Calls at 0, 10 and 16 minutes return true, false and true.
     */
    public static boolean shouldUpdateAppSettings() {
        if (PreferenceStore.getLong("UPDATE_APPS_SETTINGS_IF_NEED", 0) == 0) {
            PreferenceStore.putLong("UPDATE_APPS_SETTINGS_IF_NEED", System.currentTimeMillis());
            Logger.logTagged("UltraFastLog VPN", "UPDATE_APPS_SETTINGS_IF_NEED true");
            return true;
        } else if (System.currentTimeMillis() - PreferenceStore.getLong("UPDATE_APPS_SETTINGS_IF_NEED", 0) > 15 * 60 * 1000) {
            PreferenceStore.putLong("UPDATE_APPS_SETTINGS_IF_NEED", System.currentTimeMillis());
            Logger.logTagged("UltraFastLog VPN", "UPDATE_APPS_SETTINGS_IF_NEED true");
            return true;
        } else {
            Logger.logTagged("UltraFastLog VPN", "UPDATE_APPS_SETTINGS_IF_NEED false");
            return false;
        }
    }

    /**
     * Does nothing when no view in the activity has focus, because the IME needs that view's
     * window token.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A missing key defaults to 1, so the first increment of a day stores 2. A new day produces a
     * new key prefix, which starts the count again from the default.
     */
    public static void incrementBannerImpression() {
        int count = PreferenceStore.getInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER", 1);
        PreferenceStore.putInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER", count + 1);
        Logger.logTagged("UltraFastLog VPN", "getImpression Banner " + (count + 1));
    }

    /**
     * Same day-keyed counter as the banner one, under the _TODAY_IMPRESSION_NATIVE suffix.
     */
    public static void incrementNativeImpression() {
        int count = PreferenceStore.getInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1);
        PreferenceStore.putInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", count + 1);
        Logger.logTagged("UltraFastLog VPN", "getImpression Native " + (count + 1));
    }

    /**
     * Called from InterstitialAdManager.onAdOpened, so only AdMob interstitial openings advance
     * this counter.
     */
    public static void incrementInterstitialImpression() {
        int count = PreferenceStore.getInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1);
        PreferenceStore.putInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", count + 1);
        Logger.logTagged("UltraFastLog VPN", "getImpression Interstitial " + (count + 1));
    }

    /**
     * The stored count is one more than the number of impressions today, because it defaults to 1.
     * With a remote limit of 3, the counts 1, 2 and 3 pass, and the fourth check sees 4 and fails,
     * so exactly 3 shows are allowed. A limit of 0 blocks every show.
     */
    public static boolean canShowInterstitialAdmob() {
        int count = PreferenceStore.getInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1);
        Logger.logTagged("UltraFastLog VPN", "getImpression getRemainImpressionInterstitial " + count + " max = " + FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getAdmobImpressionInterstitial() + " -- " + TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL");
        if (count <= FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getAdmobImpressionInterstitial()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same comparison as the interstitial check, against the banner counter and the remote banner
     * limit.
     */
    public static boolean canShowBannerAdmob() {
        int count = PreferenceStore.getInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER", 1);
        Logger.logTagged("UltraFastLog VPN", "getImpression canShowBannerAdmob " + count + " max = " + FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getAdmobImpressionBanner() + " -- " + TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER");
        if (count <= FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getAdmobImpressionBanner()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same comparison as the interstitial check, against the native counter and the remote native
     * limit.
     */
    public static boolean canShowNativeAdmob() {
        int count = PreferenceStore.getInt(TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1);
        Logger.logTagged("UltraFastLog VPN", "getImpression canShowNativeAdmob " + count + " max = " + FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getAdmobImpressionNative() + " -- " + TimeFormatUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE");
        if (count <= FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getAdmobImpressionNative()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only NameNotFoundException maps to false. Any other exception from getPackageInfo propagates
     * to the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns right after starting the connection; the referrer is read later, in the listener
     * callback. This method only reads the CHECK_REFERRER_RUN flag to skip the work.
     */
    public static void checkReferrer(Context context) {
        try {
            if (PreferenceStore.getInt("CHECK_REFERRER_RUN", 0) == 1) {
                return;
            }
            final InstallReferrerClient referrerClient;
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                // The click and install-begin timestamps are in seconds, as named
                                // by the Play Install Referrer API, and they are stored in the
                                // ItemReferrer without conversion.
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrerUrl = response.getInstallReferrer();
                                long referrerClickTime = response.getReferrerClickTimestampSeconds();
                                long appInstallTime = response.getInstallBeginTimestampSeconds();
                                // The response's getGooglePlayInstantParam() is called after its fields
                                // are copied into the ItemReferrer, and before the values are sent.
                                response.getGooglePlayInstantParam();
                                ItemReferrer itemReferrer = new ItemReferrer();
                                itemReferrer.setUrl(referrerUrl);
                                itemReferrer.setClickTime(referrerClickTime);
                                itemReferrer.setInstallTime(appInstallTime);
                                // No screen backs this view: isAdded always returns true, and each
                                // callback passes the view itself to SignUpDispatcher or
                                // CallbackHelper.
                                new UserPresenter(new SignUpView() {
                                    @Override
                                    public boolean isAdded() {
                                        return true;
                                    }

                                    @Override
                                    public void onAccountError(ItemError error) {
                                        SignUpDispatcher.dispatchLoginError(this, error);
                                    }

                                    @Override
                                    public void onReceiptError(ItemError error) {
                                        SignUpDispatcher.dispatchAccountError(this, error);
                                    }

                                    @Override
                                    public void onRestoreError(ItemError error) {
                                        SignUpDispatcher.dispatchRestoreError(this, error);
                                    }

                                    @Override
                                    public void onError(ItemError error) {
                                        CallbackHelper.notifyError(this, error);
                                    }

                                    @Override
                                    public void onUserLoaded(ItemUser user) {
                                        SignUpDispatcher.dispatchUserLoaded(this, user);
                                    }

                                    @Override
                                    public void onReceiptSuccess(ItemReceipt itemReceipt) {
                                        SignUpDispatcher.dispatchReceipt(this, itemReceipt);
                                    }

                                    @Override
                                    public void onLoading(boolean show) {
                                        CallbackHelper.notifyLoading(this, show);
                                    }

                                    @Override
                                    public void onSignUpStarted() {
                                        SignUpDispatcher.dispatchSignUpStarted(this);
                                    }

                                    @Override
                                    public void onRestoreSuccess(ItemReceipt itemReceipt) {
                                        SignUpDispatcher.dispatchRestoreSuccess(this, itemReceipt);
                                    }

                                    @Override
                                    public void onRequestError(ItemError itemError) {
                                        SignUpDispatcher.dispatchRequestError(this, itemError);
                                    }

                                    @Override
                                    public void onSignUpSuccess(ItemUser itemUser) {
                                        SignUpDispatcher.dispatchSignUpSuccess(this, itemUser);
                                    }

                                    @Override
                                    public void showRegisterError(ItemError itemError) {
                                        SignUpDispatcher.dispatchRegisterError(this, itemError);
                                    }
                                }).sendReferrer(itemReferrer);
                            } catch (Exception e) {
                                Logger.logDebug("checkReferrer ex = " + e);
                            } finally {
                                // Ends the connection whether sendReferrer returned or threw. The
                                // other response codes below only log.
                                referrerClient.endConnection();
                            }
                            break;
                        // Logs and gives up, with no retry.
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            Logger.logDebug("checkReferrer ex = FEATURE_NOT_SUPPORTED");
                            break;
                        // Also only logs; nothing retries later.
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Play Store is not available.
                            Logger.logDebug("checkReferrer ex = SERVICE_UNAVAILABLE");
                            break;
                    }
                }

                // A disconnect is ignored, and no reconnect is attempted.
                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception ex) {
            // Catches failures from building the client or starting the connection. Exceptions
            // inside the callback are handled separately above.
            Logger.logDebug("checkReferrer ex = " + ex);
        }
    }

}
