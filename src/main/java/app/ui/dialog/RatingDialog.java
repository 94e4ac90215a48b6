/*
 * Shows a two-stage rating prompt at the bottom of the screen. On the first press, labelled with
 * the submit string, a 5-star rating logs an analytics event, opens the store listing and sets
 * PREF_RATEME. Any lower rating reveals a comment box and changes the title. The button then reads
 * "Send", and a second press sets PREF_RATEME, logs any visible comment, dismisses the dialog, and
 * opens the store only if the rating is now 5.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.util.AnalyticsLogger;
import ultrafast.vpn.net.util.PreferenceStore;

public class RatingDialog {

    public static AlertDialog showRatingDialog(Context context) {

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        // Back or an outside touch closes the dialog without setting PREF_RATEME, so the prompt
        // can appear again.
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_rating_store);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wmlp);

        final Button btnSend = window.findViewById(R.id.btnOK);
        final Button btnClose = window.findViewById(R.id.btnCancel);
        final AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        final EditText edtComment = window.findViewById(R.id.edtComment);
        TextView tvTitle = window.findViewById(R.id.tvTitle);

        tvTitle.setText(context.getString(R.string.enjoying_me));
        edtComment.setVisibility(View.GONE);
        btnSend.setText(context.getString(R.string.submit));
        btnClose.setText(context.getString(R.string.cancel));
        // Both buttons stay hidden until the user touches the stars.
        btnSend.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener(((rb, rating, fromUser) -> {
            // Programmatic rating changes leave the buttons hidden. Once shown, they are never
            // hidden again.
            if (fromUser) {
                btnSend.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.VISIBLE);
            }
        }));

        try {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);

        } catch (Exception error) {
            // Star tinting is cosmetic; failures are ignored.
        }
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than five characters, for example six, relabels Cancel as discard, and the
                // label stays even if the text is shortened.
                int len = edtComment.getText().toString().length();
                if (len > 5) {
                    btnClose.setText(context.getString(R.string.discard));
                }
            }
        });
        btnSend.setOnClickListener(v -> {
            // The stage is kept in the button's label rather than in a field, which is why the
            // label is compared with the submit string.
            if (btnSend.getText().toString().equalsIgnoreCase(context.getString(R.string.submit))) {
                // This is an exact float comparison, so only a full 5.0 takes the store path. A
                // rating of 4.5 reveals the comment box instead.
                if (ratingBar.getRating() == 5) {
                    // The float rating is joined into the event name, so 5 stars gives
                    // "VPN_RATE_ME5.0".
                    AnalyticsLogger.logDetailedEvent(context, "VPN_RATE_ME" + ratingBar.getRating(), "VPN_RATE_ME" + ratingBar.getRating() + "feedback", "VPN_RATE_ME" + ratingBar.getRating() + " == " + edtComment.getText().toString());

                    try {
                        // Opens the store app through the market scheme. If no activity handles
                        // it, the store's web page is opened instead. A failure there too is not
                        // caught.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                    }
                    dialog.dismiss();
                    PreferenceStore.putBoolean("PREF_RATEME", true);
                } else {
                    // Below 5 stars the dialog stays open with the comment box visible for the
                    // second stage.
                    edtComment.setVisibility(View.VISIBLE);
                    tvTitle.setText(context.getString(R.string.ratingme));
                }
                // The literal label marks the second stage. After the 5-star path the dialog is
                // already dismissed, so the new label is never seen.
                btnSend.setText("Send");
            } else {
                // The second press sets the flag whatever the rating, so a user who rated low is
                // not prompted again.
                PreferenceStore.putBoolean("PREF_RATEME", true);
                // The comment box is visible on this path whenever the first press saw fewer than
                // 5 stars, so the comment, even an empty one, is logged.
                if (edtComment.getVisibility() == View.VISIBLE) {
                    AnalyticsLogger.logDetailedEvent(context, "VPN_RATE_ME" + ratingBar.getRating(), edtComment.getText().toString(), "VPN_RATE_ME" + ratingBar.getRating() + " == " + edtComment.getText().toString());
                }
                dialog.dismiss();
                // A user who first rated low and then changed to 5 stars before pressing Send
                // still reaches the store here.
                if (ratingBar.getRating() == 5) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                    }
                }
            }
        });
        // Close only dismisses. It neither logs anything nor sets PREF_RATEME.
        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(dialog1 -> {
        });
        return dialog;
    }


}
