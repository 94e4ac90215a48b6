/*
 * ButterKnife binding that looks up each view HomeFragment needs in the given root, assigns it to
 * the fragment's fields and routes clicks on three views to HomeFragment.onClick. It must run
 * after the fragment's layout is inflated, because every lookup is required and fails if the id is
 * absent.
 */
package ultrafast.vpn.net.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class HomeFragment_ViewBinding implements Unbinder {
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing, so a layout that drops any of these ids fails here rather than later with a null
    // field.
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tvConnectState, "field 'tvConnectState'", TextView.class);
    target.viewStateConnection = Utils.findRequiredView(source, R.id.viewStateConnection, "field 'viewStateConnection'");
    View view;
    // Views that both fill a field and take a click are fetched untyped first, so one reference
    // can be cast for the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.imgStateConnection, "field 'imgStateConnection' and method 'onClick'");
    target.imgStateConnection = Utils.castView(view, R.id.imgStateConnection, "field 'imgStateConnection'", ImageView.class);
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap on the connect image reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressConnecting = Utils.findRequiredViewAsType(source, R.id.progressConnecting, "field 'progressConnecting'", ProgressBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvUploadTraffic = Utils.findRequiredViewAsType(source, R.id.tvUpload, "field 'tvUploadTraffic'", TextView.class);
    target.tvDownloadTraffic = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownloadTraffic'", TextView.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImageCountry, "field 'imgImage'", ImageView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tvLogger, "field 'tvLog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvInfo, "field 'tvInfo' and method 'onClick'");
    target.tvInfo = Utils.castView(view, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUltraFast = Utils.findRequiredViewAsType(source, R.id.tvUltraFast, "field 'tvUltraFast'", TextView.class);
    target.tvOpenVpn = Utils.findRequiredViewAsType(source, R.id.tvOpenVpn, "field 'tvOpenVpn'", TextView.class);
    target.lnlProtocol = Utils.findRequiredViewAsType(source, R.id.lnlProtocol, "field 'lnlProtocol'", LinearLayout.class);
    target.tvAutoMode = Utils.findRequiredViewAsType(source, R.id.tvAutoMode, "field 'tvAutoMode'", TextView.class);
    target.imgWebsite = Utils.findRequiredViewAsType(source, R.id.imgWebsite, "field 'imgWebsite'", ImageView.class);
    // lnlCountry gets only a click handler and no field, so HomeFragment sees it only as the View
    // passed to onClick.
    view = Utils.findRequiredView(source, R.id.lnlCountry, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind clears nothing: the fragment's fields and listeners stay set after it is called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
