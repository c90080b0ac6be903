// Stand-in for the Firebase Messaging "leave topic" continuation: removes its topic from the
// topic store that FirebaseMessaging.j hands it. The int argument selects nothing here.
package w4;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;

public final class dl0 implements SuccessContinuation<Set<String>, Void> {

    private final String topic;

    public dl0(String topic, int kind) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(Set<String> topics) {
        topics.remove(topic);
        Log.d("FirebaseMessaging", "unsubscribed from topic " + topic);
        return Tasks.forResult(null);
    }
}
