package ganesh.puja.aarti.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PostAdapter;

import app.ui.handlers.BaseActivity;
import app.ui.handlers.VideoPlayerCacheCallback;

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

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import models.Post;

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
 * The Videos section. The "video_id" extra plays in a WebView through the video site's embedded
 * player, and the section's feed is listed below it. The feed is cached like ListViewActivity's:
 * an existing cache binds at once, and the network is used when there is none or it can't be read.
 */
public class VideoPlayerActivity extends BaseActivity
{
	public Context context;
	public boolean isOnline;
	public String section;
	public String feedUrl;
	public FileCache cache;
	public TextView titleView;
	public int titleResId;
	public WebView webView;
	public RecyclerView recyclerView;

	/**
	 * A non-empty cache is also checked against the stored feed's update time, and
	 * VideoPlayerCacheCallback reloads it when the stored feed is newer. Offline without a cache
	 * the list stays empty.
	 */
	public void loadData()
	{
		cache = new FileCache(context, AppUtils.md5(feedUrl));
		if (isOnline && cache.length() > 0) {
			File cacheFile = new File(cache.getFilePath());
			Calendar modifiedDate = Calendar.getInstance();
			modifiedDate.setTimeInMillis(cacheFile.lastModified());
			Task<StorageMetadata> task = FirebaseStorage.getInstance("gs://storage-bucket.example").getReference()
					.child(getString(R.string.firebase_feeds_path) + section + ".json").getMetadata();
			task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new VideoPlayerCacheCallback(this, modifiedDate, cacheFile, feedUrl));
		}

		if (cache.exists()) {
			try {
				bindPosts(new JSONArray(cache.read()));
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				// An unreadable cache is fetched again, and the response rewrites it.
				if (isOnline) {
					loadFeed(feedUrl);
				}
			}
		} else if (isOnline) {
			loadFeed(feedUrl);
		}
	}

	/**
	 * Fetches the feed, writes it to the cache and binds it. On error the list stays as it was.
	 */
	public void loadFeed(String url)
	{
		Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response)
			{
				try {
					cache.write(response.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				bindPosts(response);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error)
			{
				AppLog.logError("VideoPlayerActivity", "Feed request failed: " + error);
			}
		};

		JsonArrayRequest request = new JsonArrayRequest(url, responseListener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		NetworkUtils.sendRequest(this, request);
	}

	/**
	 * Reads WordPress-style elements ("rendered" title and content) as ListViewActivity does. An
	 * element that fails part-way is still added with the fields read before the failure.
	 */
	public void bindPosts(JSONArray response)
	{
		List<Post> posts = new ArrayList<>();
		for (int i = 0; i < response.length(); i++) {
			Post post = new Post();
			try {
				JSONObject objJson = response.getJSONObject(i);
				post.title = HtmlUtils.decodeHtml(objJson.getJSONObject("title").getString("rendered"));
				post.content = objJson.getJSONObject("content").getString("rendered").trim();
				post.link = objJson.getString("link").trim();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			posts.add(post);
		}
		recyclerView.setAdapter(new PostAdapter(posts, section, titleResId + "", context, null));
	}

	/**
	 * Loads a page holding the embedded player. The base URL is sent as the referrer, which the
	 * video site asks embedding apps to provide.
	 */
	public void playVideo(String videoId)
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		String html = "<html><head><style>html,body{margin:0;height:100%;background:#000;}</style></head><body>"
				+ "<iframe width=\"100%\" height=\"100%\" frameborder=\"0\" src=\"https://www.youtube.com/embed/" + videoId + "\""
				+ " referrerpolicy=\"strict-origin-when-cross-origin\""
				+ " allow=\"autoplay; encrypted-media; picture-in-picture\" allowfullscreen></iframe></body></html>";
		webView.loadDataWithBaseURL("https://" + getPackageName(), html, "text/html", "UTF-8", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		context = GlobalApp.getContext();
		isOnline = NetworkUtils.isNetworkAvailable(context);

		Toolbar toolbar = (Toolbar) findViewById(R.id.video_toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		AppUtils.applyTransparentStatusBar(this);

		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.video_view);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		// The extras must contain "url" and "video_id". "title_id" must be a numeric resource id
		// string, or parseInt throws.
		Bundle extras = getIntent().getExtras();
		section = extras.getString("section");
		feedUrl = extras.getString("url");
		String title = extras.getString("title_id");
		if (title != null) {
			titleResId = Integer.parseInt(title);
			titleView.setText(titleResId);
		}

		playVideo(extras.getString("video_id"));
		loadData();
	}

	/**
	 * Pausing the WebView pauses the video while the screen is hidden or closing.
	 */
	@Override
	public void onPause()
	{
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		webView.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
