// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// (firebase-config is not served here): the settings built by its Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        // Firebase's default: 12 hours
        private long minimumFetchIntervalInSeconds = 12L * 60L * 60L;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            this.minimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
