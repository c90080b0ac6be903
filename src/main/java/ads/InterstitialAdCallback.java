/*
 * Handles an interstitial's full-screen events for the AdManager reached through its load
 * callback. It clears the manager's stored ad once that ad has been dismissed or failed to show,
 * and it logs shows.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ganesh.puja.aarti.GlobalApp;

public class InterstitialAdCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback loadCallback;

    public InterstitialAdCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first, so showInterstitialIfDue skips until the new load below succeeds and
        // InterstitialLoadCallback stores the ad.
        loadCallback.adManager.interstitialAd = null;
        AppLog.logDebug("PWV-AD", "The ad was dismissed.");
        AdManager adManager = loadCallback.adManager;
        // Load the next interstitial once the current one is dismissed
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(adManager.activity, AdManager.interstitialAdUid, adRequest, new InterstitialLoadCallback(adManager));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Unlike a dismissal, a failed show starts no new load here.
        loadCallback.adManager.interstitialAd = null;
        AppLog.logDebug("PWV-AD", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppLog.logDebug("PWV-AD", "The ad was shown.");
        GlobalApp.logEvent("fullscreen_ad_impression");
    }
}
