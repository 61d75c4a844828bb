// Stand-in for the Google Mobile Ads SDK: the state of the adapters after MobileAds.initialize.
package com.google.android.gms.ads.initialization;

/**
 * The SDK's interface also declares getAdapterStatusMap, which this one lacks.
 */
public interface InitializationStatus {
}
