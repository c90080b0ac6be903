/*
 * Volley error callback for the details request. The error itself is dropped; the progress dialog
 * is dismissed only while the activity is not finishing and the dialog is showing.
 */
package app.ui.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ganesh.puja.aarti.activities.ListDetailsDirectActivity;

public class ListDetailsErrorListener implements Response.ErrorListener {

    public final ListDetailsDirectActivity activity;

    @SuppressWarnings("unused")
    public ListDetailsErrorListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
