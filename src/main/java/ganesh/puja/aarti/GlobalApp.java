/*
 * Application subclass that sets up app-wide services once at startup and exposes them through
 * static fields. onCreate stores the instance first, starts Firebase, and configures remote config
 * with local defaults and a 30-minute minimum fetch interval. It then asks for a fetch, attaches
 * MessagingTaskListener to the messaging token request, and loads app_config.properties into
 * appConfig. logEvent and createAnalytics reach the context through getContext, so they depend on
 * onCreate having already set instance.
 */
package ganesh.puja.aarti;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import appconfig.AppConfigHolder;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Properties;

import messaging.MessagingTaskListener;

import ads.AppLog;

/**
 * Application class holding global app state
 */
public class GlobalApp extends Application {

    public static GlobalApp instance;
    public static FirebaseRemoteConfig remoteConfig = null;
    public static FirebaseAnalytics analytics;
    public static LinkedHashMap<String, LinkedHashMap<String, String>> configCache;
    public static AppConfigHolder appConfig;

    /**
     * Logs an Event to Firebase Analytics
     *
     * @param eventName - Name of the event
     */
    public static void logEvent(String eventName) {
        // Spaces and hyphens become underscores before lowercasing, e.g. "ExitPage Advt Click"
        // becomes "exitpage_advt_click"; an empty Bundle is sent, so the event carries no
        // parameters.
        String event = eventName.replace(" ", "_").replace("-", "_").toLowerCase();
        Bundle bundle = new Bundle();
        try {
            // Analytics is fetched again on every call; if this runs before onCreate sets
            // instance, getContext throws, and the catch below logs the error instead of crashing.
            analytics = createAnalytics();
            analytics.logEvent(event, bundle);
            AppLog.logDebug("GlobalApp", "Logged - " + event);
        } catch (Exception e) {
            AppLog.logError("GlobalApp", "Firebase Analytics Error " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything that calls getContext, including static helpers used by
        // other classes.
        instance = this;

        // Init log debugging
        AppLog.enableDebugLogging();

        // Setup firebase
        FirebaseApp.initializeApp(this);

        // Setup remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        // Minimum fetch interval
        settings.setMinimumFetchIntervalInSeconds(1800L);
        FirebaseRemoteConfigSettings configSettings = settings.build();
        remoteConfig.setConfigSettings(configSettings);
        // These XML defaults are what getters return until fetched values have been activated;
        // fetch alone does not activate them.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        /** Fetch immediately */
        remoteConfig.fetch();

        // Register a listener on the messaging task
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MessagingTaskListener(this));

        // Load App configurations
        initAppConfig();
    }

    /**
     * Load App configurations
     */
    private void initAppConfig() {
        // Holds the class lock while building and assigning the static appConfig, serialising this
        // work with any other code that locks on GlobalApp.class.
        synchronized (GlobalApp.class) {
            // Read Properties
            AssetManager assetManager = getResources().getAssets();
            try {
                // If the asset is missing or unreadable, the IOException is printed and appConfig
                // keeps its previous value, which is null on first start.
                InputStream inputStream = assetManager.open("app_config.properties");
                Properties properties = new Properties();
                // Loads properties from the file...
                properties.load(inputStream);
                inputStream.close();

                // Read global application configurations
                appConfig = new AppConfigHolder();
                // Properties.getProperty returns null for an absent key, so each setter can
                // receive null.
                appConfig.setCurrentYear(properties.getProperty("current_year"));
                appConfig.setPrevYear(properties.getProperty("prev_year"));
                appConfig.setLocationConsentShown(properties.getProperty("loc_consent_shown_pref"));
                appConfig.setHelpScreenShown(properties.getProperty("help_screen_shown_pref"));
            } catch (IOException e) {
                System.err.println("## Failed to open Global App Configuration property file");
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the shared FirebaseAnalytics in the static field and returns it, turning collection
     * on each time; the session timeout is given in milliseconds, so 500 means half a second.
     */
    public static FirebaseAnalytics createAnalytics() {
        analytics = FirebaseAnalytics.getInstance(getContext());
        // Enable Firebase data upload
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setSessionTimeoutDuration(500L);
        return analytics;
    }

    /**
     * Get Application Context
     *
     * @return Context
     */
    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has assigned instance.
        return instance.getApplicationContext();
    }

}
