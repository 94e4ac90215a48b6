// Stand-in for Facebook Audience Network's InterstitialAd: never loaded. Each load reports
// onError(NO_FILL) on the main thread, to the listener of this load or else of the last one.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        if (config.adListener != null) {
            adListener = config.adListener;
        }
        loadAd();
    }

    public void loadAd() {
        InterstitialAdListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    /** The load settings; it is its own builder. */
    public static class LoadConfig {
        InterstitialAdListener adListener;

        public LoadConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
