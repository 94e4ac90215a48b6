/*
 * Fills TestConnectivityActivity's six view fields from the given source view by resource id, so
 * the activity can set texts and click listeners right after binding. A missing id, or a view of
 * the wrong class for a typed lookup, makes the required lookup throw.
 */
package ultrafast.vpn.net.activity.openvpn;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class TestConnectivityActivity_ViewBinding implements Unbinder {
  @UiThread
  public TestConnectivityActivity_ViewBinding(TestConnectivityActivity target, View source) {
    target.tvClose = Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose'");
    target.tvRetry = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.rltAdsContain = Utils.findRequiredViewAsType(source, R.id.rltAdsContain, "field 'rltAdsContain'", RelativeLayout.class);
  }

  /**
   * The fields stay assigned after unbind.
   */
  @Override
  public void unbind() {
  }
}
