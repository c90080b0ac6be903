// Stand-in for the Mobile Ads start-up manager (the fields DashboardActivity.onCreate drives):
// start-up completes when the service's b() runs; w4.rk then tells each waiting listener once.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;

public final class j0_2 {

    private static final j0_2 INSTANCE = new j0_2();

    /** Listeners waiting for start-up to complete. */
    public final ArrayList<y3.c_2> a = new ArrayList<>();
    /** The lock. */
    public final Object b = new Object();
    /** The SDK's service, made by d(Context). */
    public Service c;
    /** Start-up is running. */
    public boolean d;
    /** Start-up has completed. */
    public boolean e;
    public g.u_2 g;

    private j0_2() {
    }

    public static j0_2 a() {
        return INSTANCE;
    }

    /** The version of this stand-in. */
    public String b() {
        return "0.0";
    }

    /** The initialization status. */
    public y3.b_2 c() {
        return new y3.b_2();
    }

    /** Makes the service. */
    public void d(Context context) {
        synchronized (b) {
            if (c == null) {
                c = new Service();
            }
        }
    }

    /** The SDK's service: k2 registers the start-up callback, b() runs start-up. */
    public static final class Service {
        private w4.rk callback;

        public void k2(w4.rk callback) {
            this.callback = callback;
        }

        /** Registers the mediation adapters; the stand-in has none. */
        public void s2(w4.kt adapters) {
        }

        /** Runs start-up, which completes at once. */
        public void b() {
            if (callback != null) {
                callback.a(new y3.b_2());
            }
        }

        /** Preloads nothing. */
        public void v1(String name, u4.b_2<?> wrapper) {
        }
    }
}
