// Stand-in for the Mobile Ads banner listener: every callback is a no-op to override;
// c is "failed to load".
package u3;

public class b_2 {

    public void b() {
    }

    public void c(j_2 error) {
    }

    public void e() {
    }

    public void g() {
    }

    public void q() {
    }
}
