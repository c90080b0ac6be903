/*
 * Keeps a preferences handle, an executor and a queue of pending entries, and reads the queue's
 * head entry as a credentials pair without removing it. The head is read while holding the
 * entries' own lock, and the split happens after that lock is released. Passing -1 to split keeps
 * empty trailing parts, so "user!" gives two parts with an empty second part instead of one part
 * and null.
 */
package app.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class CredentialStore {

    public static WeakReference<CredentialStore> instance;
    public final Executor executor;

    public final SharedPreferences preferences;

    public PendingQueue queue;


    // The head entry holds two parts separated by "!"; anything else yields null
    public synchronized Credentials getDocumentCredentials() {

        String pair;
        synchronized (queue.entries) {
            pair = queue.entries.peek();
        }
        if (TextUtils.isEmpty(pair)) {
            return null;
        }
        String[] parts = pair.split("!", -1);
        if (parts.length != 2) {
            return null;
        }
        return new Credentials(parts[0], parts[1]);
    }

    public CredentialStore(SharedPreferences preferences, Executor executor) {
        this.executor = executor;
        this.preferences = preferences;
        this.queue = new PendingQueue();
    }
}
