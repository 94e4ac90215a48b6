// Stand-in for the IronSource SDK's banner layout (obfuscated as d.g.d.j0): a banner slot that
// never gets an ad (see i0.a(j0)).
package d.g.d;

import android.app.Activity;
import android.widget.FrameLayout;

import d.g.d.t1.b;

public class j0 extends FrameLayout {
    b bannerListener;

    j0(Activity activity) {
        super(activity);
    }

    public void setBannerListener(b listener) {
        bannerListener = listener;
    }
}
