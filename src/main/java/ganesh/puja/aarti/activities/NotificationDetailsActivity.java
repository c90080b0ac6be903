/*
 * Shows a notification's HTML content, passed in the launching intent's extras, inside a WebView,
 * and shares a plain-text version of it from the toolbar menu. onCreate builds the page once,
 * hiding images when no network is available. onOptionsItemSelected strips markup from the stored
 * title and content, logs the share to analytics and sends an ACTION_SEND intent.
 */
package ganesh.puja.aarti.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.handlers.BaseActivity;

import ads.AdManager;
import ads.AppUtils;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import network.NetworkUtils;

import java.util.Calendar;

public class NotificationDetailsActivity extends BaseActivity
{
	/**
	 * Held from onCreate so the share action can use them; sharing overwrites title and content
	 * with their stripped text.
	 */
	public String									title;
	public String									content;
	public String									shareLink;
	public TextView									titleView;
	/**
	 * Kept for the share event logged in onOptionsItemSelected.
	 */
	public FirebaseAnalytics						mFirebaseAnalytics;

	@Override
	public void onBackPressed()
	{
		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_details);
		final Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


		final LinearLayout adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);
		final AdManager adManager = new AdManager(this);
		final View adView = adManager.createBannerAd();
		adPlaceholder.addView(adView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.details_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		AppUtils.applyTransparentStatusBar(this);

		titleView = (TextView) findViewById(R.id.title);
		final Bundle bundle = getIntent().getExtras();

		title = bundle.getString("title");
		content = bundle.getString("content");
		shareLink = bundle.getString("share_link");
		String shareText = bundle.getString("share_text");

		// This local shadows the title field. It holds a string resource ID for the toolbar title,
		// parsed as an int.
		String title = bundle.getString("title_id");
		if (title != null) {
			int titleId = Integer.parseInt(title);
			titleView.setText(titleId);
		}
		final WebView webView = (WebView) findViewById(R.id.webView1);
		final WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);

		Calendar cal = Calendar.getInstance();
		String copyright = getString(R.string.panchang_copyright) + " " + cal.get(Calendar.YEAR) + " " + getString(R.string.panchang_copyright_org);

		StringBuilder concise = new StringBuilder("<style>");

		// Connectivity is checked at the moment the page is built. Offline, images are hidden;
		// online, they are scaled to the page width and centered.
		if (!NetworkUtils.isNetworkAvailable(GlobalApp.getContext())) {
			concise.append("img {display: none !important;}</style>");
		} else {
			concise.append("img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>");
		}

		StringBuilder buffer = new StringBuilder();
		buffer.append("<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> <meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />");
		buffer.append(concise.toString());
		buffer.append(" </head> <body> <div id='article_view'> ");
		buffer.append(content);
		buffer.append("<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">");
		buffer.append(copyright);
		buffer.append("</p></center></div><br/><br/></body></html>");

		String htmlString = buffer.toString();

		// Loaded as UTF-8 HTML with an empty base URL; main.css comes from the app's assets.
		webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds the share menu, whose ivShare item is handled below.
		getMenuInflater().inflate(R.menu.share_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		else if (id == R.id.ivShare) {
			// Strip HTML tags, entities and embedded audio before sharing as plain text
			title = title.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
			// "<br />" becomes a newline before the strip, which would otherwise drop it. The
			// strip removes the shortest match of each tag or entity, so "<b>Om</b> &amp; more"
			// becomes "Om  more".
			content = content.replace("<br />", "\n");
			content = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
			// After stripping, leftover audio script text is removed, along with any span from
			// "http" to the nearest "mp3".
			content = content.replace("document.createElement('audio');", "");
			content = content.replaceAll("http.*?mp3", "");

			// The body is the title, a blank line, the content, then the share link after a space.
			final String shareBody = title + "\n\n" + content + " " + shareLink;

			// The share is recorded twice: through GlobalApp, and as a Firebase "share_article"
			// event carrying the stripped title.
			GlobalApp.logEvent("Share Notification");
			Bundle params = new Bundle();
			params.putString("share_article_title", title);
			mFirebaseAnalytics.logEvent("share_article", params);

			final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			// A dashed separator and the share_app_content string, formatted with the package
			// name, follow the body.
			final StringBuilder sb = new StringBuilder().append(shareBody).append("\n--------------------------------------------------------\nShared from ");
			sb.append(getString(R.string.share_app_content, getPackageName()));
			// The text travels as text/plain in EXTRA_TEXT.
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
			startActivity(shareIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
