package ultrafast.vpn.net.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ultrafast.freevpn.secure.unblock.proxy.R;

/**
 * Posts push messages as notifications on the app's "openvpn_newstat" channel.
 */
public class NotificationHelper {
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Tapping the notification starts onTap. timeStamp, when not empty, is shown as the sub
     * text. imageUrl is not fetched: the notification is text only.
     */
    public void showNotification(String title, String message, String timeStamp, Intent onTap, String imageUrl) {
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, onTap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "openvpn_newstat")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (!timeStamp.isEmpty()) {
            builder.setSubText(timeStamp);
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
