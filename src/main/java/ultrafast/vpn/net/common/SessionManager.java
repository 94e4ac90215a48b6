/*
 * Keeps one process-wide record of the current VPN session and reports its lifecycle through a
 * lazily built ServerPresenter. createSession builds a fresh ItemSession, picks its type from the
 * server and fills it from the cached IP-location JSON. markConnected stamps the connect time,
 * reports the opening, persists the session and sets the connected flag. markDisconnected zeroes
 * the connect time and reports it. endSession stamps the end time, reports and drops the record.
 * The mark and end methods do nothing while session is null, so createSession must come first.
 */
package ultrafast.vpn.net.common;

import java.util.List;

import ultrafast.vpn.net.activity.server.ServerPresenter;
import ultrafast.vpn.net.activity.server.ServerView;
import ultrafast.vpn.net.activity.server.ServerViewHelper;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemSession;
import ultrafast.vpn.net.model.ServerType;
import ultrafast.vpn.net.util.AnalyticsLogger;
import ultrafast.vpn.net.util.AppUtils;
import ultrafast.vpn.net.util.Logger;
import ultrafast.vpn.net.util.PreferenceStore;

public class SessionManager {

    /**
     * Set true only by markConnected; cleared by createSession and by markDisconnected when a
     * presenter exists.
     */
    boolean connected = false;
    public ItemSession session;
    /**
     * Created lazily by getInstance without synchronization; there is one per process.
     */
    static SessionManager instance;
    /**
     * Only changed through setStoppedByUser; nothing else in this class reads it apart from the
     * getter.
     */
    boolean stoppedByUser = false;
    ServerPresenter presenter;
    /**
     * Shared serializer used by markConnected when it persists the session.
     */
    com.google.gson.Gson gson = new com.google.gson.Gson();

    public static SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        // The presenter is built on the first getInstance call even for an existing instance; its
        // view reports itself as always added and forwards loading and error events to
        // CallbackHelper and display calls to ServerViewHelper.
        if (instance.presenter == null) {
            instance.presenter = new ServerPresenter(new ServerView() {

                @Override
                public boolean isAdded() {
                    return true;
                }

                @Override
                public void onError(ItemError error) {
                    CallbackHelper.notifyError(this, error);

                }

                @Override
                public void onLoading(boolean loading) {
                    CallbackHelper.notifyLoading(this, loading);
                }

                @Override
                public void showServers(boolean isReset, List<ItemServer> servers) {
                    ServerViewHelper.showServers(this, isReset, servers);
                }

                @Override
                public void showTabbedServers(boolean isReset, List<ItemServer> servers) {
                    ServerViewHelper.showTabbedServers(this, isReset, servers);
                }

                @Override
                public void showServer(ItemServer server) {
                    ServerViewHelper.showServer(this, server);
                }

                @Override
                public void showIpLocal(ItemIpLocal ipLocal) {
                    ServerViewHelper.showIpLocal(this, ipLocal);
                }

                @Override
                public void showError(ItemError error) {
                    ServerViewHelper.showError(this, error);
                }

                @Override
                public void showAppSetting(ItemAppSetting appSetting) {
                    ServerViewHelper.showAppSetting(this, appSetting);
                }
            });
        }
        return instance;
    }

    public void createSession(ItemServer server) {
        try {
            connected = false;
            session = new ItemSession();

            // MYSERVER wins first, then an operator of "anchor" in any case overrides the
            // remaining types. For example, a VPNGATE server whose operator is "Anchor" becomes
            // ANCHOR. A null operator on a non-MYSERVER server throws here; the catch logs it and
            // leaves session untyped.
            if (server.getType() == ServerType.MYSERVER.getValues())
                session.setType(ServerType.MYSERVER.getValues());
            else if (server.getOperator().equalsIgnoreCase("anchor"))
                session.setType(ServerType.ANCHOR.getValues());
            else if (server.getType() == ServerType.VPNGATE.getValues())
                session.setType(ServerType.VPNGATE.getValues());
            else if (server.getType() == ServerType.SHADOWSOCKS.getValues())
                session.setType(ServerType.SHADOWSOCKS.getValues());
            else if (server.getType() == ServerType.OPENVPN_SHADOWSOCKS.getValues())
                session.setType(ServerType.OPENVPN_SHADOWSOCKS.getValues());
            else if (server.getType() == ServerType.DEDICATED.getValues())
                session.setType(ServerType.DEDICATED.getValues());
            else
                session.setType(ServerType.OTHER.getValues());

            // An empty string means no location is cached, and the session then carries only its
            // type.
            String ipLocalJson = PreferenceStore.getString("PREF_IP_LOCAL", "");
            if (!ipLocalJson.isEmpty() && server != null) {
                ItemIpLocal ipLocal = new com.google.gson.Gson().fromJson(ipLocalJson, ItemIpLocal.class);
                session.setUserIp(ipLocal.getQuery());
                // The country code is lower-cased for both userLocation and the device summary.
                session.setUserLocation(ipLocal.getCountryCode().toLowerCase());
                session.setServerIp(server.getIp());
                session.setDeviceInfo(AppUtils.buildDeviceSummary(UltraFastApplication.getInstance(), ipLocal.getQuery(), ipLocal.getCountryCode().toLowerCase()));
                // Start time and the id prefix come from separate clock reads, so they can differ
                // by a millisecond.
                session.setStartTime(System.currentTimeMillis());
                // The id is the millisecond clock, an underscore, then the IP query string, for
                // example "5000_" followed by the query.
                session.setSessionId(System.currentTimeMillis() + "_" + ipLocal.getQuery());
                session.setServerLocation(server.getCountryCode());
                session.setGroup(server.getGroup());
            }
        } catch (Exception e) {
            Logger.logDebug(e.toString());
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isStoppedByUser() {
        return stoppedByUser;
    }

    /**
     * Unlike endSession, the record is kept, so a later markConnected can reuse it. The connected
     * flag is cleared only when a presenter exists.
     */
    public void markDisconnected() {
        try {
            if (session != null) {
                session.setConnectedTime(0);
                if (presenter != null) {
                    presenter.reportSession(session);
                    connected = false;
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

    public void endSession() {
        try {
            if (session != null) {
                session.setEndTime(System.currentTimeMillis());
                if (presenter != null) {
                    presenter.reportSession(session);
                }
                // Cleared even without a presenter, so every mark call is a no-op until the next
                // createSession.
                session = null;
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

    /**
     * The flag is set last, so if openSession or persisting throws, the analytics catch leaves
     * connected unchanged.
     */
    public void markConnected() {
        try {
            if (session != null) {
                session.setConnectedTime(System.currentTimeMillis());
                if (presenter != null) {
                    presenter.openSession(session);
                    // Stores the session with its connect time as JSON under PREF_LAST_SESSION,
                    // replacing any earlier one.
                    PreferenceStore.putString("PREF_LAST_SESSION", gson.toJson(session));
                    connected = true;
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

    public void reset() {
    }

    /**
     * Sends the session passed in, not the stored field, and does nothing without a presenter.
     */
    public void sendFeedback(ItemSession session) {
        if (presenter != null) {
            presenter.sendFeedback(session);
        }
    }

    public void setStoppedByUser(boolean stoppedByUser) {
        this.stoppedByUser = stoppedByUser;
    }
}
