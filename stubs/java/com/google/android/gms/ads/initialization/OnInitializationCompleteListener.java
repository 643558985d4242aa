// Stand-in for Google Mobile Ads' start-up listener (see MobileAds).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
