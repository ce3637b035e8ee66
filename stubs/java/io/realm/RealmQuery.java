// Stand-in for Realm's RealmQuery (Realm needs native code and a Gradle plug-in, so it can't be had here).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Conditions on field values: each condition is joined to the previous one by "and", or() starts an
 * alternative, and beginGroup()/endGroup() bracket a part.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object object);
    }

    /** Alternatives, each a list of conditions that must all hold. */
    private static class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<List<Condition>>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        public boolean matches(Object object) {
            for (List<Condition> all : alternatives) {
                boolean ok = true;
                for (Condition condition : all) {
                    ok = ok && condition.matches(object);
                }
                if (ok) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;

    private final Class<E> type;

    private final List<Group> groups = new ArrayList<Group>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        groups.add(new Group());
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> alternatives = groups.get(groups.size() - 1).alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    /**
     * Field names are looked up only when a stored object is tested, so a wrong name goes
     * unnoticed on an empty table; real Realm rejects it when the condition is added.
     */
    public RealmQuery<E> equalTo(final String field, final Object value) {
        return add(new Condition() {
            public boolean matches(Object object) {
                return same(valueOf(object, field), value);
            }
        });
    }

    public RealmQuery<E> notEqualTo(final String field, final Object value) {
        return add(new Condition() {
            public boolean matches(Object object) {
                return !same(valueOf(object, field), value);
            }
        });
    }

    public RealmQuery<E> greaterThan(final String field, final Date value) {
        return add(new Condition() {
            public boolean matches(Object object) {
                Date date = (Date) valueOf(object, field);
                return date != null && date.after(value);
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(final String field, final Date value) {
        return add(new Condition() {
            public boolean matches(Object object) {
                Date date = (Date) valueOf(object, field);
                return date != null && !date.before(value);
            }
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.add(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        groups.get(groups.size() - 1).alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.remove(groups.size() - 1);
        return add(group);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        List<RealmObject> table = Realm.table(type);
        synchronized (table) {
            for (RealmObject object : table) {
                if (groups.get(0).matches(object)) {
                    found.add((E) object);
                }
            }
        }
        // The list is a snapshot taken now; real RealmResults are live and reflect later writes.
        return new RealmResults<E>(realm, type, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, true);
    }

    public RealmResults<E> findAllSorted(String field, boolean ascending) {
        return findAllSorted(field, ascending, field, ascending);
    }

    public RealmResults<E> findAllSorted(final String field1, final boolean ascending1,
                                         final String field2, final boolean ascending2) {
        RealmResults<E> all = findAll();
        List<E> items = new ArrayList<E>(all);
        Collections.sort(items, new Comparator<E>() {
            public int compare(E a, E b) {
                int order = compareValues(valueOf(a, field1), valueOf(b, field1));
                if (order == 0) {
                    return ascending2 ? compareValues(valueOf(a, field2), valueOf(b, field2))
                            : compareValues(valueOf(b, field2), valueOf(a, field2));
                }
                return ascending1 ? order : -order;
            }
        });
        return new RealmResults<E>(realm, type, items);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }

    static Object valueOf(Object object, String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field not found: " + name);
    }
}
