/*
 * onCreate reads the "url", "section" and "title_id" extras, installs a placeholder adapter and
 * calls loadData. loadData keys a FileCache by the MD5 of feedUrl. Online with a non-empty cache,
 * it also requests Firebase Storage metadata for the section's JSON file and hands the cache
 * file's modification time to ListViewCacheCallback. bindPosts rebuilds posts and sets a new
 * PostAdapter, while fetchFromNetwork shows a spinner, writes each successful response to the
 * cache and binds it. feedUrl is static, so every instance of this activity shares it.
 */
package ganesh.puja.aarti.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PostAdapter;

import app.ui.handlers.BaseActivity;
import app.ui.handlers.ListViewCacheCallback;
import app.ui.handlers.ListViewRetryClickListener;
import app.ui.handlers.ListViewScrollListener;

import ads.AdManager;
import ads.AppLog;
import ads.AppUtils;
import ads.HtmlUtils;

import cache.FileCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import models.PlaceholderAdapter;
import models.Post;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import network.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a section's posts from a JSON array feed in a RecyclerView. The cached copy is used first,
 * and a network fetch happens when there is no cache or it can't be read.
 */
public class ListViewActivity extends BaseActivity
{
	/**
	 * Set by loadData; the response listener in fetchFromNetwork writes through it only when it is
	 * non-null.
	 */
	public FileCache cache = null;
	public ProgressBar progressBar;
	public RecyclerView recyclerView;
	public Context context;
	public boolean isOnline;
	/**
	 * Whether this list is empty decides if loadData does any work.
	 */
	public List<Post> posts;
	public LinearLayout adPlaceholder;
	public TextView titleView;
	public int titleResId;
	public ProgressDialog progressDialog;
	public JsonArrayRequest request;
	/**
	 * Static, so every instance sees the value set by the most recently created one.
	 */
	public static String feedUrl;
	public String section;
	public LinearLayout noConnectionLayout;
	public View offlineView;


