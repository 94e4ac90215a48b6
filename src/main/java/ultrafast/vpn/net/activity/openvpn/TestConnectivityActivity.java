/*
 * Shows a small connectivity test screen: it sends one search request through the ping client's
 * Retrofit API and writes the outcome into a title and a subtitle. onCreate inflates the layout,
 * binds the views, builds the API, wires the close, retry and outside taps, then starts the first
 * test. Depending on app settings, it may also load a native ad into rltAdsContain. Retry sends
 * the same request again.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import okhttp3.ResponseBody;

import app.api.server.ServerApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.data.common.PingClient;
import ultrafast.vpn.net.model.ItemAppSetting;

public class TestConnectivityActivity extends BaseActivity {
  public static void start(Activity activity) {
    Intent starter = new Intent(activity, TestConnectivityActivity.class);
    activity.startActivity(starter);
  }

  View tvClose;

  View tvRetry;

  TextView tvTitle;

  TextView tvSubTitle;

  View root;

  RelativeLayout rltAdsContain;

  ServerApi apiService;

  /**
   * Shows the testing texts, then enqueues the request, and the result arrives later in a
   * callback. Only a 200 status counts as success, so a 204 or a 500 both show the error text.
   */
  void runTest() {
    tvTitle.setText(R.string.testing);
    tvSubTitle.setText(R.string.test_connectivity_testing);
    apiService.search("ultrafastvpn").enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // View updates are skipped once the activity is closing, because the request can outlive
        // the screen.
        if (isFinishing()) return;
        tvTitle.setText(R.string.test_result);
        if (response.code() == 200) {
          tvSubTitle.setText(R.string.test_success);
        } else {
          tvSubTitle.setText(R.string.test_error);
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (isFinishing()) return;
        tvTitle.setText(R.string.test_result);
        tvSubTitle.setText(R.string.test_error);
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_connectivity_acitivity);
    // Binding needs the content view set first, because the lookups search the inflated layout.
    ButterKnife.bind(this);
    // The API must exist before runTest is first called below.
    apiService = PingClient.getInstance().getRetrofit().create(ServerApi.class);

    tvClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    tvRetry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        runTest();
      }
    });

    // A tap on the root area closes the screen through the same path as the close view.
    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tvClose.performClick();
      }
    });

    runTest();

    // The setting is keyed by this class name and is -1 when there is no entry; only the value 1
    // loads an ad.
    int bannerAdsType = ItemAppSetting.getInstance().getMapBannerAds("TestConnectivityActivity", -1);
    if (bannerAdsType == 1) {
      loadNativeAdsMain("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new NativeAdCallback() {
        @Override
        public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
          super.onAdLoaded(unifiedNativeAd);
          Activity activity = TestConnectivityActivity.this.activity;
          if (activity != null && !activity.isFinishing()) {
            bindNativeAds(rltAdsContain, unifiedNativeAd);
          }
        }

        @Override
        public void onAdFailed() {
          super.onAdFailed();
        }
      });
    }
  }

  /**
   * Back presses are swallowed and super is not called, so the screen closes only through the
   * close or root taps.
   */
  @Override
  public void onBackPressed() {

  }
}
