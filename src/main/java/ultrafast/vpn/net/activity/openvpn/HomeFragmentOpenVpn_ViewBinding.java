/*
 * Wires a HomeFragmentOpenVpn to its inflated views: the constructor stores each bound view in the
 * fragment's fields and attaches listeners that hand the clicked view to the fragment's onClick,
 * while unbind is the Unbinder hook. The constructor has to run after the layout exists, since
 * every lookup searches the given source view. Because all listeners feed the same onClick, that
 * method tells the sources apart only by view id.
 */
package ultrafast.vpn.net.activity.openvpn;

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

/**
 * Holds no fields of its own, so it keeps neither the fragment nor the views.
 */
public class HomeFragmentOpenVpn_ViewBinding implements Unbinder {
    /**
     * Binds HomeFragmentOpenVpn views from fragment_home, the layout HomeFragment also inflates,
     * so the shared fields use the ids HomeFragment_ViewBinding uses. Each required lookup throws
     * if its id is missing from the layout.
     */
    @UiThread
    public HomeFragmentOpenVpn_ViewBinding(final HomeFragmentOpenVpn target, View source) {
        // Reused for each view that is both a field and a click target: it is found once, cast for
        // the field, and then given the listener.
        View view;
        // The description names the field and the method, so the exception thrown for a missing id
        // says which binding failed.
        view = Utils.findRequiredView(source, R.id.tvConnectState, "field 'tvConnectState' and method 'onClick'");
        // castView throws if the view under this id is not a TextView, so changing the widget type
        // in the layout fails here.
        target.tvConnectState = Utils.castView(view, R.id.tvConnectState, "field 'tvConnectState'", TextView.class);
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been handled, and that flag is shared by all such listeners, so a double tap or
        // two views tapped together call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no cast, so any widget type under this id works.
        target.viewStateConnection = Utils.findRequiredView(source, R.id.viewStateConnection, "field 'viewStateConnection'");
        view = Utils.findRequiredView(source, R.id.imgStateConnection, "field 'imgStateConnection' and method 'onClick'");
        target.imgStateConnection = Utils.castView(view, R.id.imgStateConnection, "field 'imgStateConnection'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Fields without a click listener use the combined lookup-and-cast call.
        target.progressConnecting = Utils.findRequiredViewAsType(source, R.id.progressConnecting, "field 'progressConnecting'", ProgressBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // As in HomeFragment_ViewBinding, four field names differ from the layout ids:
        // tvUploadTraffic is R.id.tvUpload, tvDownloadTraffic is R.id.tvDownload, imgImage is
        // R.id.imgImageCountry and tvLog is R.id.tvLogger.
        target.tvUploadTraffic = Utils.findRequiredViewAsType(source, R.id.tvUpload, "field 'tvUploadTraffic'", TextView.class);
        target.tvDownloadTraffic = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownloadTraffic'", TextView.class);
        target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImageCountry, "field 'imgImage'", ImageView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        // adView is typed LinearLayout, so the element under R.id.adView must be a LinearLayout or
        // a subclass.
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
        // Kept as a plain View, like viewStateConnection.
        target.lnlConnected = Utils.findRequiredView(source, R.id.lnlConnected, "field 'lnlConnected'");
        target.tvUltraFast = Utils.findRequiredViewAsType(source, R.id.tvUltraFast, "field 'tvUltraFast'", TextView.class);
        target.tvOpenVpn = Utils.findRequiredViewAsType(source, R.id.tvOpenVpn, "field 'tvOpenVpn'", TextView.class);
        target.lnlProtocol = Utils.findRequiredViewAsType(source, R.id.lnlProtocol, "field 'lnlProtocol'", LinearLayout.class);
        target.tvAutoMode = Utils.findRequiredViewAsType(source, R.id.tvAutoMode, "field 'tvAutoMode'", TextView.class);
        target.imgWebsite = Utils.findRequiredViewAsType(source, R.id.imgWebsite, "field 'imgWebsite'", ImageView.class);
        // These only get a click listener and have no field, so onClick tells them apart by
        // v.getId().
        view = Utils.findRequiredView(source, R.id.lnlCountry, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgSetting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgPremium, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A lookup that throws ends the constructor, so the bindings after a missing id, such as
        // this listener and the next one, are never made.
        view = Utils.findRequiredView(source, R.id.tvFix, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTestConnectivity, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears nothing: the bound fields keep their views after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
