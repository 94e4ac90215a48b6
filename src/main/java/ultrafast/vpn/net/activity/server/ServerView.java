package ultrafast.vpn.net.activity.server;

import java.util.List;

import ultrafast.vpn.net.common.StatusCallback;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;

/**
 * Callbacks the presenter uses to push server, IP, setting and error results to the screen.
 */
public interface ServerView extends StatusCallback {
    void showAppSetting(ItemAppSetting itemAppSetting);

    void showError(ItemError itemError);

    void showIpLocal(ItemIpLocal itemIpLocal);

    void showServer(ItemServer serverDetail);

    void showServers(boolean server_result, List<ItemServer> listServer);

    /**
     * Receives the full server list and builds the tabbed general and dedicated views.
     */
    void showTabbedServers(boolean server_result, List<ItemServer> listServer);
}
