package ganesh.puja.aarti.activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import network.NetworkUtils;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import app.ui.handlers.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import ads.AdManager;
import ads.AppLog;
import ads.AppUtils;
import ads.PrefsHelper;

public class ListDetailsActivity extends BaseActivity {

    public WebView webView;
    public TextView titleView;
    /**
     * Raw HTML of the article from the "content" extra; both onCreate and sharing call string
     * methods on it, so the extra must be present.
     */
    public String content;
    public String title;
    /**
     * Picks the share link: "stories" and "widamban" (case-insensitive) have their own URLs, and
     * any other value, including null, uses the default.
     */
    public String userChoice;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Keeps the display awake while the article is open, for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdManager adManager = new AdManager(this);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_placeholder);
        // The banner view built by AdManager is placed inside the layout's ad placeholder.
        adLayout.addView(adManager.createBannerAd());

        // Add toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.details_toolbar);
        setSupportActionBar(myToolbar);
        // Add support for back navigation
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's own title is hidden because titleView shows the article title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        AppUtils.applyTransparentStatusBar(this);

        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webview);

        // Set the status bar color on newer versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // is not translucent, so both flags are set here.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // On Lollipop and later this block runs as well, tinting the status bar with the same
        // colour through SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager bar = new SystemBarTintManager(this);
            bar.setStatusBarTintEnabled(true);
            bar.setStatusBarTintColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        String titleIndex = null;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userChoice = bundle.getString("user_choice");
            title = bundle.getString("title");
            content = bundle.getString("content");
            titleIndex = bundle.getString("title_id");
        }
        if (titleIndex != null) {
            // title_id holds an integer string resource id, so a non-numeric value throws
            // NumberFormatException; setText(int) then looks up that resource.
            int value = Integer.parseInt(titleIndex);
            titleView.setText(value);
        }
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Passing true clears the disk cache as well as memory, so every page load starts fresh.
        webView.clearCache(true);

        // Screen width in pixels becomes the fixed width for every image in the page.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        // Offline pages hide images, since remote images could not load anyway.
        boolean isConnected = NetworkUtils.isNetworkAvailable(GlobalApp.getContext());

        AssetManager manager = getApplicationContext().getAssets();
        String buffString = null;
        try (InputStream inputStream = manager.open("main.css")) {
            // The buffer is sized from available() and filled by one read; the bytes are decoded
            // with the platform default charset.
            int size1 = inputStream.available();
            byte[] buffer = new byte[size1];
            inputStream.read(buffer);
            buffString = new String(buffer);
            // Replaces " & " with " and " throughout the stylesheet text.
            buffString = buffString.replace(" & ", " and ");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The viewport fixes the page to the device width and allows zooming from 1x up to 3x.
        String viewport = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" /> ";
        String screenWidth = "img {width:"+ width + "px;}";
        String base = "<style>";
        // With a width of 1080 and a connection, the style ends with "img {width:1080px;}";
        // offline it ends with a rule that hides every img.
        String style = base + buffString + (isConnected ? screenWidth : " img {display: none !important;}") + "</style>";
        String head = "</head>";
        String startBody = "<body style=\"text-align:justify; color:#000000; font-size:18px; \">";
        // The title goes into the h1 unescaped, so any markup in it renders as HTML and a null
        // title prints "null".
        String heading = "<h1 style=\"font-size: 21px; border-bottom:1px solid #e8eaf6; \">"+title+"</h1>";
        String pageContent = viewport + style + head + startBody + heading;
        StringBuilder builder = new StringBuilder();
        builder.append(pageContent.trim());
        // Content is appended right after the heading with surrounding whitespace trimmed; the
        // body and html tags are closed by endDiv below.
        builder.append(content.trim());
        pageContent = builder.toString();

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String copyright = getString(R.string.panchang_copyright) + " " + year + " " + getString(R.string.panchang_copyright_org);
        String starDiv = "<div id='article_view'>";
        String endDiv = "</div><br/><br/></body></html>";
        builder = new StringBuilder();
        builder.append(starDiv).append(pageContent.trim());
        builder.append("<br/><center><font style=\"color:black; font-size:14px; margin:5px 0;\">");
        builder.append(copyright);
        builder.append("</font></center>").append(endDiv);

        pageContent = builder.toString();
        final String MIME_TYPE = "text/html";
        // A null base URL with UTF-8 encoding; relative links in the content have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, pageContent, MIME_TYPE, "UTF-8", null );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.ivShare) {
            GlobalApp.logEvent("Share Article");
            PrefsHelper.getPreference(appContext, "language");
            String internalLink = getString(R.string.share_article_url);
            if ("stories".equalsIgnoreCase(userChoice)) {
                internalLink = getString(R.string.hjs_stories_share_article_url);
            } else if ("widamban".equalsIgnoreCase(userChoice)) {
                internalLink = getString(R.string.hjs_denigration_share_article_url);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("\n----------------------------------\n");
            builder.append(getString(R.string.for_more_info_visit)).append(" \n");
            builder.append(internalLink);
            builder.append("\n----------------------------------\n\n");
            String header = builder.toString();
            // Strips tags and entities non-greedily without decoding them, e.g.
            // "<b>Om</b>&nbsp;Jai" becomes "OmJai". The shared text is built in locals, so the
            // title and content fields keep the article for the next share.
            String title = this.title.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
            // Only the exact "<br />" spelling becomes a newline before tags are stripped; other
            // forms such as "<br>" are removed with no line break.
            String tmp = content.replace("<br />","\n");
            String text = tmp.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();

            String lastBit = "document.createElement('audio');";
            String audioLinks = "http.*?mp3";
            String replacement = "";
            text = text.replace(lastBit, replacement);
            text = text.replaceAll(audioLinks, replacement);

            // Single pass from left to right: "\n\n\n" becomes "\n", and "\n\n\n\n" becomes "\n\n"
            // because only the first three are matched.
            String content = text.replace("\n\n\n", "\n");

            // Generate content for sharing
            builder = new StringBuilder();
            // The final text is: divider, visit line and link, divider, title, blank line, body,
            // the visit line and link again, divider, and the promotion text.
            builder.append(header).append(title);
            builder.append("\n\n");
            builder.append(content);
            content = builder.toString();

            builder = new StringBuilder();
            builder.append(content).append("\n\n");
            builder.append(getString(R.string.for_more_info_visit));
            builder.append(" \n").append(internalLink);
            content = builder.toString();
            // Append rest of the content
            content += "\n---------------------------------- \n\n";
            // The package name fills the placeholder in share_app_content, giving the app's own
            // identifier to recipients.
            content += getString(R.string.share_app_content, getPackageName());
            AppLog.logDebug("ListDetailsActivity", "Shared Article content - " + content);
            AppLog.logDebug("ListDetailsActivity", "Shared Article content length # - "+ content.length());

            Bundle bundle = new Bundle();
            // Uses the tag-stripped title, not the raw one, in the analytics parameter and the
            // share subject.
            bundle.putString("share_article_title", title);
            // analytics is assigned in BaseActivity.onCreate, which always runs before the menu can
            // be used.
            analytics.logEvent("share_article", bundle);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.setType("text/plain");
            // The chooser lets the user pick a target app every time, titled "Share", and the item
            // is reported as handled.
            startActivity(Intent.createChooser(sendIntent, "Share"));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
