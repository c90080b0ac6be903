// Stand-in for the Mobile Ads logger: n warns, r logs an error with its cause.
package i2;

import android.util.Log;

public final class b_2 {

    private static final String TAG = "Ads";

    private b_2() {
    }

    public static void n(String msg) {
        Log.w(TAG, msg);
    }

    public static void r(String msg, Throwable cause) {
        Log.e(TAG, msg, cause);
    }
}
