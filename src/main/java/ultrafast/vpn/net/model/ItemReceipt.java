package ultrafast.vpn.net.model;

/**
 * Store purchase data sent to the backend for checking; purchaseTime is in milliseconds.
 */
public class ItemReceipt {
    String orderId, productId, purchaseToken, signature;
    long purchaseTime;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
