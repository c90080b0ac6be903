package app.ui.handlers;

import ads.AppLog;

import ganesh.puja.aarti.activities.DashboardActivity;

public class AdsInitListener implements y3.c_2 {

    @SuppressWarnings("unused")
    public AdsInitListener(DashboardActivity activity) {
    }

    /**
     * Only logs completion. The status and the constructor's activity go unused.
     */
    @Override
    public void a(y3.b_2 initializationStatus) {
        String TAG = "DashboardActivity";
        AppLog.logDebug(TAG, "initAds onInitializationComplete");
    }
}
