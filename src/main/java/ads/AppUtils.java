/*
 * Static helpers for Activities and Views: an MD5 hex digest, a themed Snackbar, a storage path
 * chooser, opening a Facebook or Twitter profile in its app or the browser, briefly disabling a
 * view, and colouring the status bar.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import ganesh.puja.aarti.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    public final static int NO_FLAG = 0;


    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset; if MD5 is unavailable it falls back to the decimal String.hashCode.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit bytes so each byte takes exactly two characters; for example,
                // 0x0A gives a, which becomes 0a.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return String.valueOf(s.hashCode());
    }


    public static void showSnackbar(View view, String msg, Resources res) {
        // msg is parsed as HTML, so markup in it is rendered and characters such as < must be
        // escaped.
        Snackbar snack = Snackbar.make(view, Html.fromHtml(msg), Snackbar.LENGTH_LONG);
        View snackView = snack.getView();
        snackView.setBackgroundColor(res.getColor(R.color.colorStatusbar));
        TextView tv = (TextView) snackView.findViewById(R.id.snackbar_text);
        tv.setTextColor(res.getColor(R.color.snackBarMsgTxtColor));

        snack.show();
    }


    public static File getStorageFile(Context context, String subDirOnly) {
        String directory;
        try {
            // Uses the app's external files directory when storage is mounted or not removable,
            // and internal storage otherwise. A null external directory throws
            // NullPointerException at getPath, which falls back to internal storage.
            directory = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()
                    ? context.getExternalFilesDir(null) : context.getFilesDir()).getPath();

        } catch (NullPointerException e) {
            directory = context.getFilesDir().getPath();
        }
        // Only builds the path; no directory is created here.
        return new File(directory + File.separator + subDirOnly);
    }


    public static void openSocialProfile(Context context, String appName, String appProfileId) {
        String url = "", intentUrl = "";
        String appPacakgeName = "";

        // For any other appName, both url and the package name stay empty.
        if ("facebook".equalsIgnoreCase(appName)) {
            url = "https://www.facebook.com/" + appProfileId;
            appPacakgeName = "com.facebook.katana";
        } else if ("twitter".equalsIgnoreCase(appName)) {
            url = "https://twitter.com/" + appProfileId;
            appPacakgeName = "com.twitter.android";
        }

        intentUrl = url;
        Log.d("n", "Intent URL to open " + intentUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(appPacakgeName, 0);
            boolean isAppEnabled = applicationInfo.enabled;
            if (isAppEnabled) {
                int versionCode = pm.getPackageInfo(appPacakgeName, 0).versionCode;
                Log.d("n", appName + " versionCode " + versionCode);

                if ("twitter".equalsIgnoreCase(appName)) {
                    Log.d("n", appName + " app found and is active");
                    intentUrl = "twitter://user?screen_name=" + appProfileId;
                    intent.setData(Uri.parse(intentUrl));
                } else if ("facebook".equalsIgnoreCase(appName)) {
                    // Facebook app versions at or above 3002850 get the facewebmodal link wrapping
                    // the web url, and older ones get a page link built from the profile id.
                    if (versionCode >= 3002850) {
                        Log.d("n", "Newer version of " + appName + " app found and is active");
                        intentUrl = "fb://facewebmodal/f?href=" + url;
                    } else {
                        Log.d("n", "Older version of " + appName + " app found and is active");
                        intentUrl = "fb://page/" + appProfileId;
                    }
                    intent.setData(Uri.parse(intentUrl));
                }
            } else { // Installed but disabled
                Log.d("n", appName + " is installed but disabled.. hence opening in browser as normal web url");
                intent.setData(Uri.parse(intentUrl));
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The app is not installed, so the plain web url built above is used.
            Log.d("n", "Opening " + appName + " in browser as normal web url");
            intent.setData(Uri.parse(intentUrl));
        }

        context.startActivity(intent);
    }

    public static void disableTemporarily(View view){
        view.setEnabled(false);
        // EnableViewTask re-enables the view after 1000 ms on the view's message queue, so the
        // view ignores clicks for that second.
        view.postDelayed(new EnableViewTask(view), 1000);
    }

    public static void applyTransparentStatusBar(Activity activity) {
        // Runs only on API 21 and above, where Window.setStatusBarColor exists. The app draws the
        // status bar in colorPrimaryDark, and the translucent flag is cleared so that colour
        // shows.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

}
