/*
 * Holds a lazily created Retrofit client for reachability checks against the base URL in the
 * ultrafast.backend system property, with a fixed default when the property is unset. It adds no
 * headers and no converter. It has no reset, so one instance serves the whole process.
 */
package ultrafast.vpn.net.data.common;

import android.util.Log;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class PingClient {
    Retrofit retrofit;
    public static PingClient instance;

    public static PingClient getInstance() {
        if (instance == null) {
            synchronized (PingClient.class) {
                if (instance == null) {
                    instance = new PingClient();
                }
            }
        }
        return instance;
    }

    public PingClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpBuilder.retryOnConnectionFailure(true);
        // No idle connections are kept, so each ping opens a new connection rather than reusing a
        // warm one.
        okHttpBuilder.connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS));

        LoggingInterceptor.Builder interceptor = new LoggingInterceptor.Builder();
        interceptor.loggable(false);
        interceptor.setLevel(Level.BASIC);
        interceptor.log(Log.INFO);
        okHttpBuilder.addInterceptor(interceptor.build());

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("ultrafast.backend", "https://google.com"));
        // With no converter factory, service methods can only use Retrofit's built-in body types
        // such as ResponseBody.
        retrofitBuilder.client(okHttpBuilder.build());
        retrofit = retrofitBuilder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
