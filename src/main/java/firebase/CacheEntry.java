package firebase;

/**
 * A component that FirebaseSetup looks up from the default Firebase app, which creates it
 * through the public no-arg constructor.
 */
public class CacheEntry {

    public CacheEntry() {
    }
}
