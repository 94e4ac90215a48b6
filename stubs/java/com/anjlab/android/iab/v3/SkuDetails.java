// Stand-in for the anjlab in-app billing library's SkuDetails: a product of the listing.
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String productId;
    /** The price as the store formats it for display. */
    public final String priceText;

    public SkuDetails(String productId, String priceText) {
        this.productId = productId;
        this.priceText = priceText;
    }

    @Override
    public String toString() {
        return productId + ": " + priceText;
    }
}
