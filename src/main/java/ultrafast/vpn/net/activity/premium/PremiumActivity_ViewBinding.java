/*
 * Wires a PremiumActivity to its views: the constructor fills the plan buttons, the day labels and
 * the bill-term and log texts, and attaches listeners that pass the clicked view to the activity's
 * onClick. Close, restore, the three-month button and every plan row all reach that one method, so
 * it must choose the action from the view id. Lookups search the given source view, so binding
 * must follow inflation of the layout.
 */
package ultrafast.vpn.net.activity.premium;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

/**
 * Keeps no fields, so it holds neither the activity nor the views.
 */
public class PremiumActivity_ViewBinding implements Unbinder {
    /**
     * Binds PremiumActivity's fields under ids of the same names and routes the ids its onClick
     * handles to it. Each required lookup throws if activity_premium lacks that id.
     */
    @UiThread
    public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
        // Holds each click target between its lookup and the listener that is set on it.
        View view;
        // btn1Month gets no listener here; the one-month plan's click comes from lnl1Month below.
        target.btn1Month = Utils.findRequiredViewAsType(source, R.id.btn1Month, "field 'btn1Month'", Button.class);
        // onClick handles R.id.btn3Month where the other plans use their lnl rows, so this
        // button is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.btn3Month, "field 'btn3Month' and method 'onClick'");
        target.btn3Month = Utils.castView(view, R.id.btn3Month, "field 'btn3Month'", Button.class);
        // Shares ButterKnife's debounce flag with every other listener here, so two plan taps
        // landing before the first is handled reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn6Month and btn1Year are fields only; their plans are clicked through the lnl rows
        // bound further down.
        target.btn6Month = Utils.findRequiredViewAsType(source, R.id.btn6Month, "field 'btn6Month'", Button.class);
        target.btn1Year = Utils.findRequiredViewAsType(source, R.id.btn1Year, "field 'btn1Year'", Button.class);
        // The day labels are cast to TextView, so a widget of another type under any of these ids
        // makes the constructor throw.
        target.tv1Day = Utils.findRequiredViewAsType(source, R.id.tv1Day, "field 'tv1Day'", TextView.class);
        target.tv2Day = Utils.findRequiredViewAsType(source, R.id.tv2Day, "field 'tv2Day'", TextView.class);
        target.tv3Day = Utils.findRequiredViewAsType(source, R.id.tv3Day, "field 'tv3Day'", TextView.class);
        target.tv5Day = Utils.findRequiredViewAsType(source, R.id.tv5Day, "field 'tv5Day'", TextView.class);
        target.tv7Day = Utils.findRequiredViewAsType(source, R.id.tv7Day, "field 'tv7Day'", TextView.class);
        target.tv10Day = Utils.findRequiredViewAsType(source, R.id.tv10Day, "field 'tv10Day'", TextView.class);
        target.tvBillTerm = Utils.findRequiredViewAsType(source, R.id.tvBillTerm, "field 'tvBillTerm'", TextView.class);
        // Here the field and the id share the name tvLog, unlike the OpenVPN home binding, which
        // reads its tvLog from R.id.tvLogger.
        target.tvLog = Utils.findRequiredViewAsType(source, R.id.tvLog, "field 'tvLog'", TextView.class);
        // The close, restore and package rows only get a click listener and have no field.
        view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
        // Closing reaches the activity only through onClick; there is no field for imgClose.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRestore, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl1Month, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl6Month, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl12Month, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Nothing ties a day row to its tv label above; each row forwards only itself, so onClick
        // maps row ids to plans.
        view = Utils.findRequiredView(source, R.id.lnl1Day, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl2Day, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl3Day, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl5Day, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl7Day, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A lookup that throws ends the constructor, so a missing earlier id leaves this last row,
        // and every row after the gap, without a listener.
        view = Utils.findRequiredView(source, R.id.lnl10Day, "method 'onClick'");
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
