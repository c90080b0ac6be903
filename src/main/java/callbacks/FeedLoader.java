package callbacks;

import android.content.Context;

public interface FeedLoader {
    /**
     * Downloads url and stores the body where the tag says. Every caller passes (false, true) for
     * the two flags. listener may be null.
     */
    void load(Context context, String url, boolean unusedFlag1, boolean unusedFlag2,
              ResultListener listener, String tag);
}
