/*
 * Runs the premium purchase screen: it sets up an in-app billing processor, fills the plan buttons
 * and one-off package labels with store prices, and starts subscribe, upgrade or purchase flows on
 * tap. Each completed purchase is turned into an ItemReceipt and handed to UserPresenter. Its
 * receipt and restore callbacks reload the user and show a success dialog, and confirming that
 * dialog restarts the app from the splash screen. listSubscription is the shared state:
 * initCheckMySubscription clears it and refills it with the active plans among the four
 * subscription ids, and getSubscription and restore read it. Purchase and restore actions stay
 * blocked until readyToPurchase is set when the processor reports it is initialized.
 */
package ultrafast.vpn.net.activity.premium;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import app.ui.dialog.DialogHelper;
import app.ui.dialog.EmptyDialogs;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.splash.SplashActivity;
import ultrafast.vpn.net.activity.user.SignUpDispatcher;
import ultrafast.vpn.net.activity.user.SignUpView;
import ultrafast.vpn.net.activity.user.UserPresenter;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.common.CallbackHelper;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemSubscription;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.ClickableLinkMovement;
import ultrafast.vpn.net.util.Logger;

/**
 * Also serves as the SignUpView for its own UserPresenter, so account, receipt and restore results
 * come back through the interface methods near the end of the class.
 */
public class PremiumActivity extends BaseActivity implements SignUpView {
    private static final String LOG_TAG = "PremiumActivity";
    /**
     * Subscription ids. initCheckMySubscription probes them in this order, which decides which
     * plan getSubscription returns when several are active.
     */
    public static final String SUBSCRIPTION_1_MONTH = "iap_1_month_android_ultrafast";
    public static final String SUBSCRIPTION_3_MONTH = "iap_3_month_android_ultrafast";
    public static final String SUBSCRIPTION_6_MONTH = "iap_6_month_android_ultrafast";
    public static final String SUBSCRIPTION_1_YEAR = "iap_12_month_android_ultrafast";

    /**
     * One-off package ids. After purchase these are consumed rather than verified as
     * subscriptions, so the same package can be bought again.
     */
    public static final String PRODUCT_1DAY ="package1day_android_ultrafast";
    public static final String PRODUCT_2DAY ="package2day_android_ultrafast";
    public static final String PRODUCT_3DAY ="package3day_android_ultrafast";
    public static final String PRODUCT_5DAY ="package5day_android_ultrafast";
    public static final String PRODUCT_7DAY ="package7day_android_ultrafast";
    public static final String PRODUCT_10DAY ="package10day_android_ultrafast";

    Button btn1Month, btn3Month, btn6Month, btn1Year;
    TextView tv1Day, tv2Day, tv3Day, tv5Day, tv7Day, tv10Day;
    /**
     * Active plans found by the last initCheckMySubscription run, each carrying its PurchaseInfo
     * for building receipts.
     */
    List<ItemSubscription> listSubscription = new ArrayList<>();
    private BillingProcessor bp;
    /**
     * Set only in onBillingInitialized. Until then onClick shows a not-initialized toast and
     * restore returns at once.
     */
    private boolean readyToPurchase = false;
    /**
     * tvLog collects a running text log of listing, subscription and consume results. tvBillTerm
     * holds the terms line built in initData.
     */
    TextView tvBillTerm, tvLog;
    /**
     * Created at the end of initData. The purchase and restore paths call it to send receipts.
     */
    UserPresenter userPresent;

    public void showToast(String msg) {
    }

    // Strikes through the text of the given view
    public static void middleLine(TextView textView) {
        try {
            // ORs in the strike-through flag, so any paint flags already set stay on.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception excep) {
        }
    }

