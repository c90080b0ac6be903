/*
 * Robolectric tests of AdManager's static state and interstitial pacing. interstitialPacing checks
 * that showInterstitialIfDue logs nothing and keeps lastInterstitialShown when the last show is
 * too recent, the device is offline, or no ad is loaded. When all three conditions hold, it must
 * log fullscreen_ad_impression and replace the ad. adsConfigReadOncePerProcess checks that the
 * config properties are read at most once, and only from readable assets.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import ganesh.puja.aarti.activities.DashboardActivity;
import java.util.Date;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Its Resources wrap an empty AssetManager, so asset files opened through this activity are
     * not found.
     */
    public static class NoAssets extends Activity {
        @Override
        public Resources getResources() {
            return new Resources(new AssetManager(), null, null);
        }
    }

    /**
     * Captured when the test instance is created, so restore can undo the zone that
     * interstitialPacing installs.
     */
    TimeZone tz = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(tz);
    }

    @Test
    public void interstitialPacing() {
        AdManager.adsConfig = null;
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The dashboard is built with no active network, and the saved network info is put back
        // right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager m = Robolectric.buildActivity(DashboardActivity.class).setup().get().adManager;
        shadowOf(cm).setActiveNetworkInfo(online);
        java.util.List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(m.activity).events;
        // Cleared so that only events from the calls below are checked.
        events.clear();
        InterstitialAd ad = m.interstitialAd;
        assertNotNull(ad);
        long now = System.currentTimeMillis();
        // local time 12:30, last shown 11:30
        TimeZone.setDefault(new SimpleTimeZone((int) ((45000000 - now % 86400000 + 86400000) % 86400000), "T"));
        Date due = new Date(now - 3600000);
        Date notDue = new Date();
        // Each pass breaks one condition: i=0 was last shown just now, i=1 has no active network,
        // i=2 has no ad. Each pass must log nothing and leave lastInterstitialShown as it was set.
        for (int i = 0; i < 3; i++) {
            AdManager.lastInterstitialShown = i == 0 ? notDue : due;
            shadowOf(cm).setActiveNetworkInfo(i == 1 ? null : online);
            m.interstitialAd = i == 2 ? null : ad;
            m.showInterstitialIfDue();
            assertTrue(events.isEmpty());
            assertSame(i == 0 ? notDue : due, AdManager.lastInterstitialShown);
        }
        m.interstitialAd = ad;
        m.showInterstitialIfDue();
        assertEquals("fullscreen_ad_impression", events.get(0).name);
        assertTrue(AdManager.lastInterstitialShown.getTime() > System.currentTimeMillis() - 5000);
        assertNotNull(m.interstitialAd);
        assertNotSame(ad, m.interstitialAd);
        // A load with an empty unit id, sent through InterstitialLoadCallback, must leave
        // interstitialAd null.
        InterstitialAd.load(m.activity, "", new AdRequest.Builder().build(), new InterstitialLoadCallback(m));
        assertNull(m.interstitialAd);
    }

    @Test
    public void adsConfigReadOncePerProcess() {
        AdManager.adsConfig = null;
        // With unreadable assets adsConfig stays null, so the next construction still reads the
        // config.
        new AdManager(new NoAssets());
        assertNull(AdManager.adsConfig);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new AdManager(a);
        Properties read = AdManager.adsConfig;
        assertEquals("test-interstitial-ad-unit-0000", AdManager.interstitialAdUid);
        // Once the config is held, changing the unit id and constructing again shows the
        // properties are neither reloaded nor applied again.
        AdManager.interstitialAdUid = "x";
        new AdManager(a);
        assertSame(read, AdManager.adsConfig);
        assertEquals("x", AdManager.interstitialAdUid);
    }
}
