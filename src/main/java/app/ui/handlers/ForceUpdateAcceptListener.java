/*
 * Positive button of the force-update dialog. It opens this app's store listing through the market
 * scheme, and if no installed app handles that scheme, it opens an http link to the store's web
 * page instead. It then logs the acceptance and finishes the dashboard.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.activities.DashboardActivity;

public class ForceUpdateAcceptListener implements DialogInterface.OnClickListener {

    public final DashboardActivity activity;

    @SuppressWarnings("unused")
    public ForceUpdateAcceptListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            activity.startActivity(linkIntent);
        }
        // The event and finish run after either launch path, so the dashboard closes in both
        // cases.
        GlobalApp.logEvent("force_update_accepted");
        activity.finish();
    }
}
