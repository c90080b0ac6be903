package app.ui.handlers;

import ganesh.puja.aarti.activities.DashboardActivity;

import java.util.Calendar;

/**
 * Marks a dashboard icon as new when the fetched timestamp is later than the given date.
 */
public class DashboardRefreshCallback implements j5.d_2<w8.i_2> {

    public final DashboardActivity activity;
    public final Calendar calendar;
    public final int position;

    @SuppressWarnings("unused")
    public DashboardRefreshCallback(DashboardActivity activity, Calendar calendar, int position) {
        this.activity = activity;
        this.calendar = calendar;
        this.position = position;
    }

    @Override
    public void a(j5.i_2<w8.i_2> task) {
        // A failed task leaves the icon unchanged.
        if (task.p()) {
            w8.i_2 firebaseRemoteConfig = task.l();
            Calendar dateChecker = Calendar.getInstance();
            // The value from a() is used as epoch milliseconds.
            dateChecker.setTimeInMillis((firebaseRemoteConfig.a()));
            // Only a strictly later time marks the icon. An equal timestamp does not.
            if (dateChecker.after(calendar)) {

                // drawableIds is static, so every dashboard instance sees this.
                DashboardActivity.drawableIds[position] = activity.newIcons[position];
                activity.gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
