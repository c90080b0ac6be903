/*
 * Runnable that re-enables a view, posted by AppUtils.disableTemporarily after a delay.
 */
package ads;

import android.view.View;

public class EnableViewTask implements Runnable {
    public final View view;
    public EnableViewTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
