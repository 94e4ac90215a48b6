/*
 * One static method for each ServerView display callback, each taking the view plus that
 * callback's arguments; ServerView's defaults and four of ServerActivity's overrides call them.
 * The list parameters are raw List, so they take the List<ItemServer> values callers pass
 * unchanged.
 */
package ultrafast.vpn.net.activity.server;

import java.util.List;

import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;

public final class ServerViewHelper {

    public static void showAppSetting(final ServerView view, final ItemAppSetting itemAppSetting) {

    }

    public static void showServers(final ServerView view, final boolean isReset, final List listServer) {

    }

    public static void showServer(final ServerView view, final ItemServer serverDetail) {

    }

    public static void showIpLocal(final ServerView view, final ItemIpLocal itemIpLocal) {

    }

    public static void showError(final ServerView view, final ItemError itemError) {

    }

    public static void showTabbedServers(final ServerView view, final boolean isReset, final List listServer) {

    }
}
