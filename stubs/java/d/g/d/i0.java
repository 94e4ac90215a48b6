// Stand-in for the IronSource SDK's entry class (obfuscated as d.g.d.i0). No ad is ever served:
// each banner or interstitial load reports its failure on the main thread, and no interstitial
// is ever ready.
package d.g.d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.g.d.q1.c_2;
import d.g.d.t1.p;

import java.util.UUID;

public final class i0 {
    /** The ad units an app initializes. */
    public enum a {
        INTERSTITIAL, BANNER
    }

    /** IronSource's code for "no ads to show". */
    private static final int NO_FILL = 509;

    /** The advertiser id: one per process, since there is no advertising-id service here. */
    private static final String ADVERTISER_ID = UUID.randomUUID().toString();

    private static p interstitialListener;

    private i0() {
    }

    /** The advertiser id of this device. */
    public static String a(Context context) {
        return ADVERTISER_ID;
    }

    /** Sets the user id sent with ad requests; with no ad server there is nothing to send. */
    public static void a(String id) {
    }

    /** Initializes the given ad units; there is nothing to set up. */
    public static void a(Activity activity, String appKey, a... adUnits) {
    }

    /** Creates a banner layout. */
    public static j0 a(Activity activity, c0 size) {
        return new j0(activity);
    }

    /** Loads a banner: reports the failure to its listener. */
    public static void a(j0 banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.bannerListener != null) {
                banner.bannerListener.d(new c_2(NO_FILL, "No ads to show"));
            }
        });
    }

    public static void a(p listener) {
        interstitialListener = listener;
    }

    /** Loads an interstitial: reports the failure to the listener. */
    public static void b() {
        p listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(new c_2(NO_FILL, "No ads to show"));
            }
        });
    }

    /** Whether an interstitial is ready: never. */
    public static boolean a() {
        return false;
    }

    /** Shows the interstitial: as none is loaded, reports a show failure. */
    public static void c() {
        p listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.b(new c_2(NO_FILL, "No ads to show"));
            }
        });
    }
}
