/*
 * Presenter for a server-choosing view that runs each request through a Retrofit ServerApi and
 * reports results to ServerView. It loads paged server lists, fetches one server's details, loads
 * app settings, finds the device's IP location and posts session and feedback records. The two
 * loadServers overloads share the offset and pageSize paging state. They write the LIST_SERVER
 * preference, which filterCachedServers and the failure paths read back. Most callbacks check
 * isAttached before touching the view, so replies that arrive after the view is gone are dropped.
 * Failed calls are retried by cloning the call and reusing the same callback, which keeps a retry
 * counter.
 */
package ultrafast.vpn.net.activity.server;

import app.api.server.ServerApi;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ultrafast.vpn.net.common.BasePresenter;
import ultrafast.vpn.net.common.UltraFastApplication;
import ultrafast.vpn.net.data.common.ApiClient;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.data.model.ItemBaseRequest;
import ultrafast.vpn.net.data.model.ItemBaseResponse;
import ultrafast.vpn.net.data.model.ItemResponseServer;
import ultrafast.vpn.net.model.ErrorCode;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemDomain;
import ultrafast.vpn.net.model.ItemError;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemRetrier;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemSession;
import ultrafast.vpn.net.util.NetworkUtils;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.Logger;

public class ServerPresenter extends BasePresenter {

    public final String tag = ServerPresenter.class.getSimpleName();
    /**
     * Start index of the most recent page request. Both loadServers overloads move it, so calls to
     * the two overloads continue one shared sequence.
     */
    int offset = 0;
    /**
     * The starting value is never used for a request, because both loadServers overloads set this
     * to 120 before building the request.
     */
    int pageSize = 20;
    Gson gson = new Gson();
    /**
     * Built from BaseService's current Retrofit and rebuilt by refreshApi; calls made before a
     * refresh keep the old instance.
     */
    ServerApi api = BaseService.getInstance().getRetrofit().create(ServerApi.class);
    /**
     * Built from ApiClient rather than BaseService, used only by fetchIpLocation and left
     * unchanged by refreshApi.
     */
    ServerApi ipApi = ApiClient.getInstance().getRetrofit().create(ServerApi.class);
    ServerView view;

    public ServerPresenter(ServerView view) {
        this.view = view;
    }

