/*
 * Adds sign-up, user, receipt and restore callbacks to StatusCallback, each with a default that
 * forwards to a SignUpDispatcher method. Since those methods are empty, an implementer only sees
 * behaviour for the callbacks it overrides. The pairing does not follow names: onSignUpSuccess
 * goes to dispatchUserLoaded, onUserLoaded to dispatchSignUpSuccess, and onReceiptError to
 * dispatchAccountError.
 */
package ultrafast.vpn.net.activity.user;

import ultrafast.vpn.net.common.StatusCallback;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;

public interface SignUpView extends StatusCallback {

    default void onSignUpStarted() {
        SignUpDispatcher.dispatchSignUpStarted(this);
    }

    default void onSignUpSuccess(ItemUser user) {
        SignUpDispatcher.dispatchUserLoaded(this, user);
    }

    default void onAccountError(ItemError error) {
        SignUpDispatcher.dispatchLoginError(this, error);
    }

    default void onUserLoaded(ItemUser user) {
        SignUpDispatcher.dispatchSignUpSuccess(this, user);
    }

    default void onRequestError(ItemError error) {
        SignUpDispatcher.dispatchError(this, error);
    }

    /**
     * SignUpActivity overrides this to show the error in a Snackbar through onError.
     */
    default void showRegisterError(ItemError error) {
        SignUpDispatcher.dispatchRequestError(this, error);
    }

    default void onReceiptError(ItemError error) {
        SignUpDispatcher.dispatchAccountError(this, error);
    }

    default void onReceiptSuccess(ItemReceipt receipt) {
        SignUpDispatcher.dispatchReceipt(this, receipt);
    }

    default void onRestoreError(ItemError error) {
        SignUpDispatcher.dispatchRestoreError(this, error);
    }

    default void onRestoreSuccess(ItemReceipt receipt) {
        SignUpDispatcher.dispatchRestoreSuccess(this, receipt);
    }

}
