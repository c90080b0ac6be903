package app.storage;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Pending "first!second" entries, oldest first. Readers synchronize on entries.
 */
public final class PendingQueue {

    public final Queue<String> entries = new ArrayDeque<>();
}
