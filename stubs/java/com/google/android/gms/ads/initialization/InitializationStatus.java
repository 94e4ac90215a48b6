// Stand-in for Google Mobile Ads' InitializationStatus: handed to the listener when the SDK is
// ready; it carries no adapter states, since there are no adapters here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
