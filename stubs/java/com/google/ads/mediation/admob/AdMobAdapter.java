// Stand-in for the Google Mobile Ads SDK's AdMob adapter: the key under which AdMob's network
// extras (such as "npa") are put into an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
