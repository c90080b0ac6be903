/*
 * Retry button for the list screen. It shows the spinner and hides the offline panel at once, then
 * after one second records connectivity in isOnline. If the device is online it calls loadData; if
 * not, it hides the spinner and shows the offline panel again.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import network.NetworkUtils;

import ganesh.puja.aarti.activities.ListViewActivity;

public class ListViewRetryClickListener implements View.OnClickListener {

    public final ListViewActivity activity;

    @SuppressWarnings("unused")
    public ListViewRetryClickListener(ListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.noConnectionLayout.setVisibility(View.GONE);
        // The Handler is created on the click's main thread, so the delayed runnable also runs
        // there and may touch the activity's views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //check network availability
                activity.isOnline = NetworkUtils.isNetworkAvailable(activity.context);
                if (activity.isOnline) {
                    activity.loadData();
                } else {
                    //if no network, dismiss progress bar and show retry button
                    activity.progressBar.setVisibility(View.GONE);
                    activity.noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