    /**
     * Restores plans for a user who is not yet premium. It reloads owned purchases, then sends one
     * receipt per active plan to the presenter, and onRestoreSuccess or onRestoreError reports the
     * outcome. A user already marked premium goes straight to the success dialog without asking
     * the store.
     */
    private void restore() {
        if (!readyToPurchase)
            return;

        ItemAppSetting itemAppSetting = ItemAppSetting.getInstance();
            // Premium state is read from the user cached in ItemAppSetting, not from the billing
            // processor.
            if (itemAppSetting.getItemUser().isPremium()) {
            Logger.logTagged("QuickLinkApp", "user already is premium");
            showDialogPurchaseSuccess();

        }else{
            initCheckMySubscription(new BillingProcessor.IPurchasesResponseListener() {
                @Override
                public void onPurchasesError() {
                    showToast("Subscriptions updated..");
                }
                @Override
                public void onPurchasesSuccess() {
                    // Records whether any active plan was found. With none, the not-found dialog
                    // is shown instead of the toast.
                    boolean has = false;
                    for (ItemSubscription entry : listSubscription)
                    {
                        if (entry.isSubscription()) {
                            has = true;
                            // Copies the order id, product id, purchase time in epoch
                            // milliseconds, token and signature from the stored purchase. These
                            // are the same fields onProductPurchased copies for a new purchase.
                            ItemReceipt itemReceipt = new ItemReceipt();
                            itemReceipt.setOrderId(entry.getPurchaseInfo().purchaseData.orderId);
                            itemReceipt.setProductId(entry.getPurchaseInfo().purchaseData.productId);
                            itemReceipt.setPurchaseTime(entry.getPurchaseInfo().purchaseData.purchaseTime.getTime());
                            itemReceipt.setPurchaseToken(entry.getPurchaseInfo().purchaseData.purchaseToken);
                            itemReceipt.setSignature(entry.getPurchaseInfo().signature);
                            userPresent.restoreReceipt(itemReceipt);
                        }
                    }
                    if (has) {
                        showToast("Subscriptions updated.");
                    } else {
                        // Cancelable error dialog with the sub_not_found message. Its buttons take
                        // no action.
                        DialogHelper.showCancelableDialog(activity, true, getString(R.string.title_error_purchase), getString(R.string.sub_not_found), new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {

                            }

                            @Override
                            public void onNegative() {

                            }

                            @Override
                            public void onNeutral() {

                                EmptyDialogs.ignoreCallback(this);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Non-cancelable dialog, so the user must answer it. The positive button calls resetApp, which
     * closes the task and starts the splash screen again.
     */
    private void showDialogPurchaseSuccess() {
        DialogHelper.showCancelableDialog(activity, false, getString(R.string.you_are_premium), getString(R.string.msg_purchase_success), new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                resetApp();
            }

            @Override
            public void onNegative() {

            }

            @Override
            public void onNeutral() {

                EmptyDialogs.ignoreCallback(this);
            }
        });
    }

    /**
     * Launcher for this screen from any activity.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PremiumActivity.class));
    }

    /**
     * Adds productId to listSubscription only when the processor has purchase info for it and also
     * reports it as subscribed. In every case the probed item is appended to tvLog. It is called
     * from initCheckMySubscription after owned purchases have loaded.
     */
    void checkMySubscription(String productId) {

        ItemSubscription itemSubscription = new ItemSubscription();
        itemSubscription.setProductId(productId);

        PurchaseInfo purchaseInfo = bp.getSubscriptionPurchaseInfo(productId);
        if (purchaseInfo != null) {
            if (bp.isSubscribed(productId)) {
                itemSubscription.setAutoRenew(purchaseInfo.purchaseData.autoRenewing);
                itemSubscription.setSubscription(bp.isSubscribed(productId));
                itemSubscription.setPurchaseInfo(purchaseInfo);
                listSubscription.add(itemSubscription);
            }
            tvLog.append("\n\n----checkMySubscription- "+itemSubscription.toString());
        }else{
            tvLog.append("\n\n----checkMySubscription- "+itemSubscription.toString());
        }

    }

    /**
     * Turns a price in micro-units into a currency string, grossed up by discountPercentage to
     * give the undiscounted price. If formatting throws, for example on an unknown currency code,
     * it falls back to the raw float plus the currency symbol. If the symbol lookup also fails,
     * the code itself is appended.
     */
    public String convertMicroPriceToString(long priceMicro, int discountPercentage, String currencyCode, int maximumFractionDigits) {
        try {

            NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
            currencyInstance.setMaximumFractionDigits(maximumFractionDigits);
            Currency currency = Currency.getInstance(currencyCode);
            currencyInstance.setCurrency(currency);
            // Divides by one million to get whole units, then by (1 - discount/100) to undo the
            // discount. For example, 4990000 micros with 50 percent gives 4.99 / 0.5 = 9.98, shown
            // with at most maximumFractionDigits decimals.
            return currencyInstance.format((((float) priceMicro / (float) 1000000) / ((float) 1 - ((float) discountPercentage / (float) 100))));
        } catch (Exception exception) {
            float extraPrices = (((float) priceMicro / (float) 1000000) / ((float) 1 - ((float) discountPercentage / (float) 100)));
            try {
                Currency currency = Currency.getInstance(currencyCode);
                return extraPrices + currency.getSymbol();
            } catch (Exception exception2) {
                return extraPrices + currencyCode;
            }
        }
    }

    /**
     * Returns the first active entry, so with several plans active the earliest in probe order
     * wins; null when none. onClick uses this to choose between an upgrade and a fresh subscribe.
     */
    public ItemSubscription getSubscription() {
        for (ItemSubscription entry : listSubscription) {
            if (entry.isSubscription())
                return entry;
        }
        return null;
    }

    /**
     * Requests listings for the six one-off packages and writes each price text into its label.
     * Product ids are matched without regard to case, ids with no label are skipped, and listing
     * errors are ignored.
     */
    public void getPackageDetail(){
        ArrayList<String> skuList = new ArrayList<>();

        skuList.add(PRODUCT_1DAY);
        skuList.add(PRODUCT_2DAY);
        skuList.add(PRODUCT_3DAY);
        skuList.add(PRODUCT_5DAY);
        skuList.add(PRODUCT_7DAY);
        skuList.add(PRODUCT_10DAY);

        bp.getPurchaseListingDetailsAsync(skuList, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@Nullable List<SkuDetails> products) {
                for (SkuDetails details : products) {
                    if (details.productId.equalsIgnoreCase(PRODUCT_1DAY)) {
                        tv1Day.setText(details.priceText);
                    } else if (details.productId.equalsIgnoreCase(PRODUCT_2DAY)) {
                        tv2Day.setText(details.priceText);
                    }  else if (details.productId.equalsIgnoreCase(PRODUCT_3DAY)) {
                        tv3Day.setText(details.priceText);
                    } else if (details.productId.equalsIgnoreCase(PRODUCT_5DAY)) {
                        tv5Day.setText(details.priceText);
                    } else if (details.productId.equalsIgnoreCase(PRODUCT_7DAY)) {
                        tv7Day.setText(details.priceText);
                    } else if (details.productId.equalsIgnoreCase(PRODUCT_10DAY)) {
                        tv10Day.setText(details.priceText);
                    }
                }

            }
            @Override
            public void onSkuDetailsError(String s) {
            }
        });

    }

    /**
     * Requests listings for the four plans and writes each price text onto its button, matching
     * ids without regard to case. The raw listing, or the error text, is appended to tvLog.
     */
    public void getSubscriptionDetail() {
        ArrayList<String> skuList = new ArrayList<>();

        skuList.add(SUBSCRIPTION_1_MONTH);
        skuList.add(SUBSCRIPTION_3_MONTH);
        skuList.add(SUBSCRIPTION_6_MONTH);
        skuList.add(SUBSCRIPTION_1_YEAR);

        bp.getSubscriptionsListingDetailsAsync(skuList, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@Nullable List<SkuDetails> products) {
                tvLog.append("\n\n" + (products != null ? products.toString() : "Failed to load subscription details"));
                for (SkuDetails details : products) {
                    if (details.productId.equalsIgnoreCase(SUBSCRIPTION_1_MONTH)) {
                        btn1Month.setText("" + details.priceText);
                    } else if (details.productId.equalsIgnoreCase(SUBSCRIPTION_3_MONTH)) {
                        btn3Month.setText("" + details.priceText);
                    } else if (details.productId.equalsIgnoreCase(SUBSCRIPTION_6_MONTH)) {
                        btn6Month.setText("" + details.priceText);
                    } else if (details.productId.equalsIgnoreCase(SUBSCRIPTION_1_YEAR)) {
                        btn1Year.setText("" + details.priceText);
                    }
                }

            }

            @Override
            public void onSkuDetailsError(String error) {
                tvLog.append("\n\n" + error.toString() + "Failed to load subscription details");
            }
        });


    }

    /**
     * Reloads owned purchases from the store, then probes the four plans in order before calling
     * listener, which may be null, as from onBillingInitialized. listSubscription is empty from
     * this call until the reload completes, so callers should read it only once the listener
     * fires.
     */
    void initCheckMySubscription(final BillingProcessor.IPurchasesResponseListener listener) {
        // Clearing first keeps a plan that has since lapsed from surviving from an earlier load.
        listSubscription.clear();
        bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesError() {
                if (listener != null)
                    listener.onPurchasesError();
            }

            @Override
            public void onPurchasesSuccess() {
                // This order sets list order, which getSubscription relies on to pick the current
                // plan.
                checkMySubscription(SUBSCRIPTION_1_MONTH);
                checkMySubscription(SUBSCRIPTION_3_MONTH);
                checkMySubscription(SUBSCRIPTION_6_MONTH);
                checkMySubscription(SUBSCRIPTION_1_YEAR);

                if (listener != null)
                    listener.onPurchasesSuccess();
            }
        });
    }

