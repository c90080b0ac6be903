/*
 * Callback that reports whether an operation succeeded, with an untyped payload.
 */
package callbacks;

public interface ResultListener {
    void onResult(boolean success, Object payload);
}
