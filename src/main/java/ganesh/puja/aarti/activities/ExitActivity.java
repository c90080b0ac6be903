package ganesh.puja.aarti.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import common.ImageLoader;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;

import app.ui.handlers.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

import ads.AppLog;
import ads.AppUtils;
import ads.EnableViewTask;
import ads.PrefsHelper;

/**
 * Shows the exit advertisement image and opens its click URL. The activity finishes itself
 * whenever it is paused.
 */
public class ExitActivity extends BaseActivity {

    /**  clickURL **/
    public String clickUrl;
    /** Click Listener **/
    public View.OnClickListener clickListener;

    public ExitActivity() {
        super();

        // The listener reads clickUrl when it is clicked, so it uses the value that onCreate sets
        // later.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log event to firebase
                boolean isValidUrl = false;
                GlobalApp.logEvent("ExitPage Advt Click");
                // Disable button
                v.setEnabled(false);
                // The view is disabled and the posted task runs 1000 ms later, so rapid repeated
                // taps do not open several viewers.
                v.postDelayed(new EnableViewTask(v), 1000L);
                AppLog.logDebug("ExitActivity", "Exit page advt clicked !!!");
                String url = clickUrl;
                try {
                    // Only text that parses as a URL and converts to a URI is opened. Null,
                    // "EMPTY" or malformed text shows a toast instead.
                    URL newUrl = new URL(url);
                    newUrl.toURI();
                    isValidUrl = true;
                } catch (Exception e) {

                }
                if (isValidUrl) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    AppLog.showToastIfEnabled(appContext, "INVALID URL");
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Read exit advt image file
        final String exitAdtUrl = getString(R.string.exit_ad_url);
        final String exitAdtClickUrlKey = getString(R.string.exit_adonclick_url);
        final ImageView exitAdtImageView = (ImageView) findViewById(R.id.exit_image);
        // Check if file exists in cache
        final String FOLDER = "firebase";
        // Cached advertisement files live in this folder, each named by the MD5 of a resource
        // string.
        File firebaseDir = AppUtils.getStorageFile(appContext, FOLDER);
        if (!firebaseDir.exists()) {
            firebaseDir.mkdirs();
        }
        // The file name is the hash of the key string, not of the URL stored inside the file.
        String exitAdtClickUrlMD5 = AppUtils.md5(exitAdtClickUrlKey);
        // If exit advt click url file exists, then read and extract the click url
        File md5ExUrlFile = new File(firebaseDir, exitAdtClickUrlMD5);
        if (md5ExUrlFile.exists()) {
            AppLog.logDebug("ExitActivity", "Exit Ad onClickURL File exists !!");
            try (BufferedReader inputReader = new BufferedReader(new FileReader(md5ExUrlFile))) {
                StringBuilder builder = new StringBuilder();
                String line;
                String newLine =  System.getProperty("line.separator");
                // For every line in the file, append to string builder
                while ((line = inputReader.readLine()) != null) {
                    builder.append(line);
                    builder.append(newLine);
                }

                String exitUrlStr = builder.toString();
                // An empty file maps to the "EMPTY" sentinel.
                if (exitUrlStr == null || "".equalsIgnoreCase(exitUrlStr) || "EMPTY".equalsIgnoreCase(exitUrlStr)) {
                    // Set a value to indicate there is no clickUrl found
                    clickUrl = "EMPTY";
                } else {
                    builder.deleteCharAt(builder.length() - 1);
                    clickUrl = builder.toString();
                }
                AppLog.logDebug("ExitActivity", "Exit Advt onClickURL from text file is " + clickUrl);
            } catch (Exception e) {
                // A read failure leaves clickUrl null. It falls back to the resource only when the
                // image file is also missing.
                e.printStackTrace();
            }
        } else {
            AppLog.logDebug("ExitActivity", "Exit Ad onClickURL File does NOT exists !!");
            String advtRedirectURL = getString(R.string.advt_redirect_url);
            AppLog.logDebug("ExitActivity", "advt url is " + advtRedirectURL);
            // A blank or "EMPTY" resource, compared case-insensitively, maps to the sentinel.
            if (advtRedirectURL != null && !"".equalsIgnoreCase(advtRedirectURL)
                    && !"EMPTY".equalsIgnoreCase(advtRedirectURL)) {
                clickUrl = advtRedirectURL;
            } else {
                // Set a value to indicate there is no clickUrl found
                clickUrl = "EMPTY";
            }
        }
        // Exit Ad image
        String exitAdtImageMD5 = AppUtils.md5(exitAdtUrl);
        // If exit advt image file exists, then load image from it
        File md5ExImageFile = new File(firebaseDir, exitAdtImageMD5);
        // Disk and memory caching are both off, so a file rewritten under the same name is not
        // served from cache.
        if (md5ExImageFile.exists()) {
            Uri imageFileUri = Uri.fromFile(md5ExImageFile);
            ImageLoader.with(this).asDrawable().load(imageFileUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(1000, Target.SIZE_ORIGINAL)
                    .into(exitAdtImageView);
        } else {
            // Records a "md5_" preference keyed by the image hash whenever the default image is
            // shown.
            ImageLoader.with(this).asDrawable().load(getResources().getDrawable(R.drawable.exit_default_ad))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(1000, Target.SIZE_ORIGINAL)
                    .into(exitAdtImageView);
            // Store a placeholder checksum for the default exit image
            PrefsHelper.setStringPreference(appContext, "md5_" + exitAdtImageMD5, "000000");
            // Fall back to the default click url
            if (clickUrl == null) {
                // Reached only after the click-URL file read threw. A blank or "EMPTY" value is
                // filtered by the check below.
                clickUrl = getString(R.string.advt_redirect_url);
            }
        }
        AppLog.logDebug("ExitActivity", "Exit Advt onClickURL is " + clickUrl);

        // If clickUrl contains a URL then enable exit on image click
        if (clickUrl != null && !clickUrl.isEmpty() && !"EMPTY".equalsIgnoreCase(clickUrl)) {
            // Set a description to tell exit on image click
            exitAdtImageView.setOnClickListener(clickListener);
            // The listener and hint toast are set only for a real value. Null, empty and "EMPTY"
            // leave the image unclickable.
            Toast.makeText(ExitActivity.this, R.string.exitImageClickText, Toast.LENGTH_LONG).show();
        } else {
            // A null clickUrl shows neither toast.
            if ("EMPTY".equals(clickUrl)) {
                // As the advt was not displayed show the below text
                AppLog.showToastFromResource(ExitActivity.this, R.string.exitText, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, including for the viewer opened by a click, closes this activity for
        // good.
        finish();
    }

}
