// Stand-in for the Mobile Ads flag definitions. c3: start-up is available in this session
// (true: the stand-in's start-up completes itself).
package w4;

import android.content.Context;

public final class tl {

    public static final pl<Boolean> c3 = new pl<>(Boolean.TRUE);

    private tl() {
    }

    /** Loads the flags for this context; the stand-in's flags are fixed. */
    public static void a(Context context) {
    }
}
