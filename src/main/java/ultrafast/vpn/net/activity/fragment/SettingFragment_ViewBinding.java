/*
 * Connects SettingFragment to its inflated layout. Each view field is looked up by id, and taps on
 * the sign-out, premium, feedback, FAQ, review, open-source, legal, share and support views are
 * routed to the fragment's single onClick method. Lookups are required: a missing id or a view of
 * the wrong type throws, and the quoted description names the field or method involved. The proxy
 * row and its switch get no listener here, because the fragment attaches its own in
 * setupAppVpnMode.
 */
package ultrafast.vpn.net.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Runs on the UI thread with the fragment and the root of its inflated layout. Every field is
   * assigned here, so the fragment can use them as soon as this returns.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    // Reused for each view that needs both a field and a click listener, or a listener only.
    View view;
    target.imgLoginType = Utils.findRequiredViewAsType(source, R.id.imgLoginType, "field 'imgLoginType'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    // Views that carry a click handler are first found untyped, so the listener can be attached to
    // them. castView then checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.tvSignOut, "field 'tvSignOut' and method 'onClick'");
    target.tvSignOut = Utils.castView(view, R.id.tvSignOut, "field 'tvSignOut'", TextView.class);
    // The debouncing listener passes the tapped view through, so onClick can tell the sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fmAppVpnMode = Utils.findRequiredViewAsType(source, R.id.fmAppVpnMode, "field 'fmAppVpnMode'", FrameLayout.class);
    target.tvAppVpnMode = Utils.findRequiredViewAsType(source, R.id.tvAppVpnMode, "field 'tvAppVpnMode'", TextView.class);
    target.switchAppVpnMode = Utils.findRequiredViewAsType(source, R.id.switchAppVpnMode, "field 'switchAppVpnMode'", SwitchCompat.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardPremium, "field 'cardPremium' and method 'onClick'");
    target.cardPremium = Utils.castView(view, R.id.cardPremium, "field 'cardPremium'", CardView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPremiumTitle = Utils.findRequiredViewAsType(source, R.id.tvPremiumTitle, "field 'tvPremiumTitle'", TextView.class);
    target.tvPremiumJoinNow = Utils.findRequiredViewAsType(source, R.id.tvPremiumJoinNow, "field 'tvPremiumJoinNow'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    // Views from here to the end are only click sources; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tvFeedBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFAQ, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReview, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenSource, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLegal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareApp, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSupport, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // No target or views are kept, so there is nothing left to clear.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
