// Stand-in for io.realm.RealmConfiguration of Realm Java. The name selects the in-memory store
// (see Realm); the other settings are kept as given.
package io.realm;

import java.util.Arrays;
import java.util.Locale;

public class RealmConfiguration {
    static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;
    final byte[] encryptionKey;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        encryptionKey = builder.encryptionKey;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private byte[] encryptionKey;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder name(String filename) {
            // No check here, unlike Realm Java, which throws IllegalArgumentException for a null
            // or empty name.
            name = filename;
            return this;
        }

        /** The key must be 64 bytes, as Realm requires. */
        public Builder encryptionKey(byte[] key) {
            if (key.length != 64) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "The provided key must be %s bytes. Yours was: %s", 64, key.length));
            }
            encryptionKey = Arrays.copyOf(key, key.length);
            return this;
        }

        public Builder schemaVersion(long version) {
            // Negative versions are kept here; Realm Java throws IllegalArgumentException for
            // them.
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
