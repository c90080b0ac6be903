package app.storage;

/**
 * The two parts of a "first!second" queue entry.
 */
public final class Credentials {

    public final String first;
    public final String second;

    public Credentials(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
