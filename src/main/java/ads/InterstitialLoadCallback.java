package ads;

/**
 * The loaded ad is handed over only through adManager.interstitialAd, which is what
 * onSectionOpened reads.
 */
public class InterstitialLoadCallback extends c4.b_2 {

    public InterstitialLoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    public final AdManager adManager;

    @Override
    public void a(u3.j_2 loadAdError) {
        // Handle the error.
        AppLog.logInfo("PWV-AD", loadAdError.b);
        // Cleared so that a failed load leaves nothing for onSectionOpened to show.
        adManager.interstitialAd = null;
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.c, loadAdError.a, loadAdError.b);
        AppLog.showToastIfEnabled(adManager.activity,
                "onAdFailedToLoad() with error: " + error);
        AppLog.logError("Ad",
                "onAdFailedToLoad() with error: " + error);
    }

    @Override
    public void b(Object loadedAd) {
        c4.a_2 interstitialAd = (c4.a_2) loadedAd;
        adManager.interstitialAd = interstitialAd;
        AppLog.logInfo("PWV-AD", "onAdLoaded");
        AppLog.showToastIfEnabled(adManager.activity, "Interstitial onAdLoaded()");
        // Passing this lets the dismissal callback reach adManager and load the next ad.
        interstitialAd.b(new InterstitialAdCallback(this));
    }
}
