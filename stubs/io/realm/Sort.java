// Stand-in for io.realm.Sort of Realm Java (no served Realm runs on a desktop JVM).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
