// Stand-in for a Mobile Ads start-up helper (q, made with a size, then l(context, ..));
// the stand-in has nothing to start.
package t8;

import android.content.Context;

public final class d_2 {

    public static d_2 q;

    public d_2(int size) {
    }

    public void l(Context context, String name) {
    }
}
