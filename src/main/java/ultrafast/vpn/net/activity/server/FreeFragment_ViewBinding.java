/*
 * Links the free server screen's views to the fragment's fields and sends connect clicks to the
 * fragment's onClick. Each lookup stops with an error naming the quoted field if its id is missing
 * from the inflated layout.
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

public class FreeFragment_ViewBinding implements Unbinder {
  @UiThread
  public FreeFragment_ViewBinding(final FreeFragment target, View source) {
    target.recyclerViewServer = Utils.findRequiredViewAsType(source, R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
    View view;
    // The connect view found once is both stored as a TextView and given the click listener.
    target.tvConnect = Utils.castView(view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onClick'"), R.id.tvConnect, "field 'tvConnect'", TextView.class);
    // A further click is ignored until the main thread has run the reset posted after the first,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View source) { target.onClick(source);}
    });
    target.cardConnect = Utils.findRequiredView(source, R.id.cardConnect, "field 'cardConnect'");
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
  }

  public void unbind() {
  }
}
