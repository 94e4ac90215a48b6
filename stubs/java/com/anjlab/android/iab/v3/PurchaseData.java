// Stand-in for the anjlab in-app billing library's PurchaseData: the store's record of one
// purchase.
package com.anjlab.android.iab.v3;

import java.util.Date;

public class PurchaseData {
    public String orderId;
    public String productId;
    public Date purchaseTime;
    public String purchaseToken;
    public boolean autoRenewing;
}
