// Stand-in for the Mobile Ads interstitial ad: loading succeeds for a non-empty unit id and fails
// with a load error otherwise; showing reports shown, then dismissed. Callbacks run at once, on
// the caller's thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {

    private static final int ERROR_INVALID_REQUEST = 1;

    private FullScreenContentCallback contentCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (unitId == null || unitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError(ERROR_INVALID_REQUEST, "Invalid request: empty ad unit id",
                    "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /** Shows the ad: reports shown, then dismissed. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = contentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
