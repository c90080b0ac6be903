// Stand-in for the Mobile Ads load error (fields a code, b message, c domain from u3.a_2).
package u3;

public class j_2 extends a_2 {

    public j_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
