// Part of the Google Mobile Ads stand-in (not an SDK class): what the stand-in needs beside the SDK's
// own API. Loads finish on the main thread with a plain local ad (no network); a test may make the
// loads fail with failLoads(true) and must undo it with failLoads(false).
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Locale;

public final class AdStandIn {
    private static volatile boolean failLoads;

    private AdStandIn() {
    }

    /** Test hook: while set, every banner, interstitial and rewarded load reports "No fill". */
    public static void failLoads(boolean fail) {
        failLoads = fail;
    }

    /** Loads a full-screen ad: reports the ad or the load error on the main thread. */
    public static <T> void load(String adUnitId, final T ad, final AdLoadCallback<T> callback) {
        final LoadAdError error = loadError(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }

    /**
     * Shows a full-screen ad as a plain dialog over the activity with a Close button (id
     * android.R.id.closeButton). Closing it
     * first runs onWatched (the ad was seen to its end), then reports the dismissal.
     */
    public static void showFullScreen(Activity activity, String label, final FullScreenContentCallback callback,
                                      final Runnable onWatched) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(3,
                        "The ad can not be shown when the app is not in the foreground.", "com.google.android.gms.ads"));
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor("#263238"));
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setId(android.R.id.closeButton);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWatched != null) {
                    onWatched.run();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    /**
     * What the stand-in's full-screen ads (interstitial, rewarded) share: the ad unit id, the
     * content callback and a show that works once; a second show reports the SDK's error.
     */
    public static final class FullScreenAd {
        public final String adUnitId;
        public FullScreenContentCallback callback;
        private boolean shown;

        public FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** Shows the ad with showFullScreen the first time; later calls report "already shown". */
        public void show(Activity activity, String label, Runnable onWatched) {
            if (shown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            shown = true;
            showFullScreen(activity, label, callback, onWatched);
        }
    }

    /** The error of a load now, or null when the load succeeds. */
    public static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Missing ad unit id.", "com.google.android.gms.ads");
        }
        if (failLoads) {
            return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
        }
        return null;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The device id the SDK logs for test devices: MD5 of ANDROID_ID, upper case hex. */
    static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "emulator";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return androidId.toUpperCase(Locale.US);
        }
    }
}
