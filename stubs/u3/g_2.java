// Stand-in for the Mobile Ads banner view: a blank view; loading a request shows nothing.
package u3;

import android.content.Context;
import android.view.View;

public class g_2 extends View {

    private e_2 adSize;
    private String adUnitId;
    private b_2 adListener;

    public g_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads the request: there are no ads here, so nothing is shown. */
    public void a(d_2 request) {
    }
}
