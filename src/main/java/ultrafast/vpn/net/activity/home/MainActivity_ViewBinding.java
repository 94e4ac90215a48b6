/*
 * ButterKnife binding that fills MainActivity's two tab icons and its ViewPager from the given
 * root and sends taps on either icon to MainActivity.onClick through a debouncing listener.
 */
package ultrafast.vpn.net.activity.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class MainActivity_ViewBinding implements Unbinder {
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    View view;
    // Each lookup is required, so construction throws unless the layout contains imgTabHome,
    // imgTabUser and viewPager.
    view = Utils.findRequiredView(source, R.id.imgTabHome, "field 'imgTabHome' and method 'onClick'");
    target.imgTabHome = Utils.castView(view, R.id.imgTabHome, "field 'imgTabHome'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTabUser, "field 'imgTabUser' and method 'onClick'");
    target.imgTabUser = Utils.castView(view, R.id.imgTabUser, "field 'imgTabUser'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Leaves the fields and listeners in place; nothing is released on unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
