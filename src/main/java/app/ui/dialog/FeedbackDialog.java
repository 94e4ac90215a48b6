/*
 * Shows a bottom-docked feedback dialog. It loads the last stored session or starts a fresh one,
 * records the star rating, chosen reason and comment into it, and on Send hands it to
 * SessionManager. Send and Cancel stay hidden until the user either rates 4 or more or picks a
 * reason. The listeners all mutate the session field. reasonSelected is never reset, so a reason
 * chosen during one call still counts in later calls on the same instance.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.gson.Gson;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.SessionManager;
import ultrafast.vpn.net.model.ItemSession;
import ultrafast.vpn.net.util.PreferenceStore;

public class FeedbackDialog {
    /**
     * Replaced on each showFeedbackDialog call, changed by the rating and radio listeners, and
     * sent as is when Send is pressed.
     */
    ItemSession session;
    Gson gson = new Gson();
    /**
     * Set true on the first radio choice. From then on, a rating below 4 no longer hides the
     * buttons.
     */
    boolean reasonSelected;

    public AlertDialog showFeedbackDialog(Context context, boolean isCancelable) {
        // An empty default means no stored session, which leads to a fresh ItemSession below.
        String lastSession = PreferenceStore.getString("PREF_LAST_SESSION", "");

        if (!lastSession.isEmpty()) {
            // Gson throws on malformed stored JSON, so a corrupt preference value stops the dialog
            // before it is shown.
            session = gson.fromJson(lastSession, ItemSession.class);
        } else {
            session = new ItemSession();
        }

        // Overwrites the type whether the session was loaded or newly created.
        session.setType(-2);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        // When cancelable, back closes the dialog without sending anything.
        dialog.setCancelable(isCancelable);
        dialog.show();

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_feedback);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wmlp);

        final Button btnSend = window.findViewById(R.id.btnOK);
        final Button btnClose = window.findViewById(R.id.btnCancel);
        final AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        final EditText edtComment = window.findViewById(R.id.edtComment);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        CheckBox checkbox = window.findViewById(R.id.checkboxDoNotShow);
        checkbox.setVisibility(View.GONE);
        btnClose.setText(context.getString(R.string.cancel));

        LinearLayout lnlReport = window.findViewById(R.id.lnlReport);
        final RadioGroup radioGroup = window.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio sets the matching reason code from 1 to 4. Only choices 3 and 4
                // reveal the comment box, each with its own hint. An unmatched id sets no reason,
                // but the buttons are still shown below.
                switch (checkedId) {
                    case R.id.radio1:
                        edtComment.setVisibility(View.GONE);
                        session.setReason(1);
                        break;
                    case R.id.radio2:
                        edtComment.setVisibility(View.GONE);
                        session.setReason(2);
                        break;
                    case R.id.radio3:
                        edtComment.setVisibility(View.VISIBLE);
                        edtComment.setHint("Please let us know what you can not access.");
                        session.setReason(3);
                        break;

                    case R.id.radio4:
                        edtComment.setVisibility(View.VISIBLE);
                        edtComment.setHint("Please let us know your problem to enhance our quality of service");
                        session.setReason(4);
                        break;
                }
                btnSend.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.VISIBLE);
                reasonSelected = true;
            }
        });

        edtComment.setVisibility(View.GONE);
        btnSend.setText(context.getString(R.string.btn_send));
        lnlReport.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        // The report group ends up visible, so the GONE set just above does not last.
        lnlReport.setVisibility(View.VISIBLE);
        ratingBar.setOnRatingBarChangeListener(((rb, rating, fromUser) -> {
            // Only changes made by the user are recorded. Programmatic rating changes are ignored.
            if (fromUser) {
                session.setRating(rating);
                // With no reason chosen, rating 3 hides the buttons and rating 4 shows them.
                // Lowering the rating from 5 to 2 hides them again. Once a reason is chosen, a low
                // rating leaves them visible.
                if (rating < 4) {
                    if (!reasonSelected) {
                        btnSend.setVisibility(View.GONE);
                        btnClose.setVisibility(View.GONE);
                    }
                } else {
                    btnSend.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.VISIBLE);
                }
            }
        }));

        try {
            // A failed cast or a missing layer jumps to the catch. Any layers already tinted keep
            // their colour.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);

        } catch (Exception error) {
            // Star tinting is cosmetic; failures are ignored.
        }
        edtComment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Once the text exceeds five characters, for example six, Cancel is relabelled as
                // discard. It is never switched back if the text is shortened.
                int len = edtComment.getText().toString().length();
                if (len > 5) {
                    btnClose.setText(context.getString(R.string.discard));
                }
            }

        });

        btnSend.setOnClickListener(v -> {
            // The comment is captured even when the box is hidden, so it may be empty or hold text
            // typed before the reason changed.
            session.setReasonDetail(edtComment.getText().toString());
            // The thank-you toast appears only for ratings of 4 or more. Lower ratings are sent
            // silently.
            if (ratingBar.getRating() >= 4) {
                String thx = "Thank you for using our service";
                Toast.makeText(context, thx, Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            // The session is sent whatever the rating, after the dialog has already been
            // dismissed.
            SessionManager.getInstance().sendFeedback(session);
        });
        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(dialog1 -> {
        });
        return dialog;
    }
}
