// Stand-in for Realm (io.realm.Realm), which needs native code and a Gradle plug-in and so can't be had here:
// an in-memory object store with the members the app calls.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Objects of each class, kept in memory for the process; changes are made inside a transaction. */
public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();

    private boolean inTransaction;

    private Realm() {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found.");
        }
        // Each call builds a new instance with its own transaction flag, while the data sits in
        // the shared static map; real Realm hands back a cached, reference-counted instance per
        // thread.
        return new Realm();
    }

    static List<RealmObject> table(Class<?> type) {
        synchronized (tables) {
            List<RealmObject> table = tables.get(type);
            if (table == null) {
                table = new ArrayList<RealmObject>();
                tables.put(type, table);
            }
            return table;
        }
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<E>(this, type);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        List<RealmObject> table = table(object.getClass());
        synchronized (table) {
            Object key = primaryKey(object);
            if (key != null) {
                for (RealmObject other : table) {
                    if (key.equals(primaryKey(other))) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                }
            }
            // Stores and returns the caller's own object, so later edits to it change stored data
            // directly; real Realm returns a separate managed copy.
            table.add(object);
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<E>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    public void clear(Class<? extends RealmObject> type) {
        checkInTransaction();
        List<RealmObject> table = table(type);
        synchronized (table) {
            table.clear();
        }
    }

    public void close() {
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Object primaryKey(Object object) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return RealmQuery.valueOf(object, field.getName());
                }
            }
        }
        return null;
    }
}
