// Stand-in for Firebase Remote Config's settings: the minimum fetch interval, in seconds.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(long minimumFetchInterval) {
        this.minimumFetchInterval = minimumFetchInterval;
    }

    public static class Builder {
        /**
         * Defaults to 0 here, while Firebase defaults to twelve hours.
         */
        private long minimumFetchInterval;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchInterval);
        }
    }
}
