/*
 * Completion callback for the ads SDK's initialization: it writes one debug line under the
 * dashboard's tag and does nothing else. The activity passed to the constructor is not kept.
 */
package app.ui.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ads.AppLog;

import ganesh.puja.aarti.activities.DashboardActivity;

public class AdsInitListener implements OnInitializationCompleteListener {

    @SuppressWarnings("unused")
    public AdsInitListener(DashboardActivity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        String TAG = "DashboardActivity";
        AppLog.logDebug(TAG, "initAds onInitializationComplete");
    }
}
