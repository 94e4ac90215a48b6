/*
 * Keeps one lazily created Retrofit client, with Gson conversion, for the backend whose base URL
 * comes from the ultrafast.backend system property. getInstance builds it on first use under a
 * class lock. resetInstance swaps in a fresh client, and BaseService.resetAll calls both resets
 * together.
 */
package ultrafast.vpn.net.data.common;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    Retrofit retrofit;
    public static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        synchronized (ApiClient.class) {
            instance = new ApiClient();
        }
    }

    public ApiClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.retryOnConnectionFailure(true);
        // Zero idle connections with a one-nanosecond keep-alive means no connection is kept for
        // reuse, so each request opens its own.
        okHttpBuilder.connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS));

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The property must hold an absolute URL when an instance is built, since Retrofit rejects
        // an invalid base URL.
        retrofitBuilder.baseUrl(System.getProperty("ultrafast.backend", ""));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpBuilder.build());
        retrofit = retrofitBuilder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
