/*
 * Completion callback for a task that yields the messaging token. onComplete checks isSuccessful,
 * then logs either the token on AppLog's debug channel or the task's exception on its error
 * channel.
 */
package messaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ads.AppLog;

import ganesh.puja.aarti.GlobalApp;

/**
 * Logs the messaging token once its task completes, or the reason it failed.
 */
public class MessagingTaskListener implements OnCompleteListener<String> {

    public final GlobalApp app;

    public MessagingTaskListener(GlobalApp app) {
        this.app = app;
    }

    @Override
    public void onComplete(Task<String> task) {
        // getResult is read only after isSuccessful, because on a failed task it throws instead of
        // returning.
        if (task.isSuccessful()) {
            AppLog.logDebug("MessagingTaskListener", "Messaging token: " + task.getResult());
        } else {
            AppLog.logError("MessagingTaskListener", "Fetching the messaging token failed: " + task.getException());
        }
    }
}
