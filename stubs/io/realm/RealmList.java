// Stand-in for io.realm.RealmList of Realm Java: a plain list field type of the models. The
// in-memory store copies it element by element.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    /** An unmanaged list holding [objects], as Realm's own constructor makes it. */
    @SafeVarargs
    public RealmList(E... objects) {
        Collections.addAll(this, objects);
    }
}
