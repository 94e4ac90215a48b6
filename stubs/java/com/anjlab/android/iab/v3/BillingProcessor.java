// Stand-in for the anjlab in-app billing library's BillingProcessor. There is no store here, so
// it answers "unpaid": nothing is owned and every purchase, subscription or update ends in
// onBillingError(ITEM_UNAVAILABLE). The listings give each product with a dash for its price.
// Only test code may make a purchase exist: it puts a PurchaseInfo under its product id into the
// package-private OWNED map (from a test class in this package). Such a product counts as bought:
// subscribe/purchase/updateSubscription report it through onProductPurchased,
// getSubscriptionPurchaseInfo returns it and isSubscribed is true for it, until it is consumed.
// Callbacks come on the main thread.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingProcessor {
    /** Google Play's response code for "the product is not available for purchase". */
    private static final int ITEM_UNAVAILABLE = 4;
    /** Shown where a price would be: the store has none. */
    private static final String NO_PRICE = "\u2014";

    /** Owned purchases by product id. For tests only: nothing in the app may fill it. */
    static final Map<String, PurchaseInfo> OWNED = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;
    private boolean released;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
        post(handler::onBillingInitialized);
    }

    /** The billing service is there (it simply sells nothing). */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public PurchaseInfo getSubscriptionPurchaseInfo(String productId) {
        return OWNED.get(productId);
    }

    public boolean isSubscribed(String productId) {
        return OWNED.containsKey(productId);
    }

    public boolean isSubscriptionUpdateSupported() {
        return true;
    }

    public void getPurchaseListingDetailsAsync(ArrayList<String> productIds, ISkuDetailsResponseListener listener) {
        List<SkuDetails> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(new SkuDetails(productId, NO_PRICE));
        }
        post(() -> listener.onSkuDetailsResponse(products));
    }

    public void getSubscriptionsListingDetailsAsync(ArrayList<String> productIds, ISkuDetailsResponseListener listener) {
        getPurchaseListingDetailsAsync(productIds, listener);
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        post(listener::onPurchasesSuccess);
    }

    public void consumePurchaseAsync(String productId, IPurchasesResponseListener listener) {
        boolean consumed = OWNED.remove(productId) != null;
        post(consumed ? listener::onPurchasesSuccess : listener::onPurchasesError);
    }

    public void purchase(Activity activity, String productId) {
        PurchaseInfo owned = OWNED.get(productId);
        if (owned != null) {
            post(() -> handler.onProductPurchased(productId, owned));
        } else {
            post(() -> handler.onBillingError(ITEM_UNAVAILABLE, null));
        }
    }

    public void subscribe(Activity activity, String productId) {
        purchase(activity, productId);
    }

    public void updateSubscription(Activity activity, String oldProductId, String productId) {
        purchase(activity, productId);
    }

    /** After release no more callbacks are made. */
    public void release() {
        released = true;
    }

    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!released) {
                callback.run();
            }
        });
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }
}
