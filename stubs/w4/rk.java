// Stand-in for the Mobile Ads start-up callback: on completion it marks the manager j0_2
// initialized and tells each waiting listener once.
package w4;

import com.google.android.gms.internal.ads.j0_2;

import java.util.ArrayList;

public final class rk implements y3.c_2 {

    private final j0_2 manager;

    public rk(j0_2 manager) {
        this.manager = manager;
    }

    @Override
    public void a(y3.b_2 status) {
        ArrayList<y3.c_2> waiting;
        synchronized (manager.b) {
            manager.d = false;
            manager.e = true;
            waiting = new ArrayList<>(manager.a);
            manager.a.clear();
        }
        for (y3.c_2 listener : waiting) {
            listener.a(status);
        }
    }
}
