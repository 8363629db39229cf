// Stand-in for io.realm.RealmQuery of Realm Java, over the in-memory store (see Realm). Conditions
// name model fields and are checked by reflection on the stored objects. As in Realm, conditions
// in a row are joined by AND, and or() starts another alternative: a.b.or().c means
// (a AND b) OR c.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /** OR of alternatives, each an AND of conditions. */
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    /** Sort keys in the order given; the last one given decides first. */
    private final List<Comparator<Object>> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return addEqual(fieldName, value);
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        Field f = Realm.field(clazz, fieldName);
        return add(o -> {
            Object v = Realm.read(f, o);
            return v != null && compare(v, from) >= 0 && compare(v, to) <= 0;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        Field f = Realm.field(clazz, fieldName);
        return add(o -> {
            Object v = Realm.read(f, o);
            return v != null && compare(v, value) > 0;
        });
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        Field f = Realm.field(clazz, fieldName);
        return add(o -> {
            Object v = Realm.read(f, o);
            return v != null && compare(v, value) < 0;
        });
    }

    /** Conditions are joined by AND anyway; kept for readable chains. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = Realm.field(clazz, fieldName);
        Comparator<Object> byField = (a, b) -> compare(Realm.read(f, a), Realm.read(f, b));
        sorts.add(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return this;
    }

    /** The stored objects that match, sorted as asked (else in insertion order). */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (Object row : realm.rows(clazz)) {
            if (matches(row)) {
                matches.add((E) row);
            }
        }
        // Stable sorts applied in order, so the last sort given decides first.
        for (Comparator<Object> sort : sorts) {
            Collections.sort(matches, sort);
        }
        return new RealmResults<>(realm, clazz, matches);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(Object row) {
        for (List<Predicate<Object>> conditions : alternatives) {
            boolean all = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        Field f = Realm.field(clazz, fieldName);
        return add(o -> sameValue(Realm.read(f, o), value));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    /** Equal values: numbers by value (an int field matches a Long), dates by time. */
    static boolean sameValue(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number || a instanceof Date && b instanceof Date) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    /** Orders nulls first, numbers by value, dates by time, other values by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
