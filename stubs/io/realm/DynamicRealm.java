// Stand-in for io.realm.DynamicRealm of Realm Java, only as the parameter type of
// RealmMigration.migrate. The in-memory store starts empty in every JVM, so there is never an
// older schema on disk to migrate and no instance is ever made.
package io.realm;

public final class DynamicRealm {
    private DynamicRealm() {
    }
}
