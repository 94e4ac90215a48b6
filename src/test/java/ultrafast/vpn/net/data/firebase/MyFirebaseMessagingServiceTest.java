package ultrafast.vpn.net.data.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.util.PreferenceStore;

public class MyFirebaseMessagingServiceTest extends Host {

    /**
     * Created once per test instance, so both tests see a freshly created service.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @Test
    public void messagesPostNotificationsByType() {
        assertNull(send(null, "package", "some.app"));
        assertNull(send("5", "link", "https://news.example"));
        assertNull(send("3"));
        assertNull(send("1", "package", app.getPackageName()));
        assertNull(send("4", "package", "some.app", "version", "20"));
        assertNull(send("4", "package", "some.app", "version", "x"));

        Notification install = send("1", "package", "some.app", "title", "Try it");
        assertEquals("Try it", install.extras.getString(Notification.EXTRA_TITLE));
        // The store web address is built from the message's package name.
        assertEquals("https://play.google.com/store/apps/details?id=some.app", tap(install).getDataString());
        Notification open = send("2", "messenger", "Hello");
        assertEquals("Hello", open.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), tap(open).getComponent().getClassName());
        assertEquals("https://news.example/a", tap(send("3", "link", "https://news.example/a")).getDataString());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=some.app")), store);
        // Version 21 posts where version 20 did not.
        assertEquals("market://details?id=some.app", tap(send("4", "package", "some.app", "version", "21")).getDataString());
    }

    @Test
    public void newTokenIsStored() {
        // The token starts unset, so the value below can only come from onNewToken.
        assertNull(PreferenceStore.getString("PREF_DEVICE_TOKEN", null));
        service.onNewToken("token-2");
        assertEquals("token-2", PreferenceStore.getString("PREF_DEVICE_TOKEN", null));
    }

    /** Hands the service a message; returns the notification it posted, or null. */
    private Notification send(String type, String... pairs) {
        Map<String, String> data = new HashMap<>();
        if (type != null) {
            data.put("type", type);
        }
        // Pairs alternate key and value; an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // A single message never posts more than one notification.
        assertTrue(posted.size() <= 1);
        // Cleared so that the next call sees only its own notification.
        manager.cancelAll();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent tap(Notification notification) {
        // The shadow of the content PendingIntent keeps the intent it wraps.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
