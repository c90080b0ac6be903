/*
 * Negative button of the force-update dialog: it logs the refusal as an analytics event and
 * finishes the dashboard instead of letting it carry on.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.activities.DashboardActivity;

public class ForceUpdateRejectListener implements DialogInterface.OnClickListener {

    public final DashboardActivity activity;

    @SuppressWarnings("unused")
    public ForceUpdateRejectListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        GlobalApp.logEvent("force_update_rejected");
        activity.finish();
    }
}
