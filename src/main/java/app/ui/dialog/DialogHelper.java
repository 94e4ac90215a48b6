/*
 * Builds and shows modal alert dialogs and routes each button press to a DialogCallback. The
 * builder-based helpers call the callback first and dismiss afterwards, and they return nothing.
 * showExitDialog instead fills a custom layout docked full-width at the bottom, can bind a native
 * ad into it, dismisses before calling back, and returns the dialog to the caller. Every helper
 * shows its dialog straight away, so callers must be on the UI thread with a live Activity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.openvpn.MainActivityOpenVpn;

public class DialogHelper {

    /**
     * onNeutral is only invoked by showThreeButtonDialog; implementers that leave it out ignore it.
     */
    public interface DialogCallback {
        void onPositive();
        void onNegative();
        default void onNeutral() {
            EmptyDialogs.ignoreCallback(this);
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK or Cancel, which call
     * onPositive or onNegative in turn.
     */
    public static void showConfirmDialog(Activity activity, String title, String msg, DialogCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * This dialog has only an OK button. When isCancelable is true, back or an outside touch
     * closes it without calling any callback method.
     */
    public static void showCancelableDialog(Activity activity, boolean isCancelable, String title, String msg, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        // This call overrides the earlier setCancelable(false), so isCancelable alone decides
        // whether back can close the dialog.
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositive();
                dialog.dismiss();
            }
        });

        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Works like showConfirmDialog, except that the caller supplies both button labels as plain
     * strings instead of resources.
     */
    public static void showCustomConfirmDialog(Activity activity, String title, String msg, String okButton, String cancelButton, final DialogCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
                dialog.dismiss();
            }
        });

        AlertDialog mAlertDialog = builder.create();

        mAlertDialog.show();
    }

    /**
     * The neutral button calls onNeutral. Callbacks that keep the default implementation therefore
     * just see the dialog close.
     */
    public static void showThreeButtonDialog(Activity activity, String title, String msg, String postitiveBtn, String negativeButton, String neutralButton, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(postitiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositive();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNegative();
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNeutral();
                dialog.dismiss();
            }
        });

        AlertDialog mAlertDialog = builder.create();

        mAlertDialog.show();
    }

    /**
     * Returns the shown dialog so the caller can keep it or dismiss it later. The back key cannot
     * close it.
     */
    public static AlertDialog showExitDialog(Activity activity, UnifiedNativeAd unifiedNativeAd, DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        // Clearing these flags lets the custom layout's views take focus and input-method input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The transparent window background means only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Replaces the default AlertDialog content with the exit layout. The button and container
        // lookups that follow depend on this.
        window.setContentView(R.layout.dialog_exit);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // The dialog spans the full screen width and sits at the bottom edge.
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wmlp);
        final Button btnOK = window.findViewById(R.id.btnOK);
        final Button btnClose = window.findViewById(R.id.btnCancel);
        RelativeLayout rltAdsContain = window.findViewById(R.id.rltAdsContain);
        // The ad is bound only when the host is that activity type and an ad is present. Otherwise
        // the container is left as the layout defines it.
        if (activity instanceof MainActivityOpenVpn && unifiedNativeAd != null) {
            ((MainActivityOpenVpn) activity).bindNativeAds(rltAdsContain, unifiedNativeAd);
        }
        // Unlike the builder dialogs, this one dismisses before calling back, so the callback runs
        // with the dialog already closed.
        btnOK.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onPositive();
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onNegative();
            }
        });
        dialog.setOnDismissListener(dialog1 -> {
        });
        return dialog;
    }


}
