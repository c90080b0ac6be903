/*
 * Runs the home screen, which shows a grid of content sections, a navigation drawer and an options
 * menu. onCreate does the work in a set order. It compares the installed version with the latest
 * published one, starts ads, and resolves the stored language into a locale, a messaging topic and
 * a drawer asset file. It then marks grid icons for feeds with no local copy, asks cloud storage
 * for each feed's metadata, and parses the drawer JSON into categoriesMap, from which
 * buildNavigationMenu fills the drawer. Drawer and menu callbacks read the static categoriesMap
 * and drawableIds. applyLanguageLocale needs resources assigned first, and buildNavigationMenu
 * needs language set.
 */
package ganesh.puja.aarti.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import app.ui.handlers.AdsInitListener;
import app.ui.handlers.BaseActivity;
import app.ui.handlers.DashboardItemClickListener;
import app.ui.handlers.DashboardRefreshCallback;
import app.ui.handlers.ForceUpdateAcceptListener;
import app.ui.handlers.ForceUpdateRejectListener;
import app.ui.handlers.MessagingHelper;
import app.ui.handlers.MoreSectionsDialogListener;

import ads.AdManager;
import ads.AppLog;
import ads.AppUtils;
import ads.AssetReader;
import ads.FeedLoaderImpl;
import ads.InterstitialLoadCallback;
import ads.PrefsHelper;

import adapters.DashboardGridAdapter;

import callbacks.FeedLoader;

import network.NetworkUtils;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives drawer taps through onNavigationItemSelected, registered on navigationView during
 * onCreate.
 */
