/*
 * Builds the main Retrofit client for the API whose domain is stored in preferences, and stamps
 * every request with authentication and device headers. The constructor reads the stored location,
 * user, device id and token once and fixes them into the logging interceptor. Later changes reach
 * requests only after resetInstance or resetAll rebuilds the client. A native hashKey() supplies
 * the signing key and app id; its library is loaded when the class initializes, before any
 * instance exists. getInstance creates the shared instance lazily under a class lock.
 */
package ultrafast.vpn.net.data.common;

import android.util.Log;

import com.google.gson.Gson;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

import okhttp3.TlsVersion;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemIpLocal;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.NetworkUtils;
import ultrafast.vpn.net.util.PreferenceStore;
import ultrafast.vpn.net.util.TimeFormatUtils;
import ultrafast.vpn.net.util.UltraFastEncrypt;

public class BaseService {
    OkHttpClient httpClient;
    Retrofit retrofit;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance published by
     * another thread.
     */
    public static volatile BaseService instance;
    // Count of failed requests reported through onRequestFailed()
    public static int failedRequests;

    // Native library that provides hashKey()
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Resets this client first and then ApiClient; neither reset rebuilds PingClient.
     */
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

    /**
     * Replaces any existing instance unconditionally; code still holding the old reference keeps
     * its old headers.
     */
    public static void resetInstance() {
        synchronized (BaseService.class) {
            instance = new BaseService();
        }
    }

    // ServerPresenter reports each failed server-detail request here
    public static synchronized void onRequestFailed() {
        failedRequests++;
    }

    public BaseService() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        String jsonItemIpLocal = PreferenceStore.getString("PREF_IP_LOCAL", "");
        String date = TimeFormatUtils.formatDate(System.currentTimeMillis(), "");
        String countryCode = "";
        // Without a stored location the CountryCode header is sent empty; stored JSON that Gson
        // cannot parse makes the constructor throw.
        if (!jsonItemIpLocal.isEmpty()) {
            ItemIpLocal itemIpLocal = new Gson().fromJson(jsonItemIpLocal, ItemIpLocal.class);
            countryCode = NetworkUtils.normalizeCountryCode(itemIpLocal.getCountryCode());
        }
        // Stays null when no user is stored, which yields an empty Token and 0 for UserId and
        // Premium.
        ItemUser itemUser = null;
        if (!PreferenceStore.getString("PREF_ITEM_USER", "").isEmpty()) {
            itemUser = new Gson().fromJson(PreferenceStore.getString("PREF_ITEM_USER", ""), ItemUser.class);
        }

        LoggingInterceptor.Builder interceptor = new LoggingInterceptor.Builder();
        interceptor.setLevel(Level.BASIC);
        interceptor.log(Log.INFO);
        interceptor.request("Request");
        interceptor.tag("TAG");
        interceptor.response("Response");
        // The header is the timestamp followed by a hash of the timestamp and the first part of the native key
        String authorization = UltraFastEncrypt.sha256Hex(date + hashKey().split("#")[0] + "" + PreferenceStore.getString("45fg656E7420576F72", ""));
        // The formatted date is sent in front of the digest with no separator between them.
        interceptor.addHeader("Authorization", date + authorization);
        interceptor.addHeader("DeviceType", "1");
        interceptor.addHeader("AppId", hashKey().split("#")[1]);
        interceptor.addHeader("AppPackage", "com.example.app");
        interceptor.addHeader("DeviceToken", PreferenceStore.getString("PREF_DEVICE_TOKEN", ""));
        interceptor.addHeader("Token", itemUser == null || itemUser.getToken() == null ? "" : itemUser.getToken());
        // Matches the build number that MyFirebaseMessagingService compares pushed update versions
        // against.
        interceptor.addHeader("Version", "20");
        interceptor.addHeader("CountryCode", countryCode);
        interceptor.addHeader("FConnect", ItemAppSetting.getInstance().getAndroidMsg());
        interceptor.addHeader("DeviceId", PreferenceStore.getString("45fg656E7420576F72", ""));
        interceptor.addHeader("UserId", "" + (itemUser == null ? 0 : itemUser.getId()));
        interceptor.addHeader("Premium", "" + (itemUser != null ? itemUser.getPremium() : 0));

        // Because the headers are added through the logging interceptor, every request on
        // httpClient carries them.
        okHttpBuilder.addInterceptor(interceptor.build());
        // The connect timeout comes from preferences, defaults to 5 seconds, and is read once per
        // instance.
        okHttpBuilder.connectTimeout(PreferenceStore.getInt("PREF_CONNECTION_TIMEOUT", 5), TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.retryOnConnectionFailure(true);
        okHttpBuilder.connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS));
        String baseUrl = PreferenceStore.getString("PREF_DOMAIN", "https://api.service.example");
        // For an http domain the default connection specs, which allow cleartext, are left in
        // place; the list set below has no cleartext spec.
        if (baseUrl.startsWith("https")) {
            // Additionally allow a TLS 1.2 connection spec with the platform's cipher suites
            ConnectionSpec.Builder connectionBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            connectionBuilder.tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2});
            connectionBuilder.allEnabledCipherSuites();
            ConnectionSpec tls12Spec = connectionBuilder.build();
            // MODERN_TLS comes first, so OkHttp tries it before the TLS 1.2 spec.
            List<ConnectionSpec> connectionSpecs = Arrays.asList(ConnectionSpec.MODERN_TLS, tls12Spec);
            okHttpBuilder.connectionSpecs(connectionSpecs);

        }

        httpClient = okHttpBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(httpClient);
        retrofit = retrofitBuilder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    // Returns two '#'-separated parts: the signing key and the app id
    public native String hashKey();


}
