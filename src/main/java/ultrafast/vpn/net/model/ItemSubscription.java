/*
 * Plain holder that pairs a store product id with its PurchaseInfo from the anjlab billing library
 * and two flags, auto-renew and subscription. Each field has a matching getter and setter.
 */
package ultrafast.vpn.net.model;

import com.anjlab.android.iab.v3.PurchaseInfo;

public class ItemSubscription {
    String productId;
    boolean autoRenew, isSubscription;
    PurchaseInfo purchaseInfo;

    public String getProductId() {
        return productId;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public void setSubscription(boolean subscription) {
        isSubscription = subscription;
    }

    /**
     * The output leaves out purchaseInfo and labels isSubscription as isSub, e.g.
     * ItemSubscription{isSub=true, productId='pro', autoRenew=false}.
     */
    @Override
    public String toString() {
        return "ItemSubscription{" +
                "isSub=" + isSubscription +
                ", productId='" + productId + '\'' +
                ", autoRenew=" + autoRenew +
                '}';
    }
}
