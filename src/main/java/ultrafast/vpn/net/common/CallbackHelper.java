/*
 * Static no-op sinks that StatusCallback defaults and both anonymous ServerView implementations
 * route loading and error events into.
 */
package ultrafast.vpn.net.common;

import ultrafast.vpn.net.model.ItemError;

public final class CallbackHelper {
    // Default handlers; intentionally do nothing
    public static void notifyLoading(StatusCallback statusCallback, boolean isLoading) {
    }

    public static void notifyError(StatusCallback statusCallback, ItemError error) {
    }
}
