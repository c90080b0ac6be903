/*
 * Completion handler for a storage metadata fetch tied to one dashboard tile. On success it turns
 * the object's update time into a Calendar and compares it with the reference date. A later update
 * writes the tile's "new" icon into the shared static icon array and makes the grid adapter
 * redraw. A failed task changes nothing.
 */
package app.ui.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import ganesh.puja.aarti.activities.DashboardActivity;

import java.util.Calendar;

/**
 * Marks a dashboard icon as new when the fetched timestamp is later than the given date.
 */
public class DashboardRefreshCallback implements OnCompleteListener<StorageMetadata> {

    public final DashboardActivity activity;
    public final Calendar calendar;
    /**
     * A 0-based slot used as the index into both drawableIds and newIcons.
     */
    public final int position;

    @SuppressWarnings("unused")
    public DashboardRefreshCallback(DashboardActivity activity, Calendar calendar, int position) {
        this.activity = activity;
        this.calendar = calendar;
        this.position = position;
    }

    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            Calendar dateChecker = Calendar.getInstance();
            // The updated time is used as epoch milliseconds.
            dateChecker.setTimeInMillis((metadata.getUpdatedTimeMillis()));
            // after is strict: an update time equal to the reference date leaves the icon as it
            // is.
            if (dateChecker.after(calendar)) {

                DashboardActivity.drawableIds[position] = activity.newIcons[position];
                activity.gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
