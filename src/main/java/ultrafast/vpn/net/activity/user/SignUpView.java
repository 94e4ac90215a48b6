package ultrafast.vpn.net.activity.user;

import ultrafast.vpn.net.common.StatusCallback;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;

/**
 * Callbacks the sign-up presenter uses to report registration, account, receipt and restore
 * results back to the screen.
 */
public interface SignUpView extends StatusCallback {

    void onSignUpStarted();

    void onSignUpSuccess(ItemUser user);

    void onAccountError(ItemError error);

    void onUserLoaded(ItemUser user);

    void onRequestError(ItemError error);

    /**
     * SignUpActivity routes this into onError, so register errors get the same snackbar handling.
     */
    void showRegisterError(ItemError error);

    void onReceiptError(ItemError error);

    void onReceiptSuccess(ItemReceipt receipt);

    void onRestoreError(ItemError error);

    void onRestoreSuccess(ItemReceipt receipt);

}
