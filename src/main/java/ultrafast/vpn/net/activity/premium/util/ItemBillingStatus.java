package ultrafast.vpn.net.activity.premium.util;

import android.content.Context;

import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemUser;

/**
 * The app's purchase check. It reads the signed-in user as the backend last returned it, so a
 * purchase counts once the backend has recorded it and the user has been refreshed.
 */
public class ItemBillingStatus {
    private static ItemBillingStatus instance;

    /**
     * The context is not kept: the status comes from the stored user.
     */
    public static ItemBillingStatus getInstance(Context context) {
        if (instance == null) {
            instance = new ItemBillingStatus();
        }
        return instance;
    }

    /**
     * True only for a signed-in user flagged premium whose expiry (ms, as shown in settings) is
     * still ahead.
     */
    public boolean isProVersion() {
        ItemUser user = ItemAppSetting.getInstance().getItemUser();
        return user != null && user.isPremium() && user.getExpireTier() > System.currentTimeMillis();
    }
}
