/*
 * On a finger lift, turns the touch point into a character offset and, if a URL span covers that
 * offset, passes the first span's address to the listener as a Uri and consumes the event. Every
 * other touch, and a lift over plain text, goes to LinkMovementMethod's own handling.
 */
package ultrafast.vpn.net.util;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped link to its listener instead of opening the browser. Each
 * getInstance call gives a new instance, so every text view can have its own listener.
 */
public class ClickableLinkMovement extends LinkMovementMethod {
    private UrlClickListener listener;

    public interface UrlClickListener {
        void onUrlClick(TextView view, Uri url);
    }

    public static ClickableLinkMovement getInstance(Context context) {
        return new ClickableLinkMovement();
    }

    public void setListener(UrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are relative to the view, so subtracting the padding and adding
            // the scroll gives the position in the text layout that getLineForVertical and
            // getOffsetForHorizontal expect.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                if (listener != null) {
                    listener.onUrlClick(widget, Uri.parse(links[0].getURL()));
                }
                // The tap is consumed even with no listener set, so the link then does nothing.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
