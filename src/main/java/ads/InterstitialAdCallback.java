package ads;

import ganesh.puja.aarti.GlobalApp;

/**
 * On dismissal it clears the shown ad and immediately requests a replacement, so another
 * interstitial can be ready for the next check.
 */
public class InterstitialAdCallback extends u3.i_2 {

    public final InterstitialLoadCallback loadCallback;

    public InterstitialAdCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void a() {
        // Cleared first so onSectionOpened skips while the replacement loads.
        loadCallback.adManager.interstitialAd = null;
        AppLog.logDebug("PWV-AD", "The ad was dismissed.");
        AdManager adManager = loadCallback.adManager;
        // Load the next interstitial once the current one is dismissed
        u3.d_2.a_2 builder = new u3.d_2.a_2();
        u3.d_2 adRequest = new u3.d_2(builder);
        c4.a_2.a(adManager.activity, AdManager.interstitialAdUid, adRequest, new InterstitialLoadCallback(adManager));
    }

    @Override
    public void b(u3.a_2 adError) {
        // No new request is made here, so interstitialAd stays null after a failed show.
        loadCallback.adManager.interstitialAd = null;
        AppLog.logDebug("PWV-AD", "The ad failed to show.");
    }

    @Override
    public void c() {
        AppLog.logDebug("PWV-AD", "The ad was shown.");
        GlobalApp.logEvent("fullscreen_ad_impression");
    }
}
