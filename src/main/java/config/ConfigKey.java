package config;

/**
 * The key type of CacheEntry.configKey.
 */
public class ConfigKey {
}
