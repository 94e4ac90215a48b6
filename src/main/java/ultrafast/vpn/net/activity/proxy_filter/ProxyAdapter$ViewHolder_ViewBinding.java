/*
 * Finds the four views of one proxy row inside the row's root view and stores them in the holder's
 * fields, so the adapter can fill each row without searching the view tree again.
 */
package ultrafast.vpn.net.activity.proxy_filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class ProxyAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ProxyAdapter$ViewHolder_ViewBinding(ProxyAdapter.ViewHolder holder, View source) {
    // The whole-row view goes into the field lnlServer but comes from the id lnlProxy. Each lookup
    // stops with an error naming the quoted field if the id is absent from the inflated row.
    holder.lnlServer = Utils.findRequiredView(source, R.id.lnlProxy, "field 'lnlServer'");
    holder.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    holder.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    holder.switchState = Utils.findRequiredViewAsType(source, R.id.switchState, "field 'switchState'", SwitchCompat.class);
  }

  public void unbind() {
  }
}
