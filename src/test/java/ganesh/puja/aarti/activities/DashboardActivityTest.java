/*
 * Drives the dashboard and splash screens through Robolectric: the update prompt, the language
 * choice, the help dialog, the grid tiles, the navigation drawer and the toolbar menu. reset runs
 * before each test and restores the static state that the activity keeps between instances: the
 * icon array, the language flag, the subscribed topics and two system properties. Those properties
 * point remote config and storage at local files. The helpers wrap common moves: dash builds an
 * activity and idles it, next pops the last started intent, ok presses the newest dialog's
 * positive button, and remote fetches config carrying a chosen latest version.
 */
package ganesh.puja.aarti.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import ads.AppUtils;
import appconfig.AppConfigHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
  /**
   * The temporary folder is removed after each test, along with the remote-config and storage
   * files created in it.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Application app;
  SharedPreferences prefs;
  String base;

  @Before public void reset() {
    app = RuntimeEnvironment.getApplication();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    base = app.getString(R.string.firebase_feeds_url);
    // drawableIds is static and tile taps rewrite it. A clone of a fresh instance's defaults is
    // stored so that changes made in one test, or to defaultIcons itself, do not leak into the
    // next test.
    DashboardActivity.drawableIds = new DashboardActivity().defaultIcons.clone();
    DashboardActivity.languageChosen = false;
    // Topics subscribed by earlier tests are cleared so the topic set can be compared exactly.
    FirebaseMessaging.getInstance().topics.clear();
    // Both properties are cleared so remote config and storage use their defaults unless a test
    // points them at files.
    System.clearProperty("firebase.remoteconfig.file");
    System.clearProperty("firebase.storage.dir");
  }

  DashboardActivity dash(Intent i) {
    DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, i).setup().get();
    idle();
    return d;
  }
  void idle() { shadowOf(Looper.getMainLooper()).idle(); }
  Intent next() { return shadowOf(app).getNextStartedActivity(); }
  /**
   * Called before dash, so the new activity already finds these launch flags stored as true.
   */
  void launched() { prefs.edit().putBoolean("SHOWLANGPOPUPSCREEN", true).putBoolean(null, true).commit(); }
  /**
   * Writes a single key=value line to a temp file, points remote config at it and fetches. The
   * next dashboard then compares its own version against v.
   */
  void remote(int v) throws Exception {
    File f = tmp.newFile();
    Files.writeString(f.toPath(), "ganeshpuja_app_latest_version=" + v);
    System.setProperty("firebase.remoteconfig.file", f.getPath());
    GlobalApp.remoteConfig.fetch();
  }
  void ok() {
    // Acts on the most recently created dialog. The idle afterwards runs the posted work triggered
    // by the click.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }
  void opened(Class<?> c, Intent i) { assertEquals(c.getName(), i.getComponent().getClassName()); }

  @Test public void splashOpensDashboardAfterDelayWithAppSetUp() throws Exception {
    long t = System.currentTimeMillis();
    SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
    Intent i = null;
    // The splash waits a real delay, so wall-clock time is polled. After 8 s the loop stops, so a
    // missing launch fails at the asserts instead of hanging.
    while (i == null && System.currentTimeMillis() - t < 8000) { idle(); i = next(); Thread.sleep(20); }
    assertTrue(System.currentTimeMillis() - t >= s.splashDelay);
    opened(DashboardActivity.class, i);
    assertTrue(s.isFinishing());
    // The splash also sets remote-config defaults and fills the global config holder. Its private
    // field is read by reflection.
    assertEquals(1000, GlobalApp.remoteConfig.getLong("webview_javascript_timeout"));
    Field f = AppConfigHolder.class.getDeclaredField("helpScreenShown");
    f.setAccessible(true);
    assertEquals("HELP_SCREEN_SHOWN", f.get(GlobalApp.appConfig));
  }

  @Test public void newerRemoteVersionShowsUpdateDialogAlsoFromOfflineCache() throws Exception {
    launched();
    // 99 is above the installed version, so the update dialog appears. OK opens the store listing
    // and finishes the dashboard.
    remote(99);
    DashboardActivity d = dash(null);
    ok();
    Intent i = next();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("market://details?id=ganesh.puja.aarti", i.getDataString());
    assertTrue(d.isFinishing());
    // The remote version is now 1 and there is no network, yet one more dialog appears. So the
    // newer version seen earlier was kept under NEW_VERSION and used offline. Once that key is
    // removed, no further dialog is shown.
    remote(1);
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    int n = ShadowDialog.getShownDialogs().size();
    dash(null);
    assertEquals(n + 1, ShadowDialog.getShownDialogs().size());
    prefs.edit().remove("NEW_VERSION").commit();
    dash(null);
    assertEquals(n + 1, ShadowDialog.getShownDialogs().size());
  }

  @Test public void languageChoiceStoresCodeSwitchesTopicClearsCacheAndRelaunches() throws Exception {
    // With no stored language choice, the English drawer file is used.
    assertEquals("drawer_menu_en.json", dash(null).drawerFile);
    // An arbitrary file in the files directory stands in for cached data, which picking a language
    // must delete.
    app.openFileOutput("feed", 0).close();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("hi", prefs.getString("language", ""));
    assertEquals(0, app.getFilesDir().list().length);
    Intent i = next();
    opened(DashboardActivity.class, i);
    // The relaunch clears the activities above the dashboard instead of stacking a second copy.
    assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    assertEquals("drawer_menu_hi.json", dash(i).drawerFile);
    // Only the Hindi topic remains, so switching language also dropped the earlier subscription.
    assertEquals(Set.of("ANDROID_SHRIGANESHPUJAVIDHI_HINDI"), new HashSet<>(FirebaseMessaging.getInstance().topics));
  }

  @Test public void helpDialogOkStoresFeedUrl() {
    // Only the language flag is set, so the help dialog is the one that shows. The feed URL is
    // removed after startup, so the check proves that OK is what writes it.
    prefs.edit().putBoolean("SHOWLANGPOPUPSCREEN", true).commit();
    dash(null);
    prefs.edit().remove("base_feed_URL").commit();
    ok();
    assertEquals(base, prefs.getString("base_feed_URL", ""));
  }

  @Test public void tilesOpenSectionsAndNewIconMarksFeedsNotDownloadedOrUpdated() throws Exception {
    // The first-tile feed has no cache. The upasana feed is cached with no stored object. The
    // pujavidhi feed is cached at time 1000 while a newer stored object exists. The expected icons
    // follow from this: _new at indexes 0 and 2, plain at index 1.
    app.openFileOutput(AppUtils.md5(base + "upasana.json?alt=media"), 0).close();
    File cached = app.getFileStreamPath(AppUtils.md5(base + "pujavidhi.json?alt=media"));
    cached.createNewFile();
    cached.setLastModified(1000);
    File remote = new File(tmp.getRoot(), "feeds.example/" + app.getString(R.string.firebase_feeds_path) + "pujavidhi.json");
    remote.getParentFile().mkdirs();
    remote.createNewFile();
    // Points fake storage at the temp root, where the object above sits under its bucket folder
    // and the feeds path.
    System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
    DashboardActivity d = dash(null);
    Integer[] ids = DashboardActivity.drawableIds;
    assertArrayEquals(new Integer[] {R.drawable.btn_1_new, R.drawable.btn_2, R.drawable.btn_3_new}, Arrays.copyOf(ids, 3));
    GridView g = d.findViewById(R.id.gridview);
    AdapterView.OnItemClickListener l = g.getOnItemClickListener();
    // Tapping tile 0 opens the list screen with that tile's feed URL and title, and sets its icon
    // back to the plain variant in the static array.
    l.onItemClick(g, g.getAdapter().getView(0, null, g), 0, 0);
    Intent i = next();
    opened(ListViewActivity.class, i);
    assertEquals(base + "ganeshmurti.json?alt=media", i.getStringExtra("url"));
    assertEquals("2131689719", i.getStringExtra("title_id"));
    assertEquals(R.drawable.btn_1, (int) ids[0]);
    l.onItemClick(g, g.getAdapter().getView(3, null, g), 3, 3);
    opened(VideoPlayerActivity.class, next());
    // Position 11 opens the shop page with tracking query parameters; a null row view is enough
    // for this tile.
    l.onItemClick(g, null, 11, 11);
    assertEquals("https://shop.example/books?utm_source=androidapp&utm_medium=granth.shop&utm_campaign=ganesh.pujavidhi", next().getDataString());
  }

  @Test public void drawerFromLanguageJsonAndTapOpensLink() throws Exception {
    DashboardActivity d = dash(null);
    Menu m = DashboardActivity.navigationView.getMenu();
    String s = "";
    // Builds a "title=childCount," summary of every top-level drawer category, in menu order.
    for (int k = 0; k < m.size(); k++) s += m.getItem(k).getTitle() + "=" + m.getItem(k).getSubMenu().size() + ",";
    assertEquals("Special Links=6,Devotional Store=1,Devotional Trust=7,Festival Guide=1,", s);
    Menu links = m.getItem(0).getSubMenu(), trust = m.getItem(2).getSubMenu();
    assertEquals(R.drawable.modak, shadowOf(links.getItem(0).getIcon()).getCreatedFromResId());
    assertEquals(R.drawable.facebook, shadowOf(trust.getItem(0).getIcon()).getCreatedFromResId());
    // Web links open in an external view intent carrying the configured URL.
    d.onNavigationItemSelected(links.getItem(1));
    assertEquals("https://links.example/aarti-collection", next().getDataString());
    d.onNavigationItemSelected(m.getItem(3).getSubMenu().getItem(0));
    assertEquals("https://links.example/festival/ganeshotsav-guide", next().getDataString());
    d.onNavigationItemSelected(trust.getItem(0));
    assertEquals("https://www.facebook.com/devotionaltrust", next().getDataString());
    // The first special link opens an in-app article section instead of a URL.
    d.onNavigationItemSelected(links.getItem(0));
    Intent i = next();
    opened(ListDetailsDirectActivity.class, i);
    assertEquals("sankashtichaturthi", i.getStringExtra("section"));
    // buildDrawerCategories appends to the existing menu, so the new category becomes the last
    // item, with its children in array order.
    d.buildDrawerCategories(new org.json.JSONArray("[{\"title\":\"Guides\",\"children\":["
        + "{\"title\":\"A\",\"url\":\"https://links.example/a\"},{\"title\":\"B\",\"url\":\"https://links.example/b\"}]}]"));
    assertEquals("Guides", m.getItem(m.size() - 1).getTitle());
    Menu guides = m.getItem(m.size() - 1).getSubMenu();
    assertEquals(2, guides.size());
    d.onNavigationItemSelected(guides.getItem(1));
    assertEquals("https://links.example/b", next().getDataString());
  }

  @Test public void optionsMenuItemsDoTheirActions() throws Exception {
    launched();
    DashboardActivity d = dash(null);
    Menu m = ((Toolbar) d.findViewById(R.id.main_toolbar)).getMenu();
    d.onOptionsItemSelected(m.findItem(R.id.language));
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    app.openFileOutput("feed", 0).close();
    // Clear cache empties the files directory. Its confirmation is found by text in the window
    // once the looper has run.
    d.onOptionsItemSelected(m.findItem(R.id.clear_cache));
    assertEquals(0, app.getFilesDir().list().length);
    idle();
    ArrayList<View> v = new ArrayList<>();
    d.getWindow().getDecorView().findViewsWithText(v, "Cache cleaned. Happy Restart!", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, v.size());
    d.onOptionsItemSelected(m.findItem(R.id.first_page));
    opened(SplashScreen.class, next());
    d.onOptionsItemSelected(m.findItem(R.id.about_panchang));
    Intent i = next();
    opened(ListDetailsDirectActivity.class, i);
    assertEquals("aboutpanchang", i.getStringExtra("section"));
    // Slot 12 holds the notification icon. It is the "new" variant before the history is opened
    // and the plain one afterwards, both in the static array and on the toolbar item.
    assertEquals(R.drawable.ic_new_notification, (int) DashboardActivity.drawableIds[12]);
    d.onOptionsItemSelected(m.findItem(R.id.notification_history));
    i = next();
    opened(ListViewActivity.class, i);
    assertEquals("notification_history", i.getStringExtra("section"));
    assertEquals("2131689678", i.getStringExtra("title_id"));
    assertEquals(R.drawable.ic_action_notification, (int) DashboardActivity.drawableIds[12]);
    assertEquals(R.drawable.ic_action_notification, shadowOf(m.findItem(R.id.notification_history).getIcon()).getCreatedFromResId());
    d.onOptionsItemSelected(m.findItem(R.id.rate));
    assertEquals("market://details?id=ganesh.puja.aarti", next().getDataString());
    d.onOptionsItemSelected(m.findItem(R.id.other_apps));
    // The store search link uses the publisher name unencoded, spaces included.
    assertEquals("market://search?q=pub:Devotional Trust", next().getDataString());
    d.onOptionsItemSelected(m.findItem(R.id.share));
    i = next();
    assertEquals(Intent.ACTION_CHOOSER, i.getAction());
    assertEquals(d.getString(R.string.share_app_content, "ganesh.puja.aarti"),
        ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    // Sharing also logs an analytics event; the last event's share_app_title parameter holds the
    // share title.
    List<FirebaseAnalytics.Event> ev = FirebaseAnalytics.getInstance(app).events;
    assertEquals(d.getString(R.string.share_app), ev.get(ev.size() - 1).params.getString("share_app_title"));
    d.onOptionsItemSelected(m.findItem(R.id.user_feedback));
    i = next();
    assertEquals(d.getString(R.string.user_feedback_url), i.getDataString());
    // EXTRA_SESSION is present, so the feedback page opens as a Custom Tabs intent rather than a
    // plain view.
    assertTrue(i.hasExtra(CustomTabsIntent.EXTRA_SESSION));
  }
}
