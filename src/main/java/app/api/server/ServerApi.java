package app.api.server;

import h.d0;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.x.e_2;
import retrofit2.x.l;
import retrofit2.x.q;

import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.data.model.ItemBaseRequest;
import ultrafast.vpn.net.data.model.ItemBaseResponse;
import ultrafast.vpn.net.data.model.ItemResponseServer;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemSession;

/**
 * Every method returns an unexecuted Call, so nothing goes out until the caller runs it with
 * execute or enqueue.
 */
public interface ServerApi {

    @l("json")
    Call<ItemIpLocal> getIpLocal(@Body ItemBaseRequest req);

    /**
     * This is the only method that takes its input as a string argument and returns a raw d0
     * instead of a parsed model.
     */
    @e_2("/search")
    Call<d0> search(@q("q") String id);

    @l("appsetting/getAppSettingVpn")
    Call<ItemBaseResponse<ItemAppSetting>> getAppSetting(@Body ItemAppSettingRequest request);

    @l("server/getListServerV2")
    Call<ItemResponseServer> getServerList(@Body ItemBaseRequest itemBase);

    /**
     * The same ItemServer type is both the request body and the payload of the response.
     */
    @l("server/getListServerDetailSock")
    Call<ItemBaseResponse<ItemServer>> getServerDetails(@Body ItemServer itemServer);

    @l("server/insertSession")
    Call<ItemBaseResponse<ItemSession>> insertSession(@Body ItemSession itemSession);

    @l("server/updateSession")
    Call<ItemBaseResponse<ItemSession>> updateSession(@Body ItemSession itemSession);

    /**
     * Feedback is sent as an ItemSession, the same type used by insertSession and updateSession.
     */
    @l("server/insertFeedBack")
    Call<ItemBaseResponse<ItemSession>> insertFeedback(@Body ItemSession feedback);

}
