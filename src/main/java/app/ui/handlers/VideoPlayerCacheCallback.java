/*
 * Cache-expiry handler for the video screen. When the storage object's update time is later than
 * the reference date and the app's files directory is not empty, it deletes the given cache file
 * and reloads through loadFeed with the key. A failed metadata task only prints its exception.
 */
package app.ui.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import ganesh.puja.aarti.activities.VideoPlayerActivity;

import java.io.File;
import java.util.Calendar;

/**
 * Callback for cache invalidation
 */
public class VideoPlayerCacheCallback implements OnCompleteListener<StorageMetadata> {

    public final VideoPlayerActivity activity;
    /**
     * The reference date; an update time equal to it does not count as newer.
     */
    public final Calendar calendar;
    public final File cacheFile;
    public final String cacheKey;

    @SuppressWarnings("unused")
    public VideoPlayerCacheCallback(VideoPlayerActivity activity, Calendar calendar,
                                    File cacheFile, String cacheKey) {
        this.activity = activity;
        this.calendar = calendar;
        this.cacheFile = cacheFile;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            Calendar dateChecker = Calendar.getInstance();
            dateChecker.setTimeInMillis((metadata.getUpdatedTimeMillis()));
            // if the fetched date is newer, clear the cache and reload
            if (dateChecker.after(calendar)) {
                boolean filesExist = false;
                // Any entry in the files directory satisfies the check, not just cacheFile. An
                // empty directory means neither the delete nor the reload happens.
                File dir = activity.context.getFilesDir();
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    int length = children.length;
                    if (length > 0) {
                        filesExist = true;
                    }
                }
                if (filesExist) {
                    // delete's boolean result is ignored, so loadFeed runs even when the file
                    // could not be removed.
                    cacheFile.delete();
                    activity.loadFeed(cacheKey);
                }
            }
        } else {
            task.getException().printStackTrace();
        }
    }
}
