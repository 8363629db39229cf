// Stand-in for io.realm.Realm of Realm Java (its native library is built for Android's libc, so no
// served Realm runs on a desktop JVM). An in-memory store: one set of tables per configuration
// name, kept for the life of the JVM. A table holds stored copies of model objects; copyToRealm
// and copyToRealmOrUpdate store copies, copyFromRealm hands out copies, and RealmQuery filters
// and sorts the stored objects by field name through reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    /** The tables of one configuration name: model class -> stored objects, in insertion order. */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        /** The thread inside executeTransaction, or null. */
        Thread writer;
        /** The tables as they were before the running transaction first changed them. */
        final Map<Class<?>, List<Object>> before = new HashMap<>();

        List<Object> table(Class<?> clazz) {
            List<Object> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(clazz, rows);
            }
            return rows;
        }
    }

    /** The stores by folder and configuration name: as Realm's files, one set per app's files folder. */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static String folder = "";

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Notes the app's files folder, where the stores live, and sets the default configuration (file
     * "default.realm") unless one was set already.
     */
    public static synchronized void init(Context context) {
        folder = context.getFilesDir().getPath();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String file = folder + "/" + defaultConfiguration.name;
        Store store = STORES.get(file);
        if (store == null) {
            store = new Store();
            STORES.put(file, store);
        }
        return new Realm(store);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Runs the transaction holding the store's write lock. If it throws, the tables it changed are
     * put back as they were before it started and the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            store.writer = Thread.currentThread();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.tables.putAll(store.before);
                throw e;
            } finally {
                store.before.clear();
                store.writer = null;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        E stored = copyOf(object);
        writableTable(object.getClass()).add(stored);
        return stored;
    }

    /**
     * Stores a copy of the object in place of the stored object with the same @PrimaryKey value,
     * or adds it when there is none. Returns the stored copy.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = primaryKeyField(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E stored = copyOf(object);
        Object keyValue = read(key, object);
        List<Object> rows = writableTable(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (RealmQuery.sameValue(read(key, rows.get(i)), keyValue)) {
                rows.set(i, stored);
                return stored;
            }
        }
        rows.add(stored);
        return stored;
    }

    /** Copies of the given stored objects, which stay unaffected by later changes to the copies. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyOf(object));
        }
        return copies;
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copyOf(object);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        writableTable(clazz).clear();
    }

    /** The data stays in memory for the life of the JVM, so there is nothing to release. */
    @Override
    public void close() {
    }

    /** The stored objects of a class, to change inside executeTransaction. */
    List<Object> writableTable(Class<?> clazz) {
        if (store.writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        List<Object> rows = store.table(clazz);
        if (!store.before.containsKey(clazz)) {
            store.before.put(clazz, new ArrayList<>(rows));
        }
        return rows;
    }

    /** The stored objects of a class at this moment (a snapshot, safe to iterate). */
    List<Object> rows(Class<?> clazz) {
        synchronized (store) {
            return new ArrayList<>(store.table(clazz));
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field f : modelFields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    /** The instance fields of a model class and its superclasses below RealmObject. */
    static List<Field> modelFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : modelFields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' is not a field of " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A field by field copy made through the class's no-argument constructor. Dates and lists
     * are copied too, and model objects inside them are copied the same way, so the copy shares
     * nothing mutable with the original.
     */
    @SuppressWarnings("unchecked")
    static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field f : modelFields(object.getClass())) {
                f.set(copy, copyValue(f.get(object)));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof RealmObject) {
            return copyOf(value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<Object>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        return value;
    }
}
