// Stand-in for Google Mobile Ads' start-up status (see MobileAds).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
