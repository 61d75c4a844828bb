// Stand-in for the Google Mobile Ads SDK: events of a full-screen ad while it is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
