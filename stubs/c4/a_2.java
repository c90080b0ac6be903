// Stand-in for the Mobile Ads interstitial ad: loading succeeds for a non-empty unit id and fails
// with a load error otherwise; showing reports shown, then dismissed. Callbacks run at once, on
// the caller's thread.
package c4;

import android.app.Activity;
import android.content.Context;

public final class a_2 {

    private static final int ERROR_INVALID_REQUEST = 1;

    private u3.i_2 contentCallback;

    private a_2() {
    }

    public static void a(Context context, String unitId, u3.d_2 request, b_2 callback) {
        if (unitId == null || unitId.isEmpty()) {
            callback.a(new u3.j_2(ERROR_INVALID_REQUEST, "Invalid request: empty ad unit id",
                    "com.google.android.gms.ads"));
        } else {
            callback.b(new a_2());
        }
    }

    /** Sets the full-screen content callback. */
    public void b(u3.i_2 callback) {
        contentCallback = callback;
    }

    /** Shows the ad: reports shown, then dismissed. */
    public void d(Activity activity) {
        u3.i_2 callback = contentCallback;
        if (callback != null) {
            callback.c();
            callback.a();
        }
    }
}
