// Stand-in for the Mobile Ads "start-up unavailable" notice: tells the listener, if it is still
// waiting in the manager's list, so a listener is never told twice.
package b4;

import com.google.android.gms.internal.ads.j0_2;

public final class n_2 implements Runnable {

    private final j0_2 manager;
    private final y3.c_2 listener;

    public n_2(j0_2 manager, y3.c_2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean waiting;
        synchronized (manager.b) {
            waiting = manager.a.remove(listener);
        }
        if (waiting) {
            listener.a(manager.c());
        }
    }
}
