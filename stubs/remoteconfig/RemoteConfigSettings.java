// Stand-in for Firebase Remote Config's settings: the minimum fetch interval, in seconds.
package remoteconfig;

public final class RemoteConfigSettings {

    private final long minimumFetchInterval;

    private RemoteConfigSettings(long minimumFetchInterval) {
        this.minimumFetchInterval = minimumFetchInterval;
    }

    public static class RemoteConfigSettingsBuilder {
        private long minimumFetchInterval;

        public RemoteConfigSettingsBuilder setMinimumFetchInterval(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(minimumFetchInterval);
        }
    }
}
