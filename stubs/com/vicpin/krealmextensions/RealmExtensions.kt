// Stand-in for Kotlin-Realm-Extensions (com.vicpin:krealmextensions, RealmExtensions.kt): the
// extension functions the app calls, on top of the in-memory Realm stand-in (stubs/io/realm). The
// receiver object only names the model class; queries hand back copies, not stored objects.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort
import io.realm.annotations.PrimaryKey

typealias Query<T> = RealmQuery<T>.() -> Unit

private inline fun <R> withRealm(block: (Realm) -> R): R = Realm.getDefaultInstance().use(block)

fun <T : RealmObject> T.queryAll(): List<T> =
    withRealm { it.copyFromRealm(it.where(javaClass).findAll()) }

fun <T : RealmObject> T.query(query: Query<T>): List<T> =
    withRealm { it.copyFromRealm(it.where(javaClass).apply(query).findAll()) }

fun <T : RealmObject> T.queryFirst(): T? =
    withRealm { realm -> realm.where(javaClass).findFirst()?.let { realm.copyFromRealm(it) } }

fun <T : RealmObject> T.queryFirst(query: Query<T>): T? =
    withRealm { realm -> realm.where(javaClass).apply(query).findFirst()?.let { realm.copyFromRealm(it) } }

fun <T : RealmObject> T.querySorted(fieldName: String, order: Sort): List<T> =
    withRealm { it.copyFromRealm(it.where(javaClass).sort(fieldName, order).findAll()) }

/** The query runs first, then the results are sorted by fieldName. */
fun <T : RealmObject> T.querySorted(fieldName: String, order: Sort, query: Query<T>): List<T> =
    withRealm { it.copyFromRealm(it.where(javaClass).apply(query).sort(fieldName, order).findAll()) }

/** Stores a copy: in place of the stored object with the same @PrimaryKey if the class has one. */
fun <T : RealmObject> T.save() {
    withRealm { realm -> realm.executeTransaction { copyIn(it, this) } }
}

fun <T : RealmObject> Collection<T>.saveAll() {
    withRealm { realm -> realm.executeTransaction { r -> forEach { copyIn(r, it) } } }
}

/** Stores a copy as a new object. */
fun <T : RealmObject> T.create() {
    withRealm { realm -> realm.executeTransaction { it.copyToRealm(this) } }
}

fun <T : RealmObject> T.delete(myQuery: Query<T>) {
    withRealm { realm -> realm.executeTransaction { it.where(javaClass).apply(myQuery).findAll().deleteAllFromRealm() } }
}

fun <T : RealmObject> T.deleteAll() {
    withRealm { realm -> realm.executeTransaction { it.delete(javaClass) } }
}

private fun <T : RealmObject> copyIn(realm: Realm, obj: T) {
    val hasPrimaryKey = generateSequence<Class<*>>(obj.javaClass) { it.superclass }
        .flatMap { it.declaredFields.asSequence() }
        .any { it.isAnnotationPresent(PrimaryKey::class.java) }
    if (hasPrimaryKey) realm.copyToRealmOrUpdate(obj) else realm.copyToRealm(obj)
}
