/*
 * Turns Firebase data messages into local notifications and records refreshed device tokens.
 * onMessageReceived reads the title, text, image, type, package, link and version keys from the
 * data payload, picks an intent by type, and hands it to NotificationHelper. Messages without a
 * type, and types it does not handle, show nothing. onNewToken stores the token that BaseService
 * sends as its DeviceToken header.
 */
package ultrafast.vpn.net.data.firebase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.model.PushType;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.NotificationHelper;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Created on the first message and reused for later ones while this service object lives.
     */
    NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // The store may not be set up when the service starts for a push, so it is initialized
            // here before any read.
            if (PreferenceStore.isNotInitialized()) {
                PreferenceStore.initialize(this);
            }
            if (notificationHelper == null) {
                notificationHelper = new NotificationHelper(this);
            }
            String title = remoteMessage.getData().get("title");
            if (title == null) {
                title = getResources().getString(R.string.app_name);
            }
            String messenger = remoteMessage.getData().get("messenger");
            if (messenger == null) {
                messenger = "Hey, a message for you";
            }
            String imageUrl = remoteMessage.getData().get("image");
            String type = remoteMessage.getData().get("type");
            String packageApp = remoteMessage.getData().get("package");
            String webUrl = remoteMessage.getData().get("link");
            String appVersion = remoteMessage.getData().get("version");
            Intent mainIntent = new Intent(this, SplashActivity.class);

            if (type == null) {
                return;
            }
            // Types are matched case-insensitively against the string form of each PushType value.
            if (type.equalsIgnoreCase("" + PushType.INSTALL_APP.getValues())) {
                Intent intent;
                try {
                    // Prefers the store app's market scheme; when no activity resolves it, falls
                    // back to the store web page.
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageApp));
                    if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageApp));
                }
                // Only prompts for packages not already installed on the device.
                if (!AppUtils.isPackageInstalled(this, packageApp)) {
                    notificationHelper.showNotification(title, messenger, "", intent, imageUrl);
                }

            } else if (type.equalsIgnoreCase("" + PushType.OPEN_APP.getValues())) {
                notificationHelper.showNotification(title, messenger, "", mainIntent, imageUrl);
            } else if (type.equalsIgnoreCase("" + PushType.OPEN_WEB.getValues())) {
                // Without a link nothing is shown.
                if (webUrl != null) {
                    Intent intent = null;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    } catch (ActivityNotFoundException anfe) {
                        intent = mainIntent;
                    }
                    notificationHelper.showNotification(title, messenger, "", intent, imageUrl);
                }
            } else if (type.equalsIgnoreCase("" + PushType.UPDATE.getValues())) {
                // Any failure in this branch, such as a version that is not a number, is swallowed
                // and no notification appears.
                try {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageApp));
                        if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageApp));
                    }
                    // Only notify when the pushed version is newer than this build (20)
                    if (appVersion != null && Integer.parseInt(appVersion) > 20) {
                        notificationHelper.showNotification(title, messenger, "", intent, imageUrl);
                    }
                } catch (Exception e) {
                }
            } else if (type.equalsIgnoreCase("" + PushType.NEW_POST.getValues())) {

            } else if (type.equalsIgnoreCase("" + PushType.NEW_COMMENT.getValues())) {

            }

        } catch (Exception e) {
            // Any other exception from a malformed payload is logged, so the message is dropped
            // instead of crashing the service.
            Logger.logTagged("TAG", e.toString());
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.logTagged("TAG", "Refreshed token: " + token);
        // BaseService reads this key only when it is constructed, so an existing client keeps the
        // old token until it is reset.
        PreferenceStore.putString("PREF_DEVICE_TOKEN", token);
    }
}
