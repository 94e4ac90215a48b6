/*
 * Only isAdded must be implemented; loading and error events default to CallbackHelper's no-op
 * handlers.
 */
package ultrafast.vpn.net.common;

import ultrafast.vpn.net.model.ItemError;

public interface StatusCallback {
    boolean isAdded();
    default void onLoading(boolean loading) {
        CallbackHelper.notifyLoading(this, loading);
    }
    default void onError(ItemError errorMessage) {
        CallbackHelper.notifyError(this, errorMessage);
    }
}
