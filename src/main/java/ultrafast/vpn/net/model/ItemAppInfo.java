/*
 * Holds one selectable list entry, keyed by its package name: an app, or a file when isFile is
 * set. Both equals and hashCode ignore letter case, so sets and maps treat differently cased names
 * as one entry.
 */
package ultrafast.vpn.net.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class ItemAppInfo {
    public boolean isFile = false;
    /**
     * The icon is transient, so Java serialization and Gson skip it, and it must be set again
     * after an instance is read back.
     */
    private transient Drawable appIcon;
    private String appName;
    private String packname;
    private boolean selected;
    private boolean userApp;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ItemAppInfo)) return false;
        return ((ItemAppInfo) obj).getPackname().equalsIgnoreCase(getPackname());
    }

    @Override
    public int hashCode() {
        // Lowercases before hashing so that two entries equals treats as equal, such as "Com.App"
        // and "com.app", get the same hash code.
        return packname == null ? 0 : packname.toLowerCase().hashCode();
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackname() {
        return packname;
    }

    public boolean isFile() {
        return isFile;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }
}
