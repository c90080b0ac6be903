// Stand-in for the Mobile Ads interstitial load callback: a failed to load, b loaded (the ad).
package c4;

public class b_2 {

    public void a(u3.j_2 error) {
    }

    public void b(Object ad) {
    }
}
