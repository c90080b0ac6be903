// Stand-in for the Firebase app: the process's default app made by initializeApp, and its
// component container (one instance per component class, made on first request).
package com.google.firebase;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context context;

    /** The components made so far, one instance per component class. */
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Makes the default app for this application; the same application gets the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (defaultApp == null || defaultApp.context != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    /** The application context the app was made with (read by the other stand-ins). */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * The component of the given class, made on first request. Fails when this app is no longer
     * the process's default app.
     */
    public <T> T get(Class<T> type) {
        synchronized (FirebaseApp.class) {
            if (this != defaultApp) {
                throw new IllegalStateException("This FirebaseApp was replaced by a later initializeApp");
            }
        }
        synchronized (components) {
            Object component = components.get(type);
            if (component == null) {
                try {
                    Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    component = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot make component " + type.getName(), e);
                }
                components.put(type, component);
            }
            return type.cast(component);
        }
    }
}
