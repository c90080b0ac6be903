package app.ui.handlers;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingHelper {

    /**
     * Leaves the topic and returns at once, without waiting for the task; the instance it returns
     * takes the next call.
     */
    public static FirebaseMessaging unsubscribeTopic(String topic, FirebaseMessaging messaging) {
        messaging.unsubscribeFromTopic(topic);
        return FirebaseMessaging.getInstance();
    }
}
