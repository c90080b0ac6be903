// Stand-in for the Mobile Ads main-thread handler.
package w4;

import android.os.Handler;
import android.os.Looper;

public final class d00 {

    public static final Handler b = new Handler(Looper.getMainLooper());

    private d00() {
    }
}
