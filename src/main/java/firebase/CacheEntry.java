package firebase;

import config.ConfigKey;

/**
 * A component that FirebaseSetup looks up from the default Firebase app, which creates it
 * through the public no-arg constructor.
 */
public class CacheEntry {

    public static ConfigKey configKey;

    public CacheEntry() {
    }
}
