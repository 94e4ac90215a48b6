/*
 * Declares the Retrofit endpoints for the device's location lookup, app settings, the server list
 * and server details, and session and feedback records. Retrofit generates the implementation, and
 * each method returns a Call that does nothing until the caller executes or enqueues it. The
 * search path starts with a slash, so Retrofit resolves it from the host root rather than under
 * the base URL's path.
 */
package app.api.server;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.data.model.ItemBaseRequest;
import ultrafast.vpn.net.data.model.ItemBaseResponse;
import ultrafast.vpn.net.data.model.ItemResponseServer;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemSession;

public interface ServerApi {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path.
     */
    @POST("json")
    Call<ItemIpLocal> getIpLocal(@Body ItemBaseRequest req);

    /**
     * This is the only method that takes its input as a string argument and returns a raw ResponseBody
     * instead of a parsed model.
     */
    @GET("/search")
    Call<ResponseBody> search(@Query("q") String id);

    @POST("appsetting/getAppSettingVpn")
    Call<ItemBaseResponse<ItemAppSetting>> getAppSetting(@Body ItemAppSettingRequest request);

    @POST("server/getListServerV2")
    Call<ItemResponseServer> getServerList(@Body ItemBaseRequest itemBase);

    @POST("server/getListServerDetailSock")
    Call<ItemBaseResponse<ItemServer>> getServerDetails(@Body ItemServer itemServer);

    @POST("server/insertSession")
    Call<ItemBaseResponse<ItemSession>> insertSession(@Body ItemSession itemSession);

    @POST("server/updateSession")
    Call<ItemBaseResponse<ItemSession>> updateSession(@Body ItemSession itemSession);

    /**
     * Feedback is sent as an ItemSession, the same body type that insertSession and updateSession
     * use, and comes back in the same wrapper.
     */
    @POST("server/insertFeedBack")
    Call<ItemBaseResponse<ItemSession>> insertFeedback(@Body ItemSession feedback);

}
