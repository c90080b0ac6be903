/*
 * Reads and writes string and boolean values in the app's default SharedPreferences. Writes use
 * apply, which updates memory at once and saves to disk asynchronously.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields an empty string, not null.
        return preferences.getString(key, "");
    }

    public static void setBooleanPreference(Context context, String key, Boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // value is unboxed, so it must not be null.
        editor.putBoolean(key, value.booleanValue());
        editor.apply();
    }

    public static void setStringPreference(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
