/*
 * Links the premium server screen's views, including the lnlPremium layout, to the fragment's
 * fields and routes clicks on the connect view to the fragment's onClick. Each lookup stops with
 * an error naming the quoted field if its id is missing from the layout.
 */
package ultrafast.vpn.net.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class PremiumFragment_ViewBinding implements Unbinder {
  @UiThread
  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    target.recyclerViewServer = Utils.findRequiredViewAsType(source, R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
    View view;
    // The connect view is looked up once and kept in view, so the same object is both stored as a
    // TextView and given the click listener.
    target.tvConnect = Utils.castView(view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onClick'"), R.id.tvConnect, "field 'tvConnect'", TextView.class);
    // The debouncing listener ignores a further click until the main thread has run the reset it
    // posts after the first.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View source) {
        target.onClick(source);
        throw null;
      }
    });
    target.cardConnect = Utils.findRequiredView(source, R.id.cardConnect, "field 'cardConnect'");
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
    // lnlPremium is looked up as a LinearLayout; the call stops with an error if the view is
    // missing or of another type.
    target.lnlPremium = Utils.findRequiredViewAsType(source, R.id.lnlPremium, "field 'lnlPremium'", LinearLayout.class);
  }

  public void unbind() {
  }
}
