// Stand-in for the Mobile Ads initialization-complete listener.
package y3;

public interface c_2 {

    void a(b_2 status);
}
