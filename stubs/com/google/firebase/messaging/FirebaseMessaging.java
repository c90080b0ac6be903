// Stand-in for Firebase Cloud Messaging: this install's token and the set of subscribed topics.
// Nothing reaches a server.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The subscribed topics. */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** This install's token. */
    public Task<String> getToken() {
        // Completes at once with a random UUID made per process, unlike Firebase, which gets the
        // token from its messaging backend.
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        Log.d(TAG, "subscribed to topic " + topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.d(TAG, "unsubscribed from topic " + topic);
        return Tasks.forResult(null);
    }
}
