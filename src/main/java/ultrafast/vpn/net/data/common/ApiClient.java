package ultrafast.vpn.net.data.common;

import h.j_2;
import h.x;

import java.util.concurrent.TimeUnit;

import retrofit2.r;

public class ApiClient {
    r retrofit;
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
        x.b okHttpBuilder = new x.b();
        okHttpBuilder.b(10, TimeUnit.SECONDS);
        okHttpBuilder.c(60, TimeUnit.SECONDS);
        okHttpBuilder.d(60, TimeUnit.SECONDS);
        okHttpBuilder.a(true);
        okHttpBuilder.a(new j_2(0, 1, TimeUnit.NANOSECONDS));

        r.b retrofitBuilder = new r.b();
        retrofitBuilder.a("");
        retrofitBuilder.a(retrofit2.w.a.a.a());
        retrofitBuilder.a(okHttpBuilder.a());
        retrofit = retrofitBuilder.a();
    }

    public r getRetrofit() {
        return retrofit;
    }
}