public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
  public FeedLoader feedLoader;
  public Resources resources;
  public Toolbar toolbar;
  public GridView gridView;
  public DashboardGridAdapter gridAdapter;
  public DrawerLayout drawerLayout;
  public Context context;
  /**
   * Static so buildNavigationMenu can reach the drawer view; each onCreate assigns it before the
   * drawer JSON is parsed.
   */
  public static NavigationView navigationView;
  /**
   * Maps each top-level drawer title to its links. A category with children maps child title to
   * child URL. A category without children maps its URL to itself, and that key-equals-value shape
   * is how buildNavigationMenu and onNavigationItemSelected spot single-link entries.
   */
  public static LinkedHashMap<String, LinkedHashMap<String, String>> categoriesMap;
  public ActionBarDrawerToggle drawerToggle;
  public AdManager adManager;
  public AlertDialog languageDialog = null;
  /**
   * Static, so once a language is picked in this process, later language dialogs can be dismissed
   * without choosing.
   */
  public static boolean languageChosen;
  /**
   * Starts false on each new instance, so onCreate always applies the stored locale once.
   */
  public boolean localeApplied = false;
  public String language;

  /**
   * Preference key caching the last remote latest-version number, so the update check still works
   * offline.
   */
  public String newVersionKey = "NEW_VERSION";
  /**
   * Plain icons; onOptionsItemSelected copies index 12 from here back into drawableIds once
   * notification history is opened.
   */
  public Integer[] defaultIcons = {R.drawable.btn_1,R.drawable.btn_2,R.drawable.btn_3,R.drawable.btn_4,R.drawable.btn_5,R.drawable.btn_6,R.drawable.btn_7,R.drawable.btn_8,R.drawable.btn_9,R.drawable.btn_10,R.drawable.btn_11,R.drawable.btn_12,R.drawable.ic_action_notification};
  /**
   * Icons shown for sections whose feed has not been downloaded yet; index 11 repeats the plain
   * icon because that slot has no feed.
   */
  public Integer[] newIcons = {R.drawable.btn_1_new,R.drawable.btn_2_new,R.drawable.btn_3_new,R.drawable.btn_4_new,R.drawable.btn_5_new,R.drawable.btn_6_new,R.drawable.btn_7_new,R.drawable.btn_8_new,R.drawable.btn_9_new,R.drawable.btn_10_new,R.drawable.btn_11_new,R.drawable.btn_12,R.drawable.ic_new_notification};
  /**
   * Static and mutated in place: onCreate swaps in new icons and the notification handler restores
   * one. The grid adapter and onCreateOptionsMenu read it, and a swapped entry stays swapped for
   * later instances in the same process.
   */
  public static Integer[] drawableIds = {R.drawable.btn_1,R.drawable.btn_2,R.drawable.btn_3,R.drawable.btn_4,R.drawable.btn_5,R.drawable.btn_6,R.drawable.btn_7,R.drawable.btn_8,R.drawable.btn_9,R.drawable.btn_10,R.drawable.btn_11,R.drawable.btn_12,R.drawable.ic_action_notification};
  /**
   * Feed names joined to the stored base URL; the position of each name matches its icon in the
   * three icon arrays.
   */
  public String[] feedNames = {"ganeshmurti", "upasana", "pujavidhi", "videos", "aaratistotre", "adarshganeshotsav", "visarjan", "widamban", "tirthkshetre", "stories", "sanshodhan", "EMPTY", "notification_history"};

  /**
   * Drawer asset for Marathi; onCreate replaces it for the other four languages and keeps this one
   * for any unrecognised code.
   */
  public String drawerFile = "drawer_menu_mr.json";

  @Override
  public void onBackPressed() {
    // Starts ExitActivity as the root of a fresh task and finishes this one, so Back from the
    // dashboard never returns to an earlier screen.
    ExitHelper.prepareExit();
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(this, ExitActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dashboard);
    // Application context; applyLanguageLocale may later replace it with a locale-configured
    // context, which the preference and file calls below then use.
    context = GlobalApp.getContext();
    feedLoader = new FeedLoaderImpl();
    // Stays -1 if the package lookup fails, so any remote version of 0 or more then counts as
    // newer.
    int currentVersion = -1;
    try {
      currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      //// ignoring
    }

    AppLog.logDebug("DashboardActivity", "curr_app_version is " + currentVersion);
    int newVersion;
    // Online, the remote-config value is read and cached. Offline, the cached value is used, or -1
    // if none was ever stored. Example: installed 12, remote 13 gives the update dialog; with no
    // cache, -1 is never greater than the installed code.
    if (NetworkUtils.isNetworkAvailable(this)) {
      newVersion = (int) GlobalApp.remoteConfig.getLong("ganeshpuja_app_latest_version");
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
      editor.putInt(newVersionKey, newVersion);
      editor.apply();
    } else {
      newVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt(newVersionKey, -1);
    }
    AppLog.logDebug("DashboardActivity", "new_app_version is " + newVersion);

    //compare two versions
    if (newVersion > currentVersion) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle(R.string.update_required);
      // Not cancelable, so the user must choose update or exit; each choice is handled by its own
      // listener.
      alertDialogBuilder
              .setIcon(R.drawable.ic_action_info)
              .setMessage(R.string.update_msg)
              .setCancelable(false)
              .setPositiveButton(R.string.update, new ForceUpdateAcceptListener(this))
              .setNegativeButton(R.string.exit, new ForceUpdateRejectListener(this));
      // Showing a dialog on a finishing activity would fail, so creation is skipped in that case.
      if (!isFinishing()) {
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
      }
    }

    // Both exit-ad feeds are fetched under the same "exit_ad" key, and only when a network is
    // present.
    if (NetworkUtils.isNetworkAvailable(context)) {
      AppLog.logDebug("DashboardActivity", "checkForAnyUpdate start");
      String ads_id = getString(R.string.exit_ad_url);
      feedLoader.load(this, ads_id, false, true, null, "exit_ad");
      ads_id = getString(R.string.exit_adonclick_url);
      feedLoader.load(this, ads_id, false, true, null, "exit_ad");
      AppLog.logDebug("DashboardActivity", "checkForAnyUpdate end");
    }

    // Mobile Ads SDK initialisation
    AdsInitListener adsInitListener = new AdsInitListener(this);
    // Mobile Ads setup completes asynchronously and reports to AdsInitListener.
    MobileAds.initialize(this, adsInitListener);

    String app_id = getString(R.string.advt_app_id);
    AppLog.logDebug("DashboardActivity", "initAds ad is : " + app_id);
    // Records the current time as the last interstitial time before AdManager is constructed.
    AdManager.lastInterstitialShown = Calendar.getInstance().getTime();
    adManager = new AdManager(this);

    AdRequest adRequest = new AdRequest.Builder().build();
    // Loading is asynchronous; InterstitialLoadCallback receives the result and gets the AdManager
    // to store it in.
    InterstitialAd.load(adManager.activity, AdManager.interstitialAdUid, adRequest, new InterstitialLoadCallback(adManager));

    toolbar = findViewById(R.id.main_toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_menu);
    // The navigation icon is set on the toolbar before it becomes the support action bar, and the
    // drawer toggle below reuses this toolbar.
    setSupportActionBar(toolbar);


    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    AppUtils.applyTransparentStatusBar(this);
    gridView = findViewById(R.id.gridview);

    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view);

    // First-launch flag. It is written as true right after the language dialog is shown, so the
    // dialog appears automatically only once even if no language is picked.
    boolean showLangPopUpScreen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SHOWLANGPOPUPSCREEN", false);
    AppLog.logDebug("DashboardActivity", "language Popup boolean " + showLangPopUpScreen);
    if (!showLangPopUpScreen)
    {
      showLanguageDialog();
      PrefsHelper.setBooleanPreference(this, "SHOWLANGPOPUPSCREEN", Boolean.TRUE);
    }

    resources = getResources();

    // Gives a default of "en" when the stored language is empty, so the locale and topic branches
    // below have a known code.
    if ("".equalsIgnoreCase(PrefsHelper.getPreference(context, "language"))) {
      PrefsHelper.setStringPreference(context, "language", "en");
    }

    // Needs resources, assigned just above, because applyLanguageLocale copies its configuration.
    if (!localeApplied) {
      applyLanguageLocale();
    }
    language = PrefsHelper.getPreference(context, "language");
    // Each branch subscribes to its own language topic and unsubscribes from the other four.
    // MessagingHelper.unsubscribeTopic returns the messaging instance it was given, which lets the
    // calls nest and end in one direct unsubscribe. An unknown code changes no topics.
    if ("mr".equalsIgnoreCase(language)) {
      FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_SHRIGANESHPUJAVIDHI_MARATHI");
      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_KANNADA",
              MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_ENGLISH",
                      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_HINDI", FirebaseMessaging.getInstance())))
              .unsubscribeFromTopic("ANDROID_SHRIGANESHPUJAVIDHI_TELUGU");
      drawerFile = "drawer_menu_mr.json";
    } else if ("hi".equalsIgnoreCase(language)) {
      FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_SHRIGANESHPUJAVIDHI_HINDI");
      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_KANNADA",
              MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_ENGLISH",
                      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_MARATHI", FirebaseMessaging.getInstance())))
              .unsubscribeFromTopic("ANDROID_SHRIGANESHPUJAVIDHI_TELUGU");
      drawerFile = "drawer_menu_hi.json";
    } else if ("en".equalsIgnoreCase(language)) {
      FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_SHRIGANESHPUJAVIDHI_ENGLISH");
      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_KANNADA",
              MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_MARATHI",
                      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_HINDI", FirebaseMessaging.getInstance())))
              .unsubscribeFromTopic("ANDROID_SHRIGANESHPUJAVIDHI_TELUGU");
      drawerFile = "drawer_menu_en.json";
    } else if ("kn".equalsIgnoreCase(language)) {
      FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_SHRIGANESHPUJAVIDHI_KANNADA");
      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_ENGLISH",
              MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_HINDI",
                      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_MARATHI", FirebaseMessaging.getInstance())))
              .unsubscribeFromTopic("ANDROID_SHRIGANESHPUJAVIDHI_TELUGU");
      drawerFile = "drawer_menu_kn.json";
    } else if ("te".equalsIgnoreCase(language)) {
      FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_SHRIGANESHPUJAVIDHI_TELUGU");
      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_ENGLISH",
              MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_HINDI",
                      MessagingHelper.unsubscribeTopic("ANDROID_SHRIGANESHPUJAVIDHI_MARATHI", FirebaseMessaging.getInstance())))
              .unsubscribeFromTopic("ANDROID_SHRIGANESHPUJAVIDHI_KANNADA");
      drawerFile = "drawer_menu_te.json";
    }
    AppLog.logDebug("DashboardActivity", "Navigation drawer fileName " + drawerFile);


    boolean showHelpScreen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(null, false);
    AppLog.logDebug("DashboardActivity", "First Time Install? helpScreenShown " + showHelpScreen);
    // showLangPopUpScreen was read before it was set above. So on the very first launch only the
    // language dialog appears, and this notice can appear on a later launch, after which its flag
    // is stored.
    if (!showHelpScreen && showLangPopUpScreen) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder
              .setIcon(R.drawable.ic_action_info)
              .setTitle(R.string.advtDiaLogTitle)
              .setMessage(R.string.advtDiaLogText)
              .setCancelable(false)
              .setPositiveButton(R.string.ok, new MoreSectionsDialogListener(this));
      if (!isFinishing()) {
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
      }
      PrefsHelper.setBooleanPreference(this, null, Boolean.TRUE);
    }

    // The adapter gets drawableIds before the loop below swaps entries; invalidateOptionsMenu
    // afterwards refreshes the options-menu icon read from the same array.
    gridAdapter = new DashboardGridAdapter(this, resources.getDisplayMetrics(), drawableIds);

    gridView.setAdapter(gridAdapter);
    // ActionBarDrawerToggle
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

    // Null tint keeps the drawer icons in their own colours instead of the theme tint.
    navigationView.setNavigationItemSelectedListener(this);
    navigationView.setItemIconTintList(null);

    // Sync the drawer indicator with the current drawer state
    drawerToggle.syncState();

    AppUtils.showSnackbar(findViewById(R.id.drawer_layout), getString(R.string.more_sections), resources);
    // Must run before the loop, which builds every feed URL from the base_feed_URL preference
    // written here.
    saveFeedUrl();
    String postFix = ".json?alt=media";
    // feedNames, defaultIcons, newIcons and drawableIds are parallel arrays of 13; index 12 is
    // notification history and index 11 has no feed.
    for (int i = 0; i < feedNames.length; i++) {
      if (i != 11) { // index 11 is the EMPTY placeholder feed
        // Example: base URL + "upasana" + ".json?alt=media". The cache file name is the md5 of
        // this whole URL, so a different base URL makes every feed look undownloaded.
        String feedUrl = PrefsHelper.getPreference(context, "base_feed_URL") + feedNames[i] + postFix;
        String localFileName = AppUtils.md5(feedUrl);
        if (!context.getFileStreamPath(localFileName).exists()) {
          drawableIds[i] = newIcons[i]; // overwrite the id with the "new" icon for feeds not downloaded yet
        }
        // For each feed, online only: the local file's timestamp is taken, and is the epoch when
        // the file is missing because File.lastModified returns 0. It is sent with the feed index
        // to DashboardRefreshCallback, which runs on the main thread once the remote metadata
        // request completes.
        if (NetworkUtils.isNetworkAvailable(context)) {
          String localPath = context.getFileStreamPath(localFileName).getPath();
          AppLog.logDebug("DashboardActivity", "inside checkFeedUpdates localFilePath " + localPath);
          File localFile = new File(localPath);
          Calendar localFileLastModDate = Calendar.getInstance();
          localFileLastModDate.setTimeInMillis(localFile.lastModified());

          FirebaseStorage storage = FirebaseStorage.getInstance("gs://feeds.example");
          StorageReference storageRef = storage.getReference();

          AppLog.logDebug("DashboardActivity", "isUpdatedFeed ? FIREBASE_FEEDS_PATH is " + feedUrl);
          // The storage path uses the feeds-path resource plus the bare ".json" name, without the
          // download query suffix.
          Task<StorageMetadata> storageMetadata = storageRef.child(getString(R.string.firebase_feeds_path) + feedNames[i] + ".json").getMetadata();
          DashboardRefreshCallback refreshCallback = new DashboardRefreshCallback(this, localFileLastModDate, i);
          storageMetadata.addOnCompleteListener(TaskExecutors.MAIN_THREAD, refreshCallback);
        }
      }
    }
    // Rebuilds the options menu so onCreateOptionsMenu picks up any icon change at index 12.
    invalidateOptionsMenu();

    try {
      String json;
      AppLog.logDebug("DashboardActivity", "inside loadNavigationDrawerMenu fileName " + drawerFile);
      // The asset name depends on the language branch above; on a read or parse error nothing
      // below runs and the drawer stays unfilled.
      json = AssetReader.readAsset(context, drawerFile);
      JSONObject rootObject = new JSONObject(json);

      JSONArray jsonArray = rootObject.getJSONArray("items");
      buildDrawerCategories(jsonArray);
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }

    // Grid taps are handled by DashboardItemClickListener, set only after the adapter and feeds
    // are ready.
    gridView.setOnItemClickListener(new DashboardItemClickListener(this));
  }

  /**
   * Create the map of navigation drawer categories
   *
   * @param items the drawer menu items
   */
  public void buildDrawerCategories(JSONArray items) {
    // A local map is filled first and published to the static field only after every item parses,
    // so a JSONException mid-way leaves the earlier map in place.
    LinkedHashMap<String, LinkedHashMap<String, String>> categoriesMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
    try {
      for (int i = 0; i < items.length(); i++) {
        // outer loop for each category
        LinkedHashMap<String, String> categoryUrls = new LinkedHashMap<String, String>();
        // Tests the text of the key-name array, so any key whose name contains "children" counts.
        // That key's value is taken as JSON text and parsed again into an array.
        if (items.getJSONObject(i).names().toString().contains("children")) {
          String jsonString = items.getJSONObject(i).getString("children");
          JSONArray VisheshJSonArray = new JSONArray(jsonString);
          //Inner Loop: children loop for URL's
          for (int k = 0; k < VisheshJSonArray.length(); k++) {
            JSONObject childrenobject = VisheshJSonArray.getJSONObject(k);
            // Children are stored in JSON order, since LinkedHashMap keeps insertion order; a
            // repeated child title overwrites the earlier URL but keeps its first position.
            categoryUrls.put(childrenobject.getString("title"), childrenobject.getString("url"));
          }
        } else // Don't have children so insert it outside.
        {
          String url = items.getJSONObject(i).getString("url");
          // Example: {"title":"Videos","url":"u"} becomes "Videos" mapped to {u: u}, the leaf
          // shape that buildNavigationMenu checks for.
          categoryUrls.put(url, url);
        }
        // A repeated category title replaces the earlier category's links.
        categoriesMap.put(items.getJSONObject(i).getString("title"), categoryUrls);
      }
      DashboardActivity.categoriesMap = categoriesMap;
      GlobalApp.configCache = categoriesMap;
      // Reads the static field, so the two assignments above must come first.
      buildNavigationMenu();
    } catch (JSONException e) {
      Log.e("log_tag", "In GetDrawerMainCategories(), Key Value pair not present in JSON or no JSON result data available. Exception Details: " + e.toString());
    }
  }

  /**
   * Deletes every file in the app's files directory, downloaded feeds included, so each section
   * shows its new icon on the next dashboard start.
   */
  public final void clearCache() {
    boolean dirHasChildren = false;
    if (context.getFilesDir().isDirectory()) {
      String[] children = context.getFilesDir().list();
      if (children.length > 0) {
        dirHasChildren = true;
      }
    }

    if (dirHasChildren) {
      if (context.getFilesDir().isDirectory()) {
        String[] children = context.getFilesDir().list();
        for (String child : children) {
          context.deleteFile(child);
        }
      }
    }
  }

  /**
   * Hands the URL to whichever app handles ACTION_VIEW for it.
   */
  public final void openUrl(String absoluteURL) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(absoluteURL));
    startActivity(intent);
  }

  /**
   * Opens the link of a tapped drawer item: a category's own URL, or the URL of the child that the
   * item shows. Facebook and Twitter go through their apps; Sankashti Chaturthi has its own screen.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    String title = item.getTitle().toString();
    drawerLayout.closeDrawers();
    if (getString(R.string.menu_sankashtichaturthi).equalsIgnoreCase(title)) {
      Intent intent = new Intent(this, ListDetailsDirectActivity.class);
      intent.putExtra("section", "sankashtichaturthi");
      startActivity(intent);
      return true;
    }
    // The first category that yields a URL wins. For a leaf whose title matches the tap, the first
    // value is the category's own URL; otherwise the tapped title is looked up as a child.
    // Example: tapping child "A" under a group returns that group's URL for "A".
    for (String catName : categoriesMap.keySet()) {
      LinkedHashMap<String, String> urls = categoriesMap.get(catName);
      String url = catName.equals(title) ? urls.values().iterator().next() : urls.get(title);
      if (url != null) {
        if ("facebook".equalsIgnoreCase(title) || "twitter".equalsIgnoreCase(title)) {
          // Only the last path segment of the stored URL is passed on as the profile name.
          AppUtils.openSocialProfile(this, title, Uri.parse(url).getLastPathSegment());
        } else {
          openUrl(url);
        }
        return true;
      }
    }
    // No category matched the tapped title, so the item is reported as unhandled.
    return false;
  }

  /**
   * Iterate over the HashMap && get the keys
   * from categoriesMap
   */
  public final void buildNavigationMenu() {
    // Items are only ever added here, never removed, and the three fixed groups are created again
    // on each call.
    Menu naviMenu = navigationView.getMenu();
    if (categoriesMap != null && !categoriesMap.isEmpty()) {
      Set<String> categories = categoriesMap.keySet();
      try {
        // create sub menu groups
        SubMenu visheshLinksMenu = naviMenu.addSubMenu(R.string.vishesh_links);
        SubMenu granthSampadaMenu = naviMenu.addSubMenu("Devotional Store");
        SubMenu vachakSanstha = naviMenu.addSubMenu("Devotional Trust");

        // Iterating over the menu categories
        for (String catName : categories) {
          SubMenu groupItem = null;
          ArrayList<String> rootNodes = new ArrayList<String>();
          rootNodes.addAll(categoriesMap.get(catName).keySet());
          // Categories with no links add nothing to the menu.
          if (categoriesMap.get(catName).entrySet().size() >= 1) {
            for (String absoluteUrl : categoriesMap.get(catName).keySet()) {
              // A key equal to its value, ignoring case, marks a category with no children. That
              // category holds one entry, so it is added once as a plain item in one of the three
              // fixed groups.
              if (absoluteUrl.equalsIgnoreCase(categoriesMap.get(catName).get(absoluteUrl))) {
                MenuItem menuItem = null;
                // Create sub menu groups based on the category
                if ("twitter".equalsIgnoreCase(catName) || "facebook".equalsIgnoreCase(catName) || "youtube".equalsIgnoreCase(catName)
                        || "telegram".equalsIgnoreCase(catName) || "pinterest".equalsIgnoreCase(catName)
                        || "instagram".equalsIgnoreCase(catName) || "donate".equalsIgnoreCase(catName)) {
                  // Social and donate categories go into the "Devotional Trust" group, the store
                  // category into the store group, and every other leaf into the special-links
                  // group.
                  groupItem = vachakSanstha;
                  menuItem = groupItem.add(catName);
                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(catName)) {
                  groupItem = granthSampadaMenu;
                  menuItem = groupItem.add(catName);
                } else {
                  groupItem = visheshLinksMenu;
                  menuItem = groupItem.add(catName);
                }
                // Setting appropriate images to menu items
                if (menuItem != null) {
                  if (getString(R.string.menu_sankashtichaturthi).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.modak);
                  } else if (getString(R.string.menu_widamban).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.widamban);
                  } else if (getString(R.string.menu_tirthkshetre).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.swastik);
                  } else if (getString(R.string.menu_sanshodhan).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.om);
                  } else if (getString(R.string.menu_stories).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.stories);
                  } else if (!language.equalsIgnoreCase("kn") && getString(R.string.menu_aartisangrah).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.aarti);
                  } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.granth);
                  } else if ("twitter".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.twitter);
                  } else if ("instagram".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.instagram);
                  } else if ("facebook".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.facebook);
                  } else if ("telegram".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.telegram);
                  } else if ("pinterest".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.ic_pinterest);
                  } else if ("youtube".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.youtube);
                  } else if ("donate".equalsIgnoreCase(catName)) {
                    menuItem.setIcon(R.drawable.donate);
                  } else {
                    menuItem.setIcon(R.drawable.ic_default);
                  }
                }
              } else {
                // A category with children becomes its own submenu titled by the category, listing
                // the child titles in stored order.
                groupItem = naviMenu.addSubMenu(catName);
                for (String item : rootNodes) {
                  groupItem.add(item);
                }
                // The one submenu holds all of the category's children.
                break;
              }
            }
          }
        }
      } catch (Exception e) {
        // An exception stops menu building, leaving the entries added so far.
        e.printStackTrace();
      }
    }
  }

  public final void saveFeedUrl() {
    // Written on every onCreate from a string resource, so a change in the resource takes effect
    // at the next start.
    String baseFeedURL = getString(R.string.firebase_feeds_url);
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    editor.putString("base_feed_URL", baseFeedURL);
    // apply writes to disk in the background but updates the in-memory default preferences at
    // once.
    editor.apply();
    AppLog.logDebug("DashboardActivity", "Feed URL is " + PrefsHelper.getPreference(context, "base_feed_URL"));
  }

  public final void applyLanguageLocale() {
    language = PrefsHelper.getPreference(context, "language");
    // Example: stored "hi" gives Locale("hi"), which also becomes the process default through
    // setDefault.
    Locale locale = new Locale(language);
    Locale.setDefault(locale);
    AppLog.logDebug("DashboardActivity", "New Locale " + locale.getLanguage() + " set ... Refreshing Views...");
    // Works on a copy, so the current configuration object is not modified directly.
    Configuration configuration = new Configuration(resources.getConfiguration());
    AppLog.logDebug("DashboardActivity", " Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      //For Android O
      configuration.setLocale(locale);
      // On O and later only the context field is replaced with a locale-configured one; the
      // activity's own resources are left as they were.
      context = context.createConfigurationContext(configuration);
    } else {
      configuration.locale = locale;
      // Before O, the activity's resources are updated in place with the new locale.
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    localeApplied = true;
  }

  /**
   * Returns true when no app could handle the intent, so callers fall back when the result is
   * true.
   */
  public final boolean tryStartActivity(Intent intent) {
    try {
      startActivity(intent);
      return false;
    } catch (ActivityNotFoundException anfe) {
      return true;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    String url;
    // Used only by the first_page case; the other cases build their own intents.
    Intent i = new Intent();
    switch (id) {

      case R.id.language: {
        GlobalApp.logEvent("Language Changed");
        showLanguageDialog();
        break;
      }
      case R.id.clear_cache: {
        GlobalApp.logEvent("App Clear Cache Used");
        clearCache();
        Snackbar snackbar = Snackbar.make(drawerLayout, "Cache cleaned. Happy Restart!", Snackbar.LENGTH_SHORT);
        snackbar.show();
        break;
      }
      case R.id.first_page: {
        GlobalApp.logEvent("Welcome Screen Visitors");
        i.setClass(this, SplashScreen.class);
        startActivity(i);
        break;
      }
      case R.id.about_panchang: {
        GlobalApp.logEvent("About Us Visitors");
        Intent intent = new Intent(this, ListDetailsDirectActivity.class);
        intent.putExtra("section", "aboutpanchang");
        startActivity(intent);
        break;
      }
      case R.id.notification_history: {
        GlobalApp.logEvent("Notification History");
        // Briefly disables the toolbar view for this item, the same way for every tap.
        AppUtils.disableTemporarily(findViewById(R.id.notification_history));
        Intent intent = new Intent(this, ListViewActivity.class);
        String baseUrl = PrefsHelper.getPreference(context, "base_feed_URL");
        url = baseUrl + getString(R.string.notification_history_url);
        intent.putExtra("section", "notification_history");
        intent.putExtra("title_id", "2131689678");
        intent.putExtra("url", url);
        // Restores the plain notification icon in the shared array and on the item at once, so the
        // new-items marker clears once history is opened.
        drawableIds[feedNames.length - 1] = defaultIcons[feedNames.length - 1];
        item.setIcon(R.drawable.ic_action_notification);
        startActivity(intent);
        break;
      }
      case R.id.rate: {
        GlobalApp.logEvent("App Rating provided");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // Tries the store app's scheme first, then the web store page, and shows a toast only if
        // both fail.
        if (tryStartActivity(intent)) {
          // if Play Market is not found
          intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
          if (tryStartActivity(intent)) {
            AppLog.showToastFromResource(this, R.string.no_play_market, true);
          }
        }
        break;
      }
      case R.id.share: {
        GlobalApp.logEvent("Share App");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE,
                getString(R.string.share_app));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_app_content, getPackageName()));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_subject));
        Bundle bundle1 = new Bundle();

        bundle1.putString("share_app_title", getString(R.string.share_app));
        bundle1.putString("share_app_subject", getString(R.string.share_subject));

        // Logs the share event with the title and subject strings before the chooser opens.
        analytics.logEvent("share_app", bundle1);
        startActivity(Intent.createChooser(shareIntent, "Share"));
        break;
      }
      case R.id.other_apps: {
        GlobalApp.logEvent("Other Apps");
        Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
        otherAppsIntent.setData(Uri.parse("market://search?q=pub:Devotional Trust"));
        if (tryStartActivity(otherAppsIntent)) {
          // if Play Market is not found
          otherAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Devotional Trust"));
          if (tryStartActivity(otherAppsIntent)) {
            AppLog.showToastFromResource(this, R.string.no_play_market, true);
          }
        }
        break;
      }
      case R.id.user_feedback: {
        GlobalApp.logEvent("User Feedback Form");
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Uri uri = Uri.parse(getString(R.string.user_feedback_url));
        customTabsIntent.intent.setData(uri);
        // Opens the feedback page in a custom tab with no extra start options.
        startActivity(customTabsIntent.intent, null);
        break;
      }
      default:
        break;
    }

    // Every item, handled or not, is also passed to the superclass, whose result is returned.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Rebuilt on each call from the five language labels; the label order must match the five
   * comparisons in onClick.
   */
  public final void showLanguageDialog() {
    AlertDialog.Builder languageSelectionDialog = new AlertDialog.Builder(this);
    languageSelectionDialog.setTitle("Please select your language:");
    final CharSequence[] items = {
            getString(R.string.lang_mr), getString(R.string.lang_hi),
            getString(R.string.lang_en), getString(R.string.lang_kn),
            getString(R.string.lang_te)
    };
    // -1 leaves no item preselected.
    languageSelectionDialog.setSingleChoiceItems(items, -1,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Compared by label text, so exactly one branch below stores its code, unless two
                // labels share the same text.
                String langSelected = items[which].toString();
                AppLog.logDebug("DashboardActivity", "inside showLangPopup langSelected " + langSelected);
                if (getString(R.string.lang_mr).equalsIgnoreCase(langSelected)) {
                  PrefsHelper.setStringPreference(context, "language", "mr");
                  analytics.setUserProperty("APP_LANGUAGE", "MARATHI");
                  analytics.setCurrentScreen(DashboardActivity.this, "Marathi Userbase", null);
                  languageChosen = true;
                }
                if (getString(R.string.lang_hi).equalsIgnoreCase(langSelected)) {
                  PrefsHelper.setStringPreference(context, "language", "hi");
                  analytics.setUserProperty("APP_LANGUAGE", "HINDI");
                  analytics.setCurrentScreen(DashboardActivity.this, "Hindi Userbase", null);
                  languageChosen = true;
                }
                if (getString(R.string.lang_en).equalsIgnoreCase(langSelected)) {
                  PrefsHelper.setStringPreference(context, "language", "en");
                  analytics.setUserProperty("APP_LANGUAGE", "ENGLISH");
                  analytics.setCurrentScreen(DashboardActivity.this, "English Userbase", null);
                  languageChosen = true;
                }
                if (getString(R.string.lang_kn).equalsIgnoreCase(langSelected)) {
                  PrefsHelper.setStringPreference(context, "language", "kn");
                  analytics.setUserProperty("APP_LANGUAGE", "KANNADA");
                  analytics.setCurrentScreen(DashboardActivity.this, "Kannada Userbase", null);
                  languageChosen = true;
                }
                if (getString(R.string.lang_te).equalsIgnoreCase(langSelected)) {
                  PrefsHelper.setStringPreference(context, "language", "te");
                  analytics.setUserProperty("APP_LANGUAGE", "TELUGU");
                  analytics.setCurrentScreen(DashboardActivity.this, "Telugu Userbase", null);
                  languageChosen = true;
                }
                // clear the cache ...
                clearCache();
                applyLanguageLocale();
                Intent intent = new Intent(DashboardActivity.this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

              }
            });
    // Only a language picked earlier in this process makes the dialog dismissible.
    if (languageChosen) {
      languageSelectionDialog.setCancelable(true);
    } else {
      languageSelectionDialog.setCancelable(false);
    }
    if (!isFinishing()) {
      // Kept in a field so onPause can cancel it if it is still showing.
      languageDialog = languageSelectionDialog.create();
      languageDialog.show();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menus; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.dashboard, menu);
    //Notification Related Changes.
    MenuItem notificationHistoryMenuItem = menu.findItem(R.id.notification_history);
    if (notificationHistoryMenuItem != null) {
      // The last slot of drawableIds, index 12 for 13 feeds, holds the notification icon, plain or
      // new.
      notificationHistoryMenuItem.setIcon(drawableIds[feedNames.length - 1]);
    }
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancels the language dialog when the activity pauses, including when a language pick
    // restarts the dashboard.
    if (languageDialog != null && languageDialog.isShowing()) {
      languageDialog.cancel();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

}
