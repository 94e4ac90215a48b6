/*
 * Declares the Retrofit endpoints for login, registration, verification codes, subscription
 * receipts and referrers. Each method posts its argument as the request body and returns an
 * unexecuted Call whose payload is wrapped in ItemBaseResponse.
 */
package app.api.user;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ultrafast.vpn.net.data.model.ItemBaseResponse;
import ultrafast.vpn.net.data.model.ItemRegisterRequest;
import ultrafast.vpn.net.model.ItemReceipt;
import ultrafast.vpn.net.model.ItemReferrer;
import ultrafast.vpn.net.model.ItemUser;

public interface UserApi {
    @POST("user/login")
    Call<ItemBaseResponse<ItemUser>> login(@Body ItemRegisterRequest request);

    @POST("user/getUserDetail")
    Call<ItemBaseResponse<ItemUser>> getUserDetail(@Body ItemUser request);

    @POST("user/registerV1")
    Call<ItemBaseResponse<ItemUser>> register(@Body ItemRegisterRequest request);

    /**
     * The wrapper carries only a Boolean here, while the other account calls return an ItemUser.
     */
    @POST("user/generateVerifyCode")
    Call<ItemBaseResponse<Boolean>> generateVerifyCode(@Body ItemUser request);

    /**
     * Restore, insert and purchasePackageTime all send and receive an ItemReceipt and differ only
     * in their endpoint path.
     */
    @POST("subscription/restore")
    Call<ItemBaseResponse<ItemReceipt>> restoreSubscription(@Body ItemReceipt itemReceipt);

    @POST("subscription/insertUserReceipt")
    Call<ItemBaseResponse<ItemReceipt>> insertUserReceipt(@Body ItemReceipt itemReceipt);

    @POST("reward/insertReferrer")
    Call<ItemBaseResponse<ItemReferrer>> insertReferrer(@Body ItemReferrer referrer);

    @POST("subscription/purchasePackageTime")
    Call<ItemBaseResponse<ItemReceipt>> purchasePackageTime(@Body ItemReceipt itemReceipt);
}
