/*
 * Retry button for the details screen. The spinner is shown and the offline panel hidden at once;
 * one second later connectivity is checked and stored in isOnline. If the device is online,
 * loadFeed runs; if not, the spinner is hidden and the offline panel comes back.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import network.NetworkUtils;

import ganesh.puja.aarti.activities.ListDetailsDirectActivity;

public class ListDetailsRetryClickListener implements View.OnClickListener {

    public final ListDetailsDirectActivity activity;

    @SuppressWarnings("unused")
    public ListDetailsRetryClickListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.noConnectionLayout.setVisibility(View.GONE);
        // The no-argument Handler binds to the calling thread's looper, the main thread for a
        // click, so the delayed body may change views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //check network availability
                activity.isOnline = NetworkUtils.isNetworkAvailable(activity.context);
                if (activity.isOnline) {
                    activity.loadFeed();
                } else {
                    //if no network, dismiss progress bar and show retry button
                    activity.progressBar.setVisibility(View.GONE);
                    activity.noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
