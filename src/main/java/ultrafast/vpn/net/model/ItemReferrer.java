package ultrafast.vpn.net.model;

/**
 * Install referrer details sent to the backend once; both times are as the referrer API gives
 * them.
 */
public class ItemReferrer {
    String url;
    long clickTime, installTime;

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
