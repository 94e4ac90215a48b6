/*
 * Display callbacks through which the presenter reports to its screen, added to StatusCallback.
 * Every method has a default that passes its arguments on to the matching static ServerViewHelper
 * method, so an implementer overrides only what it needs. ServerActivity overrides all six and
 * gives showTabbedServers its own handling.
 */
package ultrafast.vpn.net.activity.server;

import java.util.List;

import ultrafast.vpn.net.common.StatusCallback;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;

public interface ServerView extends StatusCallback {
    default void showAppSetting(ItemAppSetting itemAppSetting) {
        ServerViewHelper.showAppSetting(this, itemAppSetting);
    }

    default void showError(ItemError itemError) {
        ServerViewHelper.showError(this, itemError);
    }

    default void showIpLocal(ItemIpLocal itemIpLocal) {
        ServerViewHelper.showIpLocal(this, itemIpLocal);
    }

    default void showServer(ItemServer serverDetail) {
        ServerViewHelper.showServer(this, serverDetail);
    }

    default void showServers(boolean isReset, List<ItemServer> listServer) {
        ServerViewHelper.showServers(this, isReset, listServer);
    }

    default void showTabbedServers(boolean isReset, List<ItemServer> listServer) {
        ServerViewHelper.showTabbedServers(this, isReset, listServer);
    }
}
