/*
 * Tests the feed list screen against a local HTTP server that counts requests and always answers
 * with FEED. setUp resets the ads config and the storage property, starts the server and saves the
 * current network so a test can go offline and come back. tearDown stops the server. Cache state
 * is checked through a FileCache named by the md5 of the feed URL. The static await and row
 * helpers, also used by other screen tests, poll the main looper until a condition holds and lay
 * out a RecyclerView so its rows exist.
 */
package ganesh.puja.aarti.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adapters.PostAdapter;
import ads.AdManager;
import ads.AppUtils;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cache.FileCache;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import ganesh.puja.aarti.R;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {
    /**
     * POST lacks the opening brace and the id, so FEED's first element gets id 1 and the second
     * has no id. The title's entity is shown decoded in the rows.
     */
    static final String POST = "\"title\":{\"rendered\":\"Om &amp; Jai\"},\"content\":{\"rendered\":\" <p>Body</p> \"},"
            + "\"featured_image_thumbnail_url\":\"t.png\",\"link\":\"https://l.example/1\"}";
    static final String FEED = "[{\"id\":1," + POST + ",{" + POST + "]";
    final Application app = RuntimeEnvironment.getApplication();
    final AtomicInteger hits = new AtomicInteger();
    HttpServer server;
    ConnectivityManager cm;
    NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // The static ads config is cleared so each test reloads it from its source.
        AdManager.adsConfig = null;
        System.clearProperty("firebase.storage.dir");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] b = FEED.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        cm = app.getSystemService(ConnectivityManager.class);
        // Saved before any test removes it, so connectivity can be restored later.
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    ListViewActivity open(String section) {
        Intent i = new Intent(app, ListViewActivity.class).putExtra("url", url()).putExtra("section", section)
                .putExtra("title_id", "" + R.string.title_aarati_stotre);
        return Robolectric.buildActivity(ListViewActivity.class, i).setup().get();
    }

    static void await(BooleanSupplier c) throws InterruptedException {
        // Stops after 5 s of real time and then asserts, so a condition that never becomes true
        // fails instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; !c.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    static View row(RecyclerView rv, int i) {
        // A fixed 480x800 layout makes the RecyclerView create and bind child rows. The index
        // counts laid-out children, which matches adapter positions from the top.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idle();
        return rv.getChildAt(i);
    }

    @Test
    public void feedBindsRowsIsCachedAndRowOpensArticle() throws Exception {
        ListViewActivity a = open("aaratistotre");
        await(() -> a.recyclerView.getAdapter() instanceof PostAdapter);
        assertEquals(app.getString(R.string.title_aarati_stotre), a.titleView.getText().toString());
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        assertNull(a.posts.get(1).title); // no id: added, nothing read
        // The cache keeps the raw response, with the entity still encoded.
        assertTrue(new FileCache(app, AppUtils.md5(url())).read().contains("Om &amp; Jai"));
        View r = row(a.recyclerView, 0);
        assertEquals("Om & Jai", ((TextView) r.findViewById(R.id.post_title)).getText().toString());
        r.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ListDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("aaratistotre", next.getStringExtra("user_choice"));
        assertEquals("Om & Jai", next.getStringExtra("title"));
        // The content is trimmed of the spaces around it in the feed.
        assertEquals("<p>Body</p>", next.getStringExtra("content"));
        assertEquals("" + R.string.title_aarati_stotre, next.getStringExtra("title_id"));
    }

    @Test
    public void notificationHistoryReadsFlatFieldsAndOpensNotificationDetails() throws Exception {
        // Offline with a cached history feed. The flat title, message and date fields are read,
        // share_link is trimmed, and hits stays 0 because nothing is fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        new FileCache(app, AppUtils.md5(url())).write("[{\"id\":7,\"title\":\"Aarti\",\"message\":\"m\",\"content\":\"<p>c</p>\","
                + "\"share_link\":\" https://s.example \",\"share_text\":\"st\",\"big_picture_url\":\"p.png\",\"date_sent\":\"2024-09-07\"}]");
        ListViewActivity a = open("notification_history");
        assertEquals("2024-09-07", a.posts.get(0).dateSent);
        assertEquals("m", a.posts.get(0).message);
        row(a.recyclerView, 0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Aarti", next.getStringExtra("title"));
        assertEquals("<p>c</p>", next.getStringExtra("content"));
        assertEquals("https://s.example", next.getStringExtra("share_link"));
        assertEquals("st", next.getStringExtra("share_text"));
        assertEquals("" + R.string.title_aarati_stotre, next.getStringExtra("title_id"));
        assertEquals(0, hits.get());
    }

    @Test
    public void offlineWithoutCacheShowsRetryThatLoadsOnceOnline() throws Exception {
        shadowOf(cm).setActiveNetworkInfo(null);
        ListViewActivity a = open("aaratistotre");
        assertEquals(View.VISIBLE, a.noConnectionLayout.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Clicking retry hides the layout at once. The clock is advanced one second before polling
        // for the reloaded list.
        a.noConnectionLayout.performClick();
        assertEquals(View.GONE, a.noConnectionLayout.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> a.recyclerView.getAdapter() instanceof PostAdapter);
        // The extra wait and idle give a stray second request time to arrive, so hits must be
        // exactly 1.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, hits.get());
        assertEquals(View.VISIBLE, a.recyclerView.getVisibility());
    }

    @Test
    public void onlyANewerStoredFeedReplacesTheCache() throws Exception {
        File dir = Files.createTempDirectory("storage").toFile();
        System.setProperty("firebase.storage.dir", dir.getPath());
        // Fake storage on disk: the object sits under a bucket folder and the feeds path, named
        // after the section.
        File obj = new File(dir, "storage-bucket.example/" + app.getString(R.string.firebase_feeds_path) + "aaratistotre.json");
        obj.getParentFile().mkdirs();
        obj.createNewFile();
        FileCache cache = new FileCache(app, AppUtils.md5(url()));
        cache.write("[{}]");
        // With the stored object a minute older than the cache, the cached feed is kept and no
        // request is made.
        obj.setLastModified(cache.file.lastModified() - 60000);
        open("aaratistotre");
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, hits.get());
        // With the object a minute newer, the feed is fetched once and overwrites the cache.
        obj.setLastModified(cache.file.lastModified() + 60000);
        ListViewActivity a = open("aaratistotre");
        await(() -> a.posts.size() == 2);
        assertEquals(1, hits.get());
        assertTrue(cache.read().contains("Om &amp; Jai"));
    }

    @Test
    public void bannerShowsConfiguredUnitOnlineAndHidesOffline() throws Exception {
        Properties p = new Properties();
        // The expected unit id comes from the bundled ads properties; AdView's private adUnitId is
        // read by reflection to compare.
        p.load(app.getAssets().open("ads_config.properties"));
        Field unit = AdView.class.getDeclaredField("adUnitId");
        unit.setAccessible(true);
        // An empty cached feed lets the screen open in both states without needing the server.
        new FileCache(app, AppUtils.md5(url())).write("[]");
        for (boolean on : new boolean[] {true, false}) {
            shadowOf(cm).setActiveNetworkInfo(on ? online : null);
            View ad = open("aaratistotre").adPlaceholder.getChildAt(0);
            assertTrue(ad instanceof AdView);
            assertEquals(p.getProperty("general_banner_uid"), unit.get(ad));
            // The same banner view exists online and offline; only its visibility changes.
            assertEquals(on ? View.VISIBLE : View.GONE, ad.getVisibility());
        }
    }
}