    /**
     * Sets up billing, the terms line and the presenter. The processor is built with values from
     * the native methods, which relies on the static block having loaded the library.
     */
    public void initData() {

        // Only warns. Setup falls through and still builds the processor.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to last version >= 3.9.16");
            DialogHelper.showCancelableDialog(activity, true, getString(R.string.title_error_purchase),
                    getString(R.string.billing_service_unavailable), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onNeutral() {

                            EmptyDialogs.ignoreCallback(this);
                        }
                    });
        }
        // Loading stays visible until onBillingInitialized or onBillingError hides it.
        showLoading();
        bp = new BillingProcessor(this, LICENSEKEY(), MERCHANTID(), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull final String s, @Nullable final PurchaseInfo details) {
                // Handled on the UI thread because it appends to tvLog and shows dialogs through
                // the presenter's callbacks.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("onProductPurchased: " + s);
                        try {
                            ItemReceipt itemReceipt = new ItemReceipt();
                            itemReceipt.setOrderId(details.purchaseData.orderId);
                            itemReceipt.setProductId(details.purchaseData.productId);
                            itemReceipt.setPurchaseTime(details.purchaseData.purchaseTime.getTime());
                            itemReceipt.setPurchaseToken(details.purchaseData.purchaseToken);
                            itemReceipt.setSignature(details.signature);
                            // Plan ids are sent for verification. Any other id is treated as a
                            // one-off package: it is consumed, and submitReceipt runs right after
                            // the consume request without waiting for its result.
                            if (s.equalsIgnoreCase(SUBSCRIPTION_1_MONTH) ||
                                    s.equalsIgnoreCase(SUBSCRIPTION_3_MONTH) ||
                                    s.equalsIgnoreCase(SUBSCRIPTION_6_MONTH) ||
                                    s.equalsIgnoreCase(SUBSCRIPTION_1_YEAR)) {
                                userPresent.verifyReceipt(itemReceipt);
                            }else{
                                bp.consumePurchaseAsync(s, new BillingProcessor.IPurchasesResponseListener() {
                                    @Override
                                    public void onPurchasesError() {
                                        Logger.logTagged("QuickLinkApp", "onPurchasesError consumePurchaseAsync = ");
                                        tvLog.append("\nonPurchasesError consumePurchaseAsync = ");
                                    }

                                    @Override
                                    public void onPurchasesSuccess() {
                                        Logger.logTagged("QuickLinkApp", "onPurchasesSuccess consumePurchaseAsync = ");
                                        tvLog.append("\nonPurchasesSuccess consumePurchaseAsync = ");
                                    }
                                });
                                userPresent.submitReceipt(itemReceipt);
                            }
                        }catch (Exception e){
                            Logger.logDebug("PremiumActivity " + e.toString());
                        }
                    }
                });
            }

            @Override
            public void onBillingInitialized() {
                showToast("onBillingInitialized");
                // From here on onClick and restore can act. Prices are loaded, and the active plan
                // list is refreshed with no listener, so no dialog or receipt follows.
                readyToPurchase = true;
                getSubscriptionDetail();
                getPackageDetail();
                showLoading(false);

                initCheckMySubscription(null);

            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            // Only hides loading. readyToPurchase stays false, so later taps show the
            // not-initialized toast.
            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                showLoading(false);
            }

        });

        // Builds the terms line as HTML with two coloured links whose labels come from string
        // resources.
        tvBillTerm.setText(Html.fromHtml(getString(R.string.by_continuing_you_accept_our)+" <font color =\"#35a7f4\"><a href=\"https://quicklink.example/term.html\">"+getString(R.string.terms_or_use)+"</a></font>"
                +" & <font color =\"#35a7f4\"><a href=\"https://quicklink.example/privacy.html\">"+getString(R.string.pravicy)+"</a></font>"));
        ClickableLinkMovement movementMethod = ClickableLinkMovement.getInstance(this);
        tvBillTerm.setMovementMethod(movementMethod);
        // A tapped link opens through an ACTION_VIEW intent for its URI.
        movementMethod.setListener(new ClickableLinkMovement.UrlClickListener() {
            @Override
            public void onUrlClick(TextView view, Uri url) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(myIntent);
            }
        });
        // Set last in initData. The billing callbacks that call it depend on it being set by the
        // time they run.
        userPresent = new UserPresenter(this);
    }

    @Override
    public boolean isAdded() {
        // Returns false once the activity is finishing, true otherwise.
        return activity.isFinishing() ? false : true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showToast("onActivityResult");
    }

    /**
     * Close always works. Every other tap needs billing to be ready. Plan taps upgrade from the
     * current active plan when the store supports subscription updates, and otherwise start a
     * plain subscribe. Package taps start a one-time purchase. Each path first shows loading,
     * which onResume hides when the screen comes back.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose){
            onBackPressed();
            return;
        }
        if (!readyToPurchase) {
            Toast.makeText(activity, R.string.billing_not_init, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.tvRestore:
                restore();
                break;
            case R.id.lnl1Month:
                showLoading();
                // getSubscription is called twice here. Both calls return the same entry because
                // nothing changes listSubscription in between.
                if (getSubscription() != null && bp.isSubscriptionUpdateSupported())
                    bp.updateSubscription(activity, getSubscription().getProductId(), SUBSCRIPTION_1_MONTH);
                else
                    bp.subscribe(this, SUBSCRIPTION_1_MONTH);
                break;
            case R.id.btn3Month:
                showLoading();
                if (getSubscription() != null && bp.isSubscriptionUpdateSupported())
                    bp.updateSubscription(activity, getSubscription().getProductId(), SUBSCRIPTION_3_MONTH);
                else
                    bp.subscribe(this, SUBSCRIPTION_3_MONTH);
                break;
            case R.id.lnl6Month:
                showLoading();
                if (getSubscription() != null && bp.isSubscriptionUpdateSupported())
                    bp.updateSubscription(activity, getSubscription().getProductId(), SUBSCRIPTION_6_MONTH);
                else
                    bp.subscribe(this, SUBSCRIPTION_6_MONTH);

                break;
            case R.id.lnl12Month:
                showLoading();
                if (getSubscription() != null && bp.isSubscriptionUpdateSupported())
                    bp.updateSubscription(activity, getSubscription().getProductId(), SUBSCRIPTION_1_YEAR);
                else
                    bp.subscribe(this, SUBSCRIPTION_1_YEAR);
                break;

            case R.id.lnl1Day:
                showLoading();
                bp.purchase(activity, PRODUCT_1DAY);
                break;
            case R.id.lnl2Day:
                showLoading();
                bp.purchase(activity, PRODUCT_2DAY);
                break;
            case R.id.lnl3Day:
                showLoading();
                bp.purchase(activity, PRODUCT_3DAY);
                break;
            case R.id.lnl5Day:
                showLoading();
                bp.purchase(activity, PRODUCT_5DAY);
                break;
            case R.id.lnl7Day:
                showLoading();
                bp.purchase(activity, PRODUCT_7DAY);
                break;
            case R.id.lnl10Day:
                showLoading();
                bp.purchase(activity, PRODUCT_10DAY);
                break;
        }

    }

    static {
        // Loads the library behind LICENSEKEY and MERCHANTID when the class is loaded, before
        // initData calls them. Without it those calls throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    public native String LICENSEKEY();
    public native String MERCHANTID();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before binding and initData, because initData writes to tvBillTerm and
        // other views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);
        initData();
        updateTextViews();
    }

    public void updateTextViews (){
    }

    @Override
    public void onDestroy() {
        // bp is null only if initData did not get as far as building it. Releasing it frees the
        // billing processor before the activity goes.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * These SignUpView callbacks pass account results to SignUpDispatcher, passing this activity
     * as the view. Errors go to CallbackHelper, and loading goes to showLoading.
     */
    @Override
    public void onSignUpStarted() {
        SignUpDispatcher.dispatchSignUpStarted(this);
    }

    @Override
    public void onSignUpSuccess(ItemUser user) {
        SignUpDispatcher.dispatchUserLoaded(this, user);
    }

    @Override
    public void onAccountError(ItemError error) {
        SignUpDispatcher.dispatchLoginError(this, error);
    }

    @Override
    public void onUserLoaded(ItemUser user) {
        SignUpDispatcher.dispatchSignUpSuccess(this, user);
    }

    @Override
    public void onRequestError(ItemError error) {
        SignUpDispatcher.dispatchError(this, error);
    }

    @Override
    public void showRegisterError(ItemError error) {
        SignUpDispatcher.dispatchRequestError(this, error);
    }

    @Override
    public void onError(ItemError error) {
        CallbackHelper.notifyError(this, error);
    }

    @Override
    public void onLoading(boolean isLoading) {
        showLoading(isLoading);
    }

    /**
     * A failed receipt is only logged. Any loading or dialog state stays as it is.
     */
    @Override
    public void onReceiptError(ItemError error) {
        Logger.logTagged("QuickLinkApp", "onReceiptError");
    }

    @Override
    public void onReceiptSuccess(ItemReceipt itemReceipt) {
        Logger.logTagged("QuickLinkApp", "onReceiptSuccess");
        reloadUserInfo();
        showDialogPurchaseSuccess();
    }

    @Override
    public void onRestoreError(ItemError error) {
        DialogHelper.showCancelableDialog(activity, true, getString(R.string.title_error_purchase),
                getString(R.string.subcription_purchase_by_other_user), new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onNeutral() {

                        EmptyDialogs.ignoreCallback(this);
                    }
                });
    }

    @Override
    public void onRestoreSuccess(ItemReceipt itemReceipt) {
        Logger.logTagged("QuickLinkApp", "onRestoreSuccess");
        reloadUserInfo();
        showDialogPurchaseSuccess();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading left from a billing flow when the screen returns to the front.
        showLoading(false);
    }


    /**
     * When a user is stored, a separate UserPresenter updates that user. Its view always reports
     * itself added and forwards every callback to SignUpDispatcher or CallbackHelper. The update
     * is therefore not tied to this activity's isAdded or UI.
     */
    void reloadUserInfo() {
        ItemAppSetting itemAppSetting = ItemAppSetting.getInstance();
        if (itemAppSetting.getItemUser() != null)
            new UserPresenter(new SignUpView() {
                @Override
                public boolean isAdded() {
                    return true;
                }

                @Override
                public void onSignUpStarted() {
                    SignUpDispatcher.dispatchSignUpStarted(this);
                }

                @Override
                public void onSignUpSuccess(ItemUser user) {
                    SignUpDispatcher.dispatchUserLoaded(this, user);
                }

                @Override
                public void onAccountError(ItemError error) {
                    SignUpDispatcher.dispatchLoginError(this, error);
                }

                @Override
                public void onUserLoaded(ItemUser user) {
                    SignUpDispatcher.dispatchSignUpSuccess(this, user);
                }

                @Override
                public void onRequestError(ItemError error) {
                    SignUpDispatcher.dispatchError(this, error);
                }

                @Override
                public void showRegisterError(ItemError error) {
                    SignUpDispatcher.dispatchRequestError(this, error);
                }

                @Override
                public void onError(ItemError error) {
                    CallbackHelper.notifyError(this, error);
                }

                @Override
                public void onLoading(boolean isLoading) {
                    CallbackHelper.notifyLoading(this, isLoading);
                }

                @Override
                public void onReceiptError(ItemError error) {
                    SignUpDispatcher.dispatchAccountError(this, error);
                }

                @Override
                public void onReceiptSuccess(ItemReceipt itemReceipt) {
                    SignUpDispatcher.dispatchReceipt(this, itemReceipt);
                }

                @Override
                public void onRestoreError(ItemError error) {
                    SignUpDispatcher.dispatchRestoreError(this, error);
                }

                @Override
                public void onRestoreSuccess(ItemReceipt itemReceipt) {
                    SignUpDispatcher.dispatchRestoreSuccess(this, itemReceipt);
                }

            }).updateUser(itemAppSetting.getItemUser());
    }

    /**
     * Closes every activity in the task, or just this one if that throws, then starts
     * SplashActivity with the two flags below.
     */
    public void resetApp() {
        try {
            ActivityCompat.finishAffinity(activity);
        } catch (Exception exception) {
            activity.finish();
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(67108864);
        intent.addFlags(268435456);
        startActivity(intent);
    }
}
