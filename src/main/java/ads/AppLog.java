/*
 * Static logging switches shared across the process. Each log method writes to Logcat when
 * logcatEnabled is set and sends only the message text, without its tag, to Firebase Crashlytics
 * when remoteLogEnabled is set, while toasts follow toastEnabled or a caller's flag.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLog {

    public static boolean logcatEnabled = true;
    public static boolean toastEnabled = true;
    public static boolean remoteLogEnabled = true;
    public static boolean useSingleTag = true;

    public static void logDebug(String tag, String msg) {
        // With useSingleTag set, which is the default, every caller tag is replaced by DLOG.
        if(useSingleTag){
            tag = "DLOG";
        }
        if (logcatEnabled) {
            Log.d(tag, msg);
        }

        if (remoteLogEnabled) {
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

    public static void logError(String tag, String msg){
        if(useSingleTag){
            tag = "DLOG";
        }
        if (logcatEnabled) {
            Log.e(tag, msg);
        }

        if (remoteLogEnabled) {
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

    public static void logInfo(String tag, String msg){
        if(useSingleTag){
            tag = "DLOG";
        }
        if (logcatEnabled) {
            Log.i(tag, msg);
        }

        if (remoteLogEnabled) {
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

    /**
     * Keeps caller tags and stops toasts from showToastIfEnabled, while Logcat and remote logging
     * both stay on.
     */
    public static void enableDebugLogging() {
        logcatEnabled = true;
        toastEnabled = false;
        useSingleTag = false;
        remoteLogEnabled = true;
    }

    public static void showToastFromResource(Context context, int msgId, boolean showToast) {
        // The toast here follows the showToast argument, not toastEnabled, and the resource text
        // is still sent to Crashlytics when remote logging is on.
        if (showToast) {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
        }

        if (remoteLogEnabled) {
            FirebaseCrashlytics.getInstance().log("Toast:" + context.getString(msgId));
        }
    }

    public static void showToastIfEnabled(Context context, String toastMsg) {
        if (toastEnabled) {
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
