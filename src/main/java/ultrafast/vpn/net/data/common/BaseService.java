package ultrafast.vpn.net.data.common;

import com.google.gson.e_2;

import d.f.a.c_2;

import h.f0;
import h.j_2;
import h.k;
import h.x;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.r;

import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.NetworkUtils;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.TimeFormatUtils;
import ultrafast.vpn.net.util.UltraFastEncrypt;

public class BaseService {
    x httpClient;
    r retrofit;
    public static BaseService instance;

    // Native library that provides hashKey()
    static {
        System.loadLibrary("native-lib");
    }

    public static void resetAll() {
        resetInstance();
        ApiClient.resetInstance();
    }

    public static BaseService getInstance() {
        if (instance == null) {
            synchronized (BaseService.class) {
                if (instance == null) {
                    instance = new BaseService();
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        synchronized (BaseService.class) {
            instance = new BaseService();
        }
    }

    public BaseService() {
        x.b okHttpBuilder = new x.b();
        String jsonItemIpLocal = PreferenceStore.getString("PREF_IP_LOCAL", "");
        String date = TimeFormatUtils.formatDate(System.currentTimeMillis(), "");
        String countryCode = "";
        if (!jsonItemIpLocal.isEmpty()) {
            ItemIpLocal itemIpLocal = new e_2().a(jsonItemIpLocal, ItemIpLocal.class);
            countryCode = NetworkUtils.normalizeCountryCode(itemIpLocal.getCountryCode());
        }
        ItemUser itemUser = null;
        if (!PreferenceStore.getString("PREF_ITEM_USER", "").isEmpty()) {
            itemUser = new e_2().a(PreferenceStore.getString("PREF_ITEM_USER", ""), ItemUser.class);
        }

        d.f.a.e_2.e_3 interceptor = new d.f.a.e_2.e_3();
        interceptor.a(c_2.BASIC);
        interceptor.a(4);
        interceptor.a("Request");
        interceptor.c("TAG");
        interceptor.b("Response");
        // The header is the timestamp followed by a hash of the timestamp and the first part of the native key
        String authorization = UltraFastEncrypt.sha256Hex(date + hashKey().split("#")[0] + "" + PreferenceStore.getString("", ""));
        interceptor.a("Authorization", date + authorization);
        interceptor.a("DeviceType", "1");
        interceptor.a("AppId", hashKey().split("#")[1]);
        interceptor.a("AppPackage", "com.example.app");
        interceptor.a("DeviceToken", PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
        interceptor.a("Token", itemUser == null || itemUser.getToken() == null ? "" : itemUser.getToken());
        interceptor.a("Version", "20");
        interceptor.a("CountryCode", countryCode);
        interceptor.a("FConnect", ItemAppSetting.getInstance().getAndroidMsg());
        interceptor.a("DeviceId", PreferenceStore.getString("", ""));
        interceptor.a("UserId", "" + (itemUser == null ? 0 : itemUser.getId()));
        interceptor.a("Premium", "" + (itemUser != null ? itemUser.getPremium() : 0));

        okHttpBuilder.a(interceptor.a());
        okHttpBuilder.b(PreferenceStore.getInt("PREF_CONNECTION_TIMEOUT", 5), TimeUnit.SECONDS);
        okHttpBuilder.c(60, TimeUnit.SECONDS);
        okHttpBuilder.d(60, TimeUnit.SECONDS);
        okHttpBuilder.a(true);
        okHttpBuilder.a(new j_2(0, 1, TimeUnit.NANOSECONDS));
        String BASE_URL = PreferenceStore.getString("PREF_DOMAIN", "https://api.service.example");
        if (BASE_URL.startsWith("https")) {
            // Additionally allow a TLS 1.0 connection spec
            k.a connectionBuilder = new k.a(k.g);
            connectionBuilder.a(new f0[]{f0.TLS_1_0});
            connectionBuilder.a();
            k cs3 = connectionBuilder.b();
            List<k> connectionSpecs = Arrays.asList(k.g, k.h_3, cs3);
            okHttpBuilder.a(connectionSpecs);

        }

        httpClient = okHttpBuilder.a();
        r.b retrofitBuilder = new r.b();
        retrofitBuilder.a(BASE_URL);
        retrofitBuilder.a(retrofit2.w.a.a.a());
        retrofitBuilder.a(httpClient);
        retrofit = retrofitBuilder.a();
    }

    public r getRetrofit() {
        return retrofit;
    }

    // Returns two '#'-separated parts: the signing key and the app id
    public native String hashKey();


}
