/*
 * Base activity that applies the stored "language" preference as the locale before resources are
 * created, sets the application context and an analytics instance in onCreate, and reports each
 * screen to analytics by its simple class name in onResume. Subclasses get all three hooks by
 * extending it.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AppLog;

import ganesh.puja.aarti.GlobalApp;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    public Context appContext; //  Application
    public FirebaseAnalytics analytics; //  Analytics

    @Override
    public void attachBaseContext(Context base) {

        Context context = base;
        // Only API 25 and above get the locale override; older versions attach the base context
        // unchanged, and the preference is neither read nor defaulted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            Configuration configuration = base.getResources().getConfiguration();

            // A missing or empty value is stored as "en" first, so on first launch the read below
            // returns "en" rather than an empty code.
            if ("".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(base).getString("language", ""))) {
                // Set English if user has not chosen any language
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(base).edit();
                editor.putString("language", "en");
                editor.apply();
            }
            String lang = PreferenceManager.getDefaultSharedPreferences(base).getString("language", "");
            AppLog.logDebug("a", "inside attachBaseContext Users prefered language " + lang);
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            // The new configuration context, not base, is what gets attached, so this activity's
            // resources resolve in the chosen language.
            context = base.createConfigurationContext(configuration);

        }

        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        appContext = GlobalApp.getContext();
        // onResume uses analytics with no null check, so it relies on onCreate having run first.
        analytics = GlobalApp.createAnalytics();
    }

    @Override
    public void onResume() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // The screen name is the concrete subclass's name, for example "DashboardActivity", and no
        // screen class is sent.
        String screenName = this.getClass().getSimpleName();
        String screenClass = null;
        analytics.setCurrentScreen(this, screenName, screenClass);
        Log.d("FAnalytics", "setCurrentScreen: " + screenName + " Page title: " + screenClass);
        super.onResume();
    }
}
