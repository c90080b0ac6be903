/*
 * Covers the exit screen's advert image and click URL, the dashboard's back navigation to that
 * screen, and the loader that downloads advert and feed files. Advert files live in the firebase
 * storage folder under the md5 of a string resource, which is how file builds their paths. shown
 * polls the main looper until the image view has a drawable, and click taps the view and returns
 * the URI it opened.
 */
package ganesh.puja.aarti.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import ads.AppUtils;
import ads.FeedLoaderImpl;
import cache.FileCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sun.net.httpserver.HttpServer;
import ganesh.puja.aarti.R;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    File dir = AppUtils.getStorageFile(app, "firebase");
    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(app);

    File file(int key) {
        // The storage folder may not exist yet in a fresh environment, so it is created before any
        // file is written into it.
        dir.mkdirs();
        return new File(dir, AppUtils.md5(app.getString(key)));
    }

    BitmapDrawable shown(ImageView v) throws Exception {
        // Polls for up to 5 s of real time, because the drawable is set only after posted work has
        // run.
        for (long end = System.currentTimeMillis() + 5000; v.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        return (BitmapDrawable) v.getDrawable();
    }

    String click(ImageView v) {
        v.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void downloadedAdShowsAndOpensItsUrl() throws Exception {
        // A 3x5 image lets the height check tell the downloaded advert apart from the default
        // image, which is 400 pixels tall.
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", file(R.string.exit_ad_url));
        // The trailing newline is dropped, since the opened URL below has none.
        Files.write(file(R.string.exit_adonclick_url).toPath(), "https://ads.example/go\n".getBytes());
        ActivityController<ExitActivity> c = Robolectric.buildActivity(ExitActivity.class).setup();
        ImageView img = c.get().findViewById(R.id.exit_image);
        assertEquals(5, shown(img).getBitmap().getHeight());
        assertEquals("ExitActivity", fa.currentScreen);
        assertEquals(app.getString(R.string.exitImageClickText), ShadowToast.getTextOfLatestToast());
        assertEquals("https://ads.example/go", click(img));
        assertEquals("exitpage_advt_click", fa.events.get(fa.events.size() - 1).name);
        // A click records both an analytics event and a crash-log line.
        assertTrue(FirebaseCrashlytics.getInstance().lines.contains("Exit page advt clicked !!!"));
    }

    @Test
    public void withoutDownloadDefaultImageAndResourceUrl() throws Exception {
        ActivityController<ExitActivity> c = Robolectric.buildActivity(ExitActivity.class).setup();
        ImageView img = c.get().findViewById(R.id.exit_image);
        assertEquals(400, shown(img).getBitmap().getHeight());
        assertEquals(app.getString(R.string.advt_redirect_url), click(img));
        // Pausing the exit screen finishes it.
        c.pause();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void emptyClickUrlFileMakesImageNotClickable() throws Exception {
        // An empty file and the text EMPTY both count as having no URL: the image gets no click
        // listener and the plain exit toast appears.
        for (String text : new String[] {"", "EMPTY"}) {
            Files.write(file(R.string.exit_adonclick_url).toPath(), text.getBytes());
            ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
            assertFalse(a.findViewById(R.id.exit_image).hasOnClickListeners());
            assertEquals(app.getString(R.string.exitText), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dashboardBackOpensExitScreen() {
        // Offline, so the dashboard makes no network requests before the back press.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        d.onBackPressed();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), i.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK and CLEAR_TASK, which clears the task so only the
        // exit screen is left.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertTrue(d.isFinishing());
    }

    @Test
    public void exitAdDownloadWritesFiles() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the request path as the body. Paths of two bytes or fewer, such as "/x", get a
        // 404 with no body because the length is -1.
        s.createContext("/", x -> {
            byte[] b = x.getRequestURI().getPath().getBytes();
            boolean ok = b.length > 2;
            x.sendResponseHeaders(ok ? 200 : 404, ok ? b.length : -1);
            if (ok) x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        LinkedBlockingQueue<Boolean> q = new LinkedBlockingQueue<>();
        FeedLoaderImpl f = new FeedLoaderImpl();
        // The tag picks the destination. "exit_ad" writes into the firebase storage folder and
        // "section_feeds" writes into the file cache, both named by the md5 of the URL.
        f.load(app, base + "/ad.png", false, true, (ok, p) -> q.add(ok), "exit_ad");
        assertTrue(q.poll(5, TimeUnit.SECONDS));
        assertEquals("/ad.png", new String(Files.readAllBytes(new File(dir, AppUtils.md5(base + "/ad.png")).toPath())));
        f.load(app, base + "/feed.json", false, true, (ok, p) -> q.add(ok), "section_feeds");
        assertTrue(q.poll(5, TimeUnit.SECONDS));
        assertEquals("/feed.json", new FileCache(app, AppUtils.md5(base + "/feed.json")).read());
        // A 404 reports false to the callback and leaves no file behind.
        f.load(app, base + "/x", false, true, (ok, p) -> q.add(ok), "exit_ad");
        assertFalse(q.poll(5, TimeUnit.SECONDS));
        assertFalse(new File(dir, AppUtils.md5(base + "/x")).exists());
        s.stop(0);
    }
}
