// Stand-in for io.realm.RealmList of Realm Java: a plain list field type of the models. The
// in-memory store copies it element by element.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
