package base.app.core.db

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Migration of the app's Realm (schema version 16). Every model of the module is at version 16 and
 * the store is created at that version, so no older schema exists to bring forward: there is
 * nothing to change whatever oldVersion says.
 */
class DatabaseMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
