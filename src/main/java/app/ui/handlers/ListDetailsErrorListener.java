package app.ui.handlers;

import b2.q_2;
import b2.u_2;

import ganesh.puja.aarti.activities.ListDetailsDirectActivity;

public class ListDetailsErrorListener implements q_2.a_2 {

    public final ListDetailsDirectActivity activity;

    @SuppressWarnings("unused")
    public ListDetailsErrorListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u_2 error) {

        // Only the progress dialog is hidden. The error itself is not reported here.
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
