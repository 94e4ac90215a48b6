/*
 * Static sink for SignUpView callbacks: every method takes the calling view plus an optional
 * payload, and every body is empty, so routing a callback here does nothing. The class holds no
 * state, so the call order does not matter.
 */
package ultrafast.vpn.net.activity.user;

import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemUser;

/**
 * No-op handlers that {@link SignUpView} callbacks delegate to.
 */
public final class SignUpDispatcher {

    public static void dispatchSignUpStarted(SignUpView view) {
    }

    public static void dispatchError(SignUpView view, ItemError error) {
    }

    public static void dispatchReceipt(SignUpView view, ItemReceipt receipt) {
    }

    public static void dispatchSignUpSuccess(SignUpView view, ItemUser user) {
    }

    public static void dispatchReceiptError(SignUpView view, ItemError error) {
    }

    public static void dispatchRestoreSuccess(SignUpView view, ItemReceipt receipt) {
    }

    /**
     * Reached from SignUpView's default onSignUpSuccess.
     */
    public static void dispatchUserLoaded(SignUpView view, ItemUser user) {
    }

    /**
     * Reached from SignUpView's default onAccountError.
     */
    public static void dispatchLoginError(SignUpView view, ItemError error) {
    }

    public static void dispatchRestoreError(SignUpView view, ItemError error) {
    }

    public static void dispatchAccountError(SignUpView view, ItemError error) {
    }

    public static void dispatchRequestError(SignUpView view, ItemError error) {
    }

    public static void dispatchRegisterError(SignUpView view, ItemError error) {
    }

}
