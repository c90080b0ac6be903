/*
 * Dashboard dialog button: it closes the dialog, has the activity save its feed URL, then shows
 * the "more sections" snackbar.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import ads.AppUtils;

import ganesh.puja.aarti.R;
import ganesh.puja.aarti.activities.DashboardActivity;

public class MoreSectionsDialogListener implements DialogInterface.OnClickListener {

    public final DashboardActivity activity;

    @SuppressWarnings("unused")
    public MoreSectionsDialogListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.saveFeedUrl();
        // The snackbar is anchored on the view found by drawer_layout, so that id must exist in
        // the dashboard layout.
        AppUtils.showSnackbar(activity.findViewById(R.id.drawer_layout),
                activity.getString(R.string.more_sections), activity.getResources());
    }
}
