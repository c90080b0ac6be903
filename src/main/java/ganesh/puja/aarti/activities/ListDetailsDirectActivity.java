package ganesh.puja.aarti.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.handlers.BaseActivity;
import app.ui.handlers.ListDetailsErrorListener;
import app.ui.handlers.ListDetailsResponseListener;
import app.ui.handlers.ListDetailsRetryClickListener;

import ads.AdManager;
import ads.AppLog;
import ads.AppUtils;
import ads.FeedLoaderImpl;
import ads.PrefsHelper;

import callbacks.FeedLoader;

import cache.FileCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import models.Post;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import network.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDetailsDirectActivity extends BaseActivity
{
	public ProgressBar progressBar;
	public Context context;
	/**
	 * Used only when online with a non-empty cache, from a background thread started in loadFeed.
	 */
	public FeedLoader feedLoader;
	public boolean isOnline;
	public LinearLayout noConnectionLayout;
	public WebView webView;
	/**
	 * Value of the "section" extra; it selects both the feed URL in loadFeed and the toolbar title
	 * in onCreate.
	 */
	public String section;
	/**
	 * Current month as "MM-YYYY", set by renderArticle and used as the URL hash the page scrolls
	 * to.
	 */
	public String monthYear;
	public List<Post> posts;
	public ProgressDialog progressDialog;
	public LinearLayout adPlaceholder;
	public JsonArrayRequest request;
	/**
	 * Created in loadFeed with a file name derived from the feed URL.
	 */
	public FileCache cache = null;
	/**
	 * HTML body of the single post, which renderArticle inserts into the page as-is.
	 */
	public String content;
	public TextView titleView;
	/**
	 * Title string resource for the two known sections; it stays 0 for every other section.
	 */
	public int titleResId;
	public View offlineView;
	public static final int	DEFAULT_VALUE		= 0;

	public void loadFeed()
	{
		// The base URL comes from stored preferences. "sankashtichaturthi" replaces it with a full
		// URL resource, and the next two sections append a path resource to it. Any other section
		// leaves the URL null.
		String feed_URL = PrefsHelper.getPreference(context, "base_feed_URL");
		
		if ("sankashtichaturthi".equalsIgnoreCase(section)) {
			feed_URL = getString(R.string.sankashti_url);
		}
		else if ("aboutpanchang".equalsIgnoreCase(section)) {
			feed_URL += getString(R.string.abt_panchang_url);
		}
		else if ("userfeedback".equalsIgnoreCase(section)) {
			feed_URL += getString(R.string.user_feedback_url);
		}
		else {
			feed_URL = null;
		}


		AppLog.logDebug("ListDetailsDirectActivity", "feed_URL is " + feed_URL);
		// Hashing the URL gives each feed its own cache file, so different sections never share
		// cached data.
		String urlKey = AppUtils.md5(feed_URL);
		cache = new FileCache(context, urlKey);

		// With a network and a non-empty cache, feedLoader.load runs on a new thread while the
		// cached copy is still shown below. url is copied into a final local because the anonymous
		// Runnable can only capture effectively final variables.
		if (isOnline && cache.length() > 0) {
			final String url = feed_URL;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					feedLoader.load(ListDetailsDirectActivity.this, url, false, true, null, "section_feeds");
				}
			});
			t.start();
		}

		// An existing cache is rendered whether online or not. Offline, a toast is shown, but only
		// when AppLog.toastEnabled is set.
		if (cache != null && cache.exists()) {
			if (!isOnline) {
				String message = getString(R.string.offline_cache_msg);
				if (AppLog.toastEnabled) {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			}
			try {
				// A read or parse failure only prints the stack trace. parsePosts is then never
				// called and posts stays the empty list set in onCreate, so nothing is rendered.
				JSONArray json = new JSONArray(cache.read());
				parsePosts(json);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog is dismissed only while the activity isn't finishing and the dialog is
			// actually showing.
			if (!isFinishing() && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		} else if (cache != null && !cache.exists()) {
			if (isOnline) {
				// With no cache but a network, the content views are shown, the offline views are
				// hidden, and a cancelable spinner covers the wait for the request.
				webView.setVisibility(View.VISIBLE);
				adPlaceholder.setVisibility(View.VISIBLE);
				offlineView.setVisibility(View.GONE);
				// The null check only guards this block, which also hides noConnectionLayout.
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
					noConnectionLayout.setVisibility(View.GONE);
				}
				progressDialog.setMessage(getString(R.string.loading_dialog));
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.show();

				// Both listeners receive this activity, so the handling of the response and of
				// errors lives in those classes.
				request = new JsonArrayRequest(feed_URL, new ListDetailsResponseListener(this), new ListDetailsErrorListener(this));
				// The first attempt times out after 5000 ms; the retry count and backoff
				// multiplier are Volley's defaults.
				request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// Each call sends it on a new request queue, stopped once the request has finished.
				NetworkUtils.sendRequest(this, request);
			} else {
				// With no cache and no network, the WebView is made INVISIBLE so it keeps its
				// space, the ad is removed from layout and the offline view is shown. Taps on the
				// no-connection layout go to ListDetailsRetryClickListener.
				webView.setVisibility(View.INVISIBLE);
				adPlaceholder.setVisibility(View.GONE);
				offlineView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				noConnectionLayout.setVisibility(View.VISIBLE);
				noConnectionLayout.setOnClickListener(new ListDetailsRetryClickListener(this));
			}
		}
	}

	/**
	 * Each array item is read as an object with "title" and "content" objects holding a "rendered"
	 * string, plus "id" and "link". A JSONException in one item is printed and the partly filled
	 * Post is still added, so the list has one entry per array item. Only a single-post array is
	 * rendered; an empty array, or two or more posts, leaves the WebView untouched.
	 */
	public void parsePosts(JSONArray response)
	{
		try {
			posts = new ArrayList<>();
			for (int i = 0; i < response.length(); i++) {
				Post post = new Post();
				try {
					JSONObject objJson = response.getJSONObject(i);
					JSONObject objTitle = objJson.getJSONObject("title");
					JSONObject objContent = objJson.getJSONObject("content");

					// The trimmed id is discarded, but a missing "id" still throws and leaves that
					// post with no title, link or content.
					objJson.getString("id").trim();
					post.title = objTitle.getString("rendered").trim();
					post.link = objJson.getString("link").trim();
					post.content = objContent.getString("rendered").trim();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				posts.add(post);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (posts != null && posts.size() == 1) {
			content = posts.get(0).content;
			renderArticle();
		}
	}

	public void renderArticle()
	{
		// JavaScript is enabled because the page ends with a script that sets window.location.hash
		// after a delay.
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		// Delay in milliseconds for that script, read from remote config and narrowed from long to
		// int.
		int webviewTimeout = (int) remoteConfig.getLong("webview_javascript_timeout");
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		// Calendar.MONTH counts from 0, so 1 is added, and months below 10 get a leading zero.
		// Month index 2 therefore gives "03", followed by "-" and the four-digit year.
		monthYear = (month < 10 ? ("0" + month) : month) + "-" + cal.get(Calendar.YEAR);
		String copyright = getString(R.string.panchang_copyright) + " " + cal.get(Calendar.YEAR) + " " + getString(R.string.panchang_copyright_org);
		StringBuilder concise = new StringBuilder("<style>");
		
		// Offline, every image is hidden with !important; online, images are scaled down to the
		// page width and centered as blocks.
		if(!isOnline){
			concise.append("img {display: none !important;}</style>");
		}else{
			concise.append("img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>");
		}
		
		StringBuilder buffer = new StringBuilder();
		// The stylesheet is loaded from the app's assets, and the viewport allows zooming from 1.0
		// to 3.0.
		buffer.append("<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> <meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />");
		buffer.append(concise.toString());
		buffer.append(" </head> <body> <div id='article_view'> ");
		buffer.append(content);
		buffer.append("<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">");
		buffer.append(copyright);
		// After the timeout, jump to the anchor of the current month ("MM-YYYY")
		buffer.append("</p></center></div><br/><br/><script> setTimeout(function() {window.location.hash = \"");
		buffer.append(monthYear);
		buffer.append("\";}, ");
		buffer.append(webviewTimeout);
		buffer.append(");</script></body></html>");

		String htmlString = buffer.toString();
		// The page is loaded as UTF-8 HTML with an empty base URL and no history URL.
		webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", null);
	}

	@Override
	public void onBackPressed()
	{
		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		final Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The analytics instance is fetched but not kept.
		FirebaseAnalytics.getInstance(this);
		feedLoader = new FeedLoaderImpl();
		// loadFeed uses this application context, not the activity, for preferences, the cache and
		// toasts.
		context = GlobalApp.getContext();
		// Connectivity is checked once here; loadFeed and renderArticle use this snapshot rather
		// than checking again.
		isOnline = NetworkUtils.isNetworkAvailable(context);

		adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);
		AdManager adManager = new AdManager(this);
		View adView = adManager.createBannerAd();
		adPlaceholder.addView(adView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.details_toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		AppUtils.applyTransparentStatusBar(this);
		titleView = (TextView) findViewById(R.id.title);
		offlineView = findViewById(R.id.offline_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		noConnectionLayout = (LinearLayout) findViewById(R.id.lyt_no_connection);
		webView = (WebView) findViewById(R.id.webview);
		progressDialog = new ProgressDialog(this);

		// On Lollipop and later the status bar color is set directly. The KitKat check below also
		// passes there, so the tint manager is applied as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.colorPrimaryDark));
		}

		Bundle extras = getIntent().getExtras();
		// getExtras is dereferenced directly, so the activity expects to be started with extras.
		// Only two sections set a title; any other keeps the layout's title, and titleResId stays
		// 0.
		section = extras.getString("section");
		if (section != null) {
			if ("sankashtichaturthi".equalsIgnoreCase(section)) {
				titleResId = R.string.sankashti;
				titleView.setText(titleResId);
			} else if ("aboutpanchang".equalsIgnoreCase(section)) {
				titleResId = R.string.about_panchang;
				titleView.setText(titleResId);
			}
		}


		// posts is non-null before loadFeed runs, so the check below never sees null.
		posts = new ArrayList<>();
		loadFeed();

		// This repeats parsePosts' single-post check after loadFeed returns. A network response
		// isn't available at this point, because the request was only queued.
		if (posts != null && posts.size() == 1) {
			content = posts.get(0).content;
			renderArticle();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// The toolbar's Up button behaves like the back button.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
