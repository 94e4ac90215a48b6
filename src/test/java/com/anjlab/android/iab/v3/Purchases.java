package com.anjlab.android.iab.v3;

import java.util.Date;
import java.util.UUID;

/** Test helper: makes a product owned on the billing stand-in, as a store purchase would. */
public final class Purchases {

    public static void own(String productId) {
        PurchaseData data = new PurchaseData();
        data.orderId = "GPA." + UUID.randomUUID();
        data.productId = productId;
        data.purchaseTime = new Date();
        data.purchaseToken = UUID.randomUUID().toString();
        data.autoRenewing = true;
        BillingProcessor.OWNED.put(productId, new PurchaseInfo(data, "signature"));
    }

    public static void clear() {
        BillingProcessor.OWNED.clear();
    }
}
