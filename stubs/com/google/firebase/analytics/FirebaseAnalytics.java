// Stand-in for Firebase Analytics: keeps (and logs) the events, user properties and current
// screen that the app hands it, in public fields a test can read. Nothing is uploaded.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile String currentScreen;
    public volatile String currentScreenClass;
    public volatile boolean collectionEnabled = true;
    public volatile long sessionTimeoutMillis;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setSessionTimeoutDuration(long millis) {
        sessionTimeoutMillis = millis;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Event(name, copy));
        Log.d(TAG, "logEvent " + name + " " + copy);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        if (!collectionEnabled) {
            return;
        }
        currentScreen = screenName;
        currentScreenClass = screenClass;
        Log.d(TAG, "setCurrentScreen " + screenName + " " + screenClass);
    }

    /** Sets user property {@code name} to {@code value}; a null value clears it. */
    public void setUserProperty(String name, String value) {
        if (!collectionEnabled) {
            return;
        }
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.d(TAG, "setUserProperty " + name + "=" + value);
    }
}