    /**
     * Requests one page of servers of the given type and hands the whole list to
     * showTabbedServers. When live data can't be had, it shows the cached LIST_SERVER list
     * instead, or reports an error if nothing is cached.
     */
    public void loadServers(boolean isReset, int type) {
        pageSize = 120;
        ItemBaseRequest request = new ItemBaseRequest();
        request.setType(type);
        view.onLoading(true);
        // Example: a reset call asks for offset 0; the next two non-reset calls ask for 120 and
        // then 240, each with limit 120.
        if(isReset) {
            offset = 0;
        } else {
            offset += pageSize;
        }
        request.setLimit(pageSize);
        request.setOffset(offset);
        api.getServerList(request).enqueue(new Callback<ItemResponseServer>() {
            @Override
            public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
                // Without this guard a reply arriving after the view is removed would still call
                // into it.
                if(isAttached()) {
                    view.onLoading(false);
                    if (response.code() == 200) {
                        // The HTTP status and the body's own code are checked separately; a body
                        // code other than 200 reports the server's message and does not fall back
                        // to the cache.
                        if (response.body().getCode() == 200) {
                            if(isReset) {
                                // Only first-page (reset) results are stored, so the cache holds
                                // the response of the latest successful reset load and later pages
                                // never overwrite it.
                                PreferenceStore.putString("LIST_SERVER", gson.toJson(response.body()));
                            }
                            view.showTabbedServers(isReset, response.body().getData());
                        } else {
                            view.onError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        // An empty string is the "nothing cached" marker; any stored JSON is shown
                        // in place of the failed page.
                        String value = PreferenceStore.getString("LIST_SERVER", "");
                        if (!value.isEmpty()) {
                            view.showTabbedServers(isReset, gson.fromJson(value, ItemResponseServer.class).getData());
                        } else {
                            view.onError(new ItemError(response.code(), "", null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemResponseServer> call, Throwable t) {
                Logger.log(tag, t.toString());
                if(isAttached()) {
                    // A Retrofit Call runs once, so it is cloned; passing this keeps the same
                    // request counter across attempts. If getMaxRetry returns 3, failures seen at
                    // counts 0, 1 and 2 retry and the fourth failure falls through to the cache.
                    if(request.getRetryCount() < request.getMaxRetry()) {
                        call.clone().enqueue(this);
                        request.increment();
                        return;
                    }
                    String value = PreferenceStore.getString("LIST_SERVER", "");
                    if (!value.isEmpty()) {
                        view.showTabbedServers(isReset, gson.fromJson(value, ItemResponseServer.class).getData());
                    } else {
                        view.onError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    }
                    // Loading is cleared only after the final outcome, so the indicator stays on
                    // while retries run.
                    view.onLoading(false);
                }
            }
        });
    }

    // Servers from the cached list in the same group as the given one; free servers only unless premium is set
    public void filterCachedServers(ItemServer group, boolean premium) {
        String value = PreferenceStore.getString("LIST_SERVER", "");

        // Stays empty when nothing is cached or group is null, and the view then receives an empty
        // list through showServers.
        List<ItemServer> servers = new ArrayList<>();
        if (!value.isEmpty()) {
            for (ItemServer server : gson.fromJson(value, ItemResponseServer.class).getData()) {
                if (group != null && server.getGroup().equalsIgnoreCase(group.getGroup())) {
                    if (premium) {
                        servers.add(server);
                    } else {
                        if (!server.isPremium()) {
                            servers.add(server);
                        }
                    }
                }
            }
        }

        if (isAttached()) {
            if (premium) {
                // Higher premium values come first; equal premium values keep their order.
                Collections.sort(servers, new Comparator<ItemServer>() {
                    @Override
                    public int compare(ItemServer o1, ItemServer o2) {
                        return Integer.compare(o2.getPremium(), o1.getPremium());
                    }
                });
            }
            view.showServers(true, servers);
        }
    }

    /**
     * Same paging, caching and fallback as the two-argument loadServers, except that a successful
     * live reply is filtered. Only servers whose isPremium equals the premium argument are shown:
     * with premium false, a list of three free and two premium servers shows the three free ones.
     */
    public void loadServers(boolean isReset, int type, boolean premium) {
        pageSize = 120;
        ItemBaseRequest request = new ItemBaseRequest();
        request.setType(type);
        view.onLoading(true);
        if(isReset) {
            offset = 0;
        } else {
            offset += pageSize;
        }
        request.setLimit(pageSize);
        request.setOffset(offset);
        api.getServerList(request).enqueue(new Callback<ItemResponseServer>() {
            @Override
            public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
                if(isAttached()) {
                    view.onLoading(false);
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            if(isReset) {
                                // The unfiltered body is stored, so filterCachedServers can later
                                // draw either tier from the same cache.
                                PreferenceStore.putString("LIST_SERVER", gson.toJson(response.body()));
                            }

                            List<ItemServer> servers = new ArrayList<>();
                            for (ItemServer server : response.body().getData()) {
                                if (server.isPremium() == premium) {
                                    servers.add(server);
                                }
                            }
                            view.showTabbedServers(isReset, servers);
                        } else {
                            view.onError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        String value = PreferenceStore.getString("LIST_SERVER", "");
                        if (!value.isEmpty()) {
                            view.showTabbedServers(isReset, gson.fromJson(value, ItemResponseServer.class).getData());
                        } else {
                            view.onError(new ItemError(response.code(), "", null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemResponseServer> call, Throwable t) {
                Logger.log(tag, t.toString());
                if(isAttached()) {
                    if(request.getRetryCount() < request.getMaxRetry()) {
                        call.clone().enqueue(this);
                        request.increment();
                        return;
                    }
                    String value = PreferenceStore.getString("LIST_SERVER", "");
                    if (!value.isEmpty()) {
                        view.showTabbedServers(isReset, gson.fromJson(value, ItemResponseServer.class).getData());
                    } else {
                        view.onError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    }
                    view.onLoading(false);
                }
            }
        });
    }

    /**
     * Posts the session record. The outcome is only logged and nothing reaches the view, so
     * callers get no success or failure signal.
     */
    public void openSession(ItemSession itemSession) {
        api.insertSession(itemSession).enqueue(new Callback<ItemBaseResponse<ItemSession>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemSession>> call, Response<ItemBaseResponse<ItemSession>> response) {
                Logger.logLine("----------------------- onResponse --------------------------");
                if(isAttached()) {
                    response.code();
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemSession>> call, Throwable t) {
                Logger.log(tag, t.toString());
                Logger.logLine("----------------------- onFailure --------------------------");
            }
        });
    }

    /**
     * Posts the record as feedback; like openSession, the view is never told the result.
     */
    public void sendFeedback(ItemSession itemSession) {
        api.insertFeedback(itemSession).enqueue(new Callback<ItemBaseResponse<ItemSession>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemSession>> call, Response<ItemBaseResponse<ItemSession>> response) {
                Logger.logLine("----------------------- onResponse --------------------------");
                if(isAttached()) {
                    response.code();
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemSession>> call, Throwable t) {
                Logger.log(tag, t.toString());
                Logger.logLine("----------------------- onFailure --------------------------");
            }
        });
    }

    /**
     * Sends updated session data; like openSession, the reply is only logged.
     */
    public void reportSession(ItemSession session) {
        api.updateSession(session).enqueue(new Callback<ItemBaseResponse<ItemSession>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemSession>> call, Response<ItemBaseResponse<ItemSession>> response) {
                Logger.logLine("----------------------- onResponse --------------------------");
                if(isAttached()) {
                    response.code();
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemSession>> call, Throwable t) {
                Logger.log(tag, t.toString());
                Logger.logLine("----------------------- onFailure --------------------------");
            }
        });
    }

    /**
     * Loads one server's details with the default ItemRetrier limit. An HTTP failure goes to
     * showError, while an API-level error code goes to onError.
     */
    public void fetchServerDetail(ItemServer server) {
        // Created per call so each detail request gets its own retry budget at ItemRetrier's
        // default limit.
        ItemRetrier retrier = new ItemRetrier();
        view.onLoading(true);
        api.getServerDetails(server).enqueue(new Callback<ItemBaseResponse<ItemServer>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemServer>> call, Response<ItemBaseResponse<ItemServer>> response) {
                if(isAttached()) {
                    view.onLoading(false);
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            view.showServer(response.body().getData());
                        } else {
                            view.onError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        view.showError(new ItemError(response.code(), "", null));
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemServer>> call, Throwable t) {
                Logger.log(tag, t.toString());
                if(isAttached()) {
                    if(retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                        return;
                    }
                    view.showError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    view.onLoading(false);
                }
                // Reached only after retries run out or once the view has detached, because a
                // retry returns before this line.
                BaseService.onRequestFailed();
            }
        });
    }

    public void fetchAppSettings(ItemAppSettingRequest request) {
        // The constructor argument sets this request's retry limit, in place of the default used
        // by the detail fetches.
        ItemRetrier retrier = new ItemRetrier(2);
        view.onLoading(true);
        api.getAppSetting(request).enqueue(new Callback<ItemBaseResponse<ItemAppSetting>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemAppSetting>> call, Response<ItemBaseResponse<ItemAppSetting>> response) {
                if(isAttached()) {
                    if (response.code() == 200) {
                        // Only the HTTP status is checked here; the settings payload is stored as
                        // JSON and resetValues runs before the view sees the new data.
                        PreferenceStore.putString("PREF_APP_SETTING", gson.toJson(response.body().getData()));
                        ItemAppSetting.resetValues();
                        view.showAppSetting(response.body().getData());
                    } else {
                        view.onError(new ItemError(response.code(), "", null));
                    }
                } else {
                    // Unlike the other methods, a detached view still gets an error and has
                    // loading cleared below.
                    view.onError(new ItemError());
                }
                view.onLoading(false);
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemAppSetting>> call, Throwable t) {
                // This retry does not depend on isAttached, so retries continue even after the
                // view is gone.
                if(retrier.getRetryCount() < retrier.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrier.increment();
                    return;
                }
                // Record the failing domain together with the error
                ItemDomain domain = new ItemDomain();
                domain.setDomain(PreferenceStore.getString("PREF_DOMAIN", "https://api.service.example"));
                domain.setLog(t.toString());
                UltraFastApplication.getInstance().domains.add(domain);

                Logger.log(tag, t.toString());
                view.onLoading(false);
                view.onError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
            }
        });
    }

    public void fetchIpLocation() {
        // The request is empty; the reply carries the caller's public IP, country and country
        // code.
        ipApi.getIpLocal(new ItemBaseRequest()).enqueue(new Callback<ItemIpLocal>() {
            @Override
            public void onResponse(Call<ItemIpLocal> call, Response<ItemIpLocal> response) {
                if(isAttached()) {
                    if (response.code() == 200) {
                        PreferenceStore.putString("PREF_IP_LOCAL", new Gson().toJson(response.body()));
                        // Null fields are stored as empty strings, so readers of PREF_IP and
                        // PREF_LOCATION always get a string.
                        PreferenceStore.putString("PREF_IP", response.body().getQuery() == null ? "" : response.body().getQuery());
                        PreferenceStore.putString("PREF_LOCATION", response.body().getCountryCode() != null ? response.body().getCountryCode() : "");
                        view.showIpLocal(response.body());
                        Logger.log("LocalIP", response.body().getCountry() + "\n");
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemIpLocal> call, Throwable t) {
                Logger.log(tag, t.toString());
                // Fall back to the Cloudflare trace output for the address and location
                NetworkUtils.fetchUrl(System.getProperty("ultrafast.backend", "https://www.cloudflare.com") + "/cdn-cgi/trace", new NetworkUtils.FetchCallback() {

                    @Override
                    public void onSuccess(String response) {
                        // Any parsing failure, such as a marker that is missing and leaves no
                        // element at index 1, is caught and ignored. The stored preferences and
                        // the view then stay as they were.
                        try {
                            // The address is the text between "ip=" and the next "ts=", and the
                            // location is the text between "loc=" and "tls=". This relies on those
                            // keys appearing in that order in the trace body.
                            String address = response.split("ts=")[0].split("ip=")[1];
                            String location = response.split("tls=")[0].split("loc=")[1];
                            PreferenceStore.putString("PREF_IP", address);
                            PreferenceStore.putString("PREF_LOCATION", location);

                            ItemIpLocal ipLocal = new ItemIpLocal();
                            ipLocal.setQuery(address);
                            ipLocal.setCountryCode(location);
                            PreferenceStore.putString("PREF_IP_LOCAL", new Gson().toJson(ipLocal));
                            // The preferences above are written even when the view has detached;
                            // only the view update depends on the guard.
                            if(isAttached()) {
                                view.showIpLocal(ipLocal);
                            }

                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        });
    }

    /**
     * Same request and handling as fetchServerDetail, and both report through
     * showServer/showError.
     */
    public void selectServer(ItemServer server) {
        ItemRetrier retrier = new ItemRetrier();
        view.onLoading(true);
        api.getServerDetails(server).enqueue(new Callback<ItemBaseResponse<ItemServer>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemServer>> call, Response<ItemBaseResponse<ItemServer>> response) {
                if(isAttached()) {
                    view.onLoading(false);
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            view.showServer(response.body().getData());
                        } else {
                            view.onError(new ItemError(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        view.showError(new ItemError(response.code(), "", null));
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemServer>> call, Throwable t) {
                Logger.log(tag, t.toString());
                if(isAttached()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.increment();
                        return;
                    }

                    view.showError(new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    view.onLoading(false);
                }
                // Like fetchServerDetail, this runs once retries are exhausted or the view is no
                // longer attached.
                BaseService.onRequestFailed();
            }
        });
    }

    /**
     * Rebuilds the main client so later calls use whatever Retrofit BaseService holds now; ipApi
     * is left unchanged.
     */
    public void refreshApi() {
        api = BaseService.getInstance().getRetrofit().create(ServerApi.class);
    }

    @Override
    public boolean isAttached() {
        // Attachment means the view reports isAdded. Callbacks that check it stop touching the
        // view once it reports false.
        return view.isAdded();
    }
}
