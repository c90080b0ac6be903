// Stand-in for the Firebase Messaging "subscribe to topic" continuation: adds its topic to the
// topic store that FirebaseMessaging.j hands it.
package h4;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;

public final class x_2 implements SuccessContinuation<Set<String>, Void> {

    private final String topic;

    public x_2(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(Set<String> topics) {
        topics.add(topic);
        Log.d("FirebaseMessaging", "subscribed to topic " + topic);
        return Tasks.forResult(null);
    }
}
