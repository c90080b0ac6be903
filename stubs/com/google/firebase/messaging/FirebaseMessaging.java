// Stand-in for Firebase Cloud Messaging: this install's token and the set of subscribed topics.
// Nothing reaches a server; h4.x_2 and w4.dl0 subscribe to / leave a topic through task j.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The subscribed topics. */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    /** A completed task whose result is the topic store (the set above). */
    public final Task<Set<String>> j = Tasks.forResult(topics);

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public static FirebaseMessaging c() {
        return INSTANCE;
    }

    /** This install's token. */
    public Task<String> e() {
        return Tasks.forResult(token);
    }
}
