package ganesh.puja.aarti.activities;

import android.content.Intent;
import android.os.Bundle;

import app.ui.handlers.BaseActivity;
import app.ui.handlers.SplashTimer;

import ganesh.puja.aarti.R;

/**
 * The launcher screen. It shows the app name for splashDelay milliseconds, then opens the
 * dashboard and closes itself.
 */
public class SplashScreen extends BaseActivity {

    /** Milliseconds that SplashTimer waits before openDashboard. **/
    public long splashDelay = 2000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashTimer(this).start();
    }

    /**
     * Called on SplashTimer's thread, so the work is posted to the UI thread.
     */
    public void openDashboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, DashboardActivity.class));
                finish();
            }
        });
    }
}
