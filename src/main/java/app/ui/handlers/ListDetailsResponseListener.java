/*
 * Volley success callback for the details feed. It writes the raw JSON array text to the
 * activity's cache when one exists, then passes the array to parsePosts and dismisses the progress
 * dialog.
 */
package app.ui.handlers;

import com.android.volley.Response;

import ganesh.puja.aarti.activities.ListDetailsDirectActivity;

import java.io.IOException;

import org.json.JSONArray;

public class ListDetailsResponseListener implements Response.Listener {

    public final ListDetailsDirectActivity activity;

    @SuppressWarnings("unused")
    public ListDetailsResponseListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {

        // The cast requires the request to have been built to return a JSON array.
        JSONArray jsonArray = (JSONArray) response;
        //write jsonArray toString to cache and parse the jsonArray
        try {
            if (activity.cache != null) {
                activity.cache.write(jsonArray.toString());
            }
        } catch (IOException e) {
            // A failed cache write is only printed, and parsing still goes ahead.
            e.printStackTrace();
        }
        activity.parsePosts(jsonArray);
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
