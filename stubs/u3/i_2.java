// Stand-in for the Mobile Ads full-screen content callback: a dismissed, b failed to show,
// c shown; no-ops to override.
package u3;

public class i_2 {

    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
