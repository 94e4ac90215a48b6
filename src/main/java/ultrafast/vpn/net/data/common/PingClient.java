package ultrafast.vpn.net.data.common;

import d.f.a.c_2;
import d.f.a.e_2;

import h.j_2;
import h.x;

import java.util.concurrent.TimeUnit;

import retrofit2.r;

public class PingClient {
    r retrofit;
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
        x.b okHttpBuilder = new x.b();
        okHttpBuilder.b(15, TimeUnit.SECONDS);
        okHttpBuilder.c(60, TimeUnit.SECONDS);
        okHttpBuilder.d(60, TimeUnit.SECONDS);
        okHttpBuilder.a(true);
        okHttpBuilder.a(new j_2(0, 1, TimeUnit.NANOSECONDS));

        e_2.e_3 interceptor = new e_2.e_3();
        interceptor.b(false);
        interceptor.a(c_2.BASIC);
        interceptor.a(4);
        okHttpBuilder.a(interceptor.a());

        r.b retrofitBuilder = new r.b();
        retrofitBuilder.a("https://google.com");
        retrofitBuilder.a(okHttpBuilder.a());
        retrofit = retrofitBuilder.a();
    }

    public r getRetrofit() {
        return retrofit;
    }
}
