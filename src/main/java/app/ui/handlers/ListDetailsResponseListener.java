package app.ui.handlers;

import b2.q_2;

import ganesh.puja.aarti.activities.ListDetailsDirectActivity;

import java.io.IOException;

import org.json.JSONArray;

public class ListDetailsResponseListener implements q_2.b_2 {

    public final ListDetailsDirectActivity activity;

    @SuppressWarnings("unused")
    public ListDetailsResponseListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {

        // The response must be a JSONArray, or this cast throws.
        JSONArray jsonArray = (JSONArray) response;
        //write jsonArray toString to cache and parse the jsonArray
        try {
            // Caching is optional. A write failure is only logged, and parsing still runs.
            if (activity.feedCache != null) {
                activity.feedCache.write(jsonArray.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.parseJsonFeed(jsonArray);
        // The dialog of a finishing activity is left alone.
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
