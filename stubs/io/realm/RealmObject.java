// Stand-in for io.realm.RealmObject of Realm Java: the base class of the app's models. The
// in-memory store (see Realm) keeps copies of them and reads their fields by reflection.
package io.realm;

public abstract class RealmObject {
}
