/*
 * Checks the screens that render HTML into a WebView: the article, the notification, the direct
 * section article and the video player. open builds an activity with a fixed title_id plus extra
 * name/value pairs, page returns the HTML last loaded into a given WebView, and share taps the
 * toolbar share item and returns the started intent. TITLE and CONTENT contain tags and entities,
 * so the tests can compare the rendered HTML with the plain text sent when sharing.
 */
package ganesh.puja.aarti.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adapters.PostAdapter;
import ads.AppUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import cache.FileCache;
import com.sun.net.httpserver.HttpServer;
import ganesh.puja.aarti.R;
import java.net.InetSocketAddress;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    static final String TITLE = "Om <b>Jai</b>", CONTENT = "Line1<br />Line2&nbsp;<i>x</i>";
    final Application app = RuntimeEnvironment.getApplication();
    final Calendar now = Calendar.getInstance();
    final String copyright = app.getString(R.string.panchang_copyright) + " " + now.get(Calendar.YEAR) + " "
            + app.getString(R.string.panchang_copyright_org);

    <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(app, c).putExtra("title_id", "" + R.string.title_aarati_stotre);
        // Extras are read as name/value pairs, so their count must be even.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    static String page(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    static Intent share(Activity a) {
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.details_toolbar)).getMenu().findItem(R.id.ivShare));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void articlePageHasTitleCssCopyrightAndShareSendsStrippedText() throws Exception {
        ListDetailsActivity a = open(ListDetailsActivity.class, "user_choice", "aaratistotre", "title", TITLE, "content", CONTENT);
        // The page inlines main.css with " & " written as " and ", so the expected stylesheet gets
        // the same replacement.
        String css = new String(app.getAssets().open("main.css").readAllBytes()).replace(" & ", " and ");
        String page = page(a, R.id.webview);
        assertTrue(page.contains(">" + TITLE + "</h1>" + CONTENT));
        assertTrue(page.contains("<style>" + css));
        assertTrue(page.contains(copyright));
        assertEquals(app.getString(R.string.title_aarati_stotre), a.titleView.getText().toString());
        Intent chooser = share(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Om Jai", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Traced stripping: "Om <b>Jai</b>" becomes "Om Jai", "<br />" becomes a newline, and
        // "&nbsp;" and the italic tags vanish, leaving "Line2x".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Om Jai\n\nLine1\nLine2x\n\n"));
        // Sharing a second time gives identical text, so the first share leaves nothing behind
        // that changes the next one.
        Intent again = share(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), again.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationPageAndShare() throws Exception {
        Activity a = open(NotificationDetailsActivity.class, "title", TITLE, "content", CONTENT,
                "share_link", "https://s.example/1", "share_text", "st");
        String page = page(a, R.id.webView1);
        assertTrue(page.contains("<div id='article_view'> " + CONTENT));
        assertTrue(page.contains(copyright));
        Intent send = share(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // For notifications, the share link follows the stripped content after a single space.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Om Jai\n\nLine1\nLine2x https://s.example/1"));
    }

    @Test
    public void directArticleRendersOnlyASingleCachedPostElseRetryOffline() throws Exception {
        // No network, so the direct article can come only from the cache.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_feed_URL", "http://127.0.0.1/").commit();
        // The cache name is the md5 of the stored base_feed_URL plus the about-panchang path,
        // which is the key the screen looks up.
        FileCache cache = new FileCache(app, AppUtils.md5("http://127.0.0.1/" + app.getString(R.string.abt_panchang_url)));
        String post = "{\"id\":1,\"title\":{\"rendered\":\"T\"},\"content\":{\"rendered\":\" <p>Tithi</p> \"},\"link\":\"l\"}";
        // Calendar months start at 0, so 1 is added. The page hash pads the month to two digits,
        // for example month 3 gives "03-" followed by the year.
        int month = now.get(Calendar.MONTH) + 1;
        cache.write("[" + post + "]");
        String page = page(open(ListDetailsDirectActivity.class, "section", "aboutpanchang"), R.id.webview);
        assertTrue(page.contains("<div id='article_view'> <p>Tithi</p>"));
        assertTrue(page.contains("hash = \"" + (month < 10 ? "0" : "") + month + "-" + now.get(Calendar.YEAR) + "\""));
        // An array holding two posts renders nothing; only a single-post array reaches the
        // WebView.
        cache.write("[" + post + "," + post + "]");
        ListDetailsDirectActivity a = open(ListDetailsDirectActivity.class, "section", "aboutpanchang");
        assertNull(shadowOf(a.webView).getLastLoadDataWithBaseURL());
        // With no cache file and no network, the retry layout is shown instead.
        cache.file.delete();
        a = open(ListDetailsDirectActivity.class, "section", "aboutpanchang");
        assertEquals(View.VISIBLE, a.noConnectionLayout.getVisibility());
    }

    @Test
    public void videosPlayTheIdAndListTheFeed() throws Exception {
        // Binds port 0 to get a free ephemeral port, and serves the same one-post feed for every
        // path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = "[{\"id\":1,\"title\":{\"rendered\":\"Aarti\"},\"content\":{\"rendered\":\"c\"},\"link\":\"l\"}]".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            VideoPlayerActivity a = open(VideoPlayerActivity.class, "section", "videos", "title_id", "2131689750",
                    "url", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + app.getString(R.string.videos_url),
                    "video_id", "dx_lwsSWHyM", "start_point", "from_dashboard");
            assertTrue(page(a, R.id.video_view).contains("youtube.com/embed/dx_lwsSWHyM\""));
            assertEquals(app.getString(R.string.title_videos), a.titleView.getText().toString());
            // The list feed arrives asynchronously, so the shared await polls until the adapter is
            // set.
            ListViewActivityTest.await(() -> a.recyclerView.getAdapter() instanceof PostAdapter);
            View row = ListViewActivityTest.row(a.recyclerView, 0);
            assertEquals("Aarti", ((TextView) row.findViewById(R.id.post_title)).getText().toString());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
