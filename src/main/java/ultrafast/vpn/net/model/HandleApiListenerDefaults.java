/*
 * Static no-op hooks for ItemError.HandleApiListener callbacks; each method ignores its arguments
 * and returns immediately.
 */
package ultrafast.vpn.net.model;

public final class HandleApiListenerDefaults {
    public static void defaultOnRetryConnect(ItemError.HandleApiListener listener, ItemError itemError) {
    }

    public static void defaultOnError(ItemError.HandleApiListener listener, ItemError itemError) {
    }

    public static void defaultOnSuccess(ItemError.HandleApiListener listener) {
    }
}
