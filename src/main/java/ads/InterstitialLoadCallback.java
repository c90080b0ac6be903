/*
 * Receives the result of an interstitial load and stores the ad in the given AdManager, or clears
 * it on failure. A loaded ad gets an InterstitialAdCallback, so dismissing it starts the next load
 * through a new instance of this class.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public InterstitialLoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    public final AdManager adManager;

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        AppLog.logInfo("PWV-AD", loadAdError.getMessage());
        // Ensures showInterstitialIfDue finds no ad after a failed load.
        adManager.interstitialAd = null;
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
        AppLog.showToastIfEnabled(adManager.activity,
                "onAdFailedToLoad() with error: " + error);
        AppLog.logError("Ad",
                "onAdFailedToLoad() with error: " + error);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        AppLog.logInfo("PWV-AD", "onAdLoaded");
        AppLog.showToastIfEnabled(adManager.activity, "Interstitial onAdLoaded()");
        // Passing this lets the full-screen callback reach adManager through its loadCallback
        // field.
        interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
    }
}
