package common;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import ads.ImageRequestManager;

/**
 * Entry point for image loads that go through the project's ImageRequestManager.
 */
public final class ImageLoader {

    /**
     * Glide builds every manager of this retriever with ImageRequestManager's constructor. Like
     * Glide's own retriever it keeps one manager per activity lifecycle.
     */
    private static final RequestManagerRetriever retriever = new RequestManagerRetriever(ImageRequestManager::new);

    /**
     * Returns the manager tied to the activity's lifecycle. The Context overload is used because
     * Glide's Activity overload falls back to the application's manager.
     */
    public static ImageRequestManager with(Activity activity) {
        return (ImageRequestManager) retriever.get((Context) activity);
    }
}
