/*
 * Links the dedicated server screen's views to the fragment's fields and sends clicks on its
 * connect and contact views to the fragment's onClick, which branches on the clicked view's id.
 * Each lookup stops with an error naming the quoted field or method if its id is missing from the
 * layout.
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

public class DedicatedFragment_ViewBinding implements Unbinder {
  @UiThread
  public DedicatedFragment_ViewBinding(final DedicatedFragment target, View source) {
    target.recyclerViewServer = Utils.findRequiredViewAsType(source, R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
    View view;
    // The connect view is looked up once and kept in view, so the same object is both stored as a
    // TextView and given the click listener.
    target.tvConnect = Utils.castView(view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onClick'"), R.id.tvConnect, "field 'tvConnect'", TextView.class);
    // The debouncing listener ignores a further click until the main thread has run the reset it
    // posts after the first, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View source) { target.onClick(source);}
    });
    target.cardConnect = Utils.findRequiredView(source, R.id.cardConnect, "field 'cardConnect'");
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
    target.lnlEmpty = Utils.findRequiredView(source, R.id.lnlEmpty, "field 'lnlEmpty'");
    target.lnlPremium = Utils.findRequiredViewAsType(source, R.id.lnlPremium, "field 'lnlPremium'", LinearLayout.class);
    // The contact view is looked up only to attach the click and is not stored in any field, so
    // the fragment reaches it only through onClick's view argument.
    Utils.findRequiredView(source, R.id.tvContact, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View source) { target.onClick(source);}
    });
  }

  public void unbind() {
  }
}
