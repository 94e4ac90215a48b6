/*
 * Copies views from an inflated layout into ReportSessionActivity's fields, with one lookup per
 * field by resource id. The constructor is the only place these fields are set. ButterKnife's
 * required lookups throw when an id is missing, or when a typed field's view has another class.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class ReportSessionActivity_ViewBinding implements Unbinder {
  @UiThread
  public ReportSessionActivity_ViewBinding(ReportSessionActivity target, View source) {
    target.tvGotIt = Utils.findRequiredView(source, R.id.tvGotIt, "field 'tvGotIt'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tvIpAddress, "field 'tvIpAddress'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvTotalUpload = Utils.findRequiredViewAsType(source, R.id.tvTotalUpload, "field 'tvTotalUpload'", TextView.class);
    target.tvTotalDownload = Utils.findRequiredViewAsType(source, R.id.tvTotalDownload, "field 'tvTotalDownload'", TextView.class);
    // rltAdsContain must be a RelativeLayout in the layout, or the typed lookup fails.
    target.rltAdsContain = Utils.findRequiredViewAsType(source, R.id.rltAdsContain, "field 'rltAdsContain'", RelativeLayout.class);
  }

  /**
   * The target's fields stay assigned; nothing is released here.
   */
  @Override
  public void unbind() {
  }
}
