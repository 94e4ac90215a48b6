package ultrafast.vpn.net.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ultrafast.vpn.net.model.ItemDomain;
import ultrafast.vpn.net.model.firebase.FirebaseRemoteConfigManager;

/**
 * Small network helpers: a plain GET, the fallback domain list and input checks.
 */
public class NetworkUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Result of fetchUrl, delivered on the main thread.
     */
    public interface FetchCallback {
        void onSuccess(String body);

        void onError();
    }

    /**
     * GETs url in the background; a failed request or a non-2xx reply ends in onError.
     */
    public static void fetchUrl(String url, final FetchCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        final String body = response.body().string();
                        mainHandler.post(() -> callback.onSuccess(body));
                        return;
                    }
                } catch (IOException ignored) {
                    // A body that can't be read counts as a failed request.
                } finally {
                    response.close();
                }
                mainHandler.post(callback::onError);
            }
        });
    }

    /**
     * A copy of the remote config's domain list, so the caller may remove entries from it.
     */
    public static List<ItemDomain> getDomainList(Context context) {
        return new ArrayList<>(FirebaseRemoteConfigManager.getInstance().getItemAppSettingFirebaseRemote().getListDomain());
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Trims the code; the Cloudflare trace leaves a newline after it.
     */
    public static String normalizeCountryCode(String countryCode) {
        return countryCode.trim();
    }
}
