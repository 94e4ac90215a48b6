// Stand-in for the anjlab in-app billing library's PurchaseInfo: a purchase and the store's
// signature of it.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final PurchaseData purchaseData;
    public final String signature;

    public PurchaseInfo(PurchaseData purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }
}
