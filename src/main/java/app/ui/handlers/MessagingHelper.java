package app.ui.handlers;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import w4.dl0;

public final class MessagingHelper {

    /**
     * Attaches the dl0 listener to the task and returns at once, without waiting for the task.
     */
    public static FirebaseMessaging subscribeTopic(
            String componentName, int resId, Task task) {
        task.onSuccessTask(new dl0(componentName, resId));
        return FirebaseMessaging.c();
    }
}
