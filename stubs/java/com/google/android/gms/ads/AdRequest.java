// Stand-in for Google Mobile Ads' AdRequest (pre-v20 API). No ad is ever served here: every
// load with a request reports ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdRequest {
    /** The load failed because no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /** Test devices only matter to a real ad server, so they are not kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
