// Stand-in for the Mobile Ads placeholder the start-up manager keeps when start-up is unavailable.
package g;

import com.google.android.gms.internal.ads.j0_2;

public final class u_2 {

    private final j0_2 manager;

    public u_2(j0_2 manager) {
        this.manager = manager;
    }
}
