// Stand-in for the Mobile Ads request and its builder (a_2); the request carries nothing here.
package u3;

public final class d_2 {

    public d_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