	/**
	 * Runs only while posts is null or empty. onCreate sets an empty list so the first call
	 * proceeds, and any call after posts were bound returns at once.
	 */
	public void loadData()
	{
		if (posts == null || posts.size() == 0) {
			posts = new ArrayList<>();
			String urlKey = AppUtils.md5(feedUrl);
			cache = new FileCache(context, urlKey);

			if (isOnline) {
				String localFilePath = cache.getFilePath();
				AppLog.logDebug("ListViewActivity", "inside JSON_DATA_WEB_CALL localFilePath " + localFilePath);

				// The metadata check happens only when there is a non-empty cached copy to compare
				// with.
				if (cache.length() > 0) {
					final String sectionName = section;
					final String url = feedUrl;
					// This local File shadows the cache field inside the block; its lastModified
					// time becomes modifiedDate.
					final File cache = new File(localFilePath);
					final Calendar modifiedDate = Calendar.getInstance();
					modifiedDate.setTimeInMillis(cache.lastModified());
					// Check the remote feed's metadata against the cached copy
					FirebaseStorage storage = FirebaseStorage.getInstance("gs://storage-bucket.example");
					StorageReference storageReference = storage.getReference();
					// The remote path is the firebase_feeds_path string followed by the section
					// and ".json", so a section "x" maps to that path plus "x.json".
					StorageReference fileRef = storageReference.child(getString(R.string.firebase_feeds_path) + sectionName + ".json");
					Task<StorageMetadata> task = fileRef.getMetadata();
					// The callback runs on the main thread and receives this activity, the cached
					// file's date, the file and the feed URL. The cached list below is bound
					// without waiting for it.
					task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ListViewCacheCallback(this, modifiedDate, cache, url));
				}

			}

			// An existing cache is shown whether online or not; offline, AppLog decides whether
			// the toast appears.
			if (cache != null && cache.exists()) {
				if (!isOnline) {
					AppLog.showToastIfEnabled(context, getString(R.string.offline_cache_msg));
				}
				try {
					JSONArray json = new JSONArray(cache.read());
					bindPosts(json);
				} catch (IOException | JSONException e) {
					e.printStackTrace();
					// An unreadable cache is fetched again, and the response rewrites it.
					if (isOnline) {
						fetchFromNetwork(feedUrl);
					}
				}
			} else if (cache != null && !cache.exists()) {
				// With no cache and a network, the list is shown and fetched. Without a network,
				// the list and ad are hidden, and taps on the no-connection layout go to
				// ListViewRetryClickListener.
				if (isOnline) {
					recyclerView.setVisibility(View.VISIBLE);
					adPlaceholder.setVisibility(View.VISIBLE);
					offlineView.setVisibility(View.GONE);
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
						noConnectionLayout.setVisibility(View.GONE);
					}
					fetchFromNetwork(feedUrl);
				} else {
					progressBar.setVisibility(View.GONE);
					recyclerView.setVisibility(View.GONE);
					adPlaceholder.setVisibility(View.GONE);
					offlineView.setVisibility(View.VISIBLE);
					noConnectionLayout.setVisibility(View.VISIBLE);
					noConnectionLayout.setOnClickListener(new ListViewRetryClickListener(this));
				}
			}
		}
	}

	/**
	 * Two item shapes are read. For "notification_history" every field is a flat string; otherwise
	 * "title" and "content" are objects with a "rendered" string, and the title is HTML-decoded. A
	 * failing item is printed and still added partly filled, so the adapter gets one Post per
	 * array item. titleResId is passed as a string, for example "0" when onCreate received no
	 * "title_id".
	 */
	public void bindPosts(JSONArray response)
	{
		try {
			posts = new ArrayList<>();
			for (int i = 0; i < response.length(); i++) {
				Post post = new Post();
				try {
					JSONObject objJson = response.getJSONObject(i);
					// The id value is discarded, but its absence throws and skips the rest of that
					// item's fields.
					objJson.getString("id");
					if ("notification_history".equalsIgnoreCase(section)) {
						post.title = objJson.getString("title");
						post.message = objJson.getString("message");
						post.content = objJson.getString("content");
						post.link = objJson.getString("share_link").trim();
						post.shareText = objJson.getString("share_text").trim();
						post.bigPictureUrl = objJson.getString("big_picture_url").trim();
						post.dateSent = objJson.getString("date_sent").trim();
					} else {
						JSONObject objTitle = objJson.getJSONObject("title");
						JSONObject content = objJson.getJSONObject("content");
						post.title = HtmlUtils.decodeHtml(objTitle.getString("rendered"));
						post.content = content.getString("rendered").trim();
						post.bigPictureUrl = objJson.getString("featured_image_thumbnail_url").trim();
						post.link = objJson.getString("link").trim();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				posts.add(post);
			}
			PostAdapter adapter = new PostAdapter(posts, section, titleResId + "", context, null);
			recyclerView.setAdapter(adapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void fetchFromNetwork(String uri)
	{

		// The spinner is cancelable, so the user can dismiss it before the response arrives.
		progressDialog.setMessage(getString(R.string.loading_dialog));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.show();

		Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response)
			{
				// The response is written to the cache before binding, so the next launch can read
				// it. A failed write is printed and binding still happens.
				if (cache != null) {
					try {
						cache.write(response.toString());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bindPosts(response);

				// The isFinishing check keeps the dialog from being dismissed while the activity
				// is closing.
				if (!isFinishing() && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On error only the spinner is closed; the list keeps whatever it showed before.
				if (!isFinishing() && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};

		request = new JsonArrayRequest(uri, responseListener, errorListener);
		// The first attempt times out after 5000 ms, with Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		NetworkUtils.sendRequest(this, request);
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
		setContentView(R.layout.activity_listview);
		context = GlobalApp.getContext();
		// Connectivity is checked once here; loadData relies on this value.
		isOnline = NetworkUtils.isNetworkAvailable(context);

		adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);
		AdManager adManager = new AdManager(this);
		View adView = adManager.createBannerAd();
		adPlaceholder.addView(adView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.list_toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		AppUtils.applyTransparentStatusBar(this);
		titleView = (TextView) findViewById(R.id.title);
		offlineView = findViewById(R.id.offline_view);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		noConnectionLayout = (LinearLayout) findViewById(R.id.lyt_no_connection);
		progressDialog = new ProgressDialog(this);
		// A fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		// The placeholder adapter fills the list until bindPosts sets a PostAdapter.
		PlaceholderAdapter adapter = new PlaceholderAdapter();
		recyclerView.setAdapter(adapter);
		// Scrolling is handled by ListViewScrollListener, which receives this activity.
		recyclerView.setOnScrollListener(new ListViewScrollListener(this));

		Bundle extras = getIntent().getExtras();
		feedUrl = extras.getString("url");
		AppLog.logDebug("ListViewActivity", new StringBuilder("feed_URL is ").append(feedUrl).toString());
		section = extras.getString("section");

		// title_id carries a string resource ID as text; a non-numeric value makes parseInt throw
		// NumberFormatException.
		String title = extras.getString("title_id");
		if (title != null) {
			titleResId = Integer.parseInt(title);
			titleView.setText(titleResId);
		}

		// Both version checks pass on Lollipop and later, so there the color is set directly and
		// through the tint manager.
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

		// posts must be empty here or loadData skips loading.
		posts = new ArrayList<>();
		loadData();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
