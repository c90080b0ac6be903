/*
 * Runs off the UI thread: it waits splashDelay milliseconds on its own monitor, then calls
 * openDashboard from this thread. An interrupt during the wait skips the call.
 */
package app.ui.handlers;

import ganesh.puja.aarti.activities.SplashScreen;

/**
 * Helper class for Splash Screen timer
 */
public class SplashTimer extends Thread {

    public final SplashScreen screen;

    public SplashTimer(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                // Under Java's wait rules, a splashDelay of 0 waits until notified rather than not
                // at all.
                wait(screen.splashDelay);
            }
            screen.openDashboard();
        } catch (InterruptedException ignored) {
        }
    }
}
