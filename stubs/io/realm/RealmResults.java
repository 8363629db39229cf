// Stand-in for io.realm.RealmResults of Realm Java: the stored objects a RealmQuery matched, as a
// read-only list (see Realm).
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes these objects from the store; true if there were any. Needs a write transaction. */
    public boolean deleteAllFromRealm() {
        List<Object> rows = realm.writableTable(clazz);
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(objects);
        return rows.removeIf(doomed::contains);
    }
}
